/*
 * Runs property animations on views. Each static helper builds one ObjectAnimator and starts it,
 * either alone or with an end action. Builder collects several property value sets for one view
 * and plays them together. It can add the view to a container first, then hide it, restore its
 * values or remove it at the end. Helpers that hide at the end reset alpha or scale, so the next
 * show starts from full values.
 */
package com.torrerel.commonbase.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.util.Property;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用 View 动画：淡入淡出、缩放、平移；以及可组合多个属性的 {@link Builder}。
 */
public class AnimUtils {

    /**
     * Shared by the single-property helpers. The values are keyframes, so 0f, 1f animates from 0
     * to 1.
     */
    private static ObjectAnimator animate(View view, long duration, Property<View, Float> property, float... values) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, property, values);
        animator.setDuration(duration);
        return animator;
    }

    /** 动画结束后执行 end */
    private static void startThen(ObjectAnimator animator, Runnable end) {
        // onAnimationEnd also runs when the animator is cancelled, so end actions run on cancel
        // too.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                end.run();
            }
        });
        animator.start();
    }

    // ---- 显示 / 隐藏（透明度渐变） ----

    public static void fadeIn(View view, long duration) {
        // Made visible first; a GONE view would animate unseen.
        view.setVisibility(View.VISIBLE);
        animate(view, duration, View.ALPHA, 0f, 1f).start();
    }

    public static void fadeOut(View view, long duration) {
        startThen(animate(view, duration, View.ALPHA, 1f, 0f), () -> {
            view.setVisibility(View.GONE);
            // Alpha goes back to 1 after hiding, so a later setVisibility(VISIBLE) shows the view
            // opaque.
            view.setAlpha(1f);
        });
    }

    // ---- 缩放（轴心由调用方设置） ----

    public static void zoomIn(View view, long duration) {
        view.setVisibility(View.VISIBLE);
        // Scales from 0 about the pivot the caller set. Both axes share one animator, so they stay
        // in step.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0f, 1f), PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f, 1f));
        animator.setDuration(duration);
        animator.start();
    }

    public static void zoomOut(View view, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0f), PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0f));
        animator.setDuration(duration);
        startThen(animator, () -> {
            view.setVisibility(View.GONE);
            // Scale is reset after hiding, so the view is full size when shown again.
            view.setScaleX(1f);
            view.setScaleY(1f);
        });
    }

    // ---- 平移 ----

    /** 显示并从 fromX 平移到 toX */
    public static void slideX(View view, long duration, float fromX, float toX) {
        view.setVisibility(View.VISIBLE);
        animate(view, duration, View.TRANSLATION_X, fromX, toX).start();
    }

    /** 从 fromX 平移到 toX，结束后执行 end */
    public static void slideXThen(View view, long duration, float fromX, float toX, Runnable end) {
        // Unlike slideX this does not change visibility, and the view keeps the translation it
        // ends at.
        startThen(animate(view, duration, View.TRANSLATION_X, fromX, toX), end);
    }

    /** 淡出后隐藏，再执行 end */
    public static void slideOut(View view, long duration, Runnable end) {
        // This fades rather than moves. Alpha is reset after hiding and before end runs.
        startThen(animate(view, duration, View.ALPHA, 1f, 0f), () -> {
            view.setVisibility(View.GONE);
            view.setAlpha(1f);
            end.run();
        });
    }

    /** 平移出去后隐藏 */
    public static void translateXOut(View view, long duration, float fromX, float toX) {
        // The translation is not reset, so the view stays at toX until a later call moves it.
        startThen(animate(view, duration, View.TRANSLATION_X, fromX, toX), () -> view.setVisibility(View.GONE));
    }

    public static void translateY(View view, long duration, float fromY, float toY) {
        // No visibility change and no end action.
        animate(view, duration, View.TRANSLATION_Y, fromY, toY).start();
    }

    // ---- 组合动画 ----

    public static Builder builder() {
        return new Builder();
    }

    public static Builder create() {
        // Same as builder().
        return new Builder();
    }

    /**
     * 对一个 View 同时播放多个属性动画。可指定容器：autoAdd 在开始时把 View 加入容器，
     * autoRemove 在结束时移除；hideOnEnd 结束时隐藏；fillAfter(false) 结束时恢复原值。
     */
    public static class Builder {
        /**
         * start reads this directly, so it must be set first.
         */
        private View target;
        private ViewGroup container;
        /**
         * In milliseconds; 300 unless duration or the three-argument rotation sets it.
         */
        private long duration = 300;
        /**
         * Extra runs after the first one; 0 plays once.
         */
        private int repeatCount;
        private boolean autoAdd;
        private boolean autoRemove;
        /**
         * True keeps the end values. False makes start restore the values it read before the
         * animation.
         */
        private boolean fillAfter = true;
        private boolean hideOnEnd;
        /**
         * While null, the view's own pivot is kept; pivot sets both together.
         */
        private Float pivotX;
        private Float pivotY;
        private Animator.AnimatorListener listener;
        private final List<PropertyValuesHolder> holders = new ArrayList<>();
        /**
         * Kept index for index with holders, so start can read and later restore each animated
         * property.
         */
        private final List<Property<View, Float>> properties = new ArrayList<>();

        public Builder target(View view) {
            target = view;
            return this;
        }

        public Builder container(ViewGroup parent) {
            container = parent;
            return this;
        }

        public Builder duration(long millis) {
            duration = millis;
            return this;
        }

        public Builder autoAdd(boolean add) {
            autoAdd = add;
            return this;
        }

        public Builder autoRemove(boolean remove) {
            autoRemove = remove;
            return this;
        }

        public Builder fillAfter(boolean fill) {
            fillAfter = fill;
            return this;
        }

        public Builder hideOnEnd(boolean hide) {
            hideOnEnd = hide;
            return this;
        }

        public Builder pivot(float x, float y) {
            pivotX = x;
            pivotY = y;
            return this;
        }

        public Builder listener(Animator.AnimatorListener l) {
            listener = l;
            return this;
        }

        private Builder add(Property<View, Float> property, float... values) {
            properties.add(property);
            holders.add(PropertyValuesHolder.ofFloat(property, values));
            return this;
        }

        public Builder alpha(float... values) {
            return add(View.ALPHA, values);
        }

        public Builder scale(float... values) {
            add(View.SCALE_X, values);
            // Two entries with the same keyframes, one for each axis.
            return add(View.SCALE_Y, values);
        }

        public Builder translationX(float... values) {
            return add(View.TRANSLATION_X, values);
        }

        public Builder translationY(float... values) {
            return add(View.TRANSLATION_Y, values);
        }

        public Builder rotation(float... values) {
            return add(View.ROTATION, values);
        }

        /** 旋转，并设置时长与重复次数（小于 1 不重复） */
        public Builder rotation(int repeat, long millis, float[] values) {
            // Negative counts become 0, so -1 plays once instead of looping.
            repeatCount = Math.max(0, repeat);
            // Overrides any earlier duration call, and a later one overrides it in turn.
            duration = millis;
            return add(View.ROTATION, values);
        }

        public void start() {
            final View view = target;
            // Added only when the view has no parent, since adding a view that already has one
            // throws.
            if (autoAdd && container != null && view.getParent() == null) {
                container.addView(view);
            }
            if (pivotX != null) {
                // pivotY is always set together with pivotX, because pivot fills both.
                view.setPivotX(pivotX);
                view.setPivotY(pivotY);
            }
            // Values are read before the animator runs, for restoring when fillAfter is false. For
            // example, scale(0f, 1f) on a view at scale 1 puts both axes back to 1.
            final float[] before = new float[properties.size()];
            for (int i = 0; i < before.length; i++) {
                before[i] = properties.get(i).get(view);
            }
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, holders.toArray(new PropertyValuesHolder[0]));
            animator.setDuration(duration);
            // The total number of plays is repeatCount plus 1.
            animator.setRepeatCount(repeatCount);
            if (listener != null) {
                // The caller's listener is added before the internal one, so its onAnimationEnd
                // runs before the view is hidden, restored or removed.
                animator.addListener(listener);
            }
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Hiding, restoring and removing run in this order, all on the same end event.
                    if (hideOnEnd) {
                        view.setVisibility(View.GONE);
                    }
                    if (!fillAfter) {
                        for (int i = 0; i < before.length; i++) {
                            properties.get(i).set(view, before[i]);
                        }
                    }
                    // Removal needs container to be set; autoAdd is not required.
                    if (autoRemove && container != null) {
                        container.removeView(view);
                    }
                }
            });
            animator.start();
        }
    }
}
