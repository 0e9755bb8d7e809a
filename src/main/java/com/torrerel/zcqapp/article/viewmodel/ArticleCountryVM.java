/*
 * Serializable pair of an id and a display name, plus a selection flag that starts out false.
 */
package com.torrerel.zcqapp.article.viewmodel;

import java.io.Serializable;

/**
 * 文章相关ViewModel
 */

public class ArticleCountryVM implements Serializable {
    public String id;
    public String name;
    public boolean isChoose;

    public ArticleCountryVM(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
