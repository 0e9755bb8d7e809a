// Small replacement of RangeSeekBar 3.x by jaygoo (not served): one thumb of a RangeSeekBar and the value it stands at.
package com.jaygoo.widget;

public class SeekBar {

    private float progress;

    public float getProgress() {
        return progress;
    }

    void setProgress(float progress) {
        this.progress = progress;
    }
}
