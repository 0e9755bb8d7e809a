/*
 * Plain data holder for one one-to-one service order: amount, price, payment time, status and
 * timestamps.
 */
package com.torrerel.zcqapp.service1v1.model;

public class Service1v1OrderInfo {

    public String id;
    public int amount;
    public String description;
    public String userId;
    public String code;
    public String price;
    public String payTime;
    public int status;
    public long createTime;
    public long modifyTime;
}
