/*
 * A media file entry. Gson maps the JSON key "abstract" to name, since abstract is a Java keyword.
 */
package com.torrerel.zcqapp.addvideo.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PostVideoFileRM implements Serializable {
    public String fileType;  //媒体文件类型
    @SerializedName("abstract")
    public String name; //媒体文件名称
    public String url; //媒体文件路径
}
