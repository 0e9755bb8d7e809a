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
        DeleteClickListener o = this;
        DeleteConfirmDialog.show(fragment.context, fragment.selects.size(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                o.fragment.endEdit();
                o.fragment.showAd();
            }
        }, v -> {
            for (Work work : o.fragment.selects) {
                work.deleteflag = 1;
            }
            //删除本地缓存模块
            ShelfManager.saveAll(o.fragment.selects);
            o.fragment.mSelectAll.setText("");
        });
    }
}
