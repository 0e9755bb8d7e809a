/*
 * Shows the first exam entry from a job's recruitment process as four label and value rows inside
 * an included layout. newInstance packs the model into the arguments, onCreate reads it back into
 * jobDetail, and initView finds the rows, sets their labels and calls bindData to fill in the
 * values. Each value falls back to a placeholder text when its field is null or empty. Resume and
 * pause report the start and end of the page to TalkingData under one fixed page name.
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

public class ExamInfoFragment extends BaseFragment {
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
    public static ExamInfoFragment newInstance(JobDetailModel jobDetailModel) {
        ExamInfoFragment examInfoFragment = new ExamInfoFragment();
        Bundle args = new Bundle();
        args.putParcelable("jobDetail", jobDetailModel);
        examInfoFragment.setArguments(args);
        return examInfoFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jobDetail = getArguments().getParcelable("jobDetail");
    }

    @Override
    protected void initView() {
        super.initView();
        // The row ids such as way and time also appear in the include layouts of the sibling
        // fragments, so each row is looked up inside this include rather than across the whole
        // view.
        includeView = findViewById(R.id.exam_include);
        wayView = includeView.findViewById(R.id.way);
        wayDescView = includeView.findViewById(R.id.way_desc);
        timeView = includeView.findViewById(R.id.time);
        timeDescView = includeView.findViewById(R.id.time_desc);
        addressView = includeView.findViewById(R.id.address);
        addressDescView = includeView.findViewById(R.id.address_desc);
        materialView = includeView.findViewById(R.id.materail);
        materialDescView = includeView.findViewById(R.id.materail_desc);

        wayView.setText("考试内容：");
        // The time row gets the address label and the address row gets the time label. bindData
        // fills them the same way, putting the address into timeDescView and the exam time into
        // addressDescView, so each label still sits beside its own value.
        timeView.setText("考试地址：");
        addressView.setText("考试时间：");
        materialView.setText("考试材料：");

        // This call must come after every view field above is assigned, because bindData writes to
        // the value views.
        bindData();
    }

    private void bindData() {
        // Each null level of the model, whether model, process or exam list, returns before any
        // view is touched and leaves the rows as the layout defines them.
        if (null == jobDetail) return;

        processBean = jobDetail.getSupplierJobProcess();
        if (null == processBean) return;
        List<JobDetailModel.SupplierJobProcessBean.SupplierJobExamsBean> supplierJobExams = processBean.getSupplierJobExams();

        if (null == supplierJobExams) return;
        // Only the first exam is shown. An empty list writes nothing, and entries after index 0
        // never appear.
        if (supplierJobExams.size() > 0) {
            JobDetailModel.SupplierJobProcessBean.SupplierJobExamsBean mExamsBean = supplierJobExams.get(0);
            // TextUtils.isEmpty is true for both null and "", so either case shows the
            // placeholder; for example, a null content gives 暂无信息.
            wayDescView.setText(!TextUtils.isEmpty(mExamsBean.getContent()) ? mExamsBean.getContent() : "暂无信息");
            timeDescView.setText(!TextUtils.isEmpty(mExamsBean.getAddress()) ? mExamsBean.getAddress() : "暂无信息");
            addressDescView.setText(!TextUtils.isEmpty(mExamsBean.getExamTime()) ? mExamsBean.getExamTime() : "暂无信息");
            materialDescView.setText(!TextUtils.isEmpty(mExamsBean.getMaterial()) ? mExamsBean.getMaterial() : "暂无信息");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_exam_layout;
    }

    @Override
    protected void onRealResume() {
        // The page name must match the one passed to onPageEnd in onRealPause so that TalkingData
        // pairs the start and end.
        super.onRealResume();
        //talking Data统计
        TCAgent.onPageStart(ZcqApplication.instance(), "考试信息页");
    }

    @Override
    protected void onRealPause() {
        super.onRealPause();
        //talking Data统计
        TCAgent.onPageEnd(ZcqApplication.instance(), "考试信息页");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
