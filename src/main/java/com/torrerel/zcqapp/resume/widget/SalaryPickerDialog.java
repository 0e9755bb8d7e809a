/*
 * A popup with two wheels for a salary range, filled from PostSalaryModel. The low wheel lists
 * getSalaryValues(0, 100). When a scroll of the low wheel ends, the high wheel is refilled from
 * getSalaryHighValues(position, 100) and reset to its first entry, or emptied when the low wheel
 * rests on position 0. onChanged keeps the current value and name of each wheel in fields. Confirm
 * hands those four values to the SalarySelectListener and dismisses, while a tap on the background
 * dismisses without reporting.
 */
package com.torrerel.zcqapp.resume.widget;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.torrerel.commonbase.view.wheel.OnWheelChangedListener;
import com.torrerel.commonbase.view.wheel.OnWheelScrollListener;
import com.torrerel.commonbase.view.wheel.WheelView;
import com.torrerel.commonbase.view.wheel.adapter.BaseWheelTextAdapter;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.popupWindow.AnimatedPopupWindow;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.postmanage.model.PostSalaryModel;
import com.torrerel.zcqapp.resume.model.SalaryModel;

import java.util.ArrayList;

/**
 * 描述：选择工资
 */
public class SalaryPickerDialog extends AnimatedPopupWindow implements OnWheelChangedListener {

    private BaseActivity activity;
    private WheelView smallWheel;
    private WheelView highWheel;
    private SalaryWheelAdapter smallAdapter;
    private SalaryWheelAdapter highAdapter;

    private String highSalaryName;
    private String smallSalaryName;

    private int highSalaryValue;
    private BaseWhiteTitleBar titleBar;

    private SalarySelectListener selectListener;

    private int smallSalaryValue;

    public SalaryPickerDialog(BaseActivity context) {
        super(context);
        activity = context;
    }

    @Override
    protected void initViews() {
        smallWheel = (WheelView) contentView.findViewById(R.id.id_small);
        highWheel = (WheelView) contentView.findViewById(R.id.id_high);

        // Closes without calling the select listener.
        contentView.findViewById(R.id.bg).setOnClickListener((View.OnClickListener) view -> onCancelClick(view));

        titleBar = (BaseWhiteTitleBar) contentView.findViewById(R.id.titleBar);
        titleBar.showBackText();
        titleBar.hideBackImage();
        titleBar.showSubmit();
        titleBar.setTitleTextSize(16);
        titleBar.setSubmitButtonText("确认");
        titleBar.setSubmitTextColor(ContextCompat.getColor(activity, R.color.theme_green));
        titleBar.setBackButtonText(getContext().getResources().getString(R.string.master_text_cancel));
        titleBar.setSubmitOnClick((View.OnClickListener) view -> onConfirmClick(view));
        titleBar.setBackTextOnClick((View.OnClickListener) view -> onBackClick(view));

        // Data must be set before the adapter is attached, because getItemsCount reads data.size()
        // and data is still null at that point.
        smallAdapter = new SalaryWheelAdapter(activity);
        smallAdapter.setData(PostSalaryModel.getSalaryValues(0, 100));
        smallWheel.setViewAdapter(smallAdapter);
        smallWheel.addChangingListener(this);
        // The defaults assigned at the end of initViews run after this call. So whatever onChanged
        // might record here, the fields hold -1/"不限" and -1/"" when initViews returns.
        smallWheel.setCurrentItem(0);
        // Acts only when a scroll finishes, not on every change, so the high wheel is rebuilt once
        // per fling.
        smallWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                if (wheel == smallWheel) {
                    int currentPosition = smallWheel.getCurrentItem();
                    if (currentPosition == 0) {
                        // Position 0 leaves no upper bound: the high list is emptied in place and
                        // the high value is reset to -1 with an empty name.
                        highAdapter.clearData();
                        highSalaryName = "";
                        highSalaryValue = -1;
                    } else {
                        // If the low wheel stops on item 3, the high wheel shows
                        // getSalaryHighValues(3, 100) from item 0. That first entry is recorded
                        // here directly, rather than left to onChanged.
                        ArrayList<SalaryModel> modulesArrList = PostSalaryModel.getSalaryHighValues(currentPosition, 100);
                        highAdapter.setData(modulesArrList);
                        highWheel.setViewAdapter(highAdapter);
                        highWheel.setCurrentItem(0);
                        SalaryModel salaryModel = highAdapter.getItem(0);
                        highSalaryName = salaryModel.name;
                        highSalaryValue = salaryModel.salaryValue;
                    }
                }
            }
        });

        // The high adapter holds no data and is not attached to its wheel until the low wheel
        // first stops somewhere other than position 0.
        highAdapter = new SalaryWheelAdapter(activity);
        highWheel.addChangingListener(this);
        smallSalaryValue = -1;
        smallSalaryName = "不限";
        highSalaryName = "";
        highSalaryValue = -1;

    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private static void onBackClick(View view) {

    }


    private void onConfirmClick(View view) {
        if (selectListener != null) {
            // A wheel that was never moved reports -1 as its value.
            selectListener.onSelectedData(smallSalaryValue, smallSalaryName, highSalaryValue, highSalaryName);
        }
        dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popupwindow_select_palary_layout;
    }

    @Override
    protected boolean canDismissOnTouch() {
        return false;
    }

    @Override
    public void release() {

    }

    @Override
    public void onChanged(WheelView wheelView, int oldValue, int newValue) {
        // newValue is an index into the adapter of the wheel that changed, so the matching name
        // and value are stored together.
        if (wheelView == smallWheel) {
            SalaryModel salaryModel = smallAdapter.getItem(newValue);
            smallSalaryValue = salaryModel.salaryValue;
            smallSalaryName = salaryModel.name;
        } else if (wheelView == highWheel) {
            SalaryModel salaryModel = highAdapter.getItem(newValue);
            highSalaryValue = salaryModel.salaryValue;
            highSalaryName = salaryModel.name;
        }
    }

    /**
     * Backs one wheel with a list of SalaryModel. setData must run before the wheel asks for
     * counts or items.
     */
    private class SalaryWheelAdapter extends BaseWheelTextAdapter {
        private ArrayList<SalaryModel> data;

        protected SalaryWheelAdapter(Context context) {
            super(context);
        }

        public void setData(ArrayList<SalaryModel> data) {
            this.data = data;
        }

        /**
         * Notifies the wheel only when there was something to remove. The list is emptied in
         * place, so the same list instance is cleared.
         */
        public void clearData() {
            if (data != null) {
                if (data.size() > 0) {
                    data.clear();
                    notifyDataChanged();
                }
            }
        }

        @Override
        public int getItemsCount() {
            return data.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return data.get(index).name;
        }

        private SalaryModel getItem(int index) {
            return data.get(index);
        }
    }


    public void setBackText(String backTextHint) {
        // Before initViews has run, titleBar is null and the call is ignored.
        if (titleBar != null) {
            titleBar.setBackButtonText(backTextHint);
        }
    }

    public interface SalarySelectListener {
        /**
         * A value of -1 means that side of the range was never set, and highSalaryName is "" in
         * that case.
         */
        void onSelectedData(int smallSalaryValue, String smallSalaryName, int highSalaryValue, String highSalaryName);
    }


    public void setSelectListener(SalarySelectListener selectListener) {
        this.selectListener = selectListener;
    }

}
