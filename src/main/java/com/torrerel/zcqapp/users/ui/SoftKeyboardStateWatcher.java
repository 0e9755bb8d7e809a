/*
 * Detects when the soft keyboard is shown or hidden over a view. On each global layout pass it
 * compares the root view height with the visible window frame, and it tells registered listeners
 * only when that state flips.
 */
package com.torrerel.zcqapp.users.ui;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

public class SoftKeyboardStateWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    private final List<SoftKeyboardStateListener> listeners = new LinkedList<>();
    private final View watchedView;
    private boolean keyboardShown;
    private int keyboardHeight;

    public SoftKeyboardStateWatcher(View activityRootView) {
        this(activityRootView, false);
    }

    public SoftKeyboardStateWatcher(View activityRootView, boolean isKeyboardShown) {

        watchedView = activityRootView;
        keyboardShown = isKeyboardShown;
        // Registering in the constructor means layout passes are observed from construction
        // onward.
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        final Rect visibleFrame = new Rect();
        watchedView.getWindowVisibleDisplayFrame(visibleFrame);

        // With a 1920 px root and a visible frame from 72 to 1100, the difference is 892, which
        // counts as an open keyboard; with no keyboard only bars such as a 72 px status bar
        // remain, which stays under 100.
        final int heightDiff = watchedView.getRootView().getHeight() - (visibleFrame.bottom - visibleFrame.top);

        // Listeners hear only changes of state; a difference of exactly 100 changes neither state.
        if (!keyboardShown && heightDiff > 100) {
            keyboardShown = true;
            notifyKeyboardOpened(heightDiff);
        } else if (keyboardShown && heightDiff < 100) {
            keyboardShown = false;
            notifyKeyboardClosed();
        }
    }

    public void addListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }

    private void notifyKeyboardOpened(int heightDiff) {
        keyboardHeight = heightDiff;
        for (SoftKeyboardStateListener listener : listeners) {
            // Null entries added through addListener are skipped.
            if (listener != null) {
                listener.onKeyboardOpened(heightDiff);
            }
        }
    }

    private void notifyKeyboardClosed() {
        for (SoftKeyboardStateListener listener : listeners) {
            if (listener != null) {
                listener.onKeyboardClosed();
            }
        }
    }

    public interface SoftKeyboardStateListener {
        void onKeyboardOpened(int heightDiff);

        void onKeyboardClosed();
    }

}
