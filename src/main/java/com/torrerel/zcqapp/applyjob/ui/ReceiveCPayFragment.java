/*
 * Uses the base received-applications list for the pay-application endpoint, loading the first
 * page as soon as the views exist, and reports page start and end to TCAgent.
 */
package com.torrerel.zcqapp.applyjob.ui;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.zcqapp.base.ApiUrls;
import com.torrerel.zcqapp.base.ZcqApplication;

/**
 * Message: 我收到的应聘申请支付
 */
public class ReceiveCPayFragment extends ReceiveCBaseApplyFragment {
    @Override
    protected void initView() {
        super.initView();
        cursor = 0;
        // The template must be set before loadApplyList, which formats the cursor into it.
        requestUrlFormat = ApiUrls.RECEIVE_C_PAY_APPLY_LIST;
        loadApplyList(cursor);
    }

    @Override
    protected void onRealResume() {
        super.onRealResume();
        // The page name must match the one in onPageEnd.
        TCAgent.onPageStart(ZcqApplication.instance(), "C支付的应聘申请列表");
    }

    @Override
    protected void onRealPause() {
        super.onRealPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "C支付的应聘申请列表");
    }
}
