package com.torrerel.zcqapp.ranking.ui;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.adapter.BaseBravhAdapter;
import com.torrerel.zcqapp.homepage.model.NewVactoryModel;

/**
 * A company's success cases: who got which job, where they come from, and the case's story. Rows
 * look like the home page's worker cards.
 */
public class RankingPostSuccessAdapter extends BaseBravhAdapter<NewVactoryModel, BaseViewHolder> {

    public RankingPostSuccessAdapter() {
        super(R.layout.cardview_home_woker_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewVactoryModel item) {
        helper.setText(R.id.tv_name, item.userName);
        helper.setText(R.id.tv_address, TextUtils.isEmpty(item.provinceName) ? "" : String.format("(%s)", item.provinceName));
        helper.setText(R.id.tv_post, item.jobName);
        helper.setText(R.id.tv_des, item.description);
    }
}
