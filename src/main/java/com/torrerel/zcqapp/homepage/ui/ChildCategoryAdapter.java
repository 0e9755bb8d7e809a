/*
 * Binds a list of child category items to card views for an adapter-backed list, reusing rows
 * through a tag-held holder. Each row is a NewCardViewCategroy whose inner view serves as the row
 * view. Binding pushes the item into the card and routes row taps to the shared
 * CategoryClickListener with the item and its position.
 */
package com.torrerel.zcqapp.homepage.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.torrerel.zcqapp.base.ui.ObjectArrayAdapter;
import com.torrerel.zcqapp.homepage.widget.CategoryClickListener;
import com.torrerel.zcqapp.homepage.widget.NewCardViewCategroy;
import com.torrerel.zcqapp.manage.model.NewCategoryModel;

import java.util.ArrayList;

public class ChildCategoryAdapter extends ObjectArrayAdapter<NewCategoryModel.ChildrenBeanX.ChildrenBean> {

    private ArrayList<NewCategoryModel.ChildrenBeanX.ChildrenBean> childCategories;
    private CategoryClickListener clickListener;
    private Context context;

    public ChildCategoryAdapter(Context context, ArrayList<NewCategoryModel.ChildrenBeanX.ChildrenBean> items, CategoryClickListener listener) {
        super(context, 0, items);
        childCategories = items;
        clickListener = listener;
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View retView = convertView;
        // A new card is built only when no recycled row is passed in. Its inner view carries the
        // holder as its tag, so a recycled convertView always yields the holder that owns it.
        if (convertView == null) {
            holder = new ViewHolder();
            NewCardViewCategroy cardView = new NewCardViewCategroy(context, clickListener);
            retView = cardView.getInnerView();
            holder.cardView = cardView;
            retView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final NewCategoryModel.ChildrenBeanX.ChildrenBean newCategory = getItem(position);
        holder.cardView.setInfo(newCategory);
        // The listener is set again on every bind because a recycled row now shows a different
        // item and position. The anonymous class captures the final newCategory and position of
        // this bind.
        holder.cardView.getInnerView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener!=null){
                    clickListener.onCategoryClick(newCategory,position);
                }
            }
        });

        return retView;
    }

    public static class ViewHolder {
        public NewCardViewCategroy cardView;
    }

}
