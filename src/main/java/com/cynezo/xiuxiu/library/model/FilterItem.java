package com.cynezo.xiuxiu.library.model;

/**
 * One choice of a category filter (its id sid and title).
 */
public class FilterItem {
    public int sid;
    public String title;
}
