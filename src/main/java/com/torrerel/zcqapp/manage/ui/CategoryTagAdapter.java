/*
 * Shows the first-level categories and keeps each row's selection flag. getView reuses a
 * CardViewCategroy cached in a holder on the row view, fills it from the item at that position and
 * sends taps to the listener's onClickItem. selectByIds and clearSelection rewrite isSelected on
 * the models in the constructor's list, and the next getView shows the change.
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
 * 一级分类
 */
public class CategoryTagAdapter extends ObjectArrayAdapter<CategoryModel> {

    /**
     * Same list object given to the base adapter; the selection methods walk it directly.
     */
    private ArrayList<CategoryModel> items;
    private CategorySelectListener listener;
    private Context context;

    public CategoryTagAdapter(Context context, ArrayList<CategoryModel> items, CategorySelectListener listener) {
        super(context, 0, items);
        this.items = items;
        this.listener = listener;
        this.context = context;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryTagHolder holder;
        View view;
        if (convertView == null) {
            holder = new CategoryTagHolder();
            // A card is built only when no recycled row arrives; a recycled row brings its card
            // back through the holder tag.
            CardViewCategroy cardView = new CardViewCategroy(context, listener);
            view = cardView.getInnerView();
            holder.cardView = cardView;
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (CategoryTagHolder) view.getTag();
        }
        CategoryModel category = getItem(position);
        holder.cardView.setInfo(category);
        // Replaced on each bind because a recycled row may now show another item; it captures this
        // call's item and position.
        holder.cardView.getInnerView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickItem(category, position);
                }
            }
        });

        return view;
    }

    public void selectByIds(List<Integer> ids) {
        clearSelection();
        // A null or empty list leaves everything cleared. Duplicate ids do no harm, and models
        // sharing an id are all selected: ids [4, 9] over models 1, 4, 9 selects the last two.
        if (null != ids && ids.size() > 0) {
            for (int id : ids) {
                for (CategoryModel model : items) {
                    if (model.getId() == id) {
                        model.isSelected = true;
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Does not notify the adapter; callers must trigger the redraw themselves, as selectByIds
     * does.
     */
    public void clearSelection() {
        for (CategoryModel model : items) {
            model.isSelected = false;
        }
    }

    public static class CategoryTagHolder {
        public CardViewCategroy cardView;
    }
}
