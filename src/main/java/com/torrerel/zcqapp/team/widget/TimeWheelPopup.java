/*
 * Bottom pop-up with five wheels for picking year, month, day, hour and minute, which writes the
 * choice into a caller-supplied TextView. initViews wires the title bar buttons and the wheels,
 * then calls initWheels, which starts every wheel and the matching field at the current time. Each
 * wheel change reaches onChanged, which routes it to a per-wheel handler that turns the wheel
 * index back into a value. The submit button formats those fields, so setTargetView must be called
 * before submit for any text to be written.
 */
package com.torrerel.zcqapp.team.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrerel.commonbase.view.wheel.OnWheelChangedListener;
import com.torrerel.commonbase.view.wheel.WheelView;
import com.torrerel.commonbase.view.wheel.adapter.BaseWheelAdapter;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.popupWindow.AnimatedPopupWindow;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.utils.DensityUtils;

import java.util.Calendar;

import org.apache.commons.lang3.StringUtils;

public class TimeWheelPopup extends AnimatedPopupWindow implements OnWheelChangedListener {

    /**
     * Each adapter defines the numeric range its wheel shows; index 0 of a wheel is the adapter's
     * minimum value.
     */
    private BaseWheelAdapter yearAdapter, monthAdapter, dayAdapter, hourAdapter, minuteAdapter;
    private LinearLayout wheelLayout;
    private TextView loadingView;

    private WheelView yearWheel, monthWheel, dayWheel, hourWheel, minuteWheel;

    private int pickerType;
    private TextView targetView;

    /**
     * Current selection in human form: month runs 1-12 rather than Calendar's 0-11, and day starts
     * at 1.
     */
    private int year, month, day, hour, minute;

    public TimeWheelPopup(BaseActivity baseActivity, final int pickerType) {
        super(baseActivity);
        this.pickerType = pickerType;
    }

