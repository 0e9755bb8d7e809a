/*
 * Serializable holder for one advert group: id, name, group and position numbers, and its entries
 * kept as raw JSON objects.
 */
package com.torrerel.zcqapp.article.model;

import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 广告组
 */

public class AdvertGroupRM implements Serializable {

    public String id;
    public String name;
    public int group;
    public int position;
    public ArrayList<JsonObject> entityVos = new ArrayList<>();
}
