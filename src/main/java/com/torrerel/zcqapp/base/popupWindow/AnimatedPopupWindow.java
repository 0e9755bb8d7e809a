/*
 * Popup base that slides a content panel over a fading backdrop. On first show, createContentView
 * inflates the subclass layout and looks up the views with ids bg and content. It then adds bottom
 * padding for a visible navigation bar and calls initViews. Show starts a slide-in on the panel
 * and a fade-in on the backdrop. Dismiss plays the reverse and hides contentView when the backdrop
 * fade ends. Only the backdrop animation's listener sets the inherited animating flag, which makes
 * BasePopupWindow ignore show and dismiss while it runs. A tap on the root view dismisses only
 * when canDismissOnTouch returns true.
 */
package com.torrerel.zcqapp.base.popupWindow;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.torrerel.commonbase.util.NavigationBarUtils;
import com.torrerel.commonbase.util.StatusBarUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;

public abstract class AnimatedPopupWindow extends BasePopupWindow {

    /**
     * Layout inflated once per popup; it must contain views with ids bg and content, or the
     * animations have nothing to run on.
     */
    protected abstract int getLayoutId();

    protected abstract void initViews();

    /**
     * Read on every tap that reaches the root view, so a subclass may return a changing answer.
     */
    protected abstract boolean canDismissOnTouch();

    /**
     * View found by id content; it receives the slide-in and slide-out animations.
     */
    protected View contentPanel;
    /**
     * View found by id bg; its fade listeners are the only place this class updates the animating
     * flag.
     */
    protected View backgroundView;

    public AnimatedPopupWindow(Context context) {
        super(context);
    }

    @Override
    protected void playShowAnimation() {
        // Needed on every show after the first, because performDismiss leaves contentView GONE.
        contentView.setVisibility(View.VISIBLE);

        Animation animFadeIn = AnimationUtils.loadAnimation(ZcqApplication.instance(),
                R.anim.popup_bg_fadein);
        // Only this backdrop fade reports start and end, so show and dismiss are blocked for its
        // length, not for the length of the content slide.
        animFadeIn.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                setAnimating(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setAnimating(false);
            }
        });
        Animation animFadeInBottmUp = AnimationUtils.loadAnimation(ZcqApplication.instance(),
                R.anim.popup_content_slidein);
        contentPanel.startAnimation(animFadeInBottmUp);
        backgroundView.startAnimation(animFadeIn);
    }

    @Override
    protected void performDismiss() {
        Animation animFadeOut = AnimationUtils.loadAnimation(ZcqApplication.instance(),
                R.anim.popup_bg_fadeout);
        animFadeOut.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                setAnimating(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding rather than removing keeps the view attached to the decor view; the next
                // show detaches and re-adds it, and isShowing turns false here.
                contentView.setVisibility(View.GONE);
                setAnimating(false);
            }
        });
        Animation animFadeOutTopDown = AnimationUtils.loadAnimation(ZcqApplication.instance(),
                R.anim.popup_content_slideout);
        contentPanel.startAnimation(animFadeOutTopDown);
        backgroundView.startAnimation(animFadeOut);
    }

    @Override
    protected final void createContentView(Context context) {
        // With a null root, the layout_ attributes on the layout's root element are not applied.
        contentView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canDismissOnTouch()) {
                    dismiss();
                }
            }
        });

        backgroundView = contentView.findViewById(R.id.bg);

        // 适配底部导航
        int navigationHeight = NavigationBarUtils.getNavigationBarHeight(getContext());
        // Padding grows only while the bar is shown, keeping content above it; for example, an
        // existing bottom padding of 0 and a bar height of 126 give a bottom padding of 126.
        int bottomNavigationHeight = StatusBarUtils.isNavigationBarShown(getContext()) ? navigationHeight : 0;
        contentView.setPadding(contentView.getPaddingLeft(),
                contentView.getPaddingTop(),
                contentView.getPaddingRight(),
                contentView.getPaddingBottom() + bottomNavigationHeight);

        contentPanel = contentView.findViewById(R.id.content);
        // This only logs and does not stop, so a missing view fails later, at the first animation
        // call that uses it.
        if (backgroundView == null || contentPanel == null) {
            Log.e("BasePopupWindow", "layout must has id bg and content");
        }
        // Runs last, after contentView, backgroundView and contentPanel are assigned, so
        // subclasses can look up their own children.
        initViews();
    }
}
