/*
 * Activity base that installs the swipe-back helper when slideFinish returns true, then forwards
 * post-create, enter-animation, destroy and finish to it. Subclasses tune it by overriding
 * swipeBackDirection, swipeBackOnlyEdge and swipeBackForceEdge, which are read once in onCreate.
 * When slideFinish returns false the helper stays null and each forwarding method falls back to
 * plain activity behaviour.
 */
package com.torrerel.zcqapp.base.ui;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import per.goweii.swipeback.SwipeBackLayout;

public class BaseSwipeBackActivity extends AppCompatActivity {

    protected per.goweii.swipeback.SwipeBackHelper mSwipeBackHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!slideFinish()) {
            return;
        }
        // Set up right after super.onCreate, before BaseActivity.onCreate goes on to set the
        // content view.
        mSwipeBackHelper = per.goweii.swipeback.SwipeBackHelper.inject(this);
        mSwipeBackHelper.setSwipeBackEnable(slideFinish());
        mSwipeBackHelper.setSwipeBackOnlyEdge(swipeBackOnlyEdge());
        mSwipeBackHelper.setSwipeBackForceEdge(swipeBackForceEdge());
        mSwipeBackHelper.setSwipeBackDirection(swipeBackDirection());
        // Shadow colour 0 is fully transparent, and the empty transformer applies no change to the
        // views as the swipe moves.
        mSwipeBackHelper.getSwipeBackLayout().setShadowStartColor(0);
        mSwipeBackHelper.getSwipeBackLayout().setSwipeBackTransformer(new SwipeBackLayout.SwipeBackTransformer() {
            @Override
            public void transform(View view, View leftView, float percent, int edgeFlag) {

            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (mSwipeBackHelper == null) {
            return;
        }
        // Exceptions from the helper's post-create are caught and printed, so the screen still
        // opens.
        try {
            mSwipeBackHelper.onPostCreate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
        if (mSwipeBackHelper == null) {
            return;
        }
        mSwipeBackHelper.onEnterAnimationComplete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSwipeBackHelper != null) {
            mSwipeBackHelper.onDestroy();
            // Cleared so that later finish calls take the plain path.
            mSwipeBackHelper = null;
        }
    }

    @Override
    public void finish() {
        if (mSwipeBackHelper == null) {
            super.finish();
            return;
        }
        // Finishes only when the helper's finish() returns true; otherwise this call is ignored.
        if (!mSwipeBackHelper.finish()) {
            return;
        }
        super.finish();
    }



    protected boolean slideFinish() {
        return true;
    }

    /**
     * 滑动方向
     */
    protected int swipeBackDirection() {
        return 1;
    }

    /**
     * 是否只有边缘滑动有效
     *
     */
    protected boolean swipeBackOnlyEdge() {
        return false;
    }

    /**
     * 是否限制在边缘滑动
     *
     */
    protected boolean swipeBackForceEdge() {
        return true;
    }


}
