/*
 * Named analytics event numbers; each value equals the digits in its name.
 */
package com.torrerel.zcqapp.paylibrary.utils;

//统计事件编号。
public class AnalyticsStatus {
    public final static int NUM102009 = 102009;
    public final static int NUM102010 = 102010;
    public final static int NUM102071 = 102071;
}
