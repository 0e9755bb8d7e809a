/*
 * A job-search filter bar with five check boxes: work location, salary, province, sort and
 * handling cost. Each box opens its own PostFilterPopupWindow below this view. A user tap
 * collapses the AppBarLayout, and 100 ms later every open popup is closed and the tapped box's
 * popup is shown. Each popup is created on first use. Location and province lists are fetched over
 * the network on every open; the other three lists are built locally once. A pick is stored as the
 * box's tag, and updateCheckBoxText then reads all five tags and sends them to
 * OnFilterResultListener as strings.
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
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.postmanage.model.AllStateModel;
import com.torrerel.zcqapp.postmanage.model.HotStateHelp;
import com.torrerel.zcqapp.resume.model.CityModel;
import com.torrerel.zcqapp.seekjob.model.FilterModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostFilterView extends FrameLayout implements CompoundButton.OnCheckedChangeListener {

    /**
     * Each box's tag holds the value of its last pick and stays null until something is picked.
     * Its checked state shows whether its popup is open.
     */
    private CheckBox addressCheckBox;
    private CheckBox salaryCheckBox;
    private CheckBox provinceCheckBox;
    private CheckBox sortCheckBox;
    private CheckBox costSortCheckBox;
    /**
     * Each popup stays null until its box is first opened. Listeners and static lists are attached
     * only at creation.
     */
    private PostFilterPopupWindow addressPopup;
    private PostFilterPopupWindow salaryPopup;
    private PostFilterPopupWindow provincePopup;
    private PostFilterPopupWindow sortPopup;
    private PostFilterPopupWindow costSortPopup;
    private AppBarLayout appBarLayout;

    private OnFilterResultListener filterResultListener;

    public PostFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.seekjob_post_filter_layout, null);
        addView(view);

        addressCheckBox = findViewById(R.id.cb_seekjob_recommend_address);
        salaryCheckBox = findViewById(R.id.cb_seekjob_recommend_salary);
        provinceCheckBox = findViewById(R.id.cb_seekjob_recommend_province);
        sortCheckBox = findViewById(R.id.cb_seekjob_recommend_sort);
        costSortCheckBox = findViewById(R.id.cb_seekjob_recommend_cost_sort);

        addressCheckBox.setOnCheckedChangeListener(this);
        salaryCheckBox.setOnCheckedChangeListener(this);
        provinceCheckBox.setOnCheckedChangeListener(this);
        sortCheckBox.setOnCheckedChangeListener(this);
        costSortCheckBox.setOnCheckedChangeListener(this);
    }

    /**
     * The isPressed check lets only user taps through. The setChecked(false) calls from
     * dismissPopups and from the dismiss listeners return here without scheduling another
     * dispatch.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!buttonView.isPressed()) {
            return;
        }

        // Collapses without animation, so the bar has stopped moving before the popup is anchored
        // to this view.
        if (isChecked && this.appBarLayout != null) {
            appBarLayout.setExpanded(false, false);
        }


        // Dismissal happens inside the delayed dispatch, not here. The checked state is read again
        // after the delay.
        buttonView.postDelayed(() -> dispatchCheckedChange(buttonView), 100L);
    }

    /**
     * Closes every showing popup first. Tapping the box of an open popup unchecks it, so that
     * popup closes here and its show method returns.
     */
    private void dispatchCheckedChange(CompoundButton buttonView) {
        dismissPopups();

        switch (buttonView.getId()) {
            case R.id.cb_seekjob_recommend_address:

                showAddressPopup(buttonView);
                break;

            case R.id.cb_seekjob_recommend_salary:
                showSalaryPopup(buttonView);
                break;

            case R.id.cb_seekjob_recommend_province:
                showProvincePopup(buttonView);
                break;

            case R.id.cb_seekjob_recommend_sort:
                showSortPopup(buttonView);
                break;

            case R.id.cb_seekjob_recommend_cost_sort:
                showCostSortPopup(buttonView);
                break;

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
        props.put("Name", "工作地点");
        EventTracker.track("zcqSeekJobScreenEvent", props);

        if (null == addressPopup) {
            addressPopup = new PostFilterPopupWindow(getContext());
            addressPopup.setOnDismissListener(() -> resetAddressCheck());
            addressPopup.setMultiSelect(true);
            addressPopup.setSideBarEnabled(true);
            addressPopup.setOnSelectCompleteListener((value, text) -> onAddressSelected(value, text));
        }

        // The popup is shown at once, and its list is replaced when the response arrives.
        getCountrys();

        addressPopup.showAsDropDown(this);
    }

    private void resetAddressCheck() {
        addressCheckBox.setChecked(false);
    }

    /**
     * Sends one event per comma-separated name, reusing one map. For example, "A,B" sends
     * workAddress A and then B. Empty text sends none.
     */
    private void onAddressSelected(String value, String text) {
        updateCheckBoxText(addressCheckBox, text, value, "多工作地", R.string.ranking_native_address_job);

        if (StringUtils2.isEmpty(text)) return;
        String[] split = text.split(",");
        Map<String, Object> props = new HashMap<>(1);
        for (String s : split) {
            props.put("workAddress", s);
            EventTracker.track("zcqSeekJobScreenJob", props);
        }
    }

    /**
     * The salary list comes from resources and is set once, when the popup is created.
     */
    private void showSalaryPopup(CompoundButton buttonView) {
        if (!buttonView.isChecked()) {
            return;
        }

        Map<String, Object> props = new HashMap<>(1);
        props.put("Name", "收入范围");
        EventTracker.track("zcqSeekJobScreenEvent", props);

        if (null == salaryPopup) {
            salaryPopup = new PostFilterPopupWindow(getContext());

            salaryPopup.setOnDismissListener(() -> resetSalaryCheck());
            salaryPopup.setFilterList(getSalaryData());
            salaryPopup.setOnSelectCompleteListener((value, text) -> onSalarySelected(value, text));
        }

        salaryPopup.showAsDropDown(this);
    }

    private void resetSalaryCheck() {
        salaryCheckBox.setChecked(false);
    }

    /**
     * Tracks the salary text on every pick, including the default entry.
     */
    private void onSalarySelected(String value, String text) {
        updateCheckBoxText(salaryCheckBox, text, value, "收入范围", R.string.salary_range);
        Map<String, Object> prop = new HashMap<>(1);
        prop.put("salaryRange", text);
        EventTracker.track("zcqSeekJobScreenJob", prop);

    }

    /**
     * Multi-select without a side bar. The list is fetched again on every open.
     */
    private void showProvincePopup(CompoundButton buttonView) {
        if (!buttonView.isChecked()) {
            return;
        }

        Map<String, Object> props = new HashMap<>(1);
        props.put("Name", "办理省份");
        EventTracker.track("zcqSeekJobScreenEvent", props);

        if (null == provincePopup) {
            provincePopup = new PostFilterPopupWindow(getContext());

            provincePopup.setOnDismissListener(() -> resetProvinceCheck());
            provincePopup.setSideBarEnabled(false);
            provincePopup.setMultiSelect(true);
            provincePopup.setOnSelectCompleteListener((value, text) -> onProvinceSelected(value, text));
        }

        getProvinces();

        provincePopup.showAsDropDown(this);
    }

    private void resetProvinceCheck() {
        provinceCheckBox.setChecked(false);
    }

    /**
     * Works like the location handler: one province event per comma-separated name.
     */
    private void onProvinceSelected(String value, String text) {
        updateCheckBoxText(provinceCheckBox, text, value, "多个省份", R.string.hope_post_country);
        if (StringUtils2.isEmpty(text)) return;
        String[] split = text.split(",");
        Map<String, Object> props = new HashMap<>(1);
        for (String s : split) {
            props.put("province", s);
            EventTracker.track("zcqSeekJobScreenJob", props);
        }
    }

    /**
     * No tracking event is sent for this popup. The list is set once at creation.
     */
    private void showSortPopup(CompoundButton buttonView) {
        if (!buttonView.isChecked()) {
            return;
        }

        if (null == sortPopup) {
            sortPopup = new PostFilterPopupWindow(getContext());

            sortPopup.setOnDismissListener(() -> resetSortCheck());
            sortPopup.setFilterList(getSortData());
            sortPopup.setOnSelectCompleteListener((value, text) -> onSortSelected(value, text));
        }

        sortPopup.showAsDropDown(this);
    }

    private void resetSortCheck() {
        sortCheckBox.setChecked(false);
    }

    private void onSortSelected(String value, String text) {
        updateCheckBoxText(sortCheckBox, text, value, "筛选", R.string.filter);
    }

    private void showCostSortPopup(CompoundButton buttonView) {
        if (!buttonView.isChecked()) {
            return;
        }

        if (null == costSortPopup) {
            costSortPopup = new PostFilterPopupWindow(getContext());

            costSortPopup.setOnDismissListener(() -> resetCostSortCheck());
            costSortPopup.setFilterList(getCostSortData());
            costSortPopup.setOnSelectCompleteListener((value, text) -> onCostSortSelected(value, text));
        }

        costSortPopup.showAsDropDown(this);
    }

    private void resetCostSortCheck() {
        costSortCheckBox.setChecked(false);
    }

    /**
     * Removes the 办理费用 prefix before display. For example, 办理费用由高到低 shows as 由高到低, and 默认排序 is
     * unchanged.
     */
    private void onCostSortSelected(String value, String text) {
        text = text.replace("办理费用", "");
        updateCheckBoxText(costSortCheckBox, text, value, "办理费用", R.string.handling_cost);
    }

    /**
     * Only popups that exist and are showing are dismissed, and only their boxes are unchecked.
     */
    public void dismissPopups() {
        if (null != addressPopup && addressPopup.isShowing()) {
            addressPopup.dismiss();
            addressCheckBox.setChecked(false);
        }

        if (null != salaryPopup && salaryPopup.isShowing()) {
            salaryPopup.dismiss();
            salaryCheckBox.setChecked(false);
        }

        if (null != provincePopup && provincePopup.isShowing()) {
            provincePopup.dismiss();
            provinceCheckBox.setChecked(false);
        }

        if (null != sortPopup && sortPopup.isShowing()) {
            sortPopup.dismiss();
            sortCheckBox.setChecked(false);
        }

        if (null != costSortPopup && costSortPopup.isShowing()) {
            costSortPopup.dismiss();
            costSortCheckBox.setChecked(false);
        }
    }

    /**
     * Builds the location list in this order: id "0" labelled 不限, then the hot states from
     * HotStateHelp under 推荐筛选, then each record of each returned city with the city's code as the
     * third argument. Picking "0" resets the box to its default label.
     */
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
     * Each id is the entry's position as a string. The first entry has id "0" and is therefore
     * treated as no salary filter.
     */
    private List<FilterModel> getSalaryData() {
        List<FilterModel> filterList = new ArrayList<>();

        String[] array = ZcqApplication.instance().getResources().getStringArray(R.array.salary_name);
        for (int i = 0; i < array.length; i++) {
            filterList.add(new FilterModel(i + "", array[i]));
        }

        return filterList;
    }

    /**
     * Unlike the location list, this one has no hot-state entries: it holds only the "0" 不限 entry
     * followed by every record of every province.
     */
    @SuppressWarnings("ConstantConditions")
    private void getProvinces() {
        RetrofitManager.getInstance().getProvinces()
                .subscribe(new CustomerObserver<List<CityModel>>(getContext()) {
                    @Override
                    protected void onSafeNext(List<CityModel> cities) {
                        super.onSafeNext(cities);
                        List<FilterModel> filterList = new ArrayList<>();
                        filterList.add(new FilterModel("0", "不限", "全部"));
                        for (CityModel city : cities) {
                            for (CityModel.Record cityRecord : city.records) {
                                filterList.add(new FilterModel(cityRecord.id + "", cityRecord.name, city.code));
                            }
                        }
                        provincePopup.setFilterList(filterList);
                    }
                });
    }

    /**
     * Ids are positions, so the first sort entry, id "0", counts as unset.
     */
    private List<FilterModel> getSortData() {
        List<FilterModel> filterList = new ArrayList<>();

        String[] array = getResources().getStringArray(R.array.sort_array);
        for (int i = 0; i < array.length; i++) {
            filterList.add(new FilterModel(i + "", array[i]));
        }

        return filterList;
    }

    /**
     * The default entry's id is empty, which updateCheckBoxText treats as unset. The other two
     * ids, Desc and Asc, are sent as the costSort value.
     */
    private List<FilterModel> getCostSortData() {
        List<FilterModel> filterList = new ArrayList<>();
        filterList.add(new FilterModel("", "默认排序"));
        filterList.add(new FilterModel("Desc", "办理费用由高到低"));
        filterList.add(new FilterModel("Asc", "办理费用由低到高"));
        return filterList;
    }

    /**
     * 更新选择
     */
    private void updateCheckBoxText(CheckBox checkBox, String text, String value, String multiText, @StringRes int defaultValue) {
        // The tag is the only place a pick is stored. The listener block below reads it back from
        // all five boxes.
        checkBox.setTag(value);

        // Empty or "0" shows the default resource label. A value containing a comma shows
        // multiText. A single value shows its text. For example, province value "3,7" shows 多个省份.
        if (TextUtils.isEmpty(value) || "0".equals(value)) {
            checkBox.setText(defaultValue);
        } else {
            if (value.contains(",")) {
                checkBox.setText(multiText);
            } else {
                checkBox.setText(text);
            }

        }

        // Highlights are refreshed only when a listener is set. Each box with a non-null tag is
        // highlighted if its value is not empty and not "0", and that value is passed on. Any
        // other box contributes "".
        if (null != filterResultListener) {

            String address = "";
            // A box that was never picked keeps its current highlight and contributes "".
            if (null != addressCheckBox.getTag()) {
                String addressTag = (String) addressCheckBox.getTag();
                boolean isAddressSelected = !TextUtils.isEmpty(addressTag) && !"0".equals(addressTag);
                address = isAddressSelected ? addressTag : address;
                setCheckBoxSelected(addressCheckBox, isAddressSelected);
            }
            String salary = "";
            if (null != salaryCheckBox.getTag()) {
                String salaryTag = (String) salaryCheckBox.getTag();
                boolean isSalarySelected = !TextUtils.isEmpty(salaryTag) && !"0".equals(salaryTag);
                salary = isSalarySelected ? salaryTag : salary;
                setCheckBoxSelected(salaryCheckBox, isSalarySelected);
            }
            String province = "";
            if (null != provinceCheckBox.getTag()) {
                String provinceTag = (String) provinceCheckBox.getTag();
                boolean isProvinceSelected = !TextUtils.isEmpty(provinceTag) && !"0".equals(provinceTag);
                province = isProvinceSelected ? provinceTag : province;
                setCheckBoxSelected(provinceCheckBox, isProvinceSelected);
            }
            String sort = "";
            if (null != sortCheckBox.getTag()) {
                String sortTag = (String) sortCheckBox.getTag();
                boolean isSortSelected = !TextUtils.isEmpty(sortTag) && !"0".equals(sortTag);
                sort = isSortSelected ? sortTag : sort;
                setCheckBoxSelected(sortCheckBox, isSortSelected);
            }

            String costSort = "";
            if (null != costSortCheckBox.getTag()) {
                String costSortTag = (String) costSortCheckBox.getTag();
                boolean isCostSortSelected = !TextUtils.isEmpty(costSortTag) && !"0".equals(costSortTag);
                costSort = isCostSortSelected ? costSortTag : costSort;
                setCheckBoxSelected(costSortCheckBox, isCostSortSelected);
            }


            // For example, location tag "12,15", salary tag "0" and all other tags null give
            // onResult("12,15", "", "", "", "").
            filterResultListener.onResult(address, salary, province, sort, costSort);
        }
    }

    /**
     * 设置选中状态
     */
    private void setCheckBoxSelected(CheckBox checkBox, boolean selected) {
        checkBox.setSelected(selected);
    }

    public void setAppBarLayout(AppBarLayout appBarLayout) {
        this.appBarLayout = appBarLayout;
    }

    /**
     * This only hides. Passing true leaves the container as it is, so a container hidden earlier
     * stays gone. The two setters below behave the same way.
     */
    public void setWorkPlaceVisible(boolean visible) {
        if (!visible) {
            findViewById(R.id.fl_seekjob_post_filter_work).setVisibility(GONE);
        }
    }

    public void setSortVisible(boolean visible) {
        if (!visible) {
            findViewById(R.id.fl_seekjob_post_filter_sort).setVisibility(GONE);
        }
    }
    public void setProuvinceVisible(boolean visible){
        if (!visible){
            findViewById(R.id.fr_prouvince).setVisibility(GONE);
        }
    }

    public void setOnFilterResultListener(OnFilterResultListener listener) {
        this.filterResultListener = listener;
    }

    /**
     * An unset or default filter arrives as "". Multi-select values arrive comma-separated.
     */
    public interface OnFilterResultListener {
        void onResult(String address, String salary, String province, String sort, String costSort);
    }

}
