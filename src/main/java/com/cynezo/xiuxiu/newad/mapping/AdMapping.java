/*
 * Stateless factory that turns one ad configuration bean into the object for its platform. Every
 * method reads advertise_pt from the bean and switches over the AdType codes to build a loader, an
 * interstitial container, a reading-page view, a video ad or a feed view. No fields are kept, so
 * calls may come in any order. Codes a method doesn't list fall to its default branch, which gives
 * a GDT class, the H5 interstitial or null, depending on the method.
 */
package com.cynezo.xiuxiu.newad.mapping;

import android.app.Activity;
import android.text.TextUtils;

import com.cynezo.xiuxiu.home.BookFindFragment;
import com.cynezo.xiuxiu.newad.base.AdContainer;
import com.cynezo.xiuxiu.newad.base.AdFeedContainer;
import com.cynezo.xiuxiu.newad.ad.AdManager;
import com.cynezo.xiuxiu.newad.ad.BaiduAd;
import com.cynezo.xiuxiu.newad.ad.GdtAd;
import com.cynezo.xiuxiu.newad.ad.GdtVideoAd;
import com.cynezo.xiuxiu.newad.base.ReadAd;
import com.cynezo.xiuxiu.newad.ad.TtAd;
import com.cynezo.xiuxiu.newad.ad.TtSdkVideoAd;
import com.cynezo.xiuxiu.newad.ad.TtVideoAd;
import com.cynezo.xiuxiu.newad.ad.VideoAd;
import com.cynezo.xiuxiu.newad.ad.WyAd;
import com.cynezo.xiuxiu.newad.adview.BAIDU_FeedView;
import com.cynezo.xiuxiu.newad.adview.BAIDU_ReadView;
import com.cynezo.xiuxiu.newad.adview.GDT_InsertView;
import com.cynezo.xiuxiu.newad.adview.GDT_InsertView2;
import com.cynezo.xiuxiu.newad.adview.GDT_ReadView;
import com.cynezo.xiuxiu.newad.adview.H5_InsertView;
import com.cynezo.xiuxiu.newad.adview.TT_FeedView;
import com.cynezo.xiuxiu.newad.adview.TT_InsertView;
import com.cynezo.xiuxiu.newad.adview.TT_InsertView2;
import com.cynezo.xiuxiu.newad.adview.TT_ReadView;
import com.cynezo.xiuxiu.newad.entity.AdTaskBean;
import com.cynezo.xiuxiu.newread.ReadActivity;

public enum AdMapping {
        /**
         * The single constant makes the factory a singleton; it carries no state between calls.
         */
        INSTANCE;

    /**
     * 获取单个Ad
     */
    public AdManager getAd(AdTaskBean.ResultDataBean.AdlistBean.LevelBean.AdBean adBean, Activity context, int position) {
        // A switch on a String throws NullPointerException when the value is null, so the bean
        // must carry a platform code.
        String adType = adBean.getAdvertise_pt();
        AdManager ad = null;
        switch (adType) {
            case AdType.GDT_TYPE://1
                ad = new GdtAd(context, adBean, position);
                break;
            case AdType.TT_TYPE: //2
                ad = new TtAd(context, adBean, position);
                break;
            // ADX ("4") reuses the GDT loader, so only "2", "3" and "5" get their own loader
            // classes.
            case AdType.ADX_TYPE: //4
                ad = new GdtAd(context, adBean, position);
                break;
            case AdType.BAI_DU_TYPE: //3
                ad = new BaiduAd(context, adBean, position);
                break;
            case AdType.WY_TYPE: //5
                ad = new WyAd(context, adBean, position);
                break;
            // Any other code, for example "6" or "7", also gets GdtAd, so this method never
            // returns null.
            default:// all_sdk
                ad = new GdtAd(context, adBean, position);
                break;
        }
        return ad;
    }

    /**
     * 获取插屏广告的容器-----1
     */
    public AdContainer getInsertAd(AdTaskBean.ResultDataBean.AdlistBean.LevelBean.AdBean adBean, Activity context) {
        String adType = adBean.getAdvertise_pt();
        AdContainer adView;
        switch (adType) {
            // Baidu ("3") and WY ("5") are not listed here, so they fall through to the H5
            // container below.
            case AdType.TT_TYPE://2
                adView = new TT_InsertView(context, adBean);
                break;
            case AdType.GDT_TYPE://1
                adView = new GDT_InsertView(context, adBean);
                break;
            case AdType.ADX_TYPE://4
                adView = new GDT_InsertView(context, adBean);
                break;
            // Every unlisted code gets the H5 container, so the result is never null.
            default:// all_sdk
                adView = new H5_InsertView(context, adBean);
                break;
        }
        return adView;
    }

