/*
 * Filter list of job types. It reuses AbroadBaseFragment with the post URL and the POST type, so
 * selections reach the listener tagged POST and the list opens with the all-types row.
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
 * 描述 ：工种筛选
 * </p>
 */

public class AbroadPostFragment extends AbroadBaseFragment implements View.OnClickListener {

    public static AbroadPostFragment newInstance(Context context) {
        AbroadPostFragment fragment = new AbroadPostFragment();
        // No listener is attached here; setListener must be called on the result for selections to
        // be reported.
        fragment.setContext(context);
        return fragment;
    }

    @Override
    protected String getRequestUrl() {
        return ApiConstants.ABROAD_POST_URL;
    }

    @Override
    protected PostSearchModel.TYPE getType() {
        return PostSearchModel.TYPE.POST;
    }

    @Override
    protected void onRealResume() {
        super.onRealResume();
        // Follows the base page start, so two pages are tracked while this fragment is shown.
        TCAgent.onPageStart(ZcqApplication.instance(), "海外首页工种筛选");
    }

    @Override
    protected void onRealPause() {
        super.onRealPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "海外首页工种筛选");
    }
}
