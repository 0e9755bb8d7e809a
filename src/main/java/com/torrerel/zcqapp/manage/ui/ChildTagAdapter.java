/*
 * Shows the third-level categories, the entries that are actually picked, and keeps each row's
 * selection flag. Rows reuse a CardViewCategroy cached in a holder on the row view. Each bind
 * fills the card from the item at that position and sends taps to the listener's onClickItemThree.
 * selectByIds and clearSelection rewrite isSelected on the models in the constructor's list.
 */
package com.torrerel.zcqapp.manage.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.torrerel.zcqapp.base.ui.ObjectArrayAdapter;
import com.torrerel.zcqapp.manage.model.CategoryModel;
import com.torrerel.zcqapp.manage.widget.CardViewCategroy;
import com.torrerel.zcqapp.manage.widget.CategorySelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 三级分类
 */
public class ChildTagAdapter extends ObjectArrayAdapter<CategoryModel.ChildrenBeanX.ChildrenBean> {

    /**
     * The list the selection methods walk; clearSelection and selectByIds touch only models in it.
     */
    private ArrayList<CategoryModel.ChildrenBeanX.ChildrenBean> childList;
    private CategorySelectListener listener;
    private Context context;

    public ChildTagAdapter(Context context, ArrayList<CategoryModel.ChildrenBeanX.ChildrenBean> childList, CategorySelectListener listener) {
        super(context, 0, childList);
        this.childList = childList;
        this.listener = listener;
        this.context = context;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChildTagHolder holder;
        View view;
        if (convertView == null) {
            holder = new ChildTagHolder();
            // Built only for a fresh row; the card also receives the listener.
            CardViewCategroy cardView = new CardViewCategroy(context, listener);
            view = cardView.getInnerView();
            holder.cardView = cardView;
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ChildTagHolder) view.getTag();
        }
        CategoryModel.ChildrenBeanX.ChildrenBean child = getItem(position);
        holder.cardView.setInfo(child);
        // Set again on every bind so a recycled row reports its current item and position, not
        // those of the row it used to show.
        holder.cardView.getInnerView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickItemThree(child, position);
                }
            }
        });

        return view;
    }

    public void selectByIds(List<Integer> ids) {
        clearSelection();
        // Null or empty ids leave every flag false after clearSelection. Each id is checked
        // against every model, so ids [2, 2] still select just the models with id 2.
        if (null != ids && ids.size() > 0) {
            for (int id : ids) {
                for (CategoryModel.ChildrenBeanX.ChildrenBean model : childList) {
                    if (model.getId() == id) {
                        model.isSelected = true;
                    }
                }
            }
        }
        notifyDataSetChanged();
    }


    /**
     * Changes flags only; nothing is redrawn until notifyDataSetChanged runs.
     */
    public void clearSelection() {
        for (CategoryModel.ChildrenBeanX.ChildrenBean model : childList) {
            model.isSelected = false;
        }
    }

    public static class ChildTagHolder {
        public com.torrerel.zcqapp.manage.widget.CardViewCategroy cardView;
    }
}
