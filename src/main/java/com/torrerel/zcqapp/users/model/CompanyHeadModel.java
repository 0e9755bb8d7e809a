/*
 * Mutable holder of four lists, each created empty, plus two banner indexes and a start flag, all
 * public and updated directly by callers.
 */
package com.torrerel.zcqapp.users.model;

import com.torrerel.zcqapp.homepage.model.DynamicModel;
import com.torrerel.zcqapp.main.model2.BannerModel;
import com.torrerel.zcqapp.postmanage.model.AllStateModel;
import com.torrerel.zcqapp.postmanage.model.PartTimeModel;

import java.util.ArrayList;

public class CompanyHeadModel {
    public ArrayList<AllStateModel> stateList = new ArrayList<>();
    public ArrayList<PartTimeModel> partList = new ArrayList<>();
    public ArrayList<BannerModel> bannerList = new ArrayList<>();
    public ArrayList<DynamicModel> bannerverticalList = new ArrayList<>();

    public int currentBannerIndex;
    public int verticalBannerIndex;
    public boolean verticalStart = false;


    /**
     * True once either index is non-zero or bannerList or bannerverticalList has items; stateList,
     * partList and verticalStart are not checked.
     */
    public boolean isInit() {
        return currentBannerIndex != 0 || bannerList.size() != 0 || verticalBannerIndex != 0 || bannerverticalList.size() != 0;
    }

}
