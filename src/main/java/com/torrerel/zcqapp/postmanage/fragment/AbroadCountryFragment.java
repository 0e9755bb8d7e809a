/*
 * Filter list of countries for the overseas listings. It reuses AbroadBaseFragment with the
 * country URL and the WORK type, so selections reach the listener tagged WORK and the list opens
 * with the all-countries row.
 */
package com.torrerel.zcqapp.postmanage.fragment;

import android.content.Context;
import android.view.View;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.zcqapp.base.ApiConstants;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.postmanage.model.PostSearchModel;

/**
 * <p>
 * 描述 ：地域筛选
 * </p>
 */

public class AbroadCountryFragment extends AbroadBaseFragment implements View.OnClickListener {

    public static AbroadCountryFragment newInstance(Context context) {
        AbroadCountryFragment fragment = new AbroadCountryFragment();
        // No listener is attached here; setListener must be called on the result before selections
        // are reported.
        fragment.setContext(context);
        return fragment;
    }

    @Override
    protected String getRequestUrl() {
        return ApiConstants.ABROAD_COUNTRY_URL;
    }

    @Override
    protected PostSearchModel.TYPE getType() {
        return PostSearchModel.TYPE.WORK;
    }

    @Override
    protected void onRealResume() {
        super.onRealResume();
        // Runs after the base page start, so this page is tracked alongside the base one until
        // onRealPause ends both.
        TCAgent.onPageStart(ZcqApplication.instance(), "海外首页工作地点筛选");
    }

    @Override
    protected void onRealPause() {
        super.onRealPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "海外首页工作地点筛选");
    }
}
