// Small replacement of XPopup (not served): a popup drawn over the activity's window. show() adds it to the
// window's decor view (building its content from getImplLayoutId() the first time, then calling onCreate()),
// dims the background, animates the content in, and closes it on a touch outside or the back key as its
// PopupInfo allows; dismiss() animates it out and removes it, and it can be shown again.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.util.XPopupUtils;

/**
 * A full-window layer added to the activity's decor view holds the content in a centred
 * ContentFrame; created records that the content was built once, showing makes repeated show() or
 * dismiss() calls do nothing, and the dismiss end action removes the view only if no show() came
 * in between; every touch is consumed, and only a release outside after a press outside closes it.
 */
public abstract class BasePopupView extends FrameLayout {

    private static final int DURATION = 250;
    private static final int SHADOW_COLOR = 0x7F000000;

    public PopupInfo popupInfo;
    final ContentFrame container;
    private boolean created;
    private boolean showing;
    private boolean touchDownOutside;

    public BasePopupView(@NonNull Context context) {
        super(context);
        container = new ContentFrame(context);
        container.setClickable(true);
        addView(container, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setFocusableInTouchMode(true);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected int getMaxWidth() {
        return 0;
    }

    protected int getMaxHeight() {
        return 0;
    }

    protected int getPopupWidth() {
        return 0;
    }

    protected int getPopupHeight() {
        return 0;
    }

    PopupAnimation getDefaultAnimation() {
        return PopupAnimation.ScaleAlphaFromCenter;
    }

    /** Builds the content: inflates getImplLayoutId() into the popup's container and sizes it. */
    protected void initPopupContent() {
        if (container.getChildCount() == 0 && getImplLayoutId() != 0) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), container, true);
        }
        XPopupUtils.setWidthHeight(getPopupImplView(), getPopupWidth(), getPopupHeight());
        container.maxWidth = getMaxWidth();
        container.maxHeight = getMaxHeight();
    }

    /** Called once, after the content is built on the first show(). */
    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    public View getPopupContentView() {
        return container;
    }

    public View getPopupImplView() {
        return container.getChildAt(0);
    }

    protected View getTargetSizeView() {
        return getPopupImplView();
    }

    public BasePopupView show() {
        if (showing) {
            return this;
        }
        Activity activity = findActivity(getContext());
        if (activity == null) {
            throw new IllegalStateException("A popup needs an Activity context");
        }
        if (popupInfo == null) {
            popupInfo = new PopupInfo();
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (!created) {
            initPopupContent();
            created = true;
            onCreate();
        }
        showing = true;
        setBackgroundColor(Boolean.TRUE.equals(popupInfo.hasShadowBg) ? SHADOW_COLOR : 0);
        requestFocus();
        animateIn();
        post(this::onShow);
        return this;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        setBackgroundColor(0);
        animateOut(() -> {
            if (showing) {
                return;
            }
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
            onDismiss();
        });
    }

    public void delayDismiss(long delay) {
        postDelayed(this::dismiss, delay);
    }

    public boolean isShow() {
        return showing;
    }

    public boolean isDismiss() {
        return !showing;
    }

    private PopupAnimation animation() {
        return popupInfo != null && popupInfo.popupAnimation != null ? popupInfo.popupAnimation : getDefaultAnimation();
    }

    /**
     * Only TranslateFromBottom is played as itself; every other PopupAnimation value gets the
     * scale-and-fade from 0.85, where the library animates each type its own way.
     */
    private void animateIn() {
        container.animate().cancel();
        container.setAlpha(0f);
        container.post(() -> {
            if (animation() == PopupAnimation.TranslateFromBottom) {
                container.setAlpha(1f);
                container.setTranslationY(getHeight() - container.getTop());
                container.animate().translationY(0).setDuration(DURATION).start();
            } else {
                container.setTranslationY(0);
                container.setScaleX(0.85f);
                container.setScaleY(0.85f);
                container.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(DURATION).start();
            }
        });
    }

    private void animateOut(Runnable end) {
        container.animate().cancel();
        if (animation() == PopupAnimation.TranslateFromBottom) {
            container.animate().translationY(getHeight() - container.getTop()).setDuration(DURATION).withEndAction(end).start();
        } else {
            container.animate().scaleX(0.85f).scaleY(0.85f).alpha(0f).setDuration(DURATION).withEndAction(end).start();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean outside = event.getX() < container.getLeft() || event.getX() > container.getRight()
                || event.getY() < container.getTop() + container.getTranslationY()
                || event.getY() > container.getBottom() + container.getTranslationY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchDownOutside = outside;
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && outside && touchDownOutside
                && Boolean.TRUE.equals(popupInfo.isDismissOnTouchOutside)) {
            dismiss();
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && showing) {
            if (event.getAction() == KeyEvent.ACTION_UP && Boolean.TRUE.equals(popupInfo.isDismissOnBackPressed)) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The frame that holds the content, kept within a maximum width and height. */
    static class ContentFrame extends FrameLayout {

        int maxWidth;
        int maxHeight;

        ContentFrame(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(limit(widthMeasureSpec, maxWidth), limit(heightMeasureSpec, maxHeight));
        }

        private static int limit(int spec, int max) {
            int mode = MeasureSpec.getMode(spec);
            if (max <= 0 || (mode != MeasureSpec.UNSPECIFIED && MeasureSpec.getSize(spec) <= max)) {
                return spec;
            }
            return MeasureSpec.makeMeasureSpec(max, mode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
        }
    }
}
