/*
 * Serializable list of red-packet open records with two counters; the list is created empty rather
 * than null.
 */
package com.torrerel.zcqapp.live.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LiveRedPacketOpenListRM implements Serializable {
    public int num;
    public int handOutNum;
    public List<LiveRedPacketOpenRM> list=new ArrayList<>();

}
