/*
 * A pull-to-refresh header that turns the pull distance and state sent by PullRefreshLayout into
 * visibility, a status text and a frame animation. It inflates cardview_baseheader into itself and
 * keeps its icon, text and title views. onRefreshProgress divides the pull by getLockHeight, which
 * is the header height minus the title height. The result tells a short pull apart from one long
 * enough to release.
 */
package com.torrerel.zcqapp.base.widget.refreshlayout;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrerel.zcqapp.R;

public class BaseHeaderView extends FrameLayout implements IRefreshLayoutHeaderListener {

    private ImageView iconView;
    private TextView textView;
    private TextView titleView;

    public BaseHeaderView(Context context) {
        super(context);
        initView(context);
    }

    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.cardview_baseheader, this);
        iconView = (ImageView) findViewById(R.id.icon);
        textView = (TextView) findViewById(R.id.text);
        titleView = (TextView) findViewById(R.id.title);
    }

    /**
     * @see IRefreshLayoutHeaderListener#onRefreshProgress(float, int)
     */
    @Override
    public void onRefreshProgress(float dragProgressDistance, int state) {
        // Hidden whenever the pull distance is 0 or less, for example once the layout scrolls back
        // to rest.
        setVisibility(dragProgressDistance > 0 ? VISIBLE : GONE);
        // The icon's drawable must be an AnimationDrawable, or this cast throws.
        AnimationDrawable loadingAnim = (AnimationDrawable) iconView.getDrawable();

        // Example: a 200px header with a 50px title gives a lock height of 150. A 75px pull gives
        // 0.5 and the "pull to refresh" text; 180px gives 1.2 and the "release to refresh" text.
        // Before measuring, the lock height is 0 and the division yields Infinity or NaN.
        float percent = (dragProgressDistance) / getLockHeight();

        if (percent <= 0) {
            iconView.clearAnimation();
        }

        if (state == PullRefreshLayout.STATE_INIT && percent > 0.f) {
            textView.setText(percent > 1.f ? "放手刷新" : "下拉刷新");
            loadingAnim.stop();
        } else if (state == PullRefreshLayout.STATE_REFRESHING) {
            // The frame animation and loading text are started only when no view Animation is
            // running on the icon.
            if (iconView.getAnimation() == null || !iconView.getAnimation().hasStarted()) {
                textView.setText("加载中...");
                loadingAnim.start();
            }
        } else if (state == PullRefreshLayout.STATE_COMPLETE) {
            textView.setText("加载完成");
        }
    }

    /**
     * Return height allocate for placed view.
     */
    public float getLockHeight() {
        return getMeasuredHeight() - titleView.getMeasuredHeight();
    }

    /**
     * Fully reset this view's appearance.
     */
    public void reset() {
    }
}
