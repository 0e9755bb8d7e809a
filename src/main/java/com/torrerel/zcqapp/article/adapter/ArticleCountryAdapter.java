/*
 * Shows a single-choice list of countries, each row with its name and a check mark when its
 * isChoose flag is set. The selection lives in the ArticleCountryVM objects of the caller's list.
 * A tap clears every flag, sets the tapped one, reports it to the listener and redraws all rows.
 */
package com.torrerel.zcqapp.article.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torrerel.commonbase.listener.CallBackListener;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.article.viewmodel.ArticleCountryVM;

/**
 * 国家
 */

public class ArticleCountryAdapter extends RecyclerView.Adapter {

    private Context context;
    private java.util.ArrayList<ArticleCountryVM> countries;

    private CallBackListener<ArticleCountryVM> listener;

    public ArticleCountryAdapter(Context context, java.util.ArrayList<ArticleCountryVM> countries, 
            CallBackListener<ArticleCountryVM> listener) {
        this.context = context;
        this.listener = listener;
        // Keeps the caller's list by reference, so flags changed by a tap are visible to the
        // caller; a null list makes getItemCount throw.
        setCountries(countries);
    }

    public void setCountries(java.util.ArrayList<ArticleCountryVM> countries) {
        this.countries = countries;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CountryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.article_cellview_country, parent, false);

        CountryViewHolder viewHolder = new CountryViewHolder(itemView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        CountryViewHolder viewHolder = (CountryViewHolder) holder;

        final ArticleCountryVM country = countries.get(position);

        viewHolder.nameText.setText(country.name);

        // Both branches are needed because holders are reused; otherwise a recycled row would keep
        // the previous country's mark.
        if (country.isChoose) {
            viewHolder.chooseImage.setVisibility(View.VISIBLE);
        }else {
            viewHolder.chooseImage.setVisibility(View.GONE);
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag first keeps at most one country chosen: picking row 2 after
                // row 0 leaves only row 2 set.
                for (ArticleCountryVM vm : countries) {
                    vm.isChoose = false;
                }
                country.isChoose = true;
                // The listener runs before the redraw and always receives code 0.
                listener.callBack(country,0);
                // A full refresh is used because the previously chosen row can be anywhere in the
                // list.
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    public  class CountryViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public ImageView chooseImage;

        public CountryViewHolder(@NonNull View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.nameTextView);
            chooseImage = itemView.findViewById(R.id.chooseImageView);
        }
    }
}
