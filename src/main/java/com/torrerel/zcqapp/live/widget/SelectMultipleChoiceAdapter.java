/*
 * Backs a multi-select list of SelectModel items in which at most three ids can be selected at
 * once. The selection lives in selectedMap from id to display name, and bindItem reads it to show
 * the check icon. The popup changes it through toggleSelection on taps and setSelectedIds to show
 * an earlier choice, and reads it back with getSelectedIds and getSelectedNames. Every change
 * redraws the whole list.
 */
package com.torrerel.zcqapp.live.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.zcqapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述 弹框多选
 */
public class SelectMultipleChoiceAdapter extends BaseQuickAdapter<SelectModel, BaseViewHolder>{
    /**
     * Keys are selected ids and values their display names. Its key set and values feed the two
     * getters, and HashMap gives them no defined order.
     */
    Map<String,String> selectedMap = new HashMap<>();


    @Override
    protected void convert(@NonNull BaseViewHolder helper, SelectModel item) {
        bindItem(helper,item);
    }

    public SelectMultipleChoiceAdapter(int layoutResId, @Nullable List<SelectModel> data) {
        super(layoutResId, data);
    }

    protected void bindItem(@NonNull BaseViewHolder holder, SelectModel photoItem) {
        ((TextView)holder.getView(R.id.tv_left_title)).setText(photoItem.name);

        TextView tvSelected = holder.getView(R.id.tv_selected);

        View vLine = holder.getView(R.id.v_line);

        // The divider is hidden on the last row only.
        if(holder.getLayoutPosition()==getData().size()-1){
            vLine.setVisibility(View.GONE);
        }else{
            vLine.setVisibility(View.VISIBLE);
        }

        if (selectedMap.containsKey(photoItem.id)) {
            tvSelected.setVisibility(View.VISIBLE);
            tvSelected.setBackgroundResource(R.drawable.live_icon_check);
        } else {
            tvSelected.setVisibility(View.GONE);
            tvSelected.setBackgroundResource(0);
        }
    }

    /**
     * A tap on a selected id removes it. A tap on a new id is added only while fewer than three
     * are selected, e.g. with a, b and c selected, tapping d shows the toast and changes nothing.
     */
    public void toggleSelection(SelectModel model) {
        if (selectedMap.containsKey(model.id)) {
            selectedMap.remove(model.id);
        } else {
            if(selectedMap.size()>=3){
                ToastUtils.show("最多可选择3个类别哦~");
            }else{
                //添加
                selectedMap.put(model.id,model.name);
            }
        }
        notifyDataSetChanged();
    }


    public ArrayList<String> getSelectedIds() {
        return new ArrayList<>(selectedMap.keySet());
    }
    public ArrayList<String> getSelectedNames() {
        return new ArrayList<>(selectedMap.values());
    }

    /**
     * Replaces the selection with the given ids, each first given a blank name. The name is then
     * filled in from the current data when an item with that id is listed, so setNewData must come
     * before this call for names to appear. A null list leaves the selection unchanged.
     */
    public void setSelectedIds(ArrayList<String> selectedIds) {
        if(selectedIds==null){
            return;
        }
        selectedMap.clear();
        for (int j = 0; j < selectedIds.size(); j++) {
            selectedMap.put(selectedIds.get(j), "");
        }

        for (int i = 0; i < getData().size(); i++) {
            SelectModel photoItem = getData().get(i);
            if (selectedMap.containsKey(photoItem.id)) {
                selectedMap.put(photoItem.id,photoItem.name);
            }
        }

        notifyDataSetChanged();
    }
}
