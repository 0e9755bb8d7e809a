package com.torrerel.zcqapp.resume.ui;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.resume.model.CityModel;

import java.util.List;

/**
 * The cities of the city picker, grouped by the first letter of their pinyin (sortLetters).
 */
public class CityListAdapter extends BaseQuickAdapter<CityModel.Record, BaseViewHolder> {

    public CityListAdapter(List<CityModel.Record> cities) {
        super(R.layout.resume_city_recycer_item, cities);
    }

    @Override
    protected void convert(BaseViewHolder helper, CityModel.Record item) {
        helper.setText(R.id.tv_item_text, item.name);
    }

    /**
     * The first row of the letter's group, or -1 when no city starts with it.
     */
    public int getPositionForLetter(String letter) {
        for (int i = 0; i < getData().size(); i++) {
            if (letter.equals(getData().get(i).sortLetters)) {
                return i;
            }
        }
        return -1;
    }
}
