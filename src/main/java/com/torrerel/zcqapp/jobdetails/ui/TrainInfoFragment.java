/*
 * Shows the training part of a job detail. The fragment takes a JobDetailModel from its arguments
 * in onCreate. When its views are built, it labels four rows and fills their desc text from the
 * first training entry of the model's supplier job process, with "暂无信息" for any empty field. Page
 * start and end are reported to TCAgent on real resume and pause.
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

public class TrainInfoFragment extends BaseFragment {

    /**
     * Container from the included layout; every row view is looked up inside it, not in the
     * fragment root.
     */
    private View trainIncludeView;
    private TextView wayText;
    private TextView wayDescText;
    private TextView timeText;
    private TextView timeDescText;
    private TextView addressText;
    private TextView addressDescText;
    private TextView materialText;
    private TextView materialDescText;

    private JobDetailModel.SupplierJobProcessBean processBean;
    private JobDetailModel jobDetail;

    /**
     * The detail model goes in the arguments, which a fragment made anew keeps, and is read once
     * when the views are built. A null model leaves the desc views as laid out.
     */
    public static TrainInfoFragment newInstance(JobDetailModel jobDetail) {
        TrainInfoFragment fragment = new TrainInfoFragment();
        Bundle args = new Bundle();
        args.putParcelable("jobDetail", jobDetail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments that newInstance sets; the model read from them may still be null.
        jobDetail = getArguments().getParcelable("jobDetail");
    }


    @Override
    protected void initView() {
        super.initView();

        trainIncludeView = findViewById(R.id.train_include);
        wayText = trainIncludeView.findViewById(R.id.way);
        wayDescText = trainIncludeView.findViewById(R.id.way_desc);
        timeText = trainIncludeView.findViewById(R.id.time);
        timeDescText = trainIncludeView.findViewById(R.id.time_desc);

        addressText = trainIncludeView.findViewById(R.id.address);
        addressDescText = trainIncludeView.findViewById(R.id.address_desc);
        materialText = trainIncludeView.findViewById(R.id.materail);
        materialDescText = trainIncludeView.findViewById(R.id.materail_desc);

        // Labels follow the ids as the layout pairs them: the time row carries the address and the
        // address row the cycle, matching what bindTrainInfo writes into each desc view.
        wayText.setText("培训内容：");
        timeText.setText("培训地址：");
        addressText.setText("培训周期：");
        materialText.setText("培训材料：");
        // Runs last because it writes into the desc views found above; the labels are set whatever
        // the data is.
        bindTrainInfo();
    }

    /**
     * Only the first entry of getSupplierJobTrains is shown. A null model, a null process, or a
     * null or empty list returns early and leaves every desc view untouched; a field that is null
     * or empty shows "暂无信息" in its row.
     */
    private void bindTrainInfo() {
        if (jobDetail == null) {
            return;
        }
        processBean = jobDetail.getSupplierJobProcess();
        if (processBean != null) {
            List<JobDetailModel.SupplierJobProcessBean.SupplierJobTrainsBean> supplierJobTrains = processBean.getSupplierJobTrains();
            if (supplierJobTrains == null) {
                return;
            }
            if (supplierJobTrains.size() > 0) {
                JobDetailModel.SupplierJobProcessBean.SupplierJobTrainsBean supplierJobTrainsBean = supplierJobTrains.get(0);
                wayDescText.setText(!TextUtils.isEmpty(supplierJobTrainsBean.getContent()) ? supplierJobTrainsBean.getContent() : "暂无信息");
                timeDescText.setText(!TextUtils.isEmpty(supplierJobTrainsBean.getAddress()) ? supplierJobTrainsBean.getAddress() : "暂无信息");
                addressDescText.setText(!TextUtils.isEmpty(supplierJobTrainsBean.getCycle()) ? supplierJobTrainsBean.getCycle() : "暂无信息");
                materialDescText.setText(!TextUtils.isEmpty(supplierJobTrainsBean.getMaterial()) ? supplierJobTrainsBean.getMaterial() : "暂无信息");
            }

        }
    }

    @Override
    protected void onRealResume() {
        super.onRealResume();
        // Pairs with onPageEnd in onRealPause under the same page name, so TCAgent gets a start
        // and an end for each visit.
        TCAgent.onPageStart(ZcqApplication.instance(), "培训信息页");
    }

    @Override
    protected void onRealPause() {
        super.onRealPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "培训信息页");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_train_layout;
    }
}
