/*
 * Subclass of VideoAd for Pangle that adds nothing beyond storing the reader activity and slot.
 */
package com.cynezo.xiuxiu.newad.ad;

import com.cynezo.xiuxiu.newad.entity.AdTaskBean;
import com.cynezo.xiuxiu.newread.ReadActivity;

/**
 * A reward video of Pangle.
 */
public class TtVideoAd extends VideoAd {

    public TtVideoAd(ReadActivity activity, AdTaskBean.ResultDataBean.AdlistBean.LevelBean.AdBean adBean) {
        super(activity, adBean);
    }
}
