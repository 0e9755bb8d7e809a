/*
 * A serializable job tag entry holding its id, parent, level and name.
 */
package com.torrerel.zcqapp.addvideo.model;

import java.io.Serializable;

/**
 * 岗位标签
 */
public class PostVideoJobTagRM implements Serializable {
    public String id;
    public String parent; //	  岗位父类
    public int level;
    public String name;
}
