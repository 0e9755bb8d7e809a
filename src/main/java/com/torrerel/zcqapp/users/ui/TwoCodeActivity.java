/*
 * Shows a QR code for the URL passed in the launching intent and lets the user save it with a long
 * press. initView calls loadQrCode, which sends the URL, the user's name as title and type 1. It
 * takes the image URI from the response and loads it with Glide into qrImageView and qrBitmap. A
 * long press first checks camera and storage permissions. When both are granted it opens the save
 * popup, whose save button writes qrBitmap on a background task.
 */
package com.torrerel.zcqapp.users.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tendcloud.tenddata.TCAgent;
import com.torrerel.volley.VolleyError;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.net.BackgroundTask;
import com.torrerel.commonbase.util.ToastHelper;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.net.JsonResponseCallback;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.chitchat.widget.PicSavePopupWindow;
import com.torrerel.zcqapp.imagepicker.util.ImageSaveUtil;
import com.torrerel.zcqapp.users.UserManager;
import com.torrerel.zcqapp.users.request.RequestParams;
import com.torrerel.zcqapp.users.model.UserModel;

import org.json.JSONObject;

public class TwoCodeActivity extends BaseActivity {
    private ImageView qrImageView;
    /**
     * Set from the h5_url extra in getBundle. It is null if the intent has no extras, and "" if
     * the extras lack the key.
     */
    private String h5Url;
    /**
     * Null until Glide delivers the image; the save button checks it.
     */
    private Bitmap qrBitmap;
    private PicSavePopupWindow shareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getBundle() {
        super.getBundle();
        final Bundle extras = getIntent().getExtras();
        if(extras!=null){

            // loadQrCode sends h5Url, so this must run before initView for the URL to be part of
            // the request.
            h5Url=extras.getString("h5_url","");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_two_code);

        BaseTitleBar titleBar= (BaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("生成二维码");

        qrImageView= (ImageView) findViewById(R.id.code_image);

        // 生成二维码
        loadQrCode();

        // The popup is created after loadQrCode starts. It is only used from the long-click
        // listener, which is set once the response arrives.
        shareDialog=new PicSavePopupWindow(this);


    }

    private void loadQrCode() {

        final UserModel userModel= UserManager.getInstance().getUserModel();
        // Without a user model no request is made and only the error toast shows.
        if(userModel==null){

            ToastHelper.getInstance().setText("生成二维码错误").show();
        }else {

            final String name=userModel.userName;

            final RequestParams requestParams=new RequestParams();
            requestParams.addParam("jumpUrl",h5Url);
            requestParams.addParam("title",name);
            // type is sent as the string "1", not a number.
            requestParams.addParam("type","1");
            netUtil.request(requestParams, new JsonResponseCallback(){

                String qrUri;
                @Override
                public void onStarted() {
                    super.onStarted();

                    // Every path in updateUI and onError calls onEndLoading to hide this.
                    onStartLoading("二维码生成中，请稍后...");
                }

                @Override
                public void parseJson(JSONObject jsonObject, boolean isCache) throws Exception {
                    super.parseJson(jsonObject, isCache);
                    if (mCode == 200) {
                        final JSONObject data = jsonObject.optJSONObject("data");
                        // qrUri stays null unless the code is 200, and updateUI reads it only
                        // under the same check.
                        qrUri=data.optString("uri");

                    }

                }

                @Override
                public void updateUI(String response, boolean isCache) {
                    super.updateUI(response, isCache);
                    if (mCode == 200) {

                        // The image is fetched asynchronously. The view and qrBitmap are set
                        // together once it arrives, so a save chosen before that finds qrBitmap
                        // null.
                        Glide.with(TwoCodeActivity.this).asBitmap().load(qrUri).into(new SimpleTarget<Bitmap>() {

                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {

                                qrImageView.setImageBitmap(resource);

                                qrBitmap=resource;

                            }

                        });

                        // The long-click listener is attached only after a successful response, so
                        // a failed request leaves the image with no way to save.
                        qrImageView.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {

                                // When a permission is missing, the check also starts a permission
                                // request, so saving needs a second long press after granting.
                                if (checkCameraPermission()){

                                    saveQrCode();

                                }else {
                                    ToastHelper.getInstance().setText("该功能需要相机和读写文件权限,请您授权").show();
                                }

                                // Returning false leaves the long press unconsumed.
                                return false;
                            }
                        });



                    }else {

                        ToastHelper.getInstance().setText("生成二维码错误"+message).show();
                    }

                    onEndLoading();

                }

                @Override
                public void onError(VolleyError e) {
                    super.onError(e);
                    onEndLoading();


                }
            });
        }



    }

    /**
     * Opens the popup and sets its save listener, which is replaced on each long press.
     */
    private void saveQrCode() {


        shareDialog.show();
        shareDialog.setSaveListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                shareDialog.dismiss();

                // A null bitmap means the image never arrived, so the failure toast shows instead.
                if(qrBitmap!=null){
                    // The file write runs on BackgroundTask's executor and onResult shows the
                    // toast; the result is always 0.
                    new BackgroundTask<Integer>(netUtil.getHandler()) {

                        @Override
                        protected Integer doInBackground() {

                            return saveQrImage();
                        }

                        @Override
                        protected void onResult(Integer result) {
                            showSaved(result);
                        }

                        protected Integer saveQrImage() {

                            ImageSaveUtil.saveBitmap(TwoCodeActivity.this,qrBitmap);

                            return 0;
                        }

                        protected void showSaved(Integer result) {

                            ToastHelper.getInstance().setText("已下载").show();
                        }

                    }.start();
                }else {

                    ToastHelper.getInstance().setText("下载失败").show();
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same page name is used in onPause, so each start is matched by an end.
        TCAgent.onPageStart(ZcqApplication.instance(), "二维码页面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(),  "二维码页面");

    }

    /**
     * Returns true only when CAMERA and WRITE_EXTERNAL_STORAGE are both granted. Otherwise it
     * requests both and returns false at once, before the user answers.
     */
    private boolean checkCameraPermission() {

        boolean isOk=true;

        // Must match case 200 in onRequestPermissionsResult.
        int CAMERA_CODE=200;

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            isOk=false;

            // Both branches send the same request, so the rationale flag does not change what
            // happens.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)){

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        CAMERA_CODE);
            }else {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        CAMERA_CODE);
            }

        }

        return isOk;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // A full grant shows nothing and saves nothing; the user long-presses again to save.
            case 200: {

                // Every result is checked. An empty array counts as denied.
                boolean isOk = grantResults.length >= 1;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) isOk = false;
                }
                if (!isOk){

                    ToastHelper.getInstance().setText("该功能需要相机和读写文件权限").show();
                }

                break;
            }
            default:
                // Other request codes go to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }

    }

}
