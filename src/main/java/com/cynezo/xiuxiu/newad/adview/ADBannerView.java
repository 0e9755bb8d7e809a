/*
 * Inflates a native-ad banner layout into itself and caches its title, description, image, details
 * text, logo, background, info container and ad container views. Each one is exposed through a
 * getter and setter so ad-loading code can fill in the content. The AdManager is only stored and
 * returned here and is never used inside the view. The setters only swap the cached reference and
 * leave the inflated hierarchy unchanged.
 */
package com.cynezo.xiuxiu.newad.adview;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.cynezo.xiuxiu.R;
import com.cynezo.xiuxiu.newad.ad.AdManager;

public class ADBannerView extends FrameLayout {


    private TextView mAdTitle;
    private TextView mAdDesc;
    private ImageView mAdPic;

    public TextView getmTvDetails() {
        return mTvDetails;
    }

    /**
     * Replaces only the reference that the getter returns; the view that is already inflated stays
     * in the layout.
     */
    public void setmTvDetails(TextView mTvDetails) {
        this.mTvDetails = mTvDetails;
    }

    private TextView mTvDetails;


    public TextView getmAdTitle() {
        return mAdTitle;
    }

    public void setmAdTitle(TextView mAdTitle) {
        this.mAdTitle = mAdTitle;
    }

    public TextView getmAdDesc() {
        return mAdDesc;
    }

    public void setmAdDesc(TextView mAdDesc) {
        this.mAdDesc = mAdDesc;
    }

    public ImageView getmAdPic() {
        return mAdPic;
    }

    public void setmAdPic(ImageView mAdPic) {
        this.mAdPic = mAdPic;
    }

    private AdManager adManager;

    public AdManager getAdManager() {
        return adManager;
    }

    public void setAdManager(AdManager adManager) {
        this.adManager = adManager;
    }

    private ConstraintLayout mLayout;

    public ConstraintLayout getmLayout() {
        return mLayout;
    }

    public void setmLayout(ConstraintLayout mLayout) {
        this.mLayout = mLayout;
    }

    private NativeAdContainer mContainer;

    public ImageView getIvLogo() {
        return ivLogo;
    }

    public void setIvLogo(ImageView ivLogo) {
        this.ivLogo = ivLogo;
    }

    private ImageView ivLogo;


    public ImageView getIvBannerBg() {
        return ivBannerBg;
    }

    public void setIvBannerBg(ImageView ivBannerBg) {
        this.ivBannerBg = ivBannerBg;
    }

    private ImageView ivBannerBg;

    public NativeAdContainer getmContainer() {
        return mContainer;
    }

    public void setmContainer(NativeAdContainer mContainer) {
        this.mContainer = mContainer;
    }

    public ADBannerView(@NonNull Context context) {
        super(context);
        // Passing this as the root attaches the inflated children directly to this FrameLayout,
        // which is why the findViewById calls below can find them. An id missing from the layout
        // leaves its field null.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_tt_feed_banner, this);
        mAdTitle = (TextView) findViewById(R.id.tv_native_ad_title);
        mAdDesc = (TextView) findViewById(R.id.tv_native_ad_desc);
        mAdPic = findViewById(R.id.iv_native_image);
        mLayout = findViewById(R.id.ad_info_container);
        // This container is the ad SDK's NativeAdContainer, held separately from the plain info
        // ConstraintLayout.
        mContainer = findViewById(R.id.native_ad_container);
        ivBannerBg=findViewById(R.id.iv_bg_banner);
        mTvDetails=findViewById(R.id.tv_details);
        ivLogo=findViewById(R.id.iv_host_icon);
    }
}
