/*
 * Lists the kinds of content that can be shared, each with a Chinese display label returned by
 * getValue().
 */
package com.torrerel.zcqapp.share;

public enum ShareTypeEnum {
    POST("职位"),
    VIDEO("视频"),
    IMAGE_TEXT("图文"),
    ARCLE("文章"), H5("H5"),
    LIVE("直播"),
    REPLAY("回放"), POSTER_IMAGE("海报图片");

    private String value;

    ShareTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
