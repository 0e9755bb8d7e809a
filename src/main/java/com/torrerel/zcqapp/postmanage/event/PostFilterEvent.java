package com.torrerel.zcqapp.postmanage.event;

import com.torrerel.zcqapp.postmanage.model.PostSearchModel;

/**
 * The post filter changed: the post types picked, in searchModel.
 */
public class PostFilterEvent {
    public PostSearchModel searchModel;

    public PostFilterEvent(PostSearchModel searchModel) {
        this.searchModel = searchModel;
    }
}
