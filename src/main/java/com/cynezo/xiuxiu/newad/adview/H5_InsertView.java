/*
 * Wraps an H5 ad entry as an image view. The ad-bean constructor loads the entry's game image into
 * the view. showAd records both a show and a click, then opens the entry's game link in
 * AdWebViewActivity.
 */
package com.cynezo.xiuxiu.newad.adview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.cynezo.xiuxiu.ad.AdWebViewActivity;
import com.cynezo.xiuxiu.newad.base.AdContainer;
import com.cynezo.xiuxiu.newad.entity.AdTaskBean;
import com.cynezo.xiuxiu.newad.utils.AdReport;

public class H5_InsertView extends AppCompatImageView implements AdContainer {
    private AdTaskBean.ResultDataBean.AdlistBean.LevelBean.AdBean adBean;
    private Activity activity;

    public H5_InsertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public H5_InsertView(@NonNull Activity activity, AdTaskBean.ResultDataBean.AdlistBean.LevelBean.AdBean adBean) {
        super(activity);
        this.adBean = adBean;
        this.activity = activity;

        // Skips the image request when the game image is null or empty, which leaves the view
        // blank.
        if (!TextUtils.isEmpty(this.adBean.getGame_img())) {
            Glide.with(activity).load(this.adBean.getGame_img()).into(this);
        }
    }

    @Override
    public void showAd() {
        // Show and click are reported back to back on every call, before the web page opens; this
        // class has no separate click callback.
        AdReport.INSTANCE.reportShowAd(adBean);
        AdReport.INSTANCE.reportClickAd(adBean);

        AdWebViewActivity.launch(activity,adBean.getGameLink());
    }

    @Override
    public ImageView getRealView() {
        return this;
    }
}
