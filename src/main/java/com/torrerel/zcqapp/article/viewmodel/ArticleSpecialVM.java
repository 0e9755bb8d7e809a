/*
 * Carries one advert entity that fills a single topic item.
 */
package com.torrerel.zcqapp.article.viewmodel;

import com.torrerel.zcqapp.users.model.AdverEntityModel;

/**
 * 专题ViewModel
 */

public class ArticleSpecialVM {
    public AdverEntityModel data;
}
