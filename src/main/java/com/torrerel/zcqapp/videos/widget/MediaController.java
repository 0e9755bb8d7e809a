package com.torrerel.zcqapp.videos.widget;

/**
 * Player controls of the video screens; the screens listen to its speed buttons through
 * OnClickSpeedAdjustListener.
 */
public class MediaController {

    /**
     * Taps on the normal, faster and slower playback speed buttons.
     */
    public interface OnClickSpeedAdjustListener {
        void onClickNormal();

        void onClickFaster();

        void onClickSlower();
    }
}
