/*
 * Single-image selector: a four-column grid shows either one add tile or the chosen image. Tapping
 * the add tile or the revise overlay asks for storage permission and opens the photo picker. The
 * picked photo goes to the system crop screen, which writes a 1000 by 1400 JPEG to cropPath, and
 * that file becomes the only selection. Tapping the image opens a preview, and its result also
 * replaces the selection. The fragment and its adapter share the selectedPaths list, and each
 * result goes through notifySelectionChanged, which redraws the grid and reports to the listener.
 */
package com.torrerel.zcqapp.live.widget;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.torrerel.commonbase.listener.ViewCallBackListener;
import com.torrerel.commonbase.util.BitmapFileUtils;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.util.UriPathUtils;
import com.torrerel.commonbase.view.ImageSelectorFragment;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.utils.DensityUtils;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPreview;

/**
 * 图片选择控件
 */
@SuppressLint("CheckResult")
public class ImageSelectorPageFragment extends Fragment {

    /**
     * Passed to the listener with each selection change; the adapter caps its grid with its own
     * maxCount field, not this one.
     */
    int maxCount;
    private RecyclerView recyclerView;

    private RelativeLayout selectorLayout;//父布局

    private PhotoAdapter adapter;

    /**
     * File path the crop screen is told to write to. It is set before the crop screen starts and
     * read when its result returns, so it is saved and restored with the instance state.
     */
    private String cropPath;

    /**
     * This same list object is given to PhotoAdapter as its photos, so changes made here show in
     * the grid after a notify call.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Holds the last non-empty list given to prependPaths.
     */
    private List<String> initialPaths = new ArrayList<>();
    ViewCallBackListener<List<String>> listener;
    long lastClickTime = -1L;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the crop target when the fragment is recreated while the crop screen is open;
        // without it, the crop result would put null into the selection.
        if (savedInstanceState != null) {
            cropPath = savedInstanceState.getString("cropPath");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cropPath", cropPath);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_selector_page, container, false);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        selectorLayout = view.findViewById(R.id.cl_image_selector);
        recyclerView = view.findViewById(R.id.recyclerView);

        setupRecyclerView();
        return view;
    }


