/*
 * Shows a bottom popup with year and month wheels (the day wheel is built but hidden) and turns
 * the wheel positions into a year-month string. Each wheel reports changes to onChanged, which
 * routes by wheel to a handler that converts the wheel index into selectedYear, selectedMonth or
 * selectedDay. getSelectedDate later reads those fields. The cancel button dismisses the popup,
 * and setTargetView wires the submit button to write the string into a TextView and then dismiss.
 */
package com.torrerel.zcqapp.users.widget;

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

public class DatePickerPopup extends AnimatedPopupWindow implements OnWheelChangedListener {
    public BaseTitleBar titleBar;
    private LinearLayout selectLayout;
    private TextView loadingText;
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    //选择年份 选择月份  选择天数
    private int selectedYear, selectedMonth, selectedDay;
    private BaseWheelAdapter yearAdapter, monthAdapter, dayAdapter;

    private int type;

    public DatePickerPopup(BaseActivity baseActivity, int type) {
        super(baseActivity);
        this.type = type;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popupwindow_select_bottom;
    }

    @Override
    protected void initViews() {
        titleBar = (BaseTitleBar) contentView.findViewById(R.id.select_titleBar);
        titleBar.setTitle("");
        titleBar.setSubmitButtonText(getContext().getResources().getString(R.string.master_text_ok));
        titleBar.showSubmit();
        titleBar.showBackText();
        titleBar.setBackButtonText(getContext().getResources().getString(R.string.master_text_cancel));
        titleBar.setBackTextOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        selectLayout = (LinearLayout) contentView.findViewById(R.id.select_linear);
        loadingText = (TextView) contentView.findViewById(R.id.select_loading);

        yearWheel = (WheelView) contentView.findViewById(R.id.id_year);
        monthWheel = (WheelView) contentView.findViewById(R.id.id_mouth);
        dayWheel = (WheelView) contentView.findViewById(R.id.id_data);
        // The day wheel is still filled and listened to but stays hidden, so only year and month
        // are offered.
        dayWheel.setVisibility(View.GONE);

        yearWheel.addChangingListener(this);
        monthWheel.addChangingListener(this);
        dayWheel.addChangingListener(this);

        initWheels();
    }

    /**
     * @Desc 初始年份  月份  天数 的数据
     */
    private void initWheels() {

        int curYear, curMonth;

        // One Calendar for the current moment supplies the current year, the zero-based month used
        // directly as the month wheel index, and the day count of the current month.
        final Calendar calendar = Calendar.getInstance();
        curYear = calendar.get(Calendar.YEAR);
        curMonth = calendar.get(Calendar.MONTH);
        calendar.get(Calendar.DATE);

        //年份选择器
        yearAdapter = new NumberWheelAdapter(getContext(), curYear - 80, curYear);
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.setCurrentItem(80);
        yearAdapter.setTextSize(DensityUtils.dp2px(14.0F));

        //月份选择
        monthAdapter = new NumberWheelAdapter(getContext(), 1, 12);
        monthWheel.setViewAdapter(monthAdapter);
        // Calendar.MONTH is zero-based, which matches the wheel index of a 1 to 12 list, where
        // index 0 shows 1.
        monthWheel.setCurrentItem(curMonth);
        monthAdapter.setTextSize(DensityUtils.dp2px(14.0F));

        //天数选择
        dayAdapter = new NumberWheelAdapter(getContext(), 1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        dayWheel.setViewAdapter(dayAdapter);
        dayAdapter.setTextSize(DensityUtils.dp2px(14.0F));
        dayWheel.setCurrentItem(0);
    }

    // 更新显示信息
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Identity comparison picks the handler, and each handler receives the new index rather
        // than a value.
        if (wheel == yearWheel) {
            onYearChanged(newValue);
        } else if (wheel == monthWheel) {
            onMonthChanged(newValue);
        } else if (wheel == dayWheel) {
            onDayChanged(newValue);
        }
    }

