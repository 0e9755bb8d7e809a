/*
 * Mutable row model in which an int type tells which kind of row it is, and the row carries an
 * article list record, an advert entity, a callback, and edit and selection flags.
 */
package com.torrerel.zcqapp.article.viewmodel;

import com.torrerel.commonbase.listener.CallBackListener;
import com.torrerel.zcqapp.article.model.ArticleListRM;
import com.torrerel.zcqapp.users.model.AdverEntityModel;

/**
 * 文章相关ViewModel
 */

public class ArticleVM {

    public int type;
    public ArticleListRM data;
    public AdverEntityModel entityModel;
    public CallBackListener listener;
    public boolean isEdit;
    public boolean isChoose;

    public ArticleVM(int type) {
        this.type = type;
    }

    /**
     * The no-argument form leaves type at 0 and every other field at null or false.
     */
    public ArticleVM() {
    }
}
