/*
 * A serializable post category entry holding its id, parent, level and name.
 */
package com.torrerel.zcqapp.addvideo.model;

import java.io.Serializable;

public class PostVideoJobPostRM implements Serializable {
    public String id;
    public String parent; //	  岗位父类
    public int level;
    public String name;
}
