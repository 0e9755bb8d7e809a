/*
 * Holds one live-stream application as plain public fields: its name, start and end timestamps,
 * cover, genre ids, and two lists of tag selections.
 */
package com.torrerel.zcqapp.live.model;

import com.torrerel.zcqapp.live.widget.SelectModel;

import java.io.Serializable;
import java.util.List;

public class LiveApplyDetailsModel implements Serializable{
    public int id;
    public String liveName;
    public long liveTimeStart;
    public long liveTimeEnd;
    public String liveCover;
    public List<Integer> genreIds;
    public List<SelectModel> tagSysVos;
    public List<SelectModel> tagDiyVos;

    public int liveClient;//手机类型
}
