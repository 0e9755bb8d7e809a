/*
 * ViewFlipper that cycles through a caller-supplied list of views, switching every 3000 ms with
 * the marquee in and out animations. Each view reports taps through an optional listener, together
 * with its index in the list.
 */
package com.torrerel.zcqapp.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.torrerel.zcqapp.R;

import java.util.List;

public class UPMarqueeView  extends ViewFlipper {

    private Context context;
    private OnItemClickListener itemClickListener;

    /**
     * Nothing shown ever sets this to true, so the animations keep the durations from their
     * resource files and animDuration goes unused.
     */
    private boolean customDuration = false; // 是否设置动画时间
    private int flipInterval = 3000; // 间隔
    private int animDuration = 2000; // 动画时间

    public UPMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;
        this.setFlipInterval(flipInterval);
        Animation animIn = AnimationUtils.loadAnimation(this.context,
                R.anim.anim_marquee_in);
        if (customDuration) animIn.setDuration(animDuration);
        this.setInAnimation(animIn);
        Animation animOut = AnimationUtils.loadAnimation(this.context,
                R.anim.anim_marquee_out);
        if (customDuration) animOut.setDuration(animDuration);
        this.setOutAnimation(animOut);
    }

    /**
     * 设置循环滚动的View数组
     */
    public void setViews(final List<View> views) {
        // A null or empty list leaves the current children and the flipping state untouched.
        if (views == null || views.size() == 0) return;
        this.removeAllViews();
        for (int i = 0; i < views.size(); i++) {
            // Each view's listener captures its own index and reads itemClickListener only when
            // tapped, so the listener can be set before or after setViews.
            final int position = i;
            views.get(position).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position, views.get(position));
                    }
                }
            });
            addView(views.get(i));
        }
        // Flipping starts only once every view has been added, using the interval set in init.
        startFlipping();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }
}
