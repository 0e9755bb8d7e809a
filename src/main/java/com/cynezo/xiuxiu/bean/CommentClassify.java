/*
 * Groups comments under one classify label; the list starts empty.
 */
package com.cynezo.xiuxiu.bean;

import java.util.ArrayList;
import java.util.List;

public class CommentClassify {
    public String classify;
    public int count;
    public List<Comment> comments = new ArrayList<>();
}
