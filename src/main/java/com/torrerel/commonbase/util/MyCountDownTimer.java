/*
 * Each constructor sets one target and leaves the other null, and both callbacks check both
 * targets. When a TextView is driven, its text from before the first tick is saved so reset can
 * restore it. A normal finish shows a fixed retry label instead.
 */
package com.torrerel.commonbase.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 倒计时：把每次跳动和结束交给 {@link CountDownListener}；
 * 或直接驱动一个“获取验证码”按钮：倒计时中不可点并显示剩余秒数，结束后恢复可点。
 */
public class MyCountDownTimer extends CountDownTimer {

    public interface CountDownListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    private CountDownListener listener;
    private TextView textView;
    /**
     * Saved on the first tick only, so the later tick texts such as "59s" never overwrite it.
     */
    private CharSequence originalText;

    public MyCountDownTimer(long millisInFuture, long countDownInterval, CountDownListener listener) {
        super(millisInFuture, countDownInterval);
        this.listener = listener;
    }

    public MyCountDownTimer(long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (listener != null) {
            listener.onTick(millisUntilFinished);
        }
        if (textView != null) {
            if (originalText == null) {
                originalText = textView.getText();
            }
            textView.setEnabled(false);
            // Shows whole seconds left, truncated; for example, 59999 ms shows "59s".
            textView.setText(millisUntilFinished / 1000 + "s");
        }
    }

    @Override
    public void onFinish() {
        if (listener != null) {
            listener.onFinish();
        }
        if (textView != null) {
            textView.setEnabled(true);
            // A finished run shows this fixed label, not the saved original text.
            textView.setText("重新获取验证码");
        }
    }

    /** 停止倒计时，按钮回到倒计时前的样子 */
    public void reset() {
        cancel();
        if (textView != null) {
            textView.setEnabled(true);
            if (originalText != null) {
                // If no tick has happened yet, nothing was saved and the current text stays.
                textView.setText(originalText);
            }
        }
    }

    /** 停止倒计时并不再回调 */
    public void release() {
        cancel();
        // With both targets cleared, any later callback does nothing, and the timer keeps no
        // reference to the view.
        listener = null;
        textView = null;
    }
}
