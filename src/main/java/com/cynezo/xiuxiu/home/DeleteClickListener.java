/*
 * Handles the delete button of the shelf edit popup by showing a confirmation dialog. The first
 * action given to the dialog ends edit mode and restores the ad row; the second marks the selected
 * works deleted and saves them.
 */
package com.cynezo.xiuxiu.home;

import android.view.View;

import com.cynezo.xiuxiu.bean.Work;
import com.cynezo.xiuxiu.shelf.ShelfManager;
import com.cynezo.xiuxiu.shelf.view.DeleteConfirmDialog;
import com.cynezo.xiuxiu.shelf.view.EditPopup;

class DeleteClickListener implements EditPopup.OnDeleteClickListener{
    final private BookShelfFragment fragment;

    DeleteClickListener(BookShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDelete() {
        DeleteConfirmDialog.show(fragment.context, fragment.selects.size(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.endEdit();
                fragment.showAd();
            }
        }, v -> {
            // Deletion is a flag saved through ShelfManager; works is not changed here.
            for (Work work : fragment.selects) {
                work.deleteflag = 1;
            }
            //删除本地缓存模块
            ShelfManager.saveAll(fragment.selects);
            fragment.mSelectAll.setText("");
        });
    }
}
