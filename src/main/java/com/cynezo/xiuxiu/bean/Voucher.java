/*
 * Plain holder of six public voucher fields, with no methods or checks.
 */
package com.cynezo.xiuxiu.bean;

public class Voucher {
    public int id;
    public int endtime;
    public int left;
    public String name;
    public int status;
    public int value;
}
