/*
 * Binds live-stream preview rows and keeps a per-second countdown on the rows that head a
 * start-time group. setNewData and addData set showTime on the first item of each run of equal
 * beginTime before passing the list to the base adapter. bindHerald uses that flag to show the
 * time header. For starts at most an hour away, it registers the row's countdown TextView in
 * timeViews under its adapter position. The CountDownRefresher started in the constructor reads
 * timeViews every second, looks each position's item up again and rewrites its text, so binding
 * and ticking share that map.
 */
package com.torrerel.zcqapp.live.adapter;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrerel.commonbase.util.DensityUtils;
import com.torrerel.commonbase.util.TimeUtils;
import com.torrerel.commonbase.view.SuperButton;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.live.model.LiveHeraldRM;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 直播预告
 */
public class LiveHeraldAdapter extends BaseQuickAdapter<LiveHeraldRM, BaseViewHolder> {

    /**
     * Maps an adapter position to the countdown view shown there; bindHerald adds and removes
     * entries, and every tick reads all of them.
     */
    private Map<Integer, TextView> timeViews = new ArrayMap<>();
    private LiveHeraldAdapter selfAdapter = this;
    private CountDownTimer countDownRefresher;

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LiveHeraldRM item) {
        bindHerald(helper, item);
    }

    public LiveHeraldAdapter() {
        super(R.layout.live_item_herald);
        // The ticker starts with the adapter and fires every second whether or not any countdown
        // row is bound, until the screen cancels it.
        countDownRefresher = new CountDownRefresher().start();
    }

    /** Stops the ticker; the screen holding the adapter calls it when it is destroyed. */
    public void cancelCountDown() {
        countDownRefresher.cancel();
    }

    protected void bindHerald(@NonNull BaseViewHolder holder, LiveHeraldRM item) {
        // This becomes the timeViews key, and each tick looks the item up again at this position.
        final int position = holder.getAdapterPosition();

        TextView countDownTextView = holder.getView(R.id.tv_count_down_time);
        // A recycled holder's view may still be registered under its old position; removing it
        // first keeps one view from being written for two items.
        timeViews.values().remove(countDownTextView);
        long distanceTime = Long.parseLong(item.getBeginTime()) - System.currentTimeMillis();
        countDownTextView.setVisibility(View.GONE);
        // The countdown shows only on header rows starting within 3,600,000 ms, past starts
        // included: a start 30 minutes away qualifies, one 90 minutes away does not. Every other
        // case clears this position's entry.
        if (distanceTime <= 60 * 60 * 1000) {
            if (item.isShowTime()) {
                countDownTextView.setVisibility(View.VISIBLE);
                timeViews.put(position, countDownTextView);
            } else {
                timeViews.remove(position);
            }
        } else {
            timeViews.remove(position);
        }

        ViewGroup linearLayout = holder.getView(R.id.linear_herald);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) linearLayout.getLayoutParams();
        // setGone's flag is the visible state: header rows show the new icon and the start time
        // with a 13 dp top margin, while other rows hide both and sit flush.
        if (item.isShowTime()) {
            holder.setGone(R.id.iv_new, true);
            holder.setGone(R.id.tv_herald_time, true);
            params.topMargin = DensityUtils.dp2px(mContext, 13);
        } else {
            holder.setGone(R.id.iv_new, false);
            holder.setGone(R.id.tv_herald_time, false);
            params.topMargin = DensityUtils.dp2px(mContext, 0);
        }
        // The short line is made invisible on the first row, keeping its space, and the long line
        // is removed on the last row.
        holder.setVisible(R.id.v_short_line, holder.getLayoutPosition() != 0)
                .setGone(R.id.v_long_line, holder.getLayoutPosition() != this.getData().size() - 1);
        holder.setText(R.id.tv_title, item.getName())
                .setText(R.id.tv_anchor_name, item.getAnchorName())
                .setText(R.id.tv_sub_num, String.format("%s人订阅", item.getSubNum()))
                .setText(R.id.tv_herald_time, TimeUtils.formatHourMinute(Long.parseLong(item.getBeginTime())));

        ImageLoader2.loadUrl(mContext, (ImageView) holder.getView(R.id.iv_head_img), item.getAnchorAvatar());

        SuperButton sbtHerald = holder.getView(R.id.sbt_herald);
        holder.addOnClickListener(R.id.sbt_herald);
        if (item.getIsSub() == 0) {
            sbtHerald.setText("订阅");
            sbtHerald.setTextColor(mContext.getResources().getColor(R.color.enterprise_color_FF244B));
            sbtHerald.setStrokeColor(mContext.getResources().getColor(R.color.enterprise_color_FF244B))
                    .applyShape();
        } else {
            sbtHerald.setText("已订阅");
            sbtHerald.setTextColor(mContext.getResources().getColor(R.color.customer_text_black_color));
            sbtHerald.setStrokeColor(Color.parseColor("#cccccc"))
                    .applyShape();
        }
    }


    public class CountDownRefresher extends CountDownTimer {

        public CountDownRefresher() {
            // Using the current epoch millis as the duration makes the timer last decades, so it
            // ticks each second until cancelled and onFinish is not reached in practice.
            super(System.currentTimeMillis(), 1000L);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            for (Map.Entry<Integer, TextView> entry : timeViews.entrySet()) {
                int position = entry.getKey();
                TextView countDownTextView = entry.getValue();
                LiveHeraldRM item = (LiveHeraldRM) selfAdapter.getItem(position);
                if (item == null) {
                    continue;
                }
                // One second is subtracted, so the text shows one second less than the true
                // remaining time.
                long distanceTime = Long
                        .parseLong(item.getBeginTime())
                        - System.currentTimeMillis() - 1000L;
                countDownTextView.setText(formatCountDown(distanceTime));
            }
        }

        @Override
        public void onFinish() {
        }
    }


    /**
     * Hours are dropped: 125000 ms gives distanceSecond 125, min 2 and second 5, each passed
     * through padZero. Zero or negative time gives the fixed all-zero text.
     */
    private String formatCountDown(long distanceTime) {
        long distanceSecond = distanceTime / 1000;
        int min = (int) (distanceSecond / 60 % 60);
        int second = (int) (distanceSecond % 60);
        return distanceTime > 0 ? String
                .format("距离开播时间：%s分%s秒", TimeUtils.padZero(min),
                        TimeUtils.padZero(second)) : "距离开播时间：00分00秒";
    }

    @Override
    public void setNewData(@Nullable List<LiveHeraldRM> data) {
        try {
            // An item is flagged when its beginTime differs from the item before, so the first of
            // each run becomes a header. Flags are never cleared here, and an exception is printed
            // while the data is still passed on.
            if (null != data && data.size() > 0) {
                String befBeginTime = "";
                for (LiveHeraldRM item : data) {
                    String beginTime = item.getBeginTime();
                    if (!TextUtils.equals(befBeginTime, beginTime)) {
                        item.setShowTime(true);
                    }
                    befBeginTime = item.getBeginTime();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.setNewData(data);
    }

    @Override
    public void addData(@NonNull Collection<? extends LiveHeraldRM> newData) {
        try {
            if (newData.size() > 0) {
                // Starting from the last held item's time keeps a run that crosses pages from
                // getting a second header. A non-ArrayList collection or an empty current list
                // throws here; the catch then skips marking and the items are still appended.
                ArrayList<LiveHeraldRM> dataList = (ArrayList<LiveHeraldRM>) newData;
                String befBeginTime = getData().get(getData().size() - 1).getBeginTime();
                for (LiveHeraldRM item : dataList) {
                    String beginTime = item.getBeginTime();
                    if (!TextUtils.equals(befBeginTime, beginTime)) {
                        item.setShowTime(true);
                    }
                    befBeginTime = item.getBeginTime();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.addData(newData);
    }

}
