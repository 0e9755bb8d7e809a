/*
 * Lazily created single instance that holds a shared AllStateModel list and turns it into a
 * PostStateModel group. Both getHotModels variants copy each AllStateModel field by field into a
 * new RecordsModel. They set a fixed code and use the list size as the count, and they return null
 * when the list is null or empty. The one-argument form also flags the record whose id matches a
 * given country id.
 */
package com.torrerel.zcqapp.postmanage.model;

import android.text.TextUtils;

import java.util.ArrayList;

public class HotStateHelp {
    private ArrayList<AllStateModel> mStateModels;
    private static HotStateHelp mIntance;

    private HotStateHelp() {
    }

    public static HotStateHelp getmIntance() {
        if (mIntance == null)
            mIntance = new HotStateHelp();
        return mIntance;
    }

    public ArrayList<AllStateModel> getmStateModels() {
        return mStateModels;
    }

    public void setmStateModels(ArrayList<AllStateModel> mStateModels) {
        this.mStateModels = mStateModels;
    }

    /**
     * Builds new objects on each call, so setting check on the result does not touch the stored
     * AllStateModel list.
     */
    public PostStateModel getHotModels() {
        if (getmStateModels() != null && getmStateModels().size() > 0) {
            int count = getmStateModels().size();
            PostStateModel model = new PostStateModel();
            model.setCode("热门国家");
            // The count equals the number of copied records; for example, five stored states give
            // count 5 and five records.
            model.setCount(count);
            ArrayList<RecordsModel> list = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                AllStateModel allStateModel = getmStateModels().get(i);
                RecordsModel recordsModel = new RecordsModel();
                recordsModel.setId(allStateModel.getId());
                recordsModel.setName(allStateModel.getName());
                recordsModel.setIcon(allStateModel.getIcon());
                recordsModel.setLevel(allStateModel.getLevel());
                recordsModel.setParent(allStateModel.getParent());
                recordsModel.setExta(allStateModel.getExta());
                recordsModel.setPinyin(allStateModel.getPinyin());
                list.add(recordsModel);
            }
            model.setRecords(list);
            return model;
        }
        return null;
    }

    public PostStateModel getHotModels(String CountryId) {
        if (getmStateModels() != null && getmStateModels().size() > 0) {
            int count = getmStateModels().size();
            PostStateModel model = new PostStateModel();
            model.setCode("热门国家");
            model.setCount(count);
            ArrayList<RecordsModel> list = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                AllStateModel allStateModel = getmStateModels().get(i);
                RecordsModel recordsModel = new RecordsModel();
                recordsModel.setId(allStateModel.getId());
                // The id is compared as text, so CountryId "7" checks the record with id 7, and a
                // null or non-matching CountryId leaves every record unchecked. setId must run
                // before this line because the comparison reads the id back from recordsModel.
                recordsModel.check = TextUtils.equals(CountryId,recordsModel.getId()+"");
                recordsModel.setName(allStateModel.getName());
                recordsModel.setIcon(allStateModel.getIcon());
                recordsModel.setLevel(allStateModel.getLevel());
                recordsModel.setParent(allStateModel.getParent());
                recordsModel.setExta(allStateModel.getExta());
                recordsModel.setPinyin(allStateModel.getPinyin());
                list.add(recordsModel);
            }
            model.setRecords(list);
            return model;
        }
        return null;
    }
}
