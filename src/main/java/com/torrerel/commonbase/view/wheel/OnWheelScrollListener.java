package com.torrerel.commonbase.view.wheel;

/**
 * Told when the user starts dragging a {@link WheelView} and when the drag ends.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
