/*
 * Schedules a runnable to run on a view's next animation frame through View.postOnAnimation.
 */
package com.torrerel.zcqapp.imagepicker.zoom;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class AnimationCompat {
    public static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