    private void setupRecyclerView() {
        adapter = new PhotoAdapter(getContext(), selectedPaths);
        // Four columns in a vertical staggered grid; with the adapter's cap of one item, only the
        // first cell is used.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result leaves the selection unchanged.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            //选择图片后进入裁剪
            case 233: {
                if (data != null) {
                    final List<String> path = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    // Only the first picked path is cropped, which matches the picker's photo
                    // count of one.
                    if (path != null && path.size() > 0) {
                        startCrop(Uri.fromFile(new File(path.get(0))));
                    }
                }
                break;
            }
            //预览返回
            case 666: {
                List<String> paths = null;
                if (data != null) paths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                // The preview result replaces the whole selection: an empty or missing list leaves
                // nothing selected, and otherwise only its first path is kept.
                selectedPaths.clear();
                if (paths != null && paths.size() > 0) {
                    selectedPaths.add(paths.get(0));
                }
                notifySelectionChanged();
                break;
            }

            //裁剪完成
            case 1540: {
                // The crop screen was told to write to cropPath, so that path, and nothing read
                // from data, becomes the selection.
                selectedPaths.clear();
                selectedPaths.add(cropPath);
                notifySelectionChanged();
                break;
            }
        }
    }

    /**
     * Must run after onCreateView, because the adapter is created there. The listener receives the
     * live selectedPaths list, not a copy, together with the fragment's maxCount.
     */
    public void notifySelectionChanged() {
        adapter.notifyDataSetChanged();
        if (listener != null) {
            listener.onCallBack(selectedPaths, maxCount);
        }
    }

    public interface OnListener {
    }


    /**
     * Touch listener that turns a detected gesture on a grid child into an item click carrying
     * that child's layout position.
     */
    public static class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

        GestureDetector gestureDetector;

        public interface OnItemClickListener {
        }


        /**
         * 一个itemClickListener对象
         */
        private ImageSelectorFragment.RecyclerItemClickListener.OnItemClickListener itemClickListener;


        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {


            View childView = rv.findChildViewUnder(e.getX(), e.getY());    //根据e.getX、e.getY从rv找到这个点的view对象

            // A click fires only when a child lies under the touch, a listener is set and the
            // gesture detector reports the event as handled; returning true then takes the touch
            // stream away from the child views.
            if (childView != null && itemClickListener != null && gestureDetector.onTouchEvent(e)) {
                itemClickListener.onItemClick(childView, rv.getChildLayoutPosition(childView));
                return true;
            }

            return false;
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }


    @SuppressLint("NewApi")
    public void startCrop(Uri uri) {
        // Each call builds a new file name from the current time in milliseconds, so an earlier
        // crop file is not overwritten.
        cropPath = BitmapFileUtils.IMAGE_DIR + System.currentTimeMillis() + ".jpg";
        Intent intent = new Intent("com.android.camera.action.CROP");
        // From API 24 a file URI cannot be passed to another app, so the path is turned into a
        // content URI from this app's FileProvider and the crop app is given read access. If the
        // path cannot be resolved, the original URI is kept.
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String path = UriPathUtils.getInstance().getPath(getContext(), uri);
            if (path != null) {
                uri = FileProvider.getUriForFile(getContext(), "com.torrerel.zcqapp.FileProvider", new File(path));
            }
        }

        intent.setDataAndType(uri, "image/*");


        intent.putExtra("scale", true);
        intent.putExtra("crop", "true");
        // 1000:1400 fixes the crop frame at 5:7, and the output size matches it at 1000 by 1400
        // pixels.
        intent.putExtra("aspectX", 1000);
        intent.putExtra("aspectY", 1400);


        intent.putExtra("outputX", 1000);
        intent.putExtra("outputY", 1400);

        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);//黑边
        intent.putExtra("noFaceDetection", true);//去除默认的人脸识别，否则和剪裁匡重叠
        intent.putExtra("circleCrop", "no");

        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // With return-data off, the crop app writes the image to EXTRA_OUTPUT and does not put a
        // bitmap in the result intent.
        intent.putExtra("return-data", false);


        // startActivityForResult throws if no app handles the crop action; the user then sees only
        // a toast and the selection stays as it was.
        try {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cropPath)));
            startActivityForResult(intent, 1540);
        } catch (Exception e) {
            ToastUtils.show("裁图接口系统异常");
        }
    }


    /**
     * Grid adapter over the fragment's selectedPaths: it shows the chosen paths followed by an add
     * tile, capped at maxCount items.
     */
    public class PhotoAdapter extends RecyclerView.Adapter {

        private LayoutInflater inflater;
        private List<String> photos = new ArrayList<>();
        private Context context;

        /**
         * Caps the item count and sets the picker's photo count; with 1, the grid shows either the
         * add tile or one image.
         */
        public int maxCount = 1;

        public PhotoAdapter(Context context, List<String> photos) {
            this.photos = photos;
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // getItemViewType produces only types 1 and 2.
            View itemView = null;
            switch (viewType) {
                case 1:
                    itemView = inflater.inflate(R.layout.image_select_page_item_add, parent, false);
                    break;
                case 2:
                    itemView = inflater.inflate(R.layout.image_select_page_photo_item, parent, false);
                    break;
            }
            return new PhotoViewHolder(itemView);
        }

        public void pickPhotos() {


            // Needs the fragment to be attached, because getActivity is used. A denied result
            // still reaches openPhotoPicker, which then does nothing.
            new RxPermissions(getActivity())
                    .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) throws Exception {
                            openPhotoPicker(granted);
                        }
                    });

        }

        private void openPhotoPicker(Boolean granted) throws Exception {
            if (granted) {

                BitmapFileUtils.clearCache();
                // The picker is started from this fragment, so its result returns to the
                // fragment's onActivityResult. The camera is offered and the picker's own preview
                // is off.
                me.iwf.photopicker.PhotoPicker.builder()
                        .setPhotoCount(adapter.maxCount)
                        .setShowCamera(true)
                        .setPreviewEnabled(false)
                        .start(context, ImageSelectorPageFragment.this);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            bindPhotoItem((ImageSelectorPageFragment.PhotoAdapter.PhotoViewHolder) holder, position);
        }

        public void bindPhotoItem(PhotoViewHolder holder, final int position) {
            int viewType = getItemViewType(position);
            switch (viewType) {
                //图片
                case 2:
                    // Both the revise overlay and the add tile start a new pick, and a finished
                    // pick replaces the selection.
                    holder.reviseLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            pickPhotos();
                        }
                    });
                    holder.photoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The preview gets the shared selectedPaths and this position; its
                            // result comes back as the preview case in onActivityResult.
                            PhotoPreview.builder().setPhotos(selectedPaths).setCurrentItem(position).start(context, ImageSelectorPageFragment.this);
                        }
                    });

                    String path = photos.get(position);
                    RequestOptions options = new RequestOptions();
                    options.centerCrop().placeholder(R.drawable.default_image_loading).error(R.drawable.default_image_loading);

                    //网络图片
                    if (path.startsWith("http")) {
                        Glide.with(context)
                                .applyDefaultRequestOptions(options)
                                .load(path)
                                .thumbnail(0.1f)
                                .into(holder.photoView);
                    }
                    //本地图片
                    else {
                        Uri mImageUri = Uri.fromFile(new File(path));
                        // Local images load only when the picker library's lifecycle check on the
                        // view's context passes, and only they get 5 dp corners; if the check
                        // fails, the view is left untouched.
                        if (me.iwf.photopicker.utils.AndroidLifecycleUtils.canLoadImage(holder.photoView.getContext())) {
                            holder.photoView.setCornerRadius(DensityUtils.dp2px(5.0F), DensityUtils.dp2px(5.0F), DensityUtils.dp2px(5.0F), DensityUtils.dp2px(5.0F));
                            Glide.with(context)
                                    .applyDefaultRequestOptions(options)
                                    .load(mImageUri)
                                    .thumbnail(0.1f)
                                    .into(holder.photoView);
                        }
                    }

                    break;
                //添加按钮
                case 1:
                    holder.addLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pickPhotos();
                        }
                    });
                    break;
            }
        }


        @Override
        public int getItemCount() {
            // One slot more than the photos for the add tile, capped at maxCount. With maxCount 1,
            // no photos gives 1 (the add tile) and one photo gives 1 (the photo).
            int count = photos.size() + 1;

            if (count > maxCount) {
                count = maxCount;
            }
            return count;
        }

        /**
         * A position equal to the photo count is the add tile unless that position equals
         * maxCount. With maxCount 1 and no photos, position 0 equals size 0 and is not 1, so the
         * type is 1; with one photo, position 0 is not size 1, so the type is 2.
         */
        @Override
        public int getItemViewType(int position) {
            // 1: 添加按钮  2: 图片
            return position == photos.size() && position != maxCount ? 1 : 2;
        }


        public class PhotoViewHolder extends RecyclerView.ViewHolder {
            private RoundedImageView photoView;
            private RelativeLayout reviseLayout;
            private RelativeLayout addLayout;


            /**
             * Looks up all three views for either layout; bindPhotoItem uses only addLayout for
             * type 1, and only photoView and reviseLayout for type 2.
             */
            public PhotoViewHolder(View itemView) {
                super(itemView);
                photoView = itemView.findViewById(R.id.iv_photo);
                reviseLayout = itemView.findViewById(R.id.rl_revise_cover);
                addLayout = itemView.findViewById(R.id.rl_add_photo);
            }
        }
    }

    /**
     * 获取已选择路径
     */
    public ArrayList<String> getSelectedPaths() {
        // ArrayList.clone makes a shallow copy, so callers can change the returned list without
        // touching the grid's list.
        return (ArrayList<String>) selectedPaths.clone();
    }


    /**
     * Must run after onCreateView, because it refreshes the adapter. Null or empty input is
     * ignored; otherwise the paths go in front of any current selection, in their given order. It
     * refreshes only the grid and does not call the listener.
     */
    public void prependPaths(List<String> initialPaths) {
        if (initialPaths == null || initialPaths.size() == 0) return;
        this.initialPaths = initialPaths;
        selectedPaths.addAll(0, this.initialPaths);
        adapter.notifyDataSetChanged();
    }
}
