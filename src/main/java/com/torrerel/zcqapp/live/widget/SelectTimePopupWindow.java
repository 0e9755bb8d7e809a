/*
 * The popup builds the day list from today's local midnight and shows day 0 first. Each day tap
 * refills the shared hours list with that day's 24 hour starts and rebinds it. Hour taps go
 * through onHourClick, which updates rangeStart and rangeEnd and redraws both lists. HourAdapter's
 * convert reads those same two fields and isFree to choose each row's enabled and selected look.
 * The confirm button hands the range to the listener and closes the popup.
 */
package com.torrerel.zcqapp.live.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.live.model.LiveApplyRM;
import com.torrerel.zcqapp.live.model.TimeSelectModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Picks the time of a booked broadcast in whole hours over the next DAYS days: a day on the left,
 * its hours on the right. The first tapped hour starts the range, a later tap ends it (a tap before
 * the start starts again). Past hours and hours taken by the user's other bookings (status 99 is a
 * deleted booking) cannot be chosen, nor can a range run across them. Confirming reports the start
 * of the first hour and the end of the last one, in milliseconds.
 */
public class SelectTimePopupWindow extends BottomPopupView implements View.OnClickListener {

    private static final int DAYS = 7;
    /**
     * One hour in milliseconds; range checks step by this fixed length between hour starts.
     */
    private static final long HOUR = 60 * 60 * 1000L;

    private final List<LiveApplyRM> bookings;
    private final ArrayList<TimeSelectModel> days = new ArrayList<>();
    private final ArrayList<Long> hours = new ArrayList<>();
    private SelectLeftAdapter dayAdapter;
    private HourAdapter hourAdapter;
    /**
     * -1 means nothing is picked yet. Otherwise both fields hold hour starts in ms with rangeEnd
     * >= rangeStart, and rangeEnd == rangeStart while only the start hour is picked.
     */
    private long rangeStart = -1;
    private long rangeEnd = -1;
    private OnTimeSelectListener timeSelectListener;

    public SelectTimePopupWindow(@NonNull Context context, List<LiveApplyRM> bookings) {
        super(context);
        // A null list is replaced by an empty one, so isFree can loop over bookings without a
        // check.
        this.bookings = bookings == null ? new ArrayList<>() : bookings;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.live_popup_select_time;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        ((TextView) findViewById(R.id.tv_title)).setText("选择直播时间");
        findViewById(R.id.tv_define).setOnClickListener(this);

        // Midnight today in the device's time zone. Each later entry adds one calendar day, so day
        // lengths follow the calendar.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        days.clear();
        for (int i = 0; i < DAYS; i++) {
            days.add(new TimeSelectModel(day.getTimeInMillis()));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }

        RecyclerView dayList = findViewById(R.id.rv_time_day);
        dayList.setLayoutManager(new LinearLayoutManager(getContext()));
        dayAdapter = new SelectLeftAdapter(R.layout.live_item_time_day, days);
        dayAdapter.setOnItemClickListener((adapter, view, position) -> showDay(position));
        dayList.setAdapter(dayAdapter);

        RecyclerView hourList = findViewById(R.id.rv_time_hour);
        hourList.setLayoutManager(new LinearLayoutManager(getContext()));
        hourAdapter = new HourAdapter();
        // The click reads the hour from the shared hours list, which always holds the day
        // currently shown.
        hourAdapter.setOnItemClickListener((adapter, view, position) -> onHourClick(hours.get(position)));
        hourList.setAdapter(hourAdapter);
        showDay(0);
    }

    public void showPopup() {
        new XPopup.Builder(getContext()).asCustom(this).show();
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    /**
     * Rebuilds hours in place for the chosen day: 24 starts stepped with Calendar from that day's
     * midnight, and the same list object is passed to setNewData each time. The range is not
     * reset, so a start picked on one day can be ended on another.
     */
    private void showDay(int position) {
        dayAdapter.setSelectedPosition(position);
        Calendar hour = Calendar.getInstance();
        hour.setTimeInMillis(days.get(position).getTimeMillis());
        hours.clear();
        for (int i = 0; i < 24; i++) {
            hours.add(hour.getTimeInMillis());
            hour.add(Calendar.HOUR_OF_DAY, 1);
        }
        hourAdapter.setNewData(hours);
    }

    /**
     * An hour is free when it has not yet started and overlaps no booking except those with status
     * 99. The overlap test is half-open: against a 10:00–12:00 booking, the 11:00 hour is taken
     * but the 12:00 hour is free. The hour already under way counts as past.
     */
    private boolean isFree(long hourStart) {
        if (hourStart < System.currentTimeMillis()) {
            return false;
        }
        for (LiveApplyRM booking : bookings) {
            if (booking.getStatus() != 99 && hourStart < booking.getLiveTimeEnd() && hourStart + HOUR > booking.getLiveTimeStart()) {
                return false;
            }
        }
        return true;
    }

    private void onHourClick(long hourStart) {
        if (!isFree(hourStart)) {
            ToastUtils.show("该时间段不可选");
            return;
        }
        // Extending needs a one-hour range still waiting for its end and a later tapped hour. Once
        // the range spans more than one hour, any tap starts a new range.
        boolean extend = rangeStart >= 0 && rangeEnd == rangeStart && hourStart > rangeStart;
        if (extend) {
            // Every hour strictly between the start and the tapped hour must be free. For example,
            // start 09:00 and tap 12:00 checks 10:00 and 11:00. One blocked hour turns the tap
            // into a new start instead.
            for (long h = rangeStart + HOUR; h < hourStart; h += HOUR) {
                if (!isFree(h)) {
                    extend = false;
                    break;
                }
            }
        }
        if (extend) {
            rangeEnd = hourStart;
        } else {
            rangeStart = hourStart;
            rangeEnd = hourStart;
        }
        // Marks only the day that contains rangeStart, so the left list highlights where the range
        // begins.
        for (TimeSelectModel day : days) {
            day.setCheck(rangeStart >= day.getTimeMillis() && rangeStart < day.getTimeMillis() + 24 * HOUR);
        }
        dayAdapter.notifyDataSetChanged();
        hourAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_define) {
            if (rangeStart < 0) {
                ToastUtils.show("请选择直播时间");
                return;
            }
            if (timeSelectListener != null) {
                // rangeEnd is the start of the last hour, so one HOUR is added: a range whose last
                // hour starts at 11:00 reports an end of 12:00.
                timeSelectListener.onTimeSelect(rangeStart, rangeEnd + HOUR);
            }
            dismiss();
        }
    }

    private class HourAdapter extends BaseQuickAdapter<Long, BaseViewHolder> {

        HourAdapter() {
            super(R.layout.live_item_time_hour);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, Long hourStart) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(hourStart);
            int h = c.get(Calendar.HOUR_OF_DAY);
            TextView textView = helper.getView(R.id.tv_time_hour);
            // The end label wraps with % 24, so the 23:00 row reads 23:00-00:00.
            textView.setText(String.format(Locale.getDefault(), "%02d:00-%02d:00", h, (h + 1) % 24));
            // Enabled is worked out again on every bind, so an hour that passes while the popup is
            // open turns disabled at the next redraw.
            textView.setEnabled(isFree(hourStart));
            textView.setSelected(rangeStart >= 0 && hourStart >= rangeStart && hourStart <= rangeEnd);
        }
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(long startTimeMillis, long endTimeMillis);
    }
}
