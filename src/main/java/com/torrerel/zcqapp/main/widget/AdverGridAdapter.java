/*
 * Binds each promotion entry to an item_adver_grid cell, loading its image into the image view and
 * its name into the text view.
 */
package com.torrerel.zcqapp.main.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.base.ui.ObjectArrayAdapter;
import com.torrerel.zcqapp.users.model.AdverEntityModel;

import java.util.ArrayList;

/**
 * The cells of a promotion group shown as a grid (MainFourVIew, MainSixVIew): each entry's image
 * and name.
 */
public class AdverGridAdapter extends ObjectArrayAdapter<AdverEntityModel> {

    public AdverGridAdapter(Context context, ArrayList<AdverEntityModel> items) {
        super(context, R.layout.item_adver_grid, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused, and both its image and its text are set again on every call,
        // so no earlier entry's content stays.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.item_adver_grid, parent, false);
        AdverEntityModel entity = getItem(position);
        ImageLoader2.loadImage((ImageView) view.findViewById(R.id.adver_grid_image), entity.getImage(), 5);
        ((TextView) view.findViewById(R.id.adver_grid_name)).setText(TextUtils.isEmpty(entity.getName()) ? "" : entity.getName());
        return view;
    }
}
