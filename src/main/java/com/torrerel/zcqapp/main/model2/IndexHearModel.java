/*
 * Holds the data for a home header: a list of work tags, one advertisement model and a job count
 * kept as a string. It has only plain getters and setters, with no checks.
 */
package com.torrerel.zcqapp.main.model2;

import com.torrerel.zcqapp.users.model.AdvertisementModel;
import com.torrerel.zcqapp.users.model.WorkTagModel;

import java.util.ArrayList;

public class IndexHearModel {
    private ArrayList<WorkTagModel> mWorkerModelList;
    private AdvertisementModel mAdvertisementModel;
    /**
     * Starts as the string "0", so a reader gets "0" rather than null until setJobNumb is called.
     */
    private String jobNumb="0";

    public ArrayList<WorkTagModel> getmWorkerModelList() {
        return mWorkerModelList;
    }

    public void setmWorkerModelList(ArrayList<WorkTagModel> mWorkerModelList) {
        this.mWorkerModelList = mWorkerModelList;
    }

    public AdvertisementModel getmAdvertisementModel() {
        return mAdvertisementModel;
    }

    public void setmAdvertisementModel(AdvertisementModel mAdvertisementModel) {
        this.mAdvertisementModel = mAdvertisementModel;
    }

    public String getJobNumb() {
        return jobNumb;
    }

    public void setJobNumb(String jobNumb) {
        this.jobNumb = jobNumb;
    }
}
