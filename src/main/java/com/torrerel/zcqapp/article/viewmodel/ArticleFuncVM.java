/*
 * Carries one advert entity that fills a single category navigation item.
 */
package com.torrerel.zcqapp.article.viewmodel;

import com.torrerel.zcqapp.users.model.AdverEntityModel;

/**
 * 分类导航ViewModel
 */

public class ArticleFuncVM {
    public AdverEntityModel data;
}
