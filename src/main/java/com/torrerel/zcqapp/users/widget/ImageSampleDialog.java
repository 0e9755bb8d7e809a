/*
 * The constructor inflates the layout and looks up its four views once. Callers then set the
 * title, the sample picture and the two click listeners before showing the dialog.
 */
package com.torrerel.zcqapp.users.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrerel.zcqapp.R;

/**
 * Asks where a document's picture comes from, the camera or the album, above a sample of what the
 * picture should show.
 */
public class ImageSampleDialog extends Dialog {

    private final TextView titleView;
    private final ImageView sampleView;
    private final TextView cameraView;
    private final TextView albumView;

    public ImageSampleDialog(Context context) {
        super(context);
        // The title feature must be requested before setContentView, because Android rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_image_sample);
        titleView = findViewById(R.id.image_sample_title);
        sampleView = findViewById(R.id.image_sample_image);
        cameraView = findViewById(R.id.image_sample_camera);
        albumView = findViewById(R.id.image_sample_album);
    }

    public void showDialog() {
        show();
    }

    public void dismissDialog() {
        dismiss();
    }

    /**
     * With true, a tap outside the dialog cancels it.
     */
    public void setTouchOutsideCancel(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }

    public void setSampleImage(int resId) {
        sampleView.setImageResource(resId);
    }

    public void setSampleTitle(String title) {
        titleView.setText(title);
    }

    /**
     * This listener does not close the dialog; the caller must call dismissDialog itself.
     */
    public void setOnCameraClickListener(View.OnClickListener listener) {
        cameraView.setOnClickListener(listener);
    }

    public void setOnAlbumClickListener(View.OnClickListener listener) {
        albumView.setOnClickListener(listener);
    }
}
