/*
 * Each overlay is pushed onto one static stack when shown. It leaves the stack when closed, either
 * by these methods or by the user through its dismiss listener (back key, outside touch). Content
 * views are first detached from any earlier parent, because a view can have only one. Every close
 * goes through close, which tolerates a window whose page is already gone. The stack has no
 * locking of its own, and the views and windows involved must be used from the UI thread.
 */
package com.torrerel.commonbase.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;

/**
 * 把一个自绘的弹窗 View（自带半透明背景的整屏布局）显示成对话框或整屏 PopupWindow。
 * 显示中的弹窗按先后入栈，dismiss 关闭最上面的一个，dismissAll 全部关闭。
 */
public class DialogUtils {

    /**
     * Holds Dialog and PopupWindow objects. push adds at the head, so peek and iteration start
     * with the most recently shown overlay.
     */
    private static final Deque<Object> shown = new ArrayDeque<>();

    private static void detach(View view) {
        // Adding a view that still has a parent throws IllegalStateException, so it is removed
        // first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private static void showInDialog(Context context, View content) {
        // The translucent, title-less theme lets the content view's own semi-transparent backdrop
        // fill the screen.
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Keeps the stack in step when the dialog closes by the back key or any other path.
        dialog.setOnDismissListener(d -> shown.remove(dialog));
        shown.push(dialog);
        dialog.show();
    }

    // ---- 对话框 ----

    public static void showDialog(Context context, View view) {
        detach(view);
        showInDialog(context, view);
    }

    /** 贴底显示，点上方空白处关闭 */
    public static void showBottomDialog(Context context, View view) {
        detach(view);
        FrameLayout container = new FrameLayout(context);
        // A tap on the empty area above the sheet dismisses the top overlay, which is this dialog
        // while nothing newer is shown.
        container.setOnClickListener(v -> dismiss());
        // Makes the sheet consume its own taps so they do not reach the container and close it.
        view.setClickable(true);
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        showInDialog(context, container);
    }

    // ---- 整屏 PopupWindow ----

    private static PopupWindow popup(View view, View parent, boolean outsideTouchable) {
        detach(view);
        // The final true makes the popup focusable, so it gets key events including back and can
        // host text input.
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // On older platform versions a popup reacts to outside touches and the back key only when
        // it has a background; a transparent one keeps the view's own look.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(outsideTouchable);
        // The window resizes when the keyboard opens, so input fields stay in view.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setOnDismissListener(() -> shown.remove(window));
        shown.push(window);
        // parent supplies the window to attach to; the full-screen popup is centred on it.
        window.showAtLocation(parent, Gravity.CENTER, 0, 0);
        return window;
    }

    /** 盖在 parent 所在窗口上 */
    public static PopupWindow showPopup(Context context, View view, View parent) {
        return popup(view, parent, true);
    }

    /** 盖在页面上；context 不是页面时不显示并返回 null */
    public static PopupWindow showPopup(Context context, View view, boolean outsideTouchable) {
        // A popup needs an activity window to attach to, so other contexts are refused.
        if (!(context instanceof Activity)) {
            return null;
        }
        return popup(view, ((Activity) context).getWindow().getDecorView(), outsideTouchable);
    }

    // ---- 关闭 ----

    private static void close(Object overlay) {
        // The overlay is removed before dismissing, so the stack stays right even if dismiss
        // throws; the listener's later remove then finds nothing.
        shown.remove(overlay);
        try {
            if (overlay instanceof Dialog) {
                ((Dialog) overlay).dismiss();
            } else {
                ((PopupWindow) overlay).dismiss();
            }
        } catch (IllegalArgumentException e) {
            // 所在页面已销毁
        }
    }

    /** 关闭最上面的弹窗 */
    public static void dismiss() {
        if (!shown.isEmpty()) {
            close(shown.peek());
        }
    }

    /** 关闭最上面的 PopupWindow */
    public static void dismissPopup() {
        // Iteration runs newest first, so the most recent popup closes even when a dialog sits
        // above it.
        for (Object overlay : shown) {
            if (overlay instanceof PopupWindow) {
                close(overlay);
                return;
            }
        }
    }

    public static void dismissAll() {
        // Works on a copy because close removes entries, and changing the deque while iterating it
        // throws ConcurrentModificationException.
        for (Object overlay : new ArrayList<>(shown)) {
            close(overlay);
        }
    }
}
