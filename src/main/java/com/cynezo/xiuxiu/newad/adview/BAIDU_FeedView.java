/*
 * Requests Baidu native feed ads as soon as the fragment constructor runs and queues the responses
 * that come back. It passes the first queued response, with the ad config, to the fragment's
 * addAdToPosition. The view displays nothing itself: it acts as a loader that the fragment places,
 * and getRealView returns the view itself. A failed load is reported through AdReport with code 0
 * and the error's enum name.
 */
package com.cynezo.xiuxiu.newad.adview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.cynezo.xiuxiu.home.BookFindFragment;
import com.cynezo.xiuxiu.newad.base.AdFeedContainer;
import com.cynezo.xiuxiu.newad.base.OnReadAdLoadEndListener;
import com.cynezo.xiuxiu.newad.entity.AdTaskBean;
import com.cynezo.xiuxiu.newad.utils.AdReport;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class BAIDU_FeedView extends FrameLayout implements AdFeedContainer {

    private Queue<NativeResponse> nativeResponses = new LinkedList<>();
    private boolean showOnLoad = true;

    private AdTaskBean.ResultDataBean.AdlistBean.LevelBean.AdBean adBean;

    private Context mContext;
    private BookFindFragment mFragment;

    public void setOnReadAdLoadEnd(OnReadAdLoadEndListener onReadAdLoadEndListener) {

    }

    /**
     * The layout constructor sets no config, context or fragment and starts no request.
     */
    public BAIDU_FeedView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BAIDU_FeedView(BookFindFragment fragment, Context context, AdTaskBean.ResultDataBean.AdlistBean.LevelBean.AdBean sdk) {
        super(context);
        adBean = sdk;
        mContext = context;
        mFragment = fragment;
        loadAd();
    }

    private void loadAd() {
        BaiduNative.BaiduNativeNetworkListener listener = new BaiduNative.BaiduNativeNetworkListener() {

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                AdReport.INSTANCE.reportErrorAd(adBean, 0, errorCode.name());
            }

            @Override
            public void onNativeLoad(List<NativeResponse> responses) {
                // A null or empty result is ignored, with no error report.
                if (responses != null && responses.size() > 0) {
                    nativeResponses.addAll(responses);
                    // Only one response is handed on per load. The rest stay queued because
                    // nothing else in this class polls the queue.
                    addNextAdToPosition();
                }
            }
        };
        new BaiduNative(mContext, adBean.getSdk_key(), listener).makeRequest();
    }


    private void addNextAdToPosition() {
        // poll returns null on an empty queue, in which case nothing is passed to the fragment.
        NativeResponse nativeResponse = nativeResponses.poll();
        if (nativeResponse != null) {
            mFragment.addAdToPosition(nativeResponse, adBean);
        }
    }

    public FrameLayout getRealView() {
        return this;
    }


}
