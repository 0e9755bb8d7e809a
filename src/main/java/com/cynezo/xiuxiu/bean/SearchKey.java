/*
 * Holds one search keyword together with an integer timestamp.
 */
package com.cynezo.xiuxiu.bean;

public class SearchKey {
    public String keyWord;
    public int timestamp;
}
