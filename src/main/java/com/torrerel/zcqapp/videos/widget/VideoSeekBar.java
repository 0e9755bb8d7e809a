package com.torrerel.zcqapp.videos.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Bottom progress of a feed video: a draggable bar and, under it, a thin line that follows
 * playback. Both take the position in percent; the draggable bar works in steps of 0.01 % (0 to
 * 10000), which is the scale its listener reports.
 */
public class VideoSeekBar extends FrameLayout {

    private static final int SEEK_MAX = 10000;

    private final SeekBar seekBar;
    private final ProgressBar lineBar;

    public VideoSeekBar(@NonNull Context context) {
        this(context, null);
    }

    public VideoSeekBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoSeekBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        lineBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        lineBar.setMax(100);
        addView(lineBar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(2), Gravity.BOTTOM));
        seekBar = new SeekBar(context);
        seekBar.setMax(SEEK_MAX);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        seekBar.setOnSeekBarChangeListener(listener);
    }

    /**
     * Moves the draggable bar to the given percent.
     */
    public void setProgress(float percent) {
        seekBar.setProgress((int) (percent * SEEK_MAX / 100));
    }

    /**
     * Sets the buffered part of the draggable bar, in percent.
     */
    public void setSecondaryProgress(int percent) {
        seekBar.setSecondaryProgress(percent * SEEK_MAX / 100);
    }

    /**
     * Moves the thin playback line to the given percent.
     */
    public void setTwoProgress(int percent) {
        lineBar.setProgress(percent);
    }

    /**
     * Same callbacks as the platform SeekBar; progress is on the 0..10000 scale.
     */
    public interface OnSeekBarChangeListener extends SeekBar.OnSeekBarChangeListener {
    }
}
