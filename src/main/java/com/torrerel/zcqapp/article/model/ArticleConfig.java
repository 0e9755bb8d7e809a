/*
 * Serializable record of one article configuration entry, with its params and publicity picture
 * left untyped as Object.
 */
package com.torrerel.zcqapp.article.model;

import java.io.Serializable;

public class ArticleConfig implements Serializable {
    public int id;
    public String image;
    public String name;
    public Object params;
    public int viewType;

    public String descColor;
    public String nameColor;
    public int width;
    public int height;


    public Object publicityPic;

}
