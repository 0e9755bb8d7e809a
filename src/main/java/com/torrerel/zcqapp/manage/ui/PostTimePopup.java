/*
 * Popup that lets the user pick a year and month on two wheels and writes the choice as "yyyy.MM"
 * into a target TextView. initViews wires the title bar, background and wheels. setupWheels then
 * fills the year wheel with the current year minus 80 through the current year plus 3, and the
 * month wheel with 1 to 12. Wheel changes flow through onChanged into selectedYear and
 * selectedMonth. On submit the choice is parsed to milliseconds and checked against optional
 * bounds from setStartTime and setEndTime before it is written and the popup closes.
 */
package com.torrerel.zcqapp.manage.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.view.wheel.OnWheelChangedListener;
import com.torrerel.commonbase.view.wheel.WheelView;
import com.torrerel.commonbase.view.wheel.adapter.BaseWheelAdapter;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.popupWindow.AnimatedPopupWindow;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.utils.DensityUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.commons.lang3.StringUtils;

/**
 * 年月选择弹窗
 */
public class PostTimePopup extends AnimatedPopupWindow implements OnWheelChangedListener {

    /**
     * 年的最大范围
     */
    private static final int MAX_YEAR_RANGE = 80;
    /**
     * 年的偏移范围
     */
    private static final int YEAR_OFFSET = 3;
    private WheelView yearWheel, monthWheel;

    private BaseWheelAdapter yearAdapter;
    private BaseWheelAdapter monthAdapter;
    private BaseWheelAdapter dayAdapter;

    /**
     * 选中的年份，月份
     */
    private int selectedYear, selectedMonth;

    private View bgView;

    private BaseWhiteTitleBar titleBar;
    private TextView loadingText;
    private LinearLayout selectLinear;

    /**
     * 投递，发布模式下
     */
    private TextView targetView;
    /**
     * Bounds in milliseconds from parseTime; 0 means no bound, which is the value until a setter
     * receives non-empty text.
     */
    private long startTime, endTime;
    /**
     * 投递，发布模式
     */
    private int mode;

    private Context context;

    public PostTimePopup(BaseActivity context, int mode) {
        super(context);
        this.mode = mode;
        this.context = context;
    }

