/*
 * Adapts a list of child resume tags to a list view, rendering each with a CardViewLanguange and
 * reporting clicks to a ResumeTagClickListener with the item and its position.
 */
package com.torrerel.zcqapp.users.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.torrerel.zcqapp.base.ui.ObjectArrayAdapter;
import com.torrerel.zcqapp.users.model.ResumeTagModel;
import com.torrerel.zcqapp.users.widget.CardViewLanguange;
import com.torrerel.zcqapp.users.widget.ResumeTagClickListener;

import java.util.ArrayList;

public class LanguageTagAdapter extends ObjectArrayAdapter<ResumeTagModel.ChildrenBeanX> {

    private ArrayList<ResumeTagModel.ChildrenBeanX> items;
    private ResumeTagClickListener listener;
    private Context context;

    public LanguageTagAdapter(Context cxt, ArrayList<ResumeTagModel.ChildrenBeanX> items, ResumeTagClickListener listener) {
        super(cxt, 0, items);
        this.items = items;
        this.listener = listener;
        this.context = cxt;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View tempView;

        // A new card is built only when there is no view to recycle; its holder is stored as the
        // tag of the card's inner view, which is the view returned and later recycled.
        if (convertView == null) {
            holder = new ViewHolder();

            CardViewLanguange cardView = new CardViewLanguange(context, listener);
            tempView = cardView.getInnerView();


            holder.view = cardView;

            tempView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
            tempView = convertView;
        }

        final ResumeTagModel.ChildrenBeanX item = getItem(position);

        holder.view.setInfo(item);

        // The click listener is set on every bind so it captures the item and position shown now,
        // not those from when the view was first made.
        holder.view.getInnerView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickItemTwo(item, position);
                }
            }
        });

        return tempView;
    }

    public static class ViewHolder {
        public CardViewLanguange view;
    }
}
