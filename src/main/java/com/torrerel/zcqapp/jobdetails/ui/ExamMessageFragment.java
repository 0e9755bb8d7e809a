/*
 * Shows the exam step of a job's recruitment process as four label and value rows in an included
 * layout, filled from the first exam entry of the job model passed to newInstance. initView binds
 * the rows, sets their labels and then calls loadExamInfo, so the views exist before any data is
 * written. Page start and end events go through TCAgent on real resume and pause.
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
 * 考试信息
 */

public class ExamMessageFragment extends BaseFragment {

    private View examInclude;
    private TextView wayText;
    private TextView wayDescText;
    private TextView timeText;
    private TextView timeDescText;
    private TextView addressText;
    private TextView addressDescText;
    private TextView materialText;
    private TextView materialDescText;


    private JobDetailModel jobDetail;
    /**
     * Cached process section of the job model; null when the model is missing or has no process.
     */
    private JobDetailModel.SupplierJobProcessBean processInfo;

    /**
     * The model is stored directly on the new instance's field, not in an arguments bundle.
     */
    public static ExamMessageFragment newInstance(JobDetailModel jobDetail) {
        ExamMessageFragment examMessageFragment = new ExamMessageFragment();
        examMessageFragment.jobDetail = jobDetail;
        return examMessageFragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();

        // The row ids are the same ones the other process fragments use, so every lookup goes
        // through this include view.
        examInclude = findViewById(R.id.exam_include);
        wayText = (TextView) examInclude.findViewById(R.id.way);
        wayDescText = (TextView) examInclude.findViewById(R.id.way_desc);
        timeText = (TextView) examInclude.findViewById(R.id.time);
        timeDescText = (TextView) examInclude.findViewById(R.id.time_desc);
        addressText = (TextView) examInclude.findViewById(R.id.address);
        addressDescText = (TextView) examInclude.findViewById(R.id.address_desc);
        materialText = (TextView) examInclude.findViewById(R.id.materail);
        materialDescText = (TextView) examInclude.findViewById(R.id.materail_desc);

        // Each label matches the value written into its row below: way gets content, time gets
        // address, address gets exam time and material gets material.
        wayText.setText("考试内容：");
        timeText.setText("考试地址：");
        addressText.setText("考试时间：");
        materialText.setText("考试材料：");

        loadExamInfo();
    }

    /**
     * A null model, a null process or a null or empty exam list each leave the value rows with
     * their layout text.
     */
    private void loadExamInfo() {
        if (jobDetail == null) {
            return;
        }

        processInfo = jobDetail.getSupplierJobProcess();
        if (null == processInfo) {
            return;
        }

        List<JobDetailModel.SupplierJobProcessBean.SupplierJobExamsBean> examsList = processInfo.getSupplierJobExams();

        if (null != examsList && examsList.size() > 0) {
            // Only the first exam is shown; any later entries in the list are ignored.
            JobDetailModel.SupplierJobProcessBean.SupplierJobExamsBean examsBean = examsList.get(0);
            // A null or empty field falls back to the shared placeholder text, so a row with a
            // present exam is never blank.
            wayDescText.setText(!TextUtils.isEmpty(examsBean.getContent()) ? examsBean.getContent() : "暂无信息");
            timeDescText.setText(!TextUtils.isEmpty(examsBean.getAddress()) ? examsBean.getAddress() : "暂无信息");
            addressDescText.setText(!TextUtils.isEmpty(examsBean.getExamTime()) ? examsBean.getExamTime() : "暂无信息");
            materialDescText.setText(!TextUtils.isEmpty(examsBean.getMaterial()) ? examsBean.getMaterial() : "暂无信息");

        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_exam_layout;
    }


    /**
     * Page start is sent on real resume, not on every fragment onResume, and pairs with the end
     * event in onRealPause.
     */
    @Override
    protected void onRealResume() {
        super.onRealResume();
        // The same page name is used in onPageEnd so that the start and end events pair up.
        TCAgent.onPageStart(ZcqApplication.instance(), "考试信息页");
    }

    @Override
    protected void onRealPause() {
        super.onRealPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "考试信息页");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
