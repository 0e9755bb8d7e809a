/*
 * One task tied to a red packet: its description, whether it is finished, and two option ids.
 */
package com.torrerel.zcqapp.live.model;

public class LiveRedPacketTaskRM implements java.io.Serializable {
    public String description;
    public boolean finish;
    public int optionId;
    public int optionRelationId;
}
