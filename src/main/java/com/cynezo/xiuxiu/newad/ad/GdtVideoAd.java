/*
 * Subclass of VideoAd for GDT that adds nothing beyond storing the reader activity and slot.
 */
package com.cynezo.xiuxiu.newad.ad;

import com.cynezo.xiuxiu.newad.entity.AdTaskBean;
import com.cynezo.xiuxiu.newread.ReadActivity;

/**
 * A reward video of GDT.
 */
public class GdtVideoAd extends VideoAd {

    public GdtVideoAd(ReadActivity activity, AdTaskBean.ResultDataBean.AdlistBean.LevelBean.AdBean adBean) {
        super(activity, adBean);
    }
}
