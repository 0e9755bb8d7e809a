/*
 * One red-packet open record: who opened it, the amount as a BigDecimal that starts at zero, and
 * the receive time.
 */
package com.torrerel.zcqapp.live.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class LiveRedPacketOpenRM implements Serializable {
    public String userCover;
    public String userId;
    public String userName;
    public BigDecimal amount=new BigDecimal(0);
    public long reciveTime;


}
