/*
 * Provides a DialogFragment base whose subclasses supply the layout, style and view setup, while
 * overridable getters shape the window. onCreate applies the subclass style with no title,
 * onCreateView inflates getLayoutRes() and hands the root to initViews, and onStart then writes
 * dim, size and gravity into the dialog window's attributes. By default the dialog spans the full
 * width, wraps its height, sits at the bottom, dims the background by 0.2 and closes on an outside
 * touch.
 */
package com.torrerel.zcqapp.comment.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * 对话框基类
 */

public abstract class BaseDialog extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, before the dialog is built, so the style from getStyleRes is used when
        // the dialog is created.
        setStyle(STYLE_NO_TITLE, getStyleRes());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        // Inflated with attachToRoot false, because the fragment attaches the returned view
        // itself.
        View view = inflater.inflate(getLayoutRes(), container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart because the dialog window exists by then; the changed fields take effect
        // only through setAttributes below.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // 背景透明度
        params.dimAmount = getDimAmount();
        // 宽高
        params.width = getWidth();
        params.height = getHeight();
        params.gravity = getGravity();
        window.setAttributes(params);
    }

    /**
     * 显示对话框
     *
     * @param fragmentManager Fragment管理器
     */
    public void showDialog(FragmentManager fragmentManager) {
        // Every dialog shown through this method uses this same fragment tag.
        show(fragmentManager, "BaseDialog");
    }

    @LayoutRes
    public abstract int getLayoutRes();

    public abstract void initViews(View view);

    public abstract int getStyleRes();

    /**
     * 设置对话框的宽度
     *
     * @return 对话框的宽度
     */
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * 设置对话框的高度
     *
     * @return 对话框的高度
     */
    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * 设置点击外部对话框是否关闭
     *
     * @return 点击外部是否关闭
     */
    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    /**
     * 设置Dialog背景的阴影值
     *
     * @return 阴影值取值范围为0 - 1，0为完全透明，1为完全遮挡
     */
    public float getDimAmount() {
        return 0.2f;
    }

    /**
     * 设置Dialog出现时的位置
     *
     * @return Dialog出现时的位置
     */
    public int getGravity() {
        return Gravity.BOTTOM;
    }
}
