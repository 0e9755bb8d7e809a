package com.torrerel.commonbase.view.wheel;

/**
 * An entry of a wheel picker; the wheel shows its text.
 */
public interface WheelItem {
    String getText();
}
