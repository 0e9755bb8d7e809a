/*
 * Wraps an ImageView that, when show() runs on its ImageSelectListener, opens a two-option
 * CallPopupWindow labelled album and photograph. The first option starts a GET_CONTENT picker for
 * any image type with request code 2. The second starts the camera capture intent with request
 * code 1. Both go through the hosting BaseActivity, so that activity's result handling must tell
 * them apart by these codes. The popup appears only when setImageSelectInterface is called.
 */
package com.torrerel.zcqapp.users.uploadFile.widget;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.popupWindow.CallPopupWindow;
import com.torrerel.zcqapp.base.ui.BaseActivity;

public class PicImageView extends ImageView {
    /**
     * Set only when the context is a BaseActivity; it owns the popup and receives both the picker
     * and camera results.
     */
    private BaseActivity activity;
    private CallPopupWindow popupWindow;
    private ImageSelectListener selectInterface =new ImageSelectListener() {
        @Override
        public void show() {
            popupWindow.show();
            popupWindow.setFirstClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    activity.startActivityForResult(intent, 2);
                    popupWindow.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            popupWindow.setSecondClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    activity.startActivityForResult(intent, 1);
                    popupWindow.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    };

    /**
     * Replaces the default listener and calls show() at once, so passing a listener whose show()
     * opens the popup displays it immediately.
     */
    public void setImageSelectInterface(ImageSelectListener listener){
        selectInterface = listener;
        selectInterface.show();
    }

    public PicImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        initPopup();
    }

    public PicImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
        }
        initPopup();
    }

    private void initPopup() {
        popupWindow = new CallPopupWindow(activity,getResources().getString(R.string.master_photo_album),getResources().getString(R.string.master_photograph));
    }

    public interface ImageSelectListener{
        void show();
    }
}
