/*
 * Requests GDT native express ads at full width and automatic height, using the app id picked by
 * the slot's advertise_pt and the slot's sdk key. The first ad returned is asked to render. A
 * missing ad and a failed render are both reported through onAdFailed; the other listener
 * callbacks do nothing.
 */
package com.cynezo.xiuxiu.newad.ad;

import android.app.Activity;

import com.cynezo.xiuxiu.newad.entity.AdTaskBean;
import com.cynezo.xiuxiu.newad.utils.AdUtils;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * Feed ads of GDT (platforms 1 and 4).
 */
public class GdtAd extends AdManager implements NativeExpressAD.NativeExpressADListener {

    public GdtAd(Activity activity, AdTaskBean.ResultDataBean.AdlistBean.LevelBean.AdBean adBean, int position) {
        super(activity, adBean, position);
    }

    @Override
    protected void request() {
        // This object is the listener, so results arrive through the overrides below; loadAD(1)
        // asks for a single ad.
        new NativeExpressAD(activity, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT),
                AdUtils.INSTANCE.getGDT_APP_ID(adBean.getAdvertise_pt()), adBean.getSdk_key(), this).loadAD(1);
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        if (list != null && !list.isEmpty()) {
            // Only the first view is rendered; any others in the list are left alone.
            list.get(0).render();
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView view) {
        // A failed render has no SDK error code, so it is reported with code 0.
        onAdFailed(0, "render failed");
    }

    @Override
    public void onRenderSuccess(NativeExpressADView view) {
    }

    @Override
    public void onADExposure(NativeExpressADView view) {
    }

    @Override
    public void onADClicked(NativeExpressADView view) {
    }

    @Override
    public void onADClosed(NativeExpressADView view) {
    }

    @Override
    public void onADLeftApplication(NativeExpressADView view) {
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView view) {
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView view) {
    }

    @Override
    public void onNoAD(AdError adError) {
        // Passes the SDK's own error code and message on to the failure report.
        onAdFailed(adError.getErrorCode(), adError.getErrorMsg());
    }
}
