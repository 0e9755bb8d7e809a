/*
 * Popups drawn as a plain view added to the Activity window's decor view. show builds contentView
 * lazily through createContentView and detaches it from any earlier parent. It then adds the view
 * on top of the decor view and calls playShowAnimation. dismiss hands off to performDismiss once a
 * view exists. Both calls are dropped while the animating flag, set by subclasses through
 * setAnimating, is true. isShowing follows the view's own shown state.
 */
package com.torrerel.zcqapp.base.popupWindow;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.torrerel.zcqapp.base.ui.BaseActivity;

public abstract class BasePopupWindow {
	private Context context;
	protected View contentView;
	/**
	 * While true, show and dismiss return without doing anything; only subclasses change it.
	 */
	private boolean animating;
	/**
	 * Not invoked in this class; DialogPopupWindow calls it after its cancel and background
	 * clicks.
	 */
	protected OnDismissListener dismissListener;

	protected abstract void createContentView(Context context);

	protected abstract void playShowAnimation();

    protected abstract void performDismiss();

    public boolean isCancelable() {
        return true;
    }

	public BasePopupWindow(Context context) {
		this.context = context;
		// the screen's back key closes the newest popup that shows (BaseActivity.checkBaseActivity)
		if (context instanceof BaseActivity) {
			((BaseActivity) context).addPDPopupWindow(this);
		}
	}

	public final Context getContext() {
		return context;
	}

	public boolean isShowing() {
		// isShown needs the view and all its ancestors visible and attached, so a never-shown
		// popup and one hidden by a finished dismiss both report false.
		return (contentView != null && contentView.isShown());
	}

	public void show() {
        try {
            if (getContext() == null) {
                return;
            }
            if (getContext() instanceof Activity) {
                Activity activity = (Activity) getContext();
                if (activity.isFinishing()) {
                    // 检测当前Activity，如果被销毁了，就不再显示
                    return;
                }
            }
            // A call that arrives mid-animation is dropped, not queued; for example, show during a
            // dismiss fade does nothing.
            if (animating) {
                return;
            }
            // Built once and reused by later shows.
            if (contentView == null) {
                createContentView(context);
            }
            // addView throws if the child still has a parent, so a reused view is detached first.
            if (contentView.getParent() != null) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            // Non-Activity contexts get no view added and no animation.
            if (getContext() instanceof Activity) {
                View rootView = ((Activity) getContext()).getWindow().getDecorView();
                if (rootView instanceof ViewGroup) {
                    ((ViewGroup) rootView).addView(contentView);
                    contentView.bringToFront();
                    playShowAnimation();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

	}

	protected final void setAnimating(boolean animating) {
		this.animating = animating;
	}

	public void dismiss() {
		if (animating) {
			return;
		}
		// Before the first show there is no view, so dismiss does nothing.
		if (contentView != null) {
			performDismiss();
		}
	}

	public abstract void release();


	public interface OnDismissListener {
		void onDismiss();
	}
}
