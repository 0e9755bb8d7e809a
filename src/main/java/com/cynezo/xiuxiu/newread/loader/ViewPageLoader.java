package com.cynezo.xiuxiu.newread.loader;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.cynezo.xiuxiu.newad.utils.AdReport;
import com.cynezo.xiuxiu.newread.view.PageView;

/**
 * The page loader of the PageView: a flip to the next or previous page turns the loader's page
 * (false when there is none), and a flip that goes back to its start restores the page.
 */
public class ViewPageLoader extends PageLoader {

    public ViewPageLoader(PageView pageView) {
        super(pageView);
    }

    @Override
    public boolean hasNextPage() {
        return nextPage();
    }

    @Override
    public boolean hasPrevPage() {
        return prevPage();
    }

    @Override
    public void onPageStart() {
        fixPageAfterSwitch();
    }

    @Override
    public void onAdClicked(View view, TTNativeAd ad) {
        if (getAdFeed() != null) {
            AdReport.INSTANCE.reportClickAd(getAdFeed().getSdkKey(), "2", "5");
        }
    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ad) {
    }

    @Override
    public void onAdShow(TTNativeAd ad) {
        if (getAdFeed() != null) {
            AdReport.INSTANCE.reportShowAd(getAdFeed().getSdkKey(), "2", "5");
        }
    }
}
