/*
 * Array adapter that shows each ResumeTagModel as a CardViewLanguange card and passes a tap on a
 * card, with its item and position, to the ResumeTagClickListener. getView builds a card only when
 * no recycled row is passed in, keeps it in a ViewHolder in the row's tag, and on every call
 * refills the card and replaces its click handler.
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

public class ResumeTagAdapter extends ObjectArrayAdapter<ResumeTagModel> {

    private ArrayList<ResumeTagModel> tags;
    private ResumeTagClickListener clickListener;
    private Context context ;
    public ResumeTagAdapter(Context context, ArrayList<ResumeTagModel> tags, ResumeTagClickListener clickListener) {
        super(context, 0, tags);
        this.tags = tags;
        this.clickListener = clickListener;
        this.context  = context ;
    }

    public static class ViewHolder {
        public CardViewLanguange cardView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder hold;
        // The card's inner view becomes the row and the holder goes into its tag, so a reused row
        // gets back the same card.
        if (convertView == null) {
            hold = new ViewHolder();
            CardViewLanguange cardView = new CardViewLanguange(context, clickListener);
            convertView = cardView.getInnerView();
            hold.cardView = cardView;
            convertView.setTag(hold);
        } else {
            hold = (ViewHolder) convertView.getTag();
        }
        ;

        final ResumeTagModel item = getItem(position);

        hold.cardView.setInfo(item);

        // Set again on every bind so a recycled row reports the item and position it now shows;
        // with a null listener, taps do nothing.
        hold.cardView.getInnerView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null)
                    clickListener.onClickItem(item, position);
            }
        });
        return convertView;
    }
}
