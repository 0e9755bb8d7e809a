package com.torrerel.zcqapp.postmanage.model;

/**
 * Description :     岗位类型筛选
 */
public class PostModel {
    /**
     * 标题
     */
    public String name;
    /**
     * 标签
     * id,name
     */
    public String id;
    /**
     * 是否已经选择
     */
    public boolean checked = false;
}
