/*
 * Shows the second-level categories and keeps each row's selection flag. getView reuses a
 * CardViewCategroy cached in a holder on the row view, fills it with the item at that position and
 * sends taps to the listener's onClickItemTwo. selectByIds and clearSelection rewrite isSelected
 * on models in the constructor's list, and the next getView shows the result.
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
 * 二级分类
 */
public class SecondTagAdapter extends ObjectArrayAdapter<CategoryModel.ChildrenBeanX> {

    /**
     * Same list object passed to the base adapter; the selection methods iterate it.
     */
    private ArrayList<CategoryModel.ChildrenBeanX> items;
    private CategorySelectListener listener;
    private Context context;

    public SecondTagAdapter(Context context, ArrayList<CategoryModel.ChildrenBeanX> items, CategorySelectListener listener) {
        super(context, 0, items);
        this.items = items;
        this.listener = listener;
        this.context = context;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SecondTagHolder holder;
        View view;
        if (convertView == null) {
            holder = new SecondTagHolder();
            // Created only when there is no recycled row to reuse; the card also gets the
            // listener.
            CardViewCategroy cardView = new CardViewCategroy(context, listener);
            view = cardView.getInnerView();
            holder.cardView = cardView;
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (SecondTagHolder) view.getTag();
        }
        CategoryModel.ChildrenBeanX item = getItem(position);
        holder.cardView.setInfo(item);
        // Set on every bind so a recycled row reports the item it now shows rather than the one it
        // showed before.
        holder.cardView.getInnerView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickItemTwo(item, position);
                }
            }
        });

        return view;
    }

    public void selectByIds(List<Integer> ids) {
        clearSelection();
        // Null or empty ids leave all flags cleared. Each id is matched against every model: ids
        // [5] over models 2, 5, 5 selects both id-5 models.
        if (null != ids && ids.size() > 0) {
            for (int id : ids) {
                for (CategoryModel.ChildrenBeanX model : items) {
                    if (model.getId() == id) {
                        model.isSelected = true;
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Leaves redrawing to the caller; selectByIds calls notifyDataSetChanged afterwards.
     */
    public void clearSelection() {
        for (CategoryModel.ChildrenBeanX model : items) {
            model.isSelected = false;
        }
    }

    public static class SecondTagHolder {
        public com.torrerel.zcqapp.manage.widget.CardViewCategroy cardView;
    }
}
