/*
 * Shows short toasts from any thread, using the context returned by AppContextUtils. The instance
 * methods just hold text set through setText until show() passes it to the static show. One static
 * Toast reference is shared by every caller, so each new toast cancels the one still visible.
 */
package com.torrerel.commonbase.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toast 工具：静态 show 系列直接弹出；getInstance()/make() 得到一个可设置文字再 show() 的对象。
 * 新的 Toast 会替换还在显示的上一个。
 */
public class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast current;

    private CharSequence text;

    public static ToastUtils getInstance() {
        return new ToastUtils();
    }

    public static ToastUtils make() {
        return new ToastUtils();
    }

    public static ToastUtils builder() {
        return new ToastUtils();
    }

    public ToastUtils setText(CharSequence text) {
        this.text = text;
        return this;
    }

    public void show() {
        show(text);
    }

    public static void show(CharSequence text) {
        if (TextUtils.isEmpty(text) || AppContextUtils.getContext() == null) {
            return;
        }
        // Calls made off the main thread are re-posted to the main handler, and the text check
        // runs again there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(() -> show(text));
            return;
        }
        if (current != null) {
            current.cancel();
        }
        current = Toast.makeText(AppContextUtils.getContext(), text, Toast.LENGTH_SHORT);
        current.show();
    }
}
