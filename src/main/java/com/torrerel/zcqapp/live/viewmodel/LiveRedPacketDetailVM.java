/*
 * Serializable pair of an opened red packet result and a maxValue amount.
 */
package com.torrerel.zcqapp.live.viewmodel;

import com.torrerel.zcqapp.live.model.LiveRedPacketOpenRM;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * @描述:直播间红包详情实体
 *
 */
public class LiveRedPacketDetailVM implements Serializable {

    public LiveRedPacketOpenRM data;
    public BigDecimal maxValue;

}