    @Override
    protected void initViews() {
        titleBar = (BaseWhiteTitleBar) contentView.findViewById(R.id.select_titleBar);
        titleBar.setTitle("");
        titleBar.setSubmitButtonText(getContext().getResources().getString(R.string.master_text_ok));
        titleBar.setSubmitOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (targetView != null) {
                    // A month of 3 becomes "03" through formatTwoDigits, while a four-digit year
                    // is left as it is.
                    String time = String.format("%s.%s", formatTwoDigits(selectedYear), formatTwoDigits(selectedMonth));
                    long timeLong = parseTime(time);
                    // Both bounds are month starts and the tests are strict, so picking the same
                    // month as either bound passes. A failed check shows a toast and returns, so
                    // the popup stays open.
                    if (endTime != 0 && timeLong > endTime) {
                        ToastUtils.show("不能大于结束时间");
                        return;
                    }
                    if (startTime != 0 && timeLong < startTime) {
                        ToastUtils.show("不能小于开始时间");
                        return;
                    }
                    targetView.setText(time);
                }
                // Without a target view the popup simply closes, with no check and no output.
                dismiss();
            }
        });
        titleBar.showBackText();
        titleBar.hideBackImage();
        titleBar.setBackButtonText(getContext().getResources().getString(R.string.master_text_cancel));
        titleBar.setSubmitTextColor(ContextCompat.getColor(context, R.color.theme_green));
        titleBar.setBackTextOnClick(PostTimePopup::onBackClick);

        selectLinear = (LinearLayout) contentView.findViewById(R.id.select_linear);
        loadingText = (TextView) contentView.findViewById(R.id.select_loading);


        yearWheel = (WheelView) contentView.findViewById(R.id.id_year);
        monthWheel = (WheelView) contentView.findViewById(R.id.id_mouth);
        bgView = contentView.findViewById(R.id.bg);
        // 点击背景关闭弹窗
        bgView.setOnClickListener(this::dismissOnClick);

        // Added before setupWheels positions the wheels, so any change notification raised by
        // setCurrentItem already reaches onChanged.
        yearWheel.addChangingListener(this);
        monthWheel.addChangingListener(this);

        setupWheels();
    }

    private void dismissOnClick(View v) {
        dismiss();
    }

    private void setupWheels() {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Year index i shows currentYear - 80 + i, so there are 84 entries and index 80 is the
        // current year; onYearChanged inverts the same formula.
        yearAdapter = new NumericWheelAdapter(getContext(), currentYear - MAX_YEAR_RANGE, currentYear + YEAR_OFFSET);
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.setCurrentItem(MAX_YEAR_RANGE);
        yearAdapter.setTextSize(DensityUtils.dp2px(14.0F));

        monthAdapter = new NumericWheelAdapter(getContext(), 1, 12);
        monthWheel.setViewAdapter(monthAdapter);
        // Calendar.MONTH is zero-based, which matches the wheel index directly: March is 2, shows
        // "03", and selectedMonth becomes 3.
        monthWheel.setCurrentItem(currentMonth);
        selectedMonth = currentMonth + 1;
        monthAdapter.setTextSize(DensityUtils.dp2px(14.0F));
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Identity check against the two wheels registered in initViews; any other wheel is
        // ignored.
        if (wheel == yearWheel) {
            onYearChanged(newValue);
        } else if (wheel == monthWheel) {
            onMonthChanged(newValue);
        }
    }

    /**
     * 年份改变
     */
    private void onYearChanged(int newValue) {
        yearWheel.getCurrentItem();
        Calendar calendar = Calendar.getInstance();
        int yearInt = calendar.get(Calendar.YEAR);
        // Reads the current year again, so the result agrees with setupWheels as long as the
        // calendar year has not changed since the wheel was built. Example: index 83 gives the
        // current year + 3.
        selectedYear = yearInt - MAX_YEAR_RANGE + newValue;
    }

    /**
     * 选择月份
     */
    private void onMonthChanged(int newValue) {
        // The wheel index is zero-based; the stored month runs from 1 to 12.
        selectedMonth = newValue + 1;
        if (dayAdapter != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, selectedYear);
            calendar.set(Calendar.MONTH, selectedMonth - 1);
            int dayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            dayAdapter.notifyDataInvalidated();
            dayAdapter.minValue = 1;
            dayAdapter.maxValue = dayOfMonth;
        }
    }

    public void setTargetView(TextView targetView) {
        this.targetView = targetView;
    }

    /**
     * Pads to at least two characters: 7 gives "07", 12 stays "12", and a longer value is
     * unchanged.
     */
    private String formatTwoDigits(int value) {
        String result = String.valueOf(value);
        return StringUtils.leftPad(result, 2, '0');
    }

    /**
     * Empty text returns early and leaves any earlier bound in place. Other text must match
     * "yyyy.MM" for parseTime.
     */
    public void setStartTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return;
        }
        startTime = parseTime(time);
    }

    public void setEndTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return;
        }
        endTime = parseTime(time);
    }

    /**
     * Both setters need titleBar, which only initViews assigns.
     */
    public void setBackButtonText(String text) {
        titleBar.setBackButtonText(text);
    }

    public void setTitle(String title) {
        titleBar.setTitle(title);
    }

    /**
     * 时间转换
     */
    private long parseTime(String time) {
        Calendar calendar = Calendar.getInstance();
        // The pattern matches the string built on submit. A parsed value is the first day of that
        // month at midnight in the default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM");
        try {
            calendar.setTime(format.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The result is read from the formatter's own calendar, which the parse fills, not from
        // the local calendar set above.
        return format.getCalendar().getTimeInMillis();
    }

    private static void onBackClick(View v) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.popupwindow_select_publish_post_time;
    }

    /**
     * Returns false to the base popup. In this class the popup closes through the background
     * click, the submit button or an explicit dismiss call.
     */
    @Override
    protected boolean canDismissOnTouch() {
        return false;
    }

    @Override
    public void release() {
    }

    /**
     * 数字滚轮适配器
     */
    class NumericWheelAdapter extends BaseWheelAdapter {

        public NumericWheelAdapter(Context context, int minValue, int maxValue) {
            super(context, minValue, maxValue);
        }

        /**
         * Reuses the row view through the holder tag. Text size steps down with label length: more
         * than 8 characters uses 12dip, 7 or 8 uses 13dip, and anything shorter uses 16dip.
         */
        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            WheelItemHolder holder;
            View view;
            if (convertView == null) {
                view = inflater.inflate(R.layout.wheeltextview, null);
                holder = new WheelItemHolder();
                holder.label = (TextView) view;
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (WheelItemHolder) view.getTag();
            }
            CharSequence item = getItemText(index);
            if (item.length() > 8) {
                holder.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            } else if (item.length() > 6) {
                holder.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            } else {
                holder.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }
            // The cast requires getItemText to return a String. Padding turns month 1 into "01".
            String itemStr = (String) getItemText(index);
            holder.label.setText(StringUtils.leftPad(itemStr, 2, '0'));
            return view;
        }

        /**
         * 滚轮视图
         */
        class WheelItemHolder {
            TextView label;
        }
    }
}
