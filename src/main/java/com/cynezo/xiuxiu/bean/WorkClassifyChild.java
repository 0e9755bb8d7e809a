/*
 * Plain holder of a name, a cover string and an integer count, with no methods.
 */
package com.cynezo.xiuxiu.bean;

public class WorkClassifyChild {
    public String name ;
    public String cover ;
    public int count ;
}
