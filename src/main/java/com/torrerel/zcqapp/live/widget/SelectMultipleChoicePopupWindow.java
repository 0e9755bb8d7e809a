/*
 * Shows a bottom popup that lets the user pick up to three categories and returns the chosen ids
 * and names through OnDefineListener. setData must run before the popup content is built, because
 * initPopupContent reads models and selectedIds to fill the list and restore an earlier choice.
 * Taps go to the adapter's toggleSelection, and the confirm button refuses an empty selection
 * before calling the listener and closing.
 */
package com.torrerel.zcqapp.live.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.core.BottomPopupView;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.zcqapp.R;

import java.util.ArrayList;

/**
 * 描述 弹框多选
 */
public class SelectMultipleChoicePopupWindow extends BottomPopupView implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Zero selects the default layout in getImplLayoutId, and any other value replaces it.
     */
    protected int layoutResId;


    private SelectMultipleChoiceAdapter adapter;
    private RecyclerView recyclerView;
    private TextView confirmView;
    private TextView titleView;
    private Context context;
    private OnDefineListener defineListener;
    ArrayList<SelectModel> models;
    ArrayList<String> selectedIds = new ArrayList<>();
    ArrayList<String> selectedNames = new ArrayList<>();



    public SelectMultipleChoicePopupWindow(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int getImplLayoutId() {
        return layoutResId == 0 ? R.layout.popupwindow_multiple_choice_layout : layoutResId;
    }

    /**
     * Stores references only. Nothing is shown until initPopupContent runs.
     */
    public void setData(ArrayList<SelectModel> models, ArrayList<String> selectedIds,ArrayList<String> selectedNames){
        this.models = models;
        this.selectedIds = selectedIds;
        this.selectedNames = selectedNames;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        confirmView =  findViewById(R.id.tv_define);
        confirmView.setOnClickListener(v ->{
            // Confirm with no category selected shows a toast and keeps the popup open.
            if(adapter.getSelectedIds().size()==0){
                ToastUtils.show("请选择所属类别");
                return;
            }
            if (defineListener != null) {
                defineListener.onClick(adapter.getSelectedIds(),adapter.getSelectedNames());
            }
            dismiss();
        });
        recyclerView = findViewById(R.id.recyclerView);
        titleView =  findViewById(R.id.tv_title);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new SelectMultipleChoiceAdapter(R.layout._xpupup_person_item, null);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setNewData(models);
        titleView.setText("请选择所属类别");
        if(adapter != null) {
            adapter.setNewData(models);
        }

        // Restores an earlier choice only after the list data is set, so the adapter can fill in
        // names for ids that match an item.
        if(selectedIds.size()>0){
            //回显
            setDispalyData(selectedIds);
        }

    }


    /**
     * A null or empty list leaves the current selection unchanged.
     */
    public void setDispalyData(ArrayList<String> newData) {
        if (newData == null || newData.size() == 0) {
            return;
        }
        adapter.setSelectedIds(newData);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The item comes from the adapter passed in by the click, and the change goes through the
        // field adapter, which keeps the three-item limit.
        SelectModel photoItem = (SelectModel) adapter.getData().get(position);
        this.adapter.toggleSelection(photoItem);
    }


    public void setOnDefineListener(OnDefineListener defineListener) {
        this.defineListener = defineListener;
    }


    public interface OnDefineListener {
        void onClick(ArrayList<String> ids,ArrayList<String> names);
    }



}
