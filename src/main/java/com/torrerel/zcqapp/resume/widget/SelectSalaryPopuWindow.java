/*
 * A popup with two wheels for picking a salary range: a lower bound and an upper bound. The lower
 * wheel is filled once in initViews. Whenever a scroll of the lower wheel finishes, the upper
 * wheel is rebuilt from the lower wheel's current index, or emptied when the first entry is
 * chosen. onChanged keeps the value and label fields in step with both wheels. OK hands those four
 * fields to the listener and dismisses the popup, and Cancel only dismisses it.
 */
package com.torrerel.zcqapp.resume.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.popupWindow.BasePopupWindow2;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.commonbase.view.wheel.OnWheelChangedListener;
import com.torrerel.commonbase.view.wheel.OnWheelScrollListener;
import com.torrerel.commonbase.view.wheel.WheelView;
import com.torrerel.commonbase.view.wheel.adapter.BaseWheelTextAdapter;
import com.torrerel.zcqapp.postmanage.model.NumberRangeUtils;
import com.torrerel.zcqapp.resume.model.SalaryOption;
import com.torrerel.zcqapp.utils.ClickUtils;

import java.util.ArrayList;

/**
 * 选择薪资
 */
public class SelectSalaryPopuWindow extends BasePopupWindow2 implements View.OnClickListener,OnWheelChangedListener {
    private SalaryAdapter smallAdapter;
    private SalaryAdapter highAdapter;
    private WheelView smallWheel;
    private WheelView highWheel;
    /**
     * The current selections. initViews sets both values to -1, with the labels "no limit" and "".
     * They change only through onChanged or the lower wheel's scroll-finished handler.
     */
    private int smallValue;
    private int highValue;

    private String smallLabel;
    private String highLabel;

    private BaseActivity activity;
    private SalarySelectListener listener;

    private TextView okButton;
    private TextView cancelButton;

    public SelectSalaryPopuWindow(BaseActivity context) {
        super(context);
        activity = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popupwindow_select_palary_layout;
    }

    @Override
    protected void initViews() {
        smallWheel = (WheelView) contentView.findViewById(R.id.id_small);
        highWheel = (WheelView) contentView.findViewById(R.id.id_high);
        okButton = (TextView) contentView.findViewById(R.id.okView);
        okButton.setOnClickListener(this);
        cancelButton = (TextView) contentView.findViewById(R.id.cancelView);
        cancelButton.setOnClickListener(this);
        smallAdapter = new SalaryAdapter(activity);
        // The lower wheel's list is built once from NumberRangeUtils with the arguments 0 and 100.
        // Nothing replaces it later.
        smallAdapter.setItems(NumberRangeUtils.getLowSalaryList(0, 100));
        smallWheel.setViewAdapter(smallAdapter);
        smallWheel.addChangingListener(this);
        smallWheel.setCurrentItem(0);
        smallWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // This listener is registered only on smallWheel, so this runs after the user
                // finishes scrolling the lower wheel.
                if(wheel==smallWheel) {
                    int i = smallWheel.getCurrentItem();
                    // Index 0 resets the upper bound. The upper list is emptied, and highValue and
                    // highLabel go back to -1 and "", the same values they start with.
                    if(i==0) {
                        highAdapter.clearItems();
                        highLabel = "";
                        highValue = -1;
                    }
                    else {
                        // The upper list is built from the lower wheel's index. For example,
                        // stopping on index 3 calls getHighSalaryList(3, 100). The adapter is set
                        // again so the wheel picks up the new list.
                        highAdapter.setItems(NumberRangeUtils.getHighSalaryList(i, 100));
                        highWheel.setViewAdapter(highAdapter);
                        highWheel.setCurrentItem(0);
                        // The first upper item is copied into the fields directly, so the upper
                        // selection matches what the wheel shows without waiting for a change
                        // callback.
                        SalaryOption item = highAdapter.getItem(0);
                        highLabel = item.label;
                        highValue = item.value;
                    }
                  
                }
            }
        });
        // The adapter is created after the scroll listener above but before any scroll can finish,
        // so the listener always finds it non-null. The upper wheel has no adapter until the first
        // non-zero lower choice.
        highAdapter=new SalaryAdapter(activity);
        highWheel.addChangingListener(this);
        // These run after setCurrentItem(0), so they override anything a change callback set
        // during setup. The popup always opens as "no limit", with no upper bound.
        smallValue= -1;
        smallLabel = "不限";
        highLabel = "";
        highValue= -1;
    }

    @Override
    protected boolean isOutsideDismissible() {
        // Returning false keeps taps outside the popup from closing it, so only OK and Cancel
        // dismiss it.
        return false;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if(wheel==smallWheel) {
            // newValue is the wheel's new index, and the value and label are read from the adapter
            // at that position.
            SalaryOption item = smallAdapter.getItem(newValue);
            smallValue=item.value;
            smallLabel=item.label;

        }
        else if(wheel==highWheel) {
           // Same as above for the upper wheel, reading from its current adapter list.
           SalaryOption item=highAdapter.getItem(newValue);
           highValue=item.value;
           highLabel=item.label;
        }
    }

    @Override
    public void onDismiss() {

    }

    /**
     * A wheel adapter over a list of SalaryOption items that shows each item's label.
     */
    private class SalaryAdapter extends BaseWheelTextAdapter {

        private ArrayList<SalaryOption> items;
        protected SalaryAdapter(Context context) {
            super(context);
        }

        public void setItems(ArrayList<SalaryOption> items1) {
            // Keeps the given list itself rather than a copy, so clearItems later empties that
            // same list object.
            items = items1;
        }

        public void clearItems() {
            // Clears and notifies only when there is something to remove. An empty or never-set
            // list is left alone.
            if (items != null && items.size() > 0) {
                items.clear();
                notifyDataChanged();
            }
        }


        @Override
        public int getItemsCount() {
            // The wheel's item count is the size of the current list, so the list must be set
            // before the wheel asks for it.
            return items.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return items.get(index).label;
        }

        /**
         * Index lookup shared by onChanged and the scroll handler. It goes straight to the list,
         * so an index outside the list throws.
         */
        private SalaryOption getItem(int index) {
            return items.get(index);
        }

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A rapid repeat tap is ignored but still reported to SensorsData, as on every other path
        // through this method.
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if(v==okButton) {
            // A missing listener just skips the callback. The popup still closes.
            if(listener!=null) {
                listener.onSalarySelected(smallValue,smallLabel,highValue,highLabel);
            }
            // The popup closes after the listener runs, so the listener sees the values from
            // before the dismiss.
            dismissPopup();
        }
        else if(v==cancelButton) {
            // Cancel closes the popup without calling the listener.
            dismissPopup();
        }
        // Reports the click on the normal path as well.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface SalarySelectListener {
        /**
         * smallValue is -1 with the label "no limit" until a lower item is chosen. highValue is -1
         * with an empty label when no upper item applies.
         */
        void onSalarySelected(int smallValue,String smallLabel,int highValue,String highLabel);
    }

    public void setListener(SalarySelectListener listener) {
        // Can be set or replaced at any time before OK is pressed. Null turns the callback off.
        this.listener = listener;
    }
}
