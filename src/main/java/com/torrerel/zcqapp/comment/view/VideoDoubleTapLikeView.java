/*
 * Plays a double-tap "like" animation at a touch point, reusing animation views from a pool. The
 * constructors set the animation size to 180dp and create an empty pool. showLikeAt takes an idle
 * view from the pool or creates one, then positions, tilts and tints it and starts playback. When
 * playback ends, a listener hides the view and returns it to the pool. Detaching the view from the
 * window drops all children and empties the pool.
 */
package com.torrerel.zcqapp.comment.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.value.LottieValueCallback;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.SimpleColorFilter;
import com.airbnb.lottie.model.KeyPath;
import com.torrerel.zcqapp.R;

import java.util.LinkedList;
import java.util.Random;

public class VideoDoubleTapLikeView extends RelativeLayout {

    private final Random random = new Random();
    private int likeImageSize;
    private LinkedList<LottieAnimationView> likeViewPool;

    public VideoDoubleTapLikeView(Context context) {
        super(context);
        // Converts 180dp to pixels; at density 2 this gives 360px, and each new like view is
        // created at that width and height.
        likeImageSize = dpToPx(getContext(), 180);
        likeViewPool = new LinkedList<>();
    }

    public VideoDoubleTapLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        likeImageSize = dpToPx(getContext(), 180);
        likeViewPool = new LinkedList<>();
    }

    public VideoDoubleTapLikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        likeImageSize = dpToPx(getContext(), 180);
        likeViewPool = new LinkedList<>();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Stops any Lottie child declared in XML and then removes every child, so the layout only
        // ever holds views that showLikeAt creates.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof LottieAnimationView) {
                LottieAnimationView likeView = (LottieAnimationView) view;
                if (likeView.isAnimating()) {
                    likeView.cancelAnimation();
                }
            }
        }
        this.removeAllViews();
    }

    /**
     * 相对于根视图的x和y值
     */
    public final void showLikeAt(float x, float y) {
        // An empty pool returns null, so a new view is made; this is how overlapping taps get
        // separate views.
        LottieAnimationView likeView = likeViewPool.pollFirst();
        if (likeView == null) {
            likeView = new LottieAnimationView(getContext());
            likeView.enableMergePathsForKitKatAndAbove(true);
            // Layout size is set only when a view is created, so pooled views keep the size that
            // was in effect when they were made.
            this.addView(likeView, new RelativeLayout.LayoutParams(likeImageSize, likeImageSize));
        }
        // 改变位置
        likeView.setTranslationX(x - likeImageSize / 2f);
        // Centers the view horizontally on x and puts it a third of its size above y; with a 360px
        // size, x=500 gives 320 and y=800 gives 500.
        likeView.setTranslationY(y - likeImageSize / 2f - likeImageSize / 3f);
        // 旋转角度
        likeView.setRotation(random.nextInt(30) + 1 - 15);

        likeView.cancelAnimation();
        // Made visible before playing, since the player defers playback while the view is hidden.
        likeView.setVisibility(View.VISIBLE);
        likeView.setAnimation(R.raw.detail_center_like_anim);
        likeView.setSpeed(2f);


        // Tints every layer of the animation one solid color.
        likeView.addValueCallback(new KeyPath("**"),
                LottieProperty.COLOR_FILTER,
                new LottieValueCallback(new SimpleColorFilter(Color.parseColor("#FB5680"))));

        final LottieAnimationView likeView1 = likeView;
        likeView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The listener removes itself so a reused view does not pile up listeners from
                // earlier taps.
                likeView1.removeAnimatorListener(this);
                // Views already removed by onDetachedFromWindow fail this check and are not pooled
                // again; the contains check keeps the pool free of duplicates.
                if (indexOfChild(likeView1) >= 0) {
                    likeView1.setVisibility(INVISIBLE);
                    if (!likeViewPool.contains(likeView1)) {
                        likeViewPool.offer(likeView1);
                    }
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                likeView1.setVisibility(VISIBLE);
            }
        });
        likeView.removeAllUpdateListeners();
        likeView.playAnimation();
    }


    /**
     * 设置IamgeView大小
     */
    public void setLikeImageSize(int likeImageSize) {
        this.likeImageSize = likeImageSize;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Any animation that ends after this finds its view gone and does not return it to the
        // pool.
        this.removeAllViews();
        likeViewPool.clear();
    }

    public int dpToPx(final Context context, final float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 180dp at density 1.5 gives
        // 270.5, which becomes 270.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

}
