/*
 * Holds the lists behind a header view, namely states, part-time items, banners, adverts and
 * vertical banner items, plus the current banner position; every list starts empty.
 */
package com.torrerel.zcqapp.postmanage.model;

import com.torrerel.zcqapp.homepage.model.DynamicModel;
import com.torrerel.zcqapp.main.model2.BannerModel;
import com.torrerel.zcqapp.users.model.AdvertisementModel;

import java.util.ArrayList;

public class HeadModel {
    public ArrayList<AllStateModel> stateList = new ArrayList<>();
    public ArrayList<PartTimeModel> partList = new ArrayList<>();
    public ArrayList<BannerModel> bannerList = new ArrayList<>();
    public ArrayList<AdvertisementModel> adverList = new ArrayList<>();
    public ArrayList<DynamicModel> bannerverticalList = new ArrayList<>();
    public int currentBannerIndex;

    public boolean isInit() {
        // Example: a new instance gives false, while one banner or a nonzero index gives true.
        return currentBannerIndex != 0 || bannerList.size() != 0;
    }
}
