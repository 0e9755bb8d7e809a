package com.torrerel.commonbase.view.wheel;

/**
 * Told when the current item of a {@link WheelView} changes, by a drag or by setCurrentItem.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
