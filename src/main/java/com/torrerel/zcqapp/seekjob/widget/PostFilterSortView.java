/*
 * A job-search filter bar with two check boxes: one opens a multi-select work-location drop-down,
 * the other a separate sort/filter drop-down. Tapping a box collapses the attached AppBarLayout,
 * closes any open popup, and shows the matching popup 100 ms later, anchored below this view. Both
 * popups are created on first use and reused afterwards. Their results are merged into one shared
 * JobFilterParam, which is passed whole to OnFilterResultListener on every change. Dismissing a
 * popup unchecks its box.
 */
package com.torrerel.zcqapp.seekjob.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import androidx.annotation.StringRes;

import com.google.android.material.appbar.AppBarLayout;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.StringUtils2;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.postmanage.model.AllStateModel;
import com.torrerel.zcqapp.postmanage.model.HotStateHelp;
import com.torrerel.zcqapp.resume.model.CityModel;
import com.torrerel.zcqapp.seekjob.model.FilterModel;
import com.torrerel.zcqapp.seekjob.model.JobFilterParam;
import com.torrerel.zcqapp.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description 找工作 - 岗位筛选
 */
public class PostFilterSortView extends FrameLayout implements CompoundButton.OnCheckedChangeListener {

    /**
     * Each box's checked state tracks whether its popup is open: dismissPopups and the popups'
     * dismiss listeners uncheck it.
     */
    private CheckBox addressCheckBox;
    private CheckBox sortCheckBox;
    /**
     * Both popups stay null until first opened, and their listeners are attached only at that
     * point.
     */
    private PostFilterPopupWindow addressPopup;
    private PostFilterSortPopupWindow sortPopup;
    private AppBarLayout appBarLayout;

    private OnFilterResultListener filterResultListener;
    /**
     * One instance is created in initView and passed to the listener on every update. Location and
     * sort choices therefore add up instead of replacing each other.
     */
    private JobFilterParam filterParam;

    public PostFilterSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a parent, so its root's layout_ attributes are ignored
        // and addView gives it this FrameLayout's default params.
        View view = inflater.inflate(R.layout.seekjob_post_filter_sort_layout, null);
        addView(view);

        addressCheckBox = findViewById(R.id.cb_seekjob_recommend_address);
        sortCheckBox = findViewById(R.id.cb_seekjob_recommend_sort);

        addressCheckBox.setOnCheckedChangeListener(this);
        sortCheckBox.setOnCheckedChangeListener(this);

