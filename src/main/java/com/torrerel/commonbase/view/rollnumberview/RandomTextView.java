package com.torrerel.commonbase.view.rollnumberview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Random;

/**
 * TextView whose digits roll through random digits before settling on the text: set the text,
 * the number of roll steps (max line) and the offset, then prepareRoll() and startRoll().
 */
public class RandomTextView extends TextView {
    private static final long FRAME_MS = 40;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private int maxLine = 10;
    private int pianyilian;
    private String target = "";
    private int step;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            step++;
            boolean rolling = false;
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < target.length(); i++) {
                char c = target.charAt(i);
                if (Character.isDigit(c) && step < stepsFor(i)) {
                    text.append((char) ('0' + random.nextInt(10)));
                    rolling = true;
                } else {
                    text.append(c);
                }
            }
            setText(text);
            if (rolling) {
                handler.postDelayed(this, FRAME_MS);
            }
        }
    };

    public RandomTextView(Context context) {
        super(context);
    }

    public RandomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * How many steps each digit rolls before it stops.
     */
    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
    }

    /**
     * Extra steps for each next digit (the offset): 0 stops all digits together, a larger value
     * stops them one after another from the left.
     */
    public void setPianyilian(int pianyilian) {
        this.pianyilian = pianyilian;
    }

    /**
     * Takes the present text as the final value and stops any roll in progress.
     */
    public void prepareRoll() {
        handler.removeCallbacks(frame);
        target = getText().toString();
        step = 0;
    }

    /**
     * Starts rolling towards the prepared text; without animate it shows the text at once.
     */
    public void startRoll(boolean animate) {
        handler.removeCallbacks(frame);
        if (animate) {
            handler.post(frame);
        } else {
            setText(target);
        }
    }

    private int stepsFor(int index) {
        return maxLine + index * pianyilian;
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(frame);
        super.onDetachedFromWindow();
    }
}
