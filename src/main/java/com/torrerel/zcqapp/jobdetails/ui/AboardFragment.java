/*
 * Shows the going-abroad step of a job's recruitment process as four label and value rows inside
 * an included layout. The job model is handed in through newInstance and kept in a field; initView
 * binds the rows, sets their fixed labels and then fills the values from the model's process and
 * abroad sections. Page start and end events go to the TCAgent analytics SDK on real resume and
 * pause.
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

/**
 * 出国信息
 */

public class AboardFragment extends BaseFragment {

    /**
     * All four label and value pairs live in this included view and are looked up through it
     * rather than through the fragment root.
     */
    private View aboardInclude;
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
     * Cached from the job model during loading; it stays null when the model has no process or
     * abroad section.
     */
    private JobDetailModel.SupplierJobProcessBean.SupplierJobGoabroadBean goAbroadInfo;//出国信息

    /**
     * The model is assigned straight to the new instance's field, not put into an arguments
     * bundle.
     */
    public static AboardFragment newInstance(JobDetailModel jobDetail) {
        AboardFragment aboardFragment = new AboardFragment();
        aboardFragment.jobDetail = jobDetail;
        return aboardFragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        aboardInclude = findViewById(R.id.aboard_include);
        wayText = (TextView) aboardInclude.findViewById(R.id.way);
        wayDescText = (TextView) aboardInclude.findViewById(R.id.way_desc);
        timeText = (TextView) aboardInclude.findViewById(R.id.time);
        timeDescText = (TextView) aboardInclude.findViewById(R.id.time_desc);
        addressText = (TextView) aboardInclude.findViewById(R.id.address);
        addressDescText = (TextView) aboardInclude.findViewById(R.id.address_desc);
        materialText = (TextView) aboardInclude.findViewById(R.id.materail);
        materialDescText = (TextView) aboardInclude.findViewById(R.id.materail_desc);
        // The labels are fixed text, and each row's value comes from the matching getter below, so
        // the first row shows getMaterial and the second getCustomsAddress.
        wayText.setText("报   签   材  料：");
        timeText.setText("递   签   地  址：");
        addressText.setText("国外培训地址：");
        materialText.setText("国外培训内容：");
        // Called last so that every value view is already bound before data is written.
        loadGoAbroadInfo();
    }

    private void loadGoAbroadInfo() {
        // When the model or its process is missing, the method returns early and the value rows
        // keep their layout text instead of the fallback.
        if (jobDetail == null || jobDetail.getSupplierJobProcess() == null) {
            return;
        }

        goAbroadInfo = jobDetail.getSupplierJobProcess().getSupplierJobGoabroad();

        if (goAbroadInfo == null) {
            return;
        }

        // Each null or empty value is replaced by the same fallback text, so once abroad info
        // exists no value row is left blank.
        wayDescText.setText(!TextUtils.isEmpty(goAbroadInfo.getMaterial()) ? goAbroadInfo.getMaterial() : "暂无信息");
        timeDescText.setText(!TextUtils.isEmpty(goAbroadInfo.getCustomsAddress()) ? goAbroadInfo.getCustomsAddress() : "暂无信息");
        addressDescText.setText(!TextUtils.isEmpty(goAbroadInfo.getTrainAddress()) ? goAbroadInfo.getTrainAddress() : "暂无信息");
        materialDescText.setText(!TextUtils.isEmpty(goAbroadInfo.getTrainContent()) ? goAbroadInfo.getTrainContent() : "暂无信息");


    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_aboard_layout;
    }


    @Override
    protected void onRealResume() {
        super.onRealResume();
        // The page name must equal the one in onPageEnd so that the start and end events pair
        // up.
        TCAgent.onPageStart(ZcqApplication.instance(), "出国信息页");
    }

    @Override
    protected void onRealPause() {
        super.onRealPause();
        TCAgent.onPageEnd(ZcqApplication.instance(), "出国信息页");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
