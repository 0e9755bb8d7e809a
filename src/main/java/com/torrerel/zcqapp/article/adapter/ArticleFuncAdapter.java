/*
 * Lays out function shortcuts as fixed-width cells, four per screen width, each with an icon, a
 * name and an optional name color. A tap passes the item's data to AdverType.intentData with code
 * 3. Items without data show no icon and ignore taps.
 */
package com.torrerel.zcqapp.article.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.article.viewmodel.ArticleFuncVM;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.main.model2.AdverType;
import com.torrerel.zcqapp.utils.ScreenUtils;

import java.util.ArrayList;

/**
 * 功能
 */

public class ArticleFuncAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<ArticleFuncVM> functions;

    /**
     * Computed once, when the class loads, from the screen width at that time: on a 1080 px screen
     * at 3x density, 24 dp is 72 px, so each cell is (1080 - 72) / 4 = 252 px wide.
     */
    public static int itemWidth = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(24)) / 4;


    public ArticleFuncAdapter(Context context, ArrayList<ArticleFuncVM> functions) {
        this.context = context;
        setFunctions(functions);
    }

    public void setFunctions(ArrayList<ArticleFuncVM> functions) {
        this.functions = functions;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public FuncViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.article_cellview_function, parent, false);
        // The inflated view carries RecyclerView.LayoutParams because the parent is passed to
        // inflate; only the width is overridden.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        params.width = itemWidth;

        FuncViewHolder viewHolder = new FuncViewHolder(itemView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        FuncViewHolder viewHolder = (FuncViewHolder) holder;
        // Restores the layout's own color first, so a reused row does not keep the previous item's
        // color when this item's color is missing or fails to parse.
        viewHolder.nameText.setTextColor(viewHolder.defaultNameColor);
        // Any failure stops binding without a crash. With null data, reading function.data.image
        // throws, and a bad nameColor string makes Color.parseColor throw, which leaves the
        // default color. The click listener has already been set by then.
        try {
            final ArticleFuncVM function = functions.get(position);

            viewHolder.itemView.setOnClickListener(v -> onFunctionClick(function, v));
            viewHolder.nameText.setText(function.data == null ? null : function.data.name);
            ImageLoader2.loadUrl(context, viewHolder.iconImage, function.data.image);
            viewHolder.nameText.setTextColor(Color.parseColor(function.data.nameColor));
        }catch (Exception e){e.printStackTrace();}
    }

    private void onFunctionClick(ArticleFuncVM function, View v) {
        // Items without data do nothing on tap.
        if (function.data == null) {return;}
        AdverType.intentData(function.data, context, 3);
    }

    @Override
    public int getItemCount() {
        return functions.size();
    }

    public  class FuncViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconImage;
        public TextView nameText;
        private final ColorStateList defaultNameColor;

        public FuncViewHolder(@NonNull View itemView) {
            super(itemView);

            iconImage = itemView.findViewById(R.id.iconImageView);
            nameText = itemView.findViewById(R.id.nameTextView);
            // Captured once, when the holder is created, before any bind changes the color.
            defaultNameColor = nameText.getTextColors();

        }
    }
}
