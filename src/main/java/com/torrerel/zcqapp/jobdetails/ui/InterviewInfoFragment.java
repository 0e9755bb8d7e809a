/*
 * Shows the first interview entry from a job's recruitment process as four label and value rows:
 * mode, time, address and material. The model travels through the arguments into jobDetail.
 * initView looks up the rows in the interview include, labels them and calls bindData, which
 * replaces each null or empty field with a placeholder. Resume and pause report the page start and
 * end to TalkingData.
 */
package com.torrerel.zcqapp.jobdetails.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.gsonmodel.JobDetailModel;

import java.util.List;

public class InterviewInfoFragment extends BaseFragment {
    private View includeView;
    private TextView wayView;
    private TextView wayDescView;
    private TextView timeView;
    private TextView timeDescView;
    private TextView addressView;
    private TextView addressDescView;
    private TextView materialView;
    private TextView materialDescView;

    private JobDetailModel jobDetail;
    private JobDetailModel.SupplierJobProcessBean processBean;


    /**
     * The model goes in the arguments, which a fragment made anew keeps. When it is null, bindData
     * returns early and the rows keep their layout defaults.
     */
    public static InterviewInfoFragment newInstance(JobDetailModel jobDetailModel) {
        InterviewInfoFragment interviewInfoFragment = new InterviewInfoFragment();
        Bundle args = new Bundle();
        args.putParcelable("jobDetail", jobDetailModel);
        interviewInfoFragment.setArguments(args);
        return interviewInfoFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindData reads this field, and if it is still null when bindData runs, it returns before
        // touching any view.
        jobDetail = getArguments().getParcelable("jobDetail");
    }

    @Override
    protected void initView() {
        super.initView();
        includeView = findViewById(R.id.interview_include);
        wayView = includeView.findViewById(R.id.way);
        wayDescView = includeView.findViewById(R.id.way_desc);
        timeView = includeView.findViewById(R.id.time);
        timeDescView = includeView.findViewById(R.id.time_desc);
        addressView = includeView.findViewById(R.id.address);
        addressDescView = includeView.findViewById(R.id.address_desc);
        materialView = includeView.findViewById(R.id.materail);
        materialDescView = includeView.findViewById(R.id.materail_desc);

        // Unlike the exam page, labels and values line up by view name here: the time row shows
        // the interview time and the address row shows the address.
        wayView.setText("面试方式：");
        timeView.setText("面试时间：");
        addressView.setText("面试地址：");
        materialView.setText("面试材料：");

        bindData();
    }

    private void bindData() {
        // Returns at the first null level (model, process or interview list) and leaves the rows
        // at their layout defaults.
        if (null == jobDetail) return;
        processBean = jobDetail.getSupplierJobProcess();
        if (null == processBean) return;
        List<JobDetailModel.SupplierJobProcessBean.SupplierJobInterviewsBean> interviewsBeanList = processBean.getSupplierJobInterviews();
        if (null == interviewsBeanList) return;
        // Only index 0 is read. With an empty list nothing is written, and entries after the first
        // never appear.
        if (interviewsBeanList.size() > 0) {
            JobDetailModel.SupplierJobProcessBean.SupplierJobInterviewsBean interviewsBean = interviewsBeanList.get(0);
            // A null or empty field shows the placeholder instead, so once a list entry exists
            // each value row gets non-empty text.
            wayDescView.setText(!TextUtils.isEmpty(interviewsBean.getInterviewMode()) ? interviewsBean.getInterviewMode() : "暂无信息");
            timeDescView.setText(!TextUtils.isEmpty(interviewsBean.getInterviewTime()) ? interviewsBean.getInterviewTime() : "暂无信息");
            addressDescView.setText(!TextUtils.isEmpty(interviewsBean.getAddress()) ? interviewsBean.getAddress() : "暂无信息");
            materialDescView.setText(!TextUtils.isEmpty(interviewsBean.getMaterial()) ? interviewsBean.getMaterial() : "暂无信息");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_interview_layout;
    }

    @Override
    protected void onRealResume() {
        // The page name is reported the same way in onPageEnd below, which lets the two calls pair
        // up. It differs from the per-page names that the exam and overseas fragments use.
        super.onRealResume();
        //talking Data统计
        TCAgent.onPageStart(ZcqApplication.instance(), "招聘流程");
    }

    @Override
    protected void onRealPause() {
        super.onRealPause();
        //talking Data统计
        TCAgent.onPageEnd(ZcqApplication.instance(), "招聘流程");
    }

}
