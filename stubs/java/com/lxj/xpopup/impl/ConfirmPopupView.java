// Small replacement of XPopup (not served): a centred dialog with a title, a message and cancel / confirm
// buttons. With bindLayout() the dialog uses that layout, whose views are found by the ids tv_title,
// tv_content, tv_cancel and tv_confirm; otherwise it builds its own.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * Builds its default dialog in code, where the library inflates its own confirm layout, and finds
 * a bound layout's four text views by id name in the app's package.
 */
public class ConfirmPopupView extends CenterPopupView {

    private CharSequence title;
    private CharSequence content;
    /**
     * The cancel and confirm labels are fixed Chinese text whatever the locale, where the library
     * reads them from its string resources.
     */
    private CharSequence cancelText = "取消";
    private CharSequence confirmText = "确定";
    private OnConfirmListener confirmListener;
    private OnCancelListener cancelListener;
    private int bindLayoutId;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvCancel;
    private TextView tvConfirm;

    public ConfirmPopupView(@NonNull Context context) {
        super(context);
    }

    public ConfirmPopupView bindLayout(int layoutId) {
        bindLayoutId = layoutId;
        return this;
    }

    public ConfirmPopupView setTitleContent(CharSequence title, CharSequence content) {
        this.title = title;
        this.content = content;
        return this;
    }

    public ConfirmPopupView setListener(OnConfirmListener confirmListener, OnCancelListener cancelListener) {
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        return this;
    }

    public ConfirmPopupView setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public ConfirmPopupView setConfirmText(CharSequence confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        // Gives 0 when no layout is bound, so buildDefaultContent makes the content in code; the
        // library falls back to its own layout instead.
        return bindLayoutId;
    }

    @Override
    protected void initPopupContent() {
        if (bindLayoutId == 0) {
            buildDefaultContent();
        }
        super.initPopupContent();
        if (bindLayoutId != 0) {
            tvTitle = findByName("tv_title");
            tvContent = findByName("tv_content");
            tvCancel = findByName("tv_cancel");
            tvConfirm = findByName("tv_confirm");
        }
        if (tvTitle != null) {
            tvTitle.setText(title);
            tvTitle.setVisibility(title == null || title.length() == 0 ? GONE : VISIBLE);
        }
        if (tvContent != null) {
            tvContent.setText(content);
        }
        if (tvCancel != null) {
            tvCancel.setText(cancelText);
            tvCancel.setOnClickListener(v -> {
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
                dismiss();
            });
        }
        if (tvConfirm != null) {
            tvConfirm.setText(confirmText);
            tvConfirm.setOnClickListener(v -> {
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                dismiss();
            });
        }
    }

    private TextView findByName(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        View view = id == 0 ? null : findViewById(id);
        return view instanceof TextView ? (TextView) view : null;
    }

    private void buildDefaultContent() {
        Context context = getContext();
        int pad = dp(20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, dp(12));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(10));
        root.setBackground(background);

        tvTitle = text(context, 18, Color.BLACK);
        tvTitle.setGravity(Gravity.CENTER);
        root.addView(tvTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvContent = text(context, 15, Color.DKGRAY);
        tvContent.setPadding(0, dp(12), 0, dp(16));
        root.addView(tvContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        tvCancel = text(context, 16, Color.GRAY);
        tvCancel.setPadding(pad, dp(8), pad, dp(8));
        buttons.addView(tvCancel);
        tvConfirm = text(context, 16, Color.rgb(0x1E, 0x88, 0xE5));
        tvConfirm.setPadding(pad, dp(8), 0, dp(8));
        buttons.addView(tvConfirm);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ((ViewGroup) getPopupContentView()).addView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private TextView text(Context context, int sp, int color) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setTextColor(color);
        return textView;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
