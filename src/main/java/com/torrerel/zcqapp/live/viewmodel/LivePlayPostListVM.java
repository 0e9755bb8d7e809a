/*
 * Wraps a post list model for preview, with a dialog callback typed to this wrapper; the
 * constructor starts it in edit mode.
 */
package com.torrerel.zcqapp.live.viewmodel;

import com.torrerel.commonbase.listener.DialogCallBackListener;
import com.torrerel.zcqapp.postmanage.model.PostListModel;

/**
 * 商品列表预览ViewModel
 *
 */
public class LivePlayPostListVM {
    public boolean isEdit;
    public PostListModel data;
    public DialogCallBackListener<LivePlayPostListVM> listener;

    public LivePlayPostListVM() {
        isEdit = true;
    }
}
