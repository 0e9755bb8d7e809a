/*
 * Serializable row of an article list, with the article fields, cover size, view counts and an
 * optional advert.
 */
package com.torrerel.zcqapp.article.model;

import com.torrerel.zcqapp.ad.model.AdvertInfo;

import java.io.Serializable;
import java.util.Map;

public class ArticleListRM implements Serializable {
    /**
     * recordId, praiseId and collectionId are the ids ArticleEditFragment sends for deletion on
     * its history, liked and collected tabs.
     */
    public String recordId;
    public String id;

    public String praiseId; //点赞列表id
    public String collectionId; //收藏列表id
    public String jobId;

    public String headUrl;
    public String channelId;
    public String title;
    public String cover;
    public int noteType;

    public int width; //封面宽度
    public int height; //封面高度

    /**
     * Named integer codes; noteType is the value ArticleEditFragment passes to ArticleVM when it
     * builds a row.
     */
    public static final int TUWEN = 1;
    public static final int ZHUANTI = 4;
    public static final int SHIPIN = 2;
    public static final int LIVEPLAY = 5;

    public int viewType;
    public Map<String, Object> params;
    public static final int WENZHANG = 3;
    public boolean isHaveRed;

    public int viewCount;//浏览量
    public String viewCountShow;//String 浏览量展示
    public int topHot;//热度
    public String author;//作者
    public AdvertInfo advertInfo;//广告
}
