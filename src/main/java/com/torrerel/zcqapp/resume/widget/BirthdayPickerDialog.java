/*
 * A popup with a single wheel of years, running from 80 years before the current year up to last
 * year. Each change of the wheel turns the item index into a year stored in pickedAge. The submit
 * button copies that year into selectedAge, writes it into the target TextView and notifies both
 * listeners, all only when a target view was given; it then dismisses. A tap on the background
 * dismisses without committing anything. Despite the "age" names, every one of these values is a
 * year.
 */
package com.torrerel.zcqapp.resume.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torrerel.commonbase.view.wheel.OnWheelChangedListener;
import com.torrerel.commonbase.view.wheel.WheelView;
import com.torrerel.commonbase.view.wheel.adapter.BaseWheelAdapter;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.popupWindow.AnimatedPopupWindow;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.users.widget.OnAgeRefreshListener;
import com.torrerel.zcqapp.utils.DensityUtils;

import java.util.Calendar;

/**
 * 描述：选择年份
 */
public class BirthdayPickerDialog extends AnimatedPopupWindow implements OnWheelChangedListener {

    private Context activityContext;
    /**
     * The year last confirmed with submit; it is 0 until then.
     */
    public int selectedAge;
    /**
     * The year under the wheel, tracked live. It stays 0 until the wheel reports a change, and
     * submitting at 0 clears the target text.
     */
    private int pickedAge;
    private WheelView yearWheel;

    /**
     * 标题栏
     */
    public BaseWhiteTitleBar titleBar;

    private TextView targetView;
    private View bgView;
    private LinearLayout selectLayout;
    private TextView loadingView;

    private OnAgeRefreshListener ageChangeListener;
    private AgeSelectListener ageSelectListener;

    private BaseWheelAdapter yearAdapter;
    //传入的年份，小于1000时默认定位到1970年
    private int birthYear;

    /**
     * age is a birth year and only sets where the wheel opens; pickedAge is not seeded from it.
     */
    public BirthdayPickerDialog(BaseActivity context, int age, TextView ageTarget) {
        super(context);
        this.birthYear = age;
        targetView = ageTarget;
        activityContext = context;
    }

    public void setAgeChangeListener(OnAgeRefreshListener ageChangeListener) {
        this.ageChangeListener = ageChangeListener;
    }

    @Override
    protected void initViews() {
        titleBar = (BaseWhiteTitleBar) contentView.findViewById(R.id.select_titleBar);
        titleBar.setSubmitButtonText(getContext().getResources().getString(R.string.master_text_ok));
        titleBar.setSubmitOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (targetView != null) {
                    selectedAge = pickedAge;
                    // A picked year of 1990 is shown as "1990年".
                    targetView.setText(pickedAge == 0 ? "" : String.format("%s年", pickedAge));
                    if (ageChangeListener != null) {
                        ageChangeListener.onRefreshAge();
                    }
                    if (ageSelectListener != null) {
                        ageSelectListener.onAgeSelected(selectedAge);
                    }
                }
                dismiss();
            }
        });
        titleBar.showBackText();
        titleBar.hideBackImage();
        titleBar.showSubmit();
        titleBar.setTitleTextSize(16);
        titleBar.setSubmitTextColor(ContextCompat.getColor(activityContext, R.color.customer_them_color));
        titleBar.setBackTextOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        selectLayout = (LinearLayout) contentView.findViewById(R.id.select_linear);
        loadingView = (TextView) contentView.findViewById(R.id.select_loading);

        yearWheel = (WheelView) contentView.findViewById(R.id.id_year);

        yearWheel.addChangingListener(this);

        bgView = contentView.findViewById(R.id.bg);
        // Dismisses without touching selectedAge or the target view.
        bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setupWheel();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.popupwindow_select_birthday_layout;
    }

    @Override
    protected boolean canDismissOnTouch() {
        return false;
    }

    @Override
    public void release() {

    }

    /**
     * 初始化年份滚轮
     */
    private void setupWheel() {
        //可选年份为当前年份前80年到去年
        Calendar calendar = Calendar.getInstance();
        int curYear = calendar.get(Calendar.YEAR);

        int startYear;
        // A birthYear of 0 opens the wheel on 1970, at index 1970 - (curYear - 80); any real year
        // gives index birthYear - (curYear - 80). A year outside curYear-80..curYear-1 gives an
        // index outside the adapter's range.
        if (birthYear < 1000) {
            startYear = 1970 - (curYear - 80);
        } else {
            startYear = birthYear - (curYear - 80);
        }

        // The minimum here must stay equal to the base year in updateSelectedAge, or the indices
        // and the years drift apart.
        yearAdapter = new YearWheelAdapter(getContext(), curYear - 80, curYear - 1);
        yearWheel.setViewAdapter(yearAdapter);
        // The adapter has to be set before the position, since the index refers to its items.
        yearWheel.setCurrentItem(startYear);
        yearAdapter.setTextSize(DensityUtils.dp2px(14f));

    }

    public void setAgeSelectListener(AgeSelectListener ageSelectListener) {
        this.ageSelectListener = ageSelectListener;
    }

    public void setBackText(String backTextHint) {
        if (titleBar != null) {
            titleBar.setBackButtonText(backTextHint);
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Only the year wheel is handled; this listener is registered on that wheel alone.
        if (wheel == yearWheel) {
            updateSelectedAge(newValue);
        }
    }

    public void updateSelectedAge(int index) {
        yearWheel.getCurrentItem();

        // Index 0 maps to curYear-80, and index 5 maps to curYear-75. The current year is read
        // again here, so the result is relative to the moment of the change.
        pickedAge = Calendar.getInstance().get(Calendar.YEAR) - 80 + index;
    }

    class YearWheelAdapter extends BaseWheelAdapter {

        public YearWheelAdapter(Context context, int min, int max) {
            super(context, min, max);
        }

        /**
         * Reuses the recycled row and its holder from the tag. Text longer than 8 characters gets
         * 12dp, 7–8 characters get 13dp, and anything shorter gets 16dp, so a four-digit year
         * shows at 16dp.
         */
        @Override
        public View getItem(final int index, View convertView, ViewGroup parent) {
            YearViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.wheeltextview, null);
                holder = new YearViewHolder();
                holder.label = (TextView) convertView;
                convertView.setTag(holder);
            } else {
                holder = (YearViewHolder) convertView.getTag();
            }
            CharSequence text = getItemText(index);
            if (text.length() > 8) {
                holder.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            } else if (text.length() > 6) {
                holder.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            } else {
                holder.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }
            holder.label.setText(getItemText(index));
            return convertView;
        }

        class YearViewHolder {
            TextView label;
        }
    }
}
