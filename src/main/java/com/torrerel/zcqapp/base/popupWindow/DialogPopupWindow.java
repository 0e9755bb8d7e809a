package com.torrerel.zcqapp.base.popupWindow;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.torrerel.zcqapp.R;

/**
 * Centered dialog whose layout supplies ids bg, content, ok and cancel. The setters do nothing
 * while their view is absent, so calls made before the first show() are lost.
 */
public abstract class DialogPopupWindow extends BasePopupWindow {

    protected abstract int getLayoutId();

    public TextView okButton;
    private TextView cancelButton;
    private TextView titleView;
    private TextView messageView;
    private TextView titleHintView;
    private TextView noticeView;
    private View background;
    private View contentBox;
    private View divider;
    private boolean dismissOnBackgroundClick = true;

    public DialogPopupWindow(Context context) {
        super(context);
    }

    @Override
    protected void playShowAnimation() {
        // Undo the GONE left behind by an earlier dismiss.
        contentView.setVisibility(View.VISIBLE);

        // Grows the box from half size about its own centre. The overshoot briefly passes full
        // size.
        ScaleAnimation scale = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setInterpolator(new OvershootInterpolator());
        scale.setDuration(300);

        AlphaAnimation alpha = new AlphaAnimation(0.6f, 1.0f);
        alpha.setInterpolator(new OvershootInterpolator());
        alpha.setDuration(300);

        background.startAnimation(alpha);
        contentBox.startAnimation(scale);
    }

    @Override
    protected void performDismiss() {
        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
        alpha.setInterpolator(new AccelerateInterpolator());
        alpha.setDuration(300);
        // animating stays true from the start to the end of this fade, so show() and dismiss() are
        // ignored for those 300 ms.
        alpha.setAnimationListener(new Animation.AnimationListener() {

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
                // The view is hidden, not removed. show() detaches it and adds it again.
                contentView.setVisibility(View.GONE);
            }

        });

        AlphaAnimation background = new AlphaAnimation(1.0f, 0.0f);
        background.setInterpolator(new AccelerateInterpolator());
        background.setDuration(300);

        this.background.startAnimation(background);
        contentBox.startAnimation(alpha);
    }

    protected abstract void initViews();

    public DialogPopupWindow setTitle(CharSequence text) {
        if (titleView != null) {
            titleView.setText(text);
        }
        return this;
    }

    public DialogPopupWindow setTitleGravity(int gravity){
        if (titleView != null) {
            titleView.setGravity(gravity);
        }
        return this;
    }

    public DialogPopupWindow setMessageGravity(int gravity){
        if (messageView != null) {
            messageView.setGravity(gravity);
        }
        return this;
    }

    public DialogPopupWindow setMessage(CharSequence message) {
       // Color 0 keeps the current text color.
       setMessageWithColor(message,0);
        return this;
    }

    public DialogPopupWindow setMessageWithColor(CharSequence message,int color) {
        if (messageView != null) {
            // A color of 0 keeps the current text color, so fully transparent text cannot be set
            // this way.
            if(color != 0){
                messageView.setTextColor(color);
            }
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
        return this;
    }

    public DialogPopupWindow setOkText(CharSequence text) {
        if (okButton != null) {
            okButton.setText(text);
        }
        return this;
    }

    public DialogPopupWindow setOkListener(View.OnClickListener listener) {
        if (okButton != null) {
            okButton.setOnClickListener(listener);
        }
        return this;
    }

    public DialogPopupWindow setCancelText(CharSequence text) {
        if (cancelButton != null) {
            cancelButton.setText(text);
        }
        return this;
    }

    public DialogPopupWindow setCancelListener(View.OnClickListener listener) {
        if (cancelButton != null) {
            cancelButton.setOnClickListener(listener);
        }
        return this;
    }

    public DialogPopupWindow setBackgroundClickListener(View.OnClickListener listener) {
        if (background != null) {
            background.setOnClickListener(listener);
        }
        return this;
    }

    public DialogPopupWindow setNoticeVisible(boolean noticeVisible) {
        if (noticeView != null) {
            noticeView.setVisibility(noticeVisible ? View.GONE : View.VISIBLE);
        }

        return this;
    }

    public DialogPopupWindow setTitleHintVisible(boolean hintVisible) {
        if (titleHintView != null) {
            titleHintView.setVisibility(hintVisible ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    public DialogPopupWindow setTitleHint(CharSequence hint) {
        if (titleHintView != null) {
            titleHintView.setText(hint);
            titleHintView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public DialogPopupWindow setDividerVisible(boolean visible) {
        if (divider != null) {
            divider.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    public DialogPopupWindow setCancelHidden(boolean visible) {
        try {
            // Passing false does nothing; this never shows the button again.
            if(cancelButton!=null && visible){
                cancelButton.setVisibility(View.GONE);
                // The catch covers a layout without popup_view_line.
                contentView.findViewById(R.id.popup_view_line).setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Read only by the bg click handler, so it applies to later clicks.
     */
    public void setDismissOnBackgroundClick(boolean canDismiss) {
        dismissOnBackgroundClick = canDismiss;
    }

    @Override
    protected final void createContentView(Context context) {
        // Inflated without a parent; show() attaches it to the decor view.
        contentView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        okButton =  contentView.findViewById(R.id.ok);
        cancelButton = contentView.findViewById(R.id.cancel);
        titleView = contentView.findViewById(R.id.title);
        messageView =  contentView.findViewById(R.id.tv_message);
        titleHintView = contentView.findViewById(R.id.title_hint);
        noticeView = contentView.findViewById(R.id.notice);
        background = contentView.findViewById(R.id.bg);
        contentBox = contentView.findViewById(R.id.content);
        divider = contentView.findViewById(R.id.view_line);

        if (background == null
                || contentBox == null
                || okButton == null
                || cancelButton == null
                || noticeView == null
                || titleHintView == null) {
            // Only logged; inflation carries on.
            Log.e("PopupWindow", "layout must has id bg content ok and cancel");
        }

        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismissListener is called right away, before the fade ends.
                    dismiss();
                    if (dismissListener != null) {
                        dismissListener.onDismiss();
                    }
                }
            });
        }

        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dismissOnBackgroundClick) {
                    dismiss();
                    if (dismissListener != null) {
                        dismissListener.onDismiss();
                    }
                }
            }
        });


        // Runs last so subclasses can replace the default cancel and bg listeners set above.
        initViews();
    }
}
