package com.torrerel.commonbase.view.wheel;

/**
 * A wheel entry made of a text and an optional id (0 when none is given).
 */
public class WheelTextItem implements WheelItem {
    private final String text;
    public int id;

    public WheelTextItem(String text) {
        this.text = text;
    }

    public WheelTextItem(String text, int id) {
        this.text = text;
        this.id = id;
    }

    @Override
    public String getText() {
        return text;
    }
}
