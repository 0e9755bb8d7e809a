package com.cynezo.xiuxiu.newad.ad;

import com.cynezo.xiuxiu.newad.entity.AdTaskBean;
import com.cynezo.xiuxiu.newread.ReadActivity;

/**
 * A reward video of Pangle's Falcon SDK.
 */
public class TtSdkVideoAd extends VideoAd {

    public TtSdkVideoAd(ReadActivity activity, AdTaskBean.ResultDataBean.AdlistBean.LevelBean.AdBean adBean) {
        super(activity, adBean);
    }
}
