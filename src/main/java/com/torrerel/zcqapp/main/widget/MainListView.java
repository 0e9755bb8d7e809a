/*
 * Stacks home-page promotion blocks vertically, choosing one view class for each group from how
 * many entries it has. Each setInfo call appends another block. The block is built with the
 * activity given to setBaseActivity and bound with the current fromType.
 */
package com.torrerel.zcqapp.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.users.model.AdverEntityModel;
import com.torrerel.zcqapp.users.model.AdvertisementModel;

import java.util.ArrayList;

/**
 * 首页推广列表
 */


public class MainListView extends LinearLayout {

    private BaseActivity activity;

    private int fromType = 0;//默认常规

    public MainListView(Context context) {
        this(context, null);
    }

    public MainListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Must be set before setInfo, which passes this activity to each block it creates.
     */
    public void setBaseActivity(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Read when setInfo runs, so a change affects only blocks added afterwards.
     */
    public void setFromType(int type) {
        this.fromType = type;
    }

    public void setInfo(AdvertisementModel infos) {
        ArrayList<AdverEntityModel> list = infos.advertEntityList;
        // A null or empty list adds nothing.
        if (list == null || list.size() == 0)
            return;
        MainBaseView view = null;
        // Counts 1 to 6 each map to one view class. Any larger count leaves view null, so nothing
        // is added.
        switch (infos.advertEntityList.size()) {
            case 1:
                view = new MainOneVIew(activity);
                break;
            case 2:
                view = new MainTwoView(activity);
                break;
            case 3:
                view = new MainThreeVIew(activity);
                break;
            case 4:
                view = new MainFourVIew(activity);
                break;
            case 5:
                view = new MainFiveVIew(activity);
                break;
            case 6:
                view = new MainSixVIew(activity);
                break;
        }

        if (view == null)
            return;
        view.bindData(infos, fromType);
        addView(view);
    }

}
