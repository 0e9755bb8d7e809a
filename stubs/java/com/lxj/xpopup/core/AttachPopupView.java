// Small replacement of XPopup (not served): a popup placed next to its anchor view (PopupInfo.atView): below
// it, or above it when there is no room below, moved by offsetX and offsetY and kept inside the window.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

public class AttachPopupView extends BasePopupView {

    public AttachPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View anchor = popupInfo == null ? null : popupInfo.atView;
        if (anchor == null) {
            return;
        }
        int[] anchorPos = new int[2];
        int[] selfPos = new int[2];
        anchor.getLocationOnScreen(anchorPos);
        getLocationOnScreen(selfPos);
        int anchorX = anchorPos[0] - selfPos[0];
        int anchorY = anchorPos[1] - selfPos[1];
        int width = container.getMeasuredWidth();
        int height = container.getMeasuredHeight();
        int x = Math.max(0, Math.min(anchorX + popupInfo.offsetX, getWidth() - width));
        int below = anchorY + anchor.getHeight() + popupInfo.offsetY;
        int y = below + height > getHeight() && anchorY - height - popupInfo.offsetY >= 0
                ? anchorY - height - popupInfo.offsetY : below;
        container.layout(x, y, x + width, y + height);
    }
}
