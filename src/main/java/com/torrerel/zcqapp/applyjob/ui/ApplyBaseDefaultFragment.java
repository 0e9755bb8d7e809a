/*
 * A reusable single-choice status picker: subclasses supply the rows through getStatusList and
 * decide what confirm does through onConfirm. initView fills a vertical RecyclerView with those
 * rows and registers this fragment as the adapter's ApplyStatusListener. A tapped row comes back
 * through onStatusSelected, is kept in selectedModel and is handed back to the adapter to mark it.
 * The confirm button passes whatever selectedModel holds to onConfirm, and subclasses reach their
 * caller through the public listener set by setListener.
 */
package com.torrerel.zcqapp.applyjob.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.model.ApplyStatusModel;
import com.torrerel.zcqapp.applyjob.widget.ApplyStatusListener;
import com.torrerel.zcqapp.applyjob.widget.ApplyTypeListener;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.utils.ClickUtils;

import java.util.ArrayList;

public abstract class ApplyBaseDefaultFragment extends BaseFragment implements View.OnClickListener, ApplyStatusListener {

    private RecyclerView recyclerView;
    private TextView confirmView;
    private ApplyStatusAdapter adapter;
    private ApplyStatusModel selectedModel;//要选择的状态

    public ApplyTypeListener listener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_apply_default_header;
    }

    @Override
    protected void initView() {
        super.initView();

        recyclerView = (RecyclerView) findViewById(R.id.apply_recycle_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ApplyStatusAdapter(getContext(), this);
        adapter.setItems(getStatusList());
        recyclerView.setAdapter(adapter);

        confirmView = (TextView) findViewById(R.id.post_selected_ok_view);
        confirmView.setOnClickListener(this);

        // Preselects the first row so that confirming without a tap reports it; with an empty list
        // selectedModel stays null and onConfirm receives null.
        if(adapter != null){
            if(adapter.getItems().size() > 0){
                selectedModel = (ApplyStatusModel) adapter.getItems().get(0);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before confirm is reported.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        if (v == confirmView) {
            onConfirm(selectedModel);
        }
    }


    public void setListener(ApplyTypeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStatusSelected(ApplyStatusModel model) {
        this.selectedModel = model;
        adapter.setSelectedStatus(selectedModel);
    }

    protected abstract ArrayList<ApplyStatusModel> getStatusList();

    protected abstract void onConfirm(ApplyStatusModel model);


}
