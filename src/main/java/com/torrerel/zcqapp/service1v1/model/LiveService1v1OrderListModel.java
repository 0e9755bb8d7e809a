/*
 * Exposes the inherited Service1v1DetailModel fields for an order-list row. status and statusZh
 * are the only fields that can be written. They are independent of each other.
 */
package com.torrerel.zcqapp.service1v1.model;

/**
 * One bought 1-on-1 service in the order list; the fields are those of Service1v1DetailModel.
 */
public class LiveService1v1OrderListModel extends Service1v1DetailModel {

    public String getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Does not update statusZh, so code that changes the status must also set the matching label.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusZh() {
        return statusZh;
    }

    public void setStatusZh(String statusZh) {
        this.statusZh = statusZh;
    }

    public String getServerUserName() {
        return serverUserName;
    }

    public String getServerUserAvatar() {
        return serverUserAvatar;
    }

    public String getServerName() {
        return serverName;
    }

    public long getServerTime() {
        return serverTime;
    }

    /**
     * Returned as a String, unlike the BigDecimal price in Service1v1ListMyModel.
     */
    public String getServerPrice() {
        return serverPrice;
    }

    public long getCreateTime() {
        return createTime;
    }
}
