/*
 * Toggles a bottom sheet anchored on the shelf's settings button, and routes its two choices into
 * the fragment's onManageItemClick handler.
 */
package com.cynezo.xiuxiu.home;

import com.cynezo.xiuxiu.common.ThemeColors;
import com.cynezo.xiuxiu.common.manager.UmengManager;
import com.cynezo.xiuxiu.common.view.popupwindow.BoyiBottomSheet;

class ManageClickListener implements android.view.View.OnClickListener {
    final BookShelfFragment   fragment ;
    ManageClickListener(BookShelfFragment fragment) {
        this.fragment = fragment;
    }
    @Override public void onClick(android.view.View v) {
        if (fragment.cachePopup != null && fragment.cachePopup.isShowing()) {
            fragment.cachePopup.dismiss();
        } else {
            // The second label names the mode to switch to. Sheet position 0 maps to handler
            // position 1 (edit mode), and sheet position 1 maps to handler position 0 (layout
            // toggle); the sheet's second item view is passed so the handler can relabel it.
            fragment.cachePopup = new BoyiBottomSheet(fragment.getActivity(), new String[]{"", fragment.isListMode ? ThemeColors.GRID_MODE_TEXT : ThemeColors.LIST_MODE_TEXT},
                    (dialog, itemView, position, tag) -> {
                        if (position == 0) {
                            fragment.onManageItemClick.onItemClick(fragment.cachePopup.getSecondItemView(), 1);
                        } else if (position == 1) {
                            UmengManager.INSTANCE.onEvent(fragment.context, "");
                            if (fragment.onManageItemClick != null) {
                                fragment.onManageItemClick.onItemClick(fragment.cachePopup.getSecondItemView(), 0);
                            }
                        }
                        // The sheet closes after either choice.
                        fragment.cachePopup.dismiss();
                    });
            fragment.cachePopup.showAtAnchor(fragment.mSettings);
        }
    }
}