    //年份滚动变化
    private void onYearChanged(int newValue) {
        yearWheel.getCurrentItem();
        // Index to year: with current year Y, index 80 gives Y and index 0 gives Y minus 80,
        // matching the adapter range set in initWheels.
        selectedYear = Calendar.getInstance().get(Calendar.YEAR) - 80 + newValue;
    }

    //月份滚动变化
    private void onMonthChanged(int newValue) {
        // Index 0 to 11 maps to month 1 to 12.
        selectedMonth = newValue + 1;

        //月份改变，更新天数
        if(dayAdapter != null && dayWheel != null) {
            // Setting day 1 and then rolling DATE by -1 wraps within the month to its last day.
            // getActualMaximum then yields that month's length, for example 28 for month 2 of a
            // non-leap year. The year used is the last selectedYear.
            Calendar c = Calendar.getInstance();
            c.set(Calendar.YEAR, selectedYear);
            c.set(Calendar.MONTH, selectedMonth - 1);
            c.set(Calendar.DAY_OF_MONTH, 1);
            c.roll(Calendar.DATE, -1);
            int maxDayCount = c.getActualMaximum(Calendar.DAY_OF_MONTH);

            dayAdapter.notifyDataChanged();
            // The day range becomes 1 to maxDayCount and the wheel moves back to the first day.
            dayAdapter.minValue = 1;
            dayAdapter.maxValue = maxDayCount;
            dayWheel.setCurrentItem(0);
        }
    }

    //天数滚动变化
    private void onDayChanged(int newValue) {
        // Day index 0 is day 1.
        selectedDay = newValue + 1;
    }

    /** Confirm writes the selected date into view and closes the picker; call it after show. */
    public void setTargetView(final TextView view) {
        // This replaces any earlier submit action. The date is read at click time, so wheel moves
        // made after this call are included.
        titleBar.setSubmitOnClick(v -> {
            view.setText(getSelectedDate());
            dismiss();
        });
    }

    //选中的日期
    public String getSelectedDate() {
        // Only year and month are formatted; the day is not. A year of 0 is written as 2000 and a
        // month of 0 as 01, and months under 10 get a leading zero. For example, selectedYear 0
        // with selectedMonth 3 gives 2000-03, and month 11 is written unpadded. A negative month
        // leaves the result null.
        String selectedTime = null;

        if (selectedMonth >= 0 && selectedMonth < 10) {
            selectedTime = String.format("%s-%s", new Object[]{selectedYear != 0 ? selectedYear : 2000, selectedMonth == 0 ? String.format("0%s", new Object[]{1}) : String.format("0%s", new Object[]{selectedMonth})});
        } else if (selectedMonth >= 10) {
            selectedTime = String.format("%s-%s", new Object[]{selectedYear != 0 ? selectedYear : 2000, selectedMonth == 0 ? String.format("0%s", new Object[]{1}) : selectedMonth});
        }
        return selectedTime;
    }


    @Override
    protected boolean canDismissOnTouch() {
        return false;
    }

    @Override
    public void release() {

    }

    /**
     * Renders each wheel entry from getItemText as a TextView inflated from
     * R.layout.wheeltextview.
     */
    class NumberWheelAdapter extends BaseWheelAdapter {
        public NumberWheelAdapter(Context context, int minValue, int maxValue){
            super(context, minValue, maxValue);
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            ItemHolder holder;
            // A recycled view is reused together with its ItemHolder tag; only a new view is
            // inflated.
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.wheeltextview, null);
                holder = new ItemHolder();
                holder.textView = (TextView) convertView;
                convertView.setTag(holder);
            } else
                holder = (ItemHolder) convertView.getTag();

            CharSequence content = this.getItemText(index);
            // Longer labels get smaller text: more than 8 characters gives 12dip, 7 or 8
            // characters gives 13dip, and anything shorter gives 16dip. A four-digit year or a
            // month number therefore shows at 16dip.
            if (content.length() > 8)
                holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            else if (content.length() > 6)
                holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            else
                holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            holder.textView.setText(this.getItemText(index));
            return convertView;
        }

        class ItemHolder {
            TextView textView;
        }
    }
}
