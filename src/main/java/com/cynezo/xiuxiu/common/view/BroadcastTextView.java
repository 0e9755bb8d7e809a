/*
 * A one-line news ticker: a main-thread Handler cycles through a list of texts, each sliding in
 * from below, staying for three seconds, then sliding out upward. Show and hide messages
 * alternate: the show step sets the current text and queues a hide, and the hide step moves the
 * index on and queues the next show. setTexts and onDetachedFromWindow both stop the cycle by
 * clearing the animation and both message types. The view is kept looking focused so that a line
 * too long to fit scrolls as a marquee.
 */
package com.cynezo.xiuxiu.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatTextView;

import com.cynezo.xiuxiu.common.ThemeColors;

import java.util.ArrayList;
import java.util.List;

/**
 * 广播文本
 */
public class BroadcastTextView extends AppCompatTextView implements ThemeColors {
    /**
     * Message codes for the two alternating steps of the cycle.
     */
    private final int showTextWhat = 0;
    private final int hideTextWhat = 1;
    private List<CharSequence> texts = new ArrayList<>();
    /**
     * Grows without bound and is reduced modulo the list size wherever it is read.
     */
    private int index;
    private Handler switchHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == showTextWhat) {
                // The modulo wraps the index: with 3 texts, index 4 shows the text at position 1.
                setText(texts.get(index % texts.size()));
                startAnimation(slideInAnimation);
                // One text stays for 3 seconds plus the 300 ms slide-out, so each full cycle takes
                // 3.3 seconds.
                switchHandler.sendEmptyMessageDelayed(hideTextWhat, 3 * 1000);
            } else {
                startAnimation(slideOutAnimation);
                index++;
                // The 300 ms delay matches the slide-out duration, so the next text appears once
                // the old one has left.
                switchHandler.sendEmptyMessageDelayed(showTextWhat, 300);
            }
        }
    };
    private TranslateAnimation slideInAnimation;
    private TranslateAnimation slideOutAnimation;

    public BroadcastTextView(Context context) {
        this(context, null);
    }

    public BroadcastTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BroadcastTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setGravity(Gravity.CENTER_VERTICAL);
        this.setMaxLines(1);
        this.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        //可以获得焦点，实现跑马灯效果时需要
        this.setFocusable(true);
        //设置可以在被触摸时获得焦点，否则无法实现跑马灯效果
        this.setFocusableInTouchMode(true);
        this.setHorizontallyScrolling(true);
        // The marquee runs once for each text instead of looping.
        this.setMarqueeRepeatLimit(1);

        // Moves from one full view height below to the resting place. fillAfter keeps the end
        // position once it finishes.
        slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        slideInAnimation.setFillAfter(true);
        slideInAnimation.setDuration(300);
        // Moves up by one view height; fillAfter keeps the text off view during the gap until the
        // next slide-in starts.
        slideOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        slideOutAnimation.setFillAfter(true);
        slideOutAnimation.setDuration(300);
    }

    public void setTexts(List<CharSequence> texts) {
        // Null or empty input is ignored and the current cycle keeps going. Otherwise the list is
        // copied into this view's own list.
        if (texts == null || texts.isEmpty()) return;
        // The stop must come first: startBroadcast does not clear pending messages, so skipping it
        // would run two interleaved cycles.
        stopBroadcast();
        this.texts.clear();
        this.texts.addAll(texts);
        startBroadcast();
    }

    public void startBroadcast() {
        // Always starts again from the first text and shows it at once.
        index = 0;
        switchHandler.sendEmptyMessage(showTextWhat);
    }

    public int getIndex() {
        // Between a hide and the next show, the index has already moved on, so this returns the
        // text about to appear.
        return index % texts.size();
    }

    /**
     * 是否获得焦点，获得才能跑马灯
     */
    @Override
    public boolean isFocused() {
        return true;
    }

    /**
     * 在窗口焦点改变时回调,否则无法实现跑马灯效果
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopBroadcast();
    }

    /**
     * Clearing the animation removes any translation held by fillAfter; removing both message
     * codes ends the chain, since each step posts the next one.
     */
    private void stopBroadcast() {
        this.clearAnimation();
        switchHandler.removeMessages(showTextWhat);
        switchHandler.removeMessages(hideTextWhat);
    }

}
