/*
 * Binds each kind of work to one hope_text_tag label in a list that starts empty.
 */
package com.torrerel.zcqapp.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ui.ObjectArrayAdapter;
import com.torrerel.zcqapp.users.model.WorkTagModel;

import java.util.ArrayList;

/**
 * The kinds of work of a grid, one label each with the kind's name.
 */
public class WorkTagAdapter extends ObjectArrayAdapter<WorkTagModel> {

    public WorkTagAdapter(Context context) {
        super(context, R.layout.hope_text_tag, new ArrayList<WorkTagModel>());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is, so the layout's root must be a TextView or the cast
        // fails. The text is set again on every call, so no old label stays.
        TextView label = convertView != null ? (TextView) convertView
                : (TextView) LayoutInflater.from(getContext()).inflate(R.layout.hope_text_tag, parent, false);
        label.setText(getItem(position).name);
        return label;
    }
}
