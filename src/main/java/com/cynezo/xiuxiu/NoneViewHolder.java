package com.cynezo.xiuxiu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The one row that an empty list shows, with a description.
 */
public class NoneViewHolder extends RecyclerView.ViewHolder {
    public final TextView description;

    public NoneViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_none, parent, false));
        description = itemView.findViewById(R.id.description);
    }
}