    @Override
    protected void initViews() {
        BaseTitleBar titleBar = (BaseTitleBar) contentView.findViewById(R.id.select_titleBar);
        titleBar.setTitle("");
        titleBar.setSubmitButtonText(getContext().getResources().getString(R.string.master_text_ok));
        titleBar.setSubmitOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a target the selection is discarded and the popup only closes.
                if (targetView != null) {
                    // Single-digit parts gain a leading zero, so month 3 and minute 7 appear as 03
                    // and 07; four-digit years pass unchanged.
                    targetView.setText(String.format("%s-%s-%s %s:%s", formatTwoDigits(year), formatTwoDigits(month), formatTwoDigits(day), formatTwoDigits(hour), formatTwoDigits(minute)));
                }
                dismiss();
            }
        });
        // The back arrow is swapped for a text cancel button that only dismisses, leaving the
        // target text as it was.
        titleBar.showBackText();
        titleBar.hideBackImage();
        titleBar.setBackButtonText(getContext().getResources().getString(R.string.master_text_cancel));
        titleBar.setBackTextOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        wheelLayout = (LinearLayout) contentView.findViewById(R.id.select_linear);
        loadingView = (TextView) contentView.findViewById(R.id.select_loading);
        yearWheel = (WheelView) contentView.findViewById(R.id.id_year);
        monthWheel = (WheelView) contentView.findViewById(R.id.id_mouth);
        dayWheel = (WheelView) contentView.findViewById(R.id.id_data);
        hourWheel = (WheelView) contentView.findViewById(R.id.id_hour);
        minuteWheel = (WheelView) contentView.findViewById(R.id.id_minutes);

        // One listener serves all five wheels; onChanged tells them apart by identity.
        yearWheel.addChangingListener(this);
        monthWheel.addChangingListener(this);
        dayWheel.addChangingListener(this);
        hourWheel.addChangingListener(this);
        minuteWheel.addChangingListener(this);

        //默认选中当前时间
        initWheels();
    }

    private void initWheels() {
        Calendar calendar = Calendar.getInstance();
        int currYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so currMonth is 0-11; it is used directly as the wheel
        // index and plus one as the stored month.
        int currMonth = calendar.get(Calendar.MONTH);
        int currDay = calendar.get(Calendar.DAY_OF_MONTH);
        int currhour = calendar.get(Calendar.HOUR_OF_DAY);
        int currminute = calendar.get(Calendar.MINUTE);
        year = currYear;
        month = currMonth + 1;
        day = currDay;
        hour = currhour;
        minute = currminute;

        //Year表示从当前时间的80年之前到现在
        yearAdapter = new WheelTextAdapter(getContext(), currYear - 80, currYear);
        // The range currYear - 80 to currYear holds 81 entries, so index 80 below selects the
        // current year and index 0 the earliest.
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.setCurrentItem(80);
        yearAdapter.setTextSize(DensityUtils.dp2px(14.0F));
        //月
        monthAdapter = new WheelTextAdapter(getContext(), 1, 12);
        monthWheel.setViewAdapter(monthAdapter);
        // The month wheel shows 1-12 from index 0, so the zero-based currMonth is already the
        // right index.
        monthWheel.setCurrentItem(currMonth);
        monthAdapter.setTextSize(DensityUtils.dp2px(14.0F));
        //日
        dayAdapter = new WheelTextAdapter(getContext(), 1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        // The day adapter above spans 1 to the current month's last day, so index currDay - 1
        // selects today.
        dayWheel.setViewAdapter(dayAdapter);
        dayAdapter.setTextSize(DensityUtils.dp2px(14.0F));
        dayWheel.setCurrentItem(currDay - 1);
        //时
        hourAdapter = new WheelTextAdapter(getContext(), 0, calendar.getActualMaximum(Calendar.HOUR_OF_DAY));
        // Hour and minute adapters run from 0 to Calendar's actual maximum (23 and 59), so each
        // index equals its value.
        hourWheel.setViewAdapter(hourAdapter);
        hourAdapter.setTextSize(DensityUtils.dp2px(14.0F));
        hourWheel.setCurrentItem(currhour);
        //分
        minuteAdapter = new WheelTextAdapter(getContext(), 0, calendar.getActualMaximum(Calendar.MINUTE));
        minuteWheel.setViewAdapter(minuteAdapter);
        minuteAdapter.setTextSize(DensityUtils.dp2px(14.0F));
        minuteWheel.setCurrentItem(currminute);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.popupwindow_time_bottom;
    }

    @Override
    public void release() {

    }

    @Override
    protected boolean canDismissOnTouch() {
        return false;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Only the wheel's identity is checked; oldValue is ignored and newValue is that wheel's
        // new index.
        if (wheel == yearWheel) {
            onYearChanged(newValue);
        } else if (wheel == monthWheel) {
            onMonthChanged(newValue);
        } else if (wheel == dayWheel) {
            onDayChanged(newValue);
        } else if (wheel == hourWheel) {
            onHourChanged(newValue);
        } else if (wheel == minuteWheel) {
            onMinuteChanged(newValue);
        }
    }

    private void onYearChanged(int newValue) {
        year = yearWheel.getCurrentItem();
        Calendar calendar = Calendar.getInstance();
        int currYear = calendar.get(Calendar.YEAR);
        // An index maps back as currYear - 80 + index, the inverse of the year range: index 80
        // gives currYear, index 0 gives 80 years earlier.
        year = currYear - 80 + newValue;
    }

    private void onMonthChanged(int newValue) {
        // Index 0 stands for month 1.
        month = newValue + 1;
        // 如果日的滚轮已经实例化
        if (dayAdapter != null && dayWheel != null) {
            //根据年月得到对应月多少天
            Calendar calendar = Calendar.getInstance();
            // The day count is computed for the chosen year and month, so February of a leap year
            // yields 29.
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month - 1);
            // 数字索引是Calendar，月份从 0-11，天数从1开始
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            // Rolling day 1 back by one wraps within the same month to its last day, without
            // changing the month or year.
            calendar.roll(Calendar.DAY_OF_MONTH, -1);
            int maxDate = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            dayAdapter.notifyDataChanged();
            dayAdapter.minValue = 1;
            // The day adapter's range becomes 1 to the chosen month's length, e.g. 1 to 30 for a
            // 30-day month.
            dayAdapter.maxValue = maxDate;
            // After each month change the day wheel is moved back to its first entry.
            dayWheel.setCurrentItem(0);
        }
    }

    private void onDayChanged(int newValue) {
        // Day stores index + 1 because its adapter starts at 1. Hour and minute start at 0.
        day = newValue + 1;
    }

    private void onHourChanged(int newValue) {
        hour = newValue;
    }

    private void onMinuteChanged(int newValue) {
        minute = newValue;
    }

    /**
     * Wheel adapter over a numeric range from min to max; getItem reuses recycled row views
     * through a ViewHolder tag and sizes the text by its length.
     */
    class WheelTextAdapter extends BaseWheelAdapter {

        public WheelTextAdapter(Context context, int min, int max) {
            super(context, min, max);
        }

        @Override
        public View getItem(int index, View cu, ViewGroup parent) {
            ViewHolder holder;
            // cu is null for a fresh row, otherwise it is a recycled view whose tag already holds
            // its ViewHolder; the inflated layout's root must be a TextView for the cast to hold.
            if (cu == null) {
                cu = inflater.inflate(R.layout.wheeltextview, null);
                holder = new ViewHolder();
                holder.textView = (TextView) cu;
                cu.setTag(holder);
            } else {
                holder = (ViewHolder) cu.getTag();
            }

            CharSequence it = getItemText(index);
            /**
             * set text size according to length
             */
            if (it.length() > 8) {
                // Longer labels get smaller text: over 8 characters 12dp, 7-8 characters 13dp,
                // otherwise 16dp; the ranges used in this popup are at most four digits, so they
                // get 16dp.
                holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            } else if (it.length() > 6) {
                holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            } else {
                holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }
            // set text
            String back = (String) getItemText(index);
            // The cast assumes getItemText returns a String; one-digit values are padded to two,
            // so 5 shows as 05 while 12 and years stay as they are.
            holder.textView.setText(StringUtils.leftPad(back, 2, '0'));
            return cu;
        }

        class ViewHolder {
            TextView textView;
        }
    }

    public void setTargetView(TextView tv) {
        // The view is kept until replaced and written only when submit is pressed.
        targetView = tv;
    }

    /**
     * 不满足两位数补零替换方法
     */
    private String formatTwoDigits(int data) {
        // leftPad adds zeros only up to a length of 2, so 7 becomes 07 and any longer number
        // passes unchanged.
        return StringUtils.leftPad(String.valueOf(data), 2, '0');
    }

}
