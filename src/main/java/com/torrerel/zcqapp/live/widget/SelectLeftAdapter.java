/*
 * Binds the rows of a left-hand date list. The first row is labelled as today, the second as
 * tomorrow, and the rest with a month and day date, each followed by a formatted time. A row gets
 * the white background when its model is checked or when it is at selectedPosition, and every
 * other row is grey. setSelectedPosition changes the highlight and redraws the list.
 */
package com.torrerel.zcqapp.live.widget;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrerel.commonbase.util.TimeUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.live.model.TimeSelectModel;

import java.util.List;

/**
 * 描述 左侧日期选择
 */
public class SelectLeftAdapter extends BaseQuickAdapter<TimeSelectModel, BaseViewHolder>{
    /**
     * Starts at 0, so the first row is highlighted before any selection is made.
     */
    private int selectedPosition = 0;


    public SelectLeftAdapter(int layoutResId, @Nullable List<TimeSelectModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TimeSelectModel item) {
        bindLeftItem(helper,item);
    }

    protected void bindLeftItem(@NonNull BaseViewHolder holder, TimeSelectModel photoItem) {
        // The label depends on the row's position, not on the stored timestamp, so the list must
        // be ordered with today first.
        if(holder.getLayoutPosition()==0){
            holder.setText(R.id.tv_left_title,String.format("今天 (%s)",TimeUtils.formatTime(photoItem.getTimeMillis()+"")));
        }else  if(holder.getLayoutPosition()==1){
            holder.setText(R.id.tv_left_title,String.format("明天 (%s)",TimeUtils.formatTime(photoItem.getTimeMillis()+"")));
        }else{
            holder.setText(R.id.tv_left_title,String.format("%s (%s)",TimeUtils.format(photoItem.getTimeMillis()+"","M月d日"),TimeUtils.formatTime(photoItem.getTimeMillis()+"")));
        }

        RelativeLayout rlLeftBg =holder.getView(R.id.rl_left_bg);
        // Either condition is enough, so a checked model stays highlighted even when
        // selectedPosition points to another row.
        if(photoItem.isCheck()||selectedPosition==holder.getAdapterPosition()){
            rlLeftBg.setBackgroundColor(mContext.getResources().getColor(R.color.master_white_color));
        }else{
            rlLeftBg.setBackgroundColor(mContext.getResources().getColor(R.color.enterprise_card_gray_color));
        }

    }


    /**
     * 设置选择位置
     */
    public void setSelectedPosition(int newPos) {
        // Selecting the position that is already selected does nothing, which avoids a full
        // redraw.
        if (isPositionSelected(newPos)) {
            return;
        }
        selectedPosition = newPos;
        notifyDataSetChanged();
    }

    public boolean isPositionSelected(int pos) {
        return selectedPosition == pos;
    }
}
