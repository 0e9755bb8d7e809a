/*
 * Lazily created single instance that holds the business-line list and answers id and name lookups
 * from it, with fixed fallbacks when the list is null or empty. Study lookups read the first
 * entry. Abroad lookups read the second entry, or the first when only one exists.
 */
package com.torrerel.zcqapp.postmanage.model;

import java.util.ArrayList;

public class PartHeardHelp {
    public static final int STYDY_NUM = 235;
    public static final int ADROAD_NUM = 237;
    private ArrayList<PartTimeModel> partList;
    private static PartHeardHelp mInstance;

    private PartHeardHelp() {
    }

    public static PartHeardHelp getInstance() {
        if (mInstance == null)
            mInstance = new PartHeardHelp();
        return mInstance;
    }

    public ArrayList<PartTimeModel> getPartList() {
        return partList;
    }

    public void setPartList(ArrayList<PartTimeModel> partList) {
        this.partList = partList;
    }

    public int getListSize() {
        if (partList != null && partList.size() > 0) {
            return partList.size();
        }
        return 0;
    }

    // 根据后台返回的列表判断出国劳务所在的位置
    public int getAdroadNum() {
        // Example: one entry gives that entry's id, three entries give the second entry's id, and
        // none gives ADROAD_NUM.
        if (getListSize() == 1) {
            return partList.get(0).getBusinessLineId();
        } else if (getListSize() > 1) {
            return partList.get(1).getBusinessLineId();
        }
        return ADROAD_NUM;
    }

    public int getStydyNum() {
        if (partList != null && partList.size() > 0) {
            return partList.get(0).getBusinessLineId();
        }
        return STYDY_NUM;
    }

    public String getStydyNName() {
        if (partList != null && partList.size() > 0) {
            return partList.get(0).getName();
        }
        return "半工半读";
    }

    public String getAdoardName() {
        if (getListSize() == 1) {
            return partList.get(0).getName();
        } else if (getListSize() > 1) {
            return partList.get(1).getName();
        }
        return "出国劳务";
    }

    /**
     * Dropping the instance means the next getInstance creates a fresh one with a null list, so
     * lookups return the fallbacks until setPartList runs again.
     */
    public void finishInstace() {
        if (mInstance != null)
            mInstance = null;
    }
}
