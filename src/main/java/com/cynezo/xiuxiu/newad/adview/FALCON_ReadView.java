/*
 * Shows views from a queue one per showNextAd call and removes the previous view first. Whenever
 * the queue ends up empty, it counts remainAdCount down by a batch of up to three. After every
 * call it notifies the ReadActivity, but only if the view was inflated inside one.
 */
package com.cynezo.xiuxiu.newad.adview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cynezo.xiuxiu.newad.base.OnReadAdLoadEndListener;
import com.cynezo.xiuxiu.newad.base.ReadAd;
import com.cynezo.xiuxiu.newread.ReadActivity;

import java.util.LinkedList;
import java.util.Queue;

public class FALCON_ReadView extends FrameLayout implements ReadAd {

    private Queue<View> adViews = new LinkedList<>();

    /**
     * 阅读界面
     */
    private ReadActivity mActivity;

    //广告加载结束接口
    private OnReadAdLoadEndListener onReadAdLoadEndListener;

    public void setOnReadAdLoadEnd(OnReadAdLoadEndListener onReadAdLoadEndListener) {
        this.onReadAdLoadEndListener = onReadAdLoadEndListener;
    }

    /**
     * 当前要展示的adView
     */
    private View adView;
    /**
     * 剩余加载广告的个数
     */
    private int remainAdCount;

    public FALCON_ReadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // mActivity is set only when the inflating context is a ReadActivity; otherwise
        // displayNextAd skips addReadAd.
        if (context instanceof ReadActivity) {
            mActivity = (ReadActivity) context;
        }
    }

    private void reduceRemainAdCount() {
        // A count of zero stays zero.
        if (remainAdCount == 0) {
            return;
        }
        //每次最多扣减3个，若剩余数量不足3个则扣减剩下的数量
        int individualCount = remainAdCount >= 3 ? 3 : remainAdCount;
        // Example: a count of 7 goes to 4, then 1, then 0.
        remainAdCount = remainAdCount - individualCount;
    }

    private void displayNextAd() {
        //移除前一条
        if (adView != null) {
            removeAllViews();
        }
        //获取下一条，准备展示
        adView = adViews.poll();
        if (adView != null) {

            //添加一条视图
            this.addView(adView);
        }
        // This also runs when nothing was polled, so each call on an empty queue takes another
        // batch off the count.
        if (adViews.isEmpty()) {
            //缓存已空，扣减剩余数量
            reduceRemainAdCount();
        }

        if (mActivity != null) {
            mActivity.addReadAd();
        }
    }

    @Override
    public void showNextAd() {
        displayNextAd();
    }


    @Override
    public FrameLayout getRealView() {
        return this;
    }

}
