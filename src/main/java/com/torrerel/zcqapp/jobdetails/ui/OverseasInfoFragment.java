/*
 * Shows a job's going-abroad details as four label and value rows: visa filing material, visa
 * submission address, overseas training address and overseas training content. Unlike the
 * interview and exam pages, the process holds a single abroad entry rather than a list, so
 * bindData reads it directly. The model arrives through the arguments, and initView binds the rows
 * of the aboard include and fills them. Resume and pause report the page start and end to
 * TalkingData.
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

public class OverseasInfoFragment extends BaseFragment {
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
    private JobDetailModel.SupplierJobProcessBean.SupplierJobGoabroadBean overseasBean;

    /**
     * The model goes in the arguments, which a fragment made anew keeps. When it is null, bindData
     * returns early and the rows keep their layout defaults.
     */
    public static OverseasInfoFragment newInstance(JobDetailModel jobDetailModel) {
        OverseasInfoFragment overseasInfoFragment = new OverseasInfoFragment();
        Bundle args = new Bundle();
        args.putParcelable("jobDetail", jobDetailModel);
        overseasInfoFragment.setArguments(args);
        return overseasInfoFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jobDetail = getArguments().getParcelable("jobDetail");
    }

    @Override
    protected void initView() {
        super.initView();
        includeView = findViewById(R.id.aboard_include);
        wayView = includeView.findViewById(R.id.way);
        wayDescView = includeView.findViewById(R.id.way_desc);
        timeView = includeView.findViewById(R.id.time);
        timeDescView = includeView.findViewById(R.id.time_desc);
        addressView = includeView.findViewById(R.id.address);
        addressDescView = includeView.findViewById(R.id.address_desc);
        materialView = includeView.findViewById(R.id.materail);
        materialDescView = includeView.findViewById(R.id.materail_desc);

        // The label order maps to bindData's data order: way gets the material, time gets the
        // submission address, address gets the training address, and material gets the training
        // content.
        wayView.setText("报   签   材  料：");
        timeView.setText("递   签   地  址：");
        addressView.setText("国外培训地址：");
        materialView.setText("国外培训内容：");

        bindData();
    }

    private void bindData() {
        // A null model or a null process returns here before any view is set.
        if (null == jobDetail || null == jobDetail.getSupplierJobProcess()) return;

        overseasBean = jobDetail.getSupplierJobProcess().getSupplierJobGoabroad();
        // A null abroad entry likewise leaves every row untouched. Once the entry exists, each of
        // the four fields falls back to the placeholder on its own when it is null or empty.
        if (null == overseasBean) return;
        wayDescView.setText(!TextUtils.isEmpty(overseasBean.getMaterial()) ? overseasBean.getMaterial() : "暂无信息");
        timeDescView.setText(!TextUtils.isEmpty(overseasBean.getCustomsAddress()) ? overseasBean.getCustomsAddress() : "暂无信息");
        addressDescView.setText(!TextUtils.isEmpty(overseasBean.getTrainAddress()) ? overseasBean.getTrainAddress() : "暂无信息");
        materialDescView.setText(!TextUtils.isEmpty(overseasBean.getTrainContent()) ? overseasBean.getTrainContent() : "暂无信息");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_aboard_layout;
    }


    @Override
    protected void onRealResume() {
        // The page name must match the onPageEnd call in onRealPause so that the two reports pair
        // up.
        super.onRealResume();
        //talking Data统计
        TCAgent.onPageStart(ZcqApplication.instance(), "出国信息页");
    }

    @Override
    protected void onRealPause() {
        super.onRealPause();
        //talking Data统计
        TCAgent.onPageEnd(ZcqApplication.instance(), "出国信息页");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
