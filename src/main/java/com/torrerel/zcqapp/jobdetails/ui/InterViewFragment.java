/*
 * Shows the interview step of a job's recruitment process as four label and value rows in an
 * included layout, filled from the first interview entry of the job model passed to newInstance.
 * initView binds the rows through the include, sets fixed labels and then calls loadInterviewInfo,
 * so every value view exists before data is written. Page start and end events go through TCAgent
 * on real resume and pause, under a name shared with the recruitment process page.
 */
package com.torrerel.zcqapp.jobdetails.ui;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.gsonmodel.JobDetailModel;

import java.util.List;

/**
 * 面试信息
 */

public class InterViewFragment extends BaseFragment {
    /**
     * The included layout holding all four rows; each row view is looked up through it.
     */
    private View interviewInclude;
    private TextView wayText;
    private TextView wayDescText;
    private TextView timeText;
    private TextView timeDescText;
    private TextView addressText;
    private TextView addressDescText;
    private TextView materialText;
    private TextView materialDescText;

    private JobDetailModel jobDetail;
    private JobDetailModel.SupplierJobProcessBean processInfo; //流程信息

    /**
     * The model is assigned straight to the field on the new instance, not passed through an
     * arguments bundle.
     */
    public static InterViewFragment newInstance(JobDetailModel jobDetail) {
        InterViewFragment interviewFragment = new InterViewFragment();
        interviewFragment.jobDetail = jobDetail;
        return interviewFragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();

        interviewInclude = findViewById(R.id.interview_include);
        wayText = (TextView) interviewInclude.findViewById(R.id.way);
        wayDescText = (TextView) interviewInclude.findViewById(R.id.way_desc);
        timeText = (TextView) interviewInclude.findViewById(R.id.time);
        timeDescText = (TextView) interviewInclude.findViewById(R.id.time_desc);
        addressText = (TextView) interviewInclude.findViewById(R.id.address);
        addressDescText = (TextView) interviewInclude.findViewById(R.id.address_desc);
        materialText = (TextView) interviewInclude.findViewById(R.id.materail);
        materialDescText = (TextView) interviewInclude.findViewById(R.id.materail_desc);

        // Each label matches its value below: mode, time, address and material, in that order.
        wayText.setText("面试方式：");
        timeText.setText("面试时间：");
        addressText.setText("面试地址：");
        materialText.setText("面试材料：");

        loadInterviewInfo();
    }

    /**
     * Walks the model, then its process, then the interview list, returning at the first missing
     * level so the rows keep their layout text.
     */
    private void loadInterviewInfo() {
        if (jobDetail == null) {
            return;
        }

        processInfo = jobDetail.getSupplierJobProcess();

        if (null == processInfo) {
            return;
        }

        List<JobDetailModel.SupplierJobProcessBean.SupplierJobInterviewsBean> mList = processInfo.getSupplierJobInterviews();
        // An empty list returns here, before get(0) could throw.
        if (mList == null || mList.size() <= 0) {
            return;
        }

        // Only the first interview is shown; any later entries are ignored.
        JobDetailModel.SupplierJobProcessBean.SupplierJobInterviewsBean supplierJobInterviewsBean = mList.get(0);
        // A null or empty field shows the shared placeholder text instead of leaving the row
        // blank.
        wayDescText.setText(!TextUtils.isEmpty(supplierJobInterviewsBean.getInterviewMode()) ? supplierJobInterviewsBean.getInterviewMode() : "暂无信息");
        timeDescText.setText(!TextUtils.isEmpty(supplierJobInterviewsBean.getInterviewTime()) ? supplierJobInterviewsBean.getInterviewTime() : "暂无信息");
        addressDescText.setText(!TextUtils.isEmpty(supplierJobInterviewsBean.getAddress()) ? supplierJobInterviewsBean.getAddress() : "暂无信息");
        materialDescText.setText(!TextUtils.isEmpty(supplierJobInterviewsBean.getMaterial()) ? supplierJobInterviewsBean.getMaterial() : "暂无信息");


    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_interview_layout;
    }


    @Override
    protected void onRealResume() {
        super.onRealResume();
        // This page name differs from the fragment's own title but must stay equal to the one in
        // onPageEnd so the events pair up.
        TCAgent.onPageStart(ZcqApplication.instance(), "招聘流程");
    }

    @Override
    protected void onRealPause() {
        super.onRealPause();
        // Sent with the same name as the start event so the pair matches.
        TCAgent.onPageEnd(ZcqApplication.instance(), "招聘流程");
    }


}
