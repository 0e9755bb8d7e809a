/*
 * Shows one image full screen and lets the user save it with a long press. The path arrives in the
 * "PICPATH" extra, and Glide decodes it into a Bitmap that is shown in the PhotoView and kept in
 * currentBitmap. The save menu writes that Bitmap in a BackgroundTask. The menu opens only after a
 * check for camera and external-storage permissions. If either is missing, the check requests both
 * with code 200 and the user has to long-press again once they are granted.
 */
package com.torrerel.zcqapp.chitchat.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gyf.barlibrary.ImmersionBar;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.net.BackgroundTask;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.chitchat.widget.PicSavePopupWindow;
import com.torrerel.zcqapp.chitchat.widget.TranslateTitleBar;
import com.torrerel.zcqapp.imagepicker.util.ImageSaveUtil;
import com.torrerel.zcqapp.imagepicker.zoom.PhotoView;

public class SelectImageActivity extends BaseActivity {

    /**
     * Falls back to an empty string when the extra is absent, and stays null when the Intent has
     * no extras at all.
     */
    private String picPath;
    private PhotoView photoView;
    private PicSavePopupWindow imageMenu;
    /**
     * Null until Glide delivers the image; the save action checks it before use.
     */
    private Bitmap currentBitmap;

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            picPath = extras.getString("PICPATH", "");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_image);
        TranslateTitleBar titleBar = findViewById(R.id.title_bar);
        // The immersive status bar is applied only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ImmersionBar.with(this)
                    .statusBarColor(R.color.black)
                    .statusBarDarkFont(true, 0.2f)
                    .fitsSystemWindows(true)
                    .init();
        }
        photoView = findViewById(R.id.image_view);
        // Loading is asynchronous, so a long press before the image arrives finds currentBitmap
        // still null, and saving shows the failure toast.
        Glide.with(this).asBitmap()
                .load(picPath)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        showBitmap(resource, transition);
                    }

                    public void showBitmap(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        photoView.setImageBitmap(resource);
                        currentBitmap = resource;
                    }
                });
        imageMenu = new PicSavePopupWindow(this);

        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (checkPermissions()) {
                    showSaveMenu();
                } else {
                    ToastUtils.getInstance().setText("该功能需要相机和读写文件权限,请您授权").show();
                }
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
    }

    /**
     * Each call sets the save listener again, replacing the previous one.
     */
    private void showSaveMenu() {
        imageMenu.show();
        imageMenu.setSaveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageMenu.dismiss();
                // A missing or recycled bitmap cannot be written, so a failure toast is shown
                // instead.
                if (null != currentBitmap && !currentBitmap.isRecycled()) {
                    // saveImage runs from doInBackground, and its return value is passed on to
                    // onResult.
                    new BackgroundTask(netUtil.getHandler()) {

                        @Override
                        protected Object doInBackground() {
                            return saveImage();
                        }

                        @Override
                        protected void onResult(Object result) {
                            onSaved((Integer) result);
                        }

                        protected Integer saveImage() {
                            ImageSaveUtil.saveBitmap(SelectImageActivity.this, currentBitmap);
                            // Always returns 0, and onSaved ignores the value, so the toast does
                            // not depend on what saveBitmap did.
                            return 0;
                        }

                        protected void onSaved(Integer result) {
                            ToastUtils.getInstance().setText("已下载").show();
                        }
                    }.start();
                } else {
                    ToastUtils.getInstance().setText("下载失败").show();
                }
            }
        });
    }

    SimpleTarget<Bitmap> bitmapTarget = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            onBitmapReady(resource, transition);
        }

        public void onBitmapReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        }
    };

    private boolean checkPermissions() {
        // Returns true only when both permissions are already granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED
                ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED
                ) {

            // Whether or not a rationale would be shown, both permissions are requested with code
            // 200, which onRequestPermissionsResult matches.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        200
                );
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        200
                );
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Only code 200 is handled here, and it only shows a toast when something was refused;
        // other codes go to the superclass.
        switch (requestCode) {
            case 200:
                boolean flag = true;
                // Every grant result is checked. An empty result, e.g. a cancelled dialog,
                // counts as denied.
                if (grantResults.length < 1) {
                    flag = false;
                }
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        flag = false;
                    }
                }
                if (!flag) {
                    ToastUtils.getInstance().setText("该功能需要相机和读写文件权限").show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
