package com.torrerel.zcqapp.service1v1.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One 1-on-1 consulting service of an anchor. serverTime is the length in minutes (-1 and 1440
 * have their own labels); status is the review state and reason the rejection reason.
 */
public class Service1v1ListMyModel implements Serializable {
    private String serverId;
    private String serverName;
    private BigDecimal serverPrice;
    private int serverTime;
    private int status;
    private String reason;
    private long createTime;

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public BigDecimal getServerPrice() {
        return serverPrice;
    }

    public int getServerTime() {
        return serverTime;
    }

    public int getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }

    public long getCreateTime() {
        return createTime;
    }
}
