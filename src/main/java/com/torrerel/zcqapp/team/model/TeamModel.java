/*
 * Supplies fixed lists of option labels: join methods, review or no review, allowed or not
 * allowed, and five hour periods. Each call builds and returns a new ArrayList, so callers may
 * change the list they receive.
 */
package com.torrerel.zcqapp.team.model;

import java.util.ArrayList;

public class TeamModel {

    /**
     * These are the labels TeamInfoModel.getJoinStype gives for joinType 1, 3 and 4, in that
     * order.
     */
    public ArrayList<String> getAllSwitch() {
        ArrayList<String> list = new ArrayList<>();
        list.add("全部");
        list.add("扫码");
        list.add("管理员添加");
        return list;
    }

    public ArrayList<String> getShenSwitch() {
        ArrayList<String> list = new ArrayList<>();
        list.add("审核");
        list.add("不审核");
        return list;

    }

    public ArrayList<String> getKeSwitch() {
        ArrayList<String> list = new ArrayList<>();
        list.add("可以");
        list.add("不可以");
        return list;
    }

    /**
     * Only text labels are returned, so a caller has to turn the chosen label or position into an
     * hour count itself.
     */
    public ArrayList<String> getTimeSwitch() {
        ArrayList<String> list = new ArrayList<>();
        list.add("1小时");
        list.add("2小时");
        list.add("6小时");
        list.add("24小时");
        list.add("48小时");
        return list;
    }

}