        filterParam = new JobFilterParam();
    }

    /**
     * Programmatic check changes also arrive here, such as the unchecks made by dismissPopups and
     * by the dismiss listeners. They still schedule a dispatch, but the show methods then return
     * because the box is unchecked.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Collapses without animation, so the bar has stopped moving when the popup is anchored to
        // this view.
        if (isChecked && this.appBarLayout != null) {
            appBarLayout.setExpanded(false, false);
        }

        // Keeps at most one drop-down open. Dismissing a popup unchecks its box, which re-enters
        // this method for that box.
        dismissPopups();

        // The popup opens on a later frame, after the collapse and the dismissals, and the checked
        // state is read again at that point.
        buttonView.postDelayed(() -> dispatchCheckedChange(buttonView), 100L);
    }

    private void dispatchCheckedChange(CompoundButton buttonView) {
        int id = buttonView.getId();
        if (id == R.id.cb_seekjob_recommend_address) {
            showAddressPopup(buttonView);

        } else if (id == R.id.cb_seekjob_recommend_sort) {
            showSortPopup(buttonView);

        }
    }

    /**
     * Only popups that exist and are showing are dismissed, and only their boxes are unchecked.
     */
    public void dismissPopups() {
        if (null != addressPopup && addressPopup.isShowing()) {
            addressPopup.dismiss();
            addressCheckBox.setChecked(false);
        }

        if (null != sortPopup && sortPopup.isShowing()) {
            sortPopup.dismiss();
            sortCheckBox.setChecked(false);
        }
    }

    /**
     * Every open logs a tracking event and fetches the location list again.
     */
    private void showAddressPopup(CompoundButton buttonView) {
        if (!buttonView.isChecked()) {
            return;
        }

        Map<String, Object> props = new HashMap<>(1);
        props.put("name", "工作地点");
        props.put("tabdefaultindex", "ABtest");

        EventTracker.track("zcqSeekJobScreenEvent", props);

        if (null == addressPopup) {
            addressPopup = new PostFilterPopupWindow(getContext());
            addressPopup.setOnDismissListener(() -> resetAddressCheck());
            addressPopup.setMultiSelect(true);
            addressPopup.setSideBarEnabled(true);
            addressPopup.setOnSelectCompleteListener((value, text) -> onAddressSelected(value, text));
        }

        // The popup is shown right away, and its list is replaced when the network response
        // arrives.
        getCountrys();

        addressPopup.showAsDropDown(this);
    }

    private void resetAddressCheck() {
        addressCheckBox.setChecked(false);
    }

    private void onAddressSelected(String value, String text) {
        // The tag and label come from the value, while the text holds the comma-separated names of
        // the picks.
        updateCheckBoxText(addressCheckBox, text, value, "多工作地", R.string.ranking_native_address_job);

        // countryId is written only when a listener is set, so a pick made before
        // setOnFilterResultListener is not kept in filterParam.
        if (filterResultListener != null) {
            filterParam.countryId = value;
            filterResultListener.onResult(filterParam);
        }


        // Sends one event per picked name, reusing the same map. For example, text "A,B" sends two
        // events, with workAddress A and then B. Empty text sends none.
        if (StringUtils2.isEmpty(text)) return;
        String[] split = text.split(",");
        Map<String, Object> props = new HashMap<>(1);
        for (String s : split) {
            props.put("workAddress", s);
            EventTracker.track("zcqSeekJobScreenJob", props);
        }
    }

    private void showSortPopup(CompoundButton buttonView) {
        if (!buttonView.isChecked()) {
            return;
        }

        Map<String, Object> props = new HashMap<>(1);
        props.put("name", "筛选");
        props.put("tabdefaultindex", "ABtest");
        EventTracker.track("zcqSeekJobScreenEvent", props);

        if (null == sortPopup) {
            sortPopup = new PostFilterSortPopupWindow(getContext());

            sortPopup.setOnDismissListener(() -> resetSortCheck());
            sortPopup.setOnSelectCompleteListener((filterParam) -> applyFilterParam(filterParam));

        }

        sortPopup.showAsDropDown(this);
    }

    private void resetSortCheck() {
        sortCheckBox.setChecked(false);
    }

    /**
     * Copies six fields from the popup's result into the shared filterParam and leaves countryId
     * untouched, so the listener sees the location and sort choices together. Nothing is copied
     * when no listener is set.
     */
    private void applyFilterParam(JobFilterParam param) {
        if (null != filterResultListener) {
            filterParam.salary = param.salary;
            filterParam.maxSalary = param.maxSalary;

            filterParam.sortType = param.sortType;
            filterParam.education = param.education;
            filterParam.haveVideo = param.haveVideo;
            filterParam.wholeGuarantee = param.wholeGuarantee;
            filterResultListener.onResult(filterParam);
        }

    }


    /**
     * Builds the location list in this order: an entry with id "0" labelled 不限, then the hot
     * states from HotStateHelp under 推荐筛选, then every record of every returned city with that
     * city's code as the third argument. The "0" id lets updateCheckBoxText treat the first entry
     * as no selection.
     */
    @SuppressWarnings("ConstantConditions")
    private void getCountrys() {
        RetrofitManager.getInstance().getCountrys()
                .subscribe(new CustomerObserver<List<CityModel>>(getContext()) {
                    @Override
                    protected void onSafeNext(List<CityModel> cities) {
                        super.onSafeNext(cities);
                        List<FilterModel> filterList = new ArrayList<>();
                        filterList.add(new FilterModel("0", "不限", "全部"));
                        List<AllStateModel> mStateModels = HotStateHelp.getmIntance().getmStateModels();
                        for (AllStateModel model : mStateModels) {
                            filterList.add(new FilterModel(model.getId() + "", model.getName(), "推荐筛选"));
                        }
                        for (CityModel city : cities) {
                            for (CityModel.Record cityRecord : city.records) {
                                filterList.add(new FilterModel(cityRecord.id + "", cityRecord.name, city.code));
                            }
                        }
                        addressPopup.setFilterList(filterList);
                    }
                });
    }

    /**
     * 更新选择
     */
    private void updateCheckBoxText(CheckBox checkBox, String text, String value, String multiText, @StringRes int defaultValue) {
        checkBox.setTag(value);

        // Empty or "0" restores the default resource label and removes the highlight. A value
        // containing a comma means several picks and shows multiText. A single pick shows its name
        // through DateUtils.limitLength with 4. For example, value "12,15" shows 多工作地.
        if (TextUtils.isEmpty(value) || "0".equals(value)) {
            checkBox.setText(defaultValue);
            setCheckBoxSelected(checkBox, false);
        } else {
            if (value.contains(",")) {
                checkBox.setText(multiText);
                setCheckBoxSelected(checkBox, true);
            } else {
                checkBox.setText(DateUtils.limitLength(4, text));
                setCheckBoxSelected(checkBox, true);
            }
        }
    }

    /**
     * 设置选中状态
     */
    private void setCheckBoxSelected(CheckBox checkBox, boolean selected) {
        checkBox.setSelected(selected);
    }

    /**
     * A non-empty content shows "筛选 " followed by the content and highlights the box. Empty
     * content resets the label to plain 筛选.
     */
    public void setSortText(String content) {
        if (sortCheckBox == null) {
            return;
        }

        if (!StringUtils2.isEmpty(content)) {
            sortCheckBox.setText(String.format("筛选 %s", content));
            sortCheckBox.setSelected(true);
        } else {
            sortCheckBox.setText("筛选");
            sortCheckBox.setSelected(false);
        }

    }

    /**
     * When this is not set, taps do not collapse any bar.
     */
    public void setAppBarLayout(AppBarLayout appBarLayout) {
        this.appBarLayout = appBarLayout;
    }

    public void setOnFilterResultListener(OnFilterResultListener listener) {
        this.filterResultListener = listener;
    }

    /**
     * Receives the shared filterParam, so fields set by earlier choices are still present.
     */
    public interface OnFilterResultListener {
        void onResult(JobFilterParam param);
    }

}
