/*
 * Shows the C user's applications that are already submitted. It points the shared list at the
 * already-applied URL, loads the first page from cursor 0 and reports page start and end to
 * analytics.
 */
package com.torrerel.zcqapp.applyjob.ui;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.zcqapp.base.ApiUrls;
import com.torrerel.zcqapp.base.ZcqApplication;

public class ReceiveCAlreadyApplyFragment extends ReceiveCBaseApplyFragment {
    @Override
    protected void initView() {
        super.initView();
        requestUrlFormat = ApiUrls.C_RECEIVE_ALREADY_APPLY_URL;
        cursor = 0L;
        loadApplyList(cursor);
    }

    @Override
    protected void onRealResume() {
        super.onRealResume();
        // Uses the fragment's real resume and pause hooks, with the same page name in both.
        TCAgent.onPageStart(ZcqApplication.instance(), "C已应聘页面");
    }

    @Override
    protected void onRealPause() {
        super.onRealPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "C已应聘页面");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