    /**
     * 获取插屏广告的容器-----第二个插屏
     */
    public AdContainer getInsertAd2(AdTaskBean.ResultDataBean.AdlistBean.LevelBean.AdBean adBean, Activity context) {
        String adType = adBean.getAdvertise_pt();
        AdContainer adView;
        switch (adType) {
            // Same code-to-platform split as getInsertAd but with the second-slot classes; the
            // default still builds the same H5_InsertView.
            case AdType.TT_TYPE://2
                adView = new TT_InsertView2(context, adBean);
                break;
            case AdType.GDT_TYPE://1
                adView = new GDT_InsertView2(context, adBean);
                break;
            case AdType.ADX_TYPE://4
                adView = new GDT_InsertView2(context, adBean);
                break;
            default:// all_sdk
                adView = new H5_InsertView(context, adBean);
                break;
        }
        return adView;
    }


    /**
     * 获取阅读页广告的容器
     */
    public ReadAd getReadAd(AdTaskBean.ResultDataBean.AdlistBean.LevelBean.AdBean adBean, ReadActivity context) {
        String adType = adBean.getAdvertise_pt();
        ReadAd readAdView;
        switch (adType) {
            // GDT and ADX share GDT_ReadView. WY ("5") and unknown codes also fall back to it, so
            // a view is always returned.
            case AdType.GDT_TYPE://1
                readAdView = new GDT_ReadView(context, adBean);
                break;
            case AdType.ADX_TYPE:// 4
                readAdView = new GDT_ReadView(context, adBean);
                break;
            case AdType.BAI_DU_TYPE://3
                readAdView = new BAIDU_ReadView(context, adBean);
                break;
            case AdType.TT_TYPE://2
                readAdView = new TT_ReadView(context, adBean);
                break;
            default:// all_sdk
                readAdView = new GDT_ReadView(context, adBean);
                break;
        }
        return readAdView;
    }

    /**
     * 获取视频广告,不支持的平台返回null
     */
    public VideoAd getVideoAd(AdTaskBean.ResultDataBean.AdlistBean.LevelBean.AdBean adBean, ReadActivity context) {
        String adType = adBean.getAdvertise_pt();
        VideoAd videoAd = null;
        // Baidu, WY and unknown codes leave videoAd as null, so callers must check the result.
        switch (adType) {
            case AdType.ADX_TYPE: //4
                videoAd = new GdtVideoAd(context, adBean);
                break;
            case AdType.GDT_TYPE://1
                videoAd = new GdtVideoAd(context, adBean);
                break;
            case AdType.TT_TYPE://2
                // sdk_type is a separate field from advertise_pt, so its "3" means FALCON_TYPE
                // here and not Baidu. TextUtils.equals is null-safe, so a missing sdk_type picks
                // TtVideoAd.
                if (TextUtils.equals(adBean.getSdk_type(), AdType.FALCON_TYPE)) {
                    videoAd = new TtSdkVideoAd(context, adBean);
                } else {
                    videoAd = new TtVideoAd(context, adBean);
                }

                break;
            default:// all_sdk
                break;
        }
        return videoAd;
    }

    /**
     * 获取信息流广告的容器,不支持的平台返回null
     */
    public AdFeedContainer getFeedAd(AdTaskBean.ResultDataBean.AdlistBean.LevelBean.AdBean adBean, BookFindFragment context) {
        String adType = adBean.getAdvertise_pt();
        AdFeedContainer videoAd;
        switch (adType) {
            case AdType.BAI_DU_TYPE://3
                // The host activity is read from the fragment at construction time, so the
                // fragment should be attached when this runs.
                videoAd = new BAIDU_FeedView(context, context.getActivity(), adBean);
                break;
            case AdType.TT_TYPE: //2
                videoAd = new TT_FeedView(context, context.getActivity(), adBean);
                break;
            // GDT ("1") and ADX ("4") land here too, so feeds only come from Baidu or TT.
            default:// all_sdk
                videoAd = null;
                break;
        }
        return videoAd;
    }

}
