/*
 * Loading overlay that shows a text line plus either an animated icon with a logo or a percentage
 * bar. postShow and postProgress load one shared DelayedUpdateTask with text and mode and post it
 * on NetUtil's handler to run after 500 ms. When run, the task shows the popup if hidden and
 * applies its values. dismissLoading removes the task from the handler, then dismisses. The
 * animating flag is never set here, so show and dismiss are never blocked by it.
 */
package com.torrerel.zcqapp.base.popupWindow;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.NumberProgressBar;
import com.torrerel.zcqapp.base.net.NetUtil;

public class LoadingPopupWindow extends BasePopupWindow{
    private TextView textView;
    private NumberProgressBar progressBar;
    /**
     * A single reused task, so each post overwrites its text and mode; a run applies whatever
     * values were set last.
     */
    private DelayedUpdateTask task = new DelayedUpdateTask();
    private ImageView icon;
    /** logo：和progressbar互斥 */
    private View logo;
    AnimationDrawable animationDrawable;

    public LoadingPopupWindow(Context context) {
        super(context);
    }

    protected int getLayoutId() {
        return R.layout.popupwindow_loading;
    }

    @Override
    protected void playShowAnimation() {
        if(contentView!=null)
            contentView.setVisibility(View.VISIBLE);
        if(animationDrawable!=null)
            animationDrawable.start();
    }

    @Override
    protected void performDismiss() {
        if(animationDrawable!=null)
            animationDrawable.stop();
        if(contentView!=null)
            contentView.setVisibility(View.GONE);
    }

    public LoadingPopupWindow setText(CharSequence text) {
        if (textView != null) {
            textView.setText(text);
        }

        return this;
    }

    /**
     * true shows the bar and hides the icon and logo; false does the reverse. Before the first
     * show the views are null, and the exception is printed.
     */
    public LoadingPopupWindow setProgress(boolean progress, int percent) {
        try {
            progressBar.setVisibility(progress ? View.VISIBLE : View.GONE);
            logo.setVisibility(!progress ? View.VISIBLE : View.GONE);
            icon.setVisibility(progress ? View.GONE : View.VISIBLE);
            progressBar.setPercent(percent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    protected void initViews() {

    }

    @Override
    protected final void createContentView(Context context) {
        try {
            contentView = LayoutInflater.from(context).inflate(getLayoutId(), null);
            textView = contentView.findViewById(R.id.text);
            progressBar =  contentView.findViewById(R.id.percent);
            icon = contentView.findViewById(R.id.icon);
            logo = contentView.findViewById(R.id.logo);

            View background = contentView.findViewById(R.id.bg);
            // The icon's drawable must be an AnimationDrawable. Otherwise the cast fails, the rest
            // of this setup and initViews are skipped, and contentView stays assigned.
            animationDrawable = (AnimationDrawable) icon.getDrawable();
            View content = contentView.findViewById(R.id.content);

            if (background == null || content == null) {
                Log.e("BasePopupWindow", "layout must has id bg and content");
            }

            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void release() {

    }

    public final void showLoading(){
        postShow("加载中...");
    }


    public final void postShow(CharSequence text) {
        // Switches the task to icon mode with 0 percent, then posts it for 500 ms later.
        new NetUtil().getHandler().postSafelyDelayed(task.setText(text).setProgress(false, 0), 500);
    }

    public final void postProgress(CharSequence text,int percent) {
        // Same as postShow, but switches the task to bar mode with the given percent.
        new NetUtil().getHandler().postSafelyDelayed(task.setText(text).setProgress(true, percent), 500);
    }

    public final void dismissLoading() {
        // Removes queued runs of the task from the handler NetUtil returns, then hides the
        // overlay.
        new NetUtil().getHandler().removeCallbacks(task);
        this.dismiss();
    }

    private class DelayedUpdateTask implements Runnable {

        private CharSequence text;
        private boolean isProgress;
        private int percent;

        public DelayedUpdateTask setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public DelayedUpdateTask setProgress(boolean isProgress, int percent) {
            this.isProgress = isProgress;
            this.percent = percent;
            // While visible, the new mode applies at once instead of waiting for the delayed run.
            if (isShowing()) {
                LoadingPopupWindow.this.setProgress(isProgress, percent);
            }
            return this;
        }

        @Override
        public void run() {
            // show also returns early for a finishing Activity, and the setters below still run.
            if (!isShowing()) {
                show();
            }

            // Runs after show so the views exist. Before then setText does nothing and setProgress
            // prints an exception.
            LoadingPopupWindow.this.setText(text).setProgress(isProgress, percent);
        }
    }

    public final boolean isNotShowing() {
        return !isShowing();
    }
}
