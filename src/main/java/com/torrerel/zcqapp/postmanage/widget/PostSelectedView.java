/*
 * A search filter bar with four filter tabs and one sort control, each opening a different
 * fragment in a shared content panel. A tap on a tab shows its fragment and highlights it. A
 * second tap while that fragment is still visible closes the panel instead. The fragments report
 * choices back through the callback methods, which write into searchModel, send tracking events
 * and hide the panel. Every call to refreshViews restyles all five controls from searchModel and
 * posts a PostSearchFilter on the default EventBus, so listeners get the whole filter state after
 * each change. setActivity must run before fragments can be swapped.
 */
package com.torrerel.zcqapp.postmanage.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.egent.ui.AgentSpeciesFragment;
import com.torrerel.zcqapp.egent.ui.SalaryFragment;
import com.torrerel.zcqapp.egent.widget.AgentActionCallback;
import com.torrerel.zcqapp.postmanage.model.PostSearchModel;
import com.torrerel.zcqapp.postmanage.query.PostSearchFilter;
import com.torrerel.zcqapp.postmanage.ui.PostDefaultFragment;
import com.torrerel.zcqapp.postmanage.ui.PostProvincesFragment;
import com.torrerel.zcqapp.postmanage.ui.PostStateFragment;
import com.torrerel.zcqapp.utils.ClickUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 职位搜索 筛选栏
 **/
public class PostSelectedView extends LinearLayout implements View.OnClickListener, AgentActionCallback, PostActionCallback {

    private TextView defaultTextView, stateView, otherView, workStateView;
    private TextView defaultImageView;
    private FrameLayout frameLayout;
    private ArrayList<TextView> tabViews;
    /**
     * The fragment now attached and shown in the panel; the tab handlers compare against it to
     * decide between opening and closing.
     */
    private BaseFragment currentFragment;
    private PostDefaultFragment defaultFragment;
    private PostStateFragment stateFragment;
    private PostProvincesFragment provincesFragment;
    private SalaryFragment salaryFragment;
    private AgentSpeciesFragment speciesFragment;
    private View shadowView;
    private BaseActivity activity;
    /**
     * Current filter state; updateViews reads it to style each tab, and it is posted as-is inside
     * each PostSearchFilter.
     */
    public PostSearchModel searchModel;
    private FrameLayout contentFrame;

    public PostSelectedView(Context context) {
        super(context);
        initView(context);
    }

    public PostSelectedView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        defaultTextView = findViewById(R.id.post_default_textview);
        defaultTextView.setOnClickListener(this);
        workStateView = findViewById(R.id.post_work_state);
        workStateView.setOnClickListener(this);
        stateView = findViewById(R.id.post_state_view);
        stateView.setOnClickListener(this);
        otherView = findViewById(R.id.post_other_view);
        otherView.setOnClickListener(this);
        defaultImageView = findViewById(R.id.default_image_view);
        defaultImageView.setOnClickListener(this);
        contentFrame = findViewById(R.id.agent_contet);
        shadowView = findViewById(R.id.agenttouchView);
        shadowView.setOnClickListener(this::onShadowClick);
        frameLayout = findViewById(R.id.agent_frame_layout_view);
        tabViews = new ArrayList<>();
        tabViews.add(defaultTextView);
        tabViews.add(workStateView);

        tabViews.add(stateView);
        tabViews.add(otherView);

        // The five fragments are built once here with this view as their callback and are reused
        // for the life of the view; switchFragment only hides and shows them.
        defaultFragment = PostDefaultFragment.newInstance(context, this);
        stateFragment = PostStateFragment.newInstance(context, this);
        provincesFragment = PostProvincesFragment.newInstance(context, this);
        salaryFragment = SalaryFragment.Companion.newInstance(context, this);
        speciesFragment = AgentSpeciesFragment.Companion.newInstance(context);
        speciesFragment.setChangeListener(this);
        searchModel = new PostSearchModel();
    }

    /**
     * updateViews(false) restores the model-based tab styles without posting a filter event,
     * because a tap on the shadow only closes the panel and changes no filter.
     */
    private void onShadowClick(View mView) {
        updateViews(false);
        hideContent();
    }

    public void hideContent() {
        contentFrame.setVisibility(GONE);
    }

    /**
     * Adds the species fragment to the panel and marks it current, so the first tab switch hides
     * it rather than an unattached fragment; until this runs, switchFragment performs no
     * transactions.
     */
    public void setActivity(BaseActivity activity) {
        this.activity = activity;
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.agent_frame_layout_view, speciesFragment)
                .commit();
        currentFragment = speciesFragment;
    }

    @Override
    public void onClick(View v) {
        // Returns early when ClickUtils.isFastClick() reports true, so rapid repeated taps do not
        // toggle the panel twice.
        if (ClickUtils.isFastClick()) return;
        if (v == defaultTextView) {
            // highlightTab first calls refreshViews, so every tab tap also posts a
            // PostSearchFilter event before the panel opens or closes.
            highlightTab(defaultTextView);
            // Toggle rule: if this tab's fragment is already current and the panel is visible, the
            // tap closes the panel; otherwise it swaps the fragment in and shows the panel.
            if (currentFragment == speciesFragment && contentFrame.getVisibility() == VISIBLE) {
                unhighlightTab(defaultTextView);
            } else {
                switchFragment(currentFragment, speciesFragment);
                contentFrame.setVisibility(VISIBLE);
            }
            EventTracker.track("Search_Filtrate", buildTrackParams("name", "选择工种"));
        } else if (v == workStateView) {
            highlightTab(workStateView);
            if (currentFragment == stateFragment && contentFrame.getVisibility() == VISIBLE) {
                unhighlightTab(workStateView);
            } else {
                switchFragment(currentFragment, stateFragment);
                contentFrame.setVisibility(VISIBLE);
            }
            EventTracker.track("Search_Filtrate", buildTrackParams("name", "工作地点"));
        } else if (v == stateView) {
            highlightTab(stateView);
            if (currentFragment == provincesFragment && contentFrame.getVisibility() == VISIBLE) {
                unhighlightTab(stateView);
            } else {
                switchFragment(currentFragment, provincesFragment);
                contentFrame.setVisibility(VISIBLE);
            }
            EventTracker.track("Search_Filtrate", buildTrackParams("name", "办理省份"));
        } else if (v == otherView) {
            highlightTab(otherView);
            if (currentFragment == salaryFragment && contentFrame.getVisibility() == VISIBLE) {
                unhighlightTab(otherView);
            } else {
                switchFragment(currentFragment, salaryFragment);
                contentFrame.setVisibility(VISIBLE);
            }
            EventTracker.track("Search_Filtrate", buildTrackParams("name", "收入范围"));
        } else if (v == defaultImageView) {
            // The sort control uses selectSort instead of highlightTab because it only changes the
            // drawable and keeps its text color.
            selectSort();
            if (currentFragment == defaultFragment && contentFrame.getVisibility() == VISIBLE) {
                unhighlightTab(defaultImageView);
            } else {
                switchFragment(currentFragment, defaultFragment);
                contentFrame.setVisibility(VISIBLE);
            }
            EventTracker.track("Search_Filtrate", buildTrackParams("name", "排序"));

        }
    }

    public void selectSort() {
        refreshViews();
        defaultImageView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_desc_selected_image, 0);
    }

    /**
     * Resets every control to its model-based style first, then gives this one the theme color and
     * the up arrow, so only one tab looks active at a time.
     */
    public void highlightTab(TextView tabView) {
        refreshViews();
        tabView.setTextColor(getResources().getColor(R.color.master_them_color));
        tabView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_post_sele_image_up, 0);
    }

    /**
     * The grey color and down arrow set here are overwritten by refreshViews when this tab's
     * filter is set, so a tab with an active filter keeps the theme color after closing.
     */
    public void unhighlightTab(TextView tabView) {
        tabView.setTextColor(getResources().getColor(R.color.master_text_color_4));
        tabView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_post_se_image, 0);
        refreshViews();
        hideContent();
    }

    /**
     * Replaces the listener installed in initView, so this view's open and close toggle in onClick
     * no longer runs for it; the same holds for the other setters below.
     */
    public void setmPostdefaultViewOnclick(View.OnClickListener listener) {
        defaultTextView.setOnClickListener(listener);
    }

    public TextView getmPostdefaultView() {
        return defaultTextView;
    }

    public void setmPostWorkViewOnClick(View.OnClickListener listener) {
        workStateView.setOnClickListener(listener);
    }

    public TextView getmPostWorkView() {
        return workStateView;
    }

    public void setmPostStateViewOnClick(View.OnClickListener listener) {
        stateView.setOnClickListener(listener);
    }

    public TextView getmPostStateView() {
        return stateView;
    }

    public void setmPostOtherViewOnClick(View.OnClickListener listener) {
        otherView.setOnClickListener(listener);
    }

    public void setmDefaultViewwOnClick(View.OnClickListener listener) {
        defaultImageView.setOnClickListener(listener);
    }

    public TextView getmPostOtherView() {
        return otherView;
    }

    /**
     * Only acts when the target differs from the current fragment. With no activity set it updates
     * currentFragment and returns without a transaction. Otherwise it hides the old fragment and
     * either adds the new one, on its first use, or shows it again.
     */
    private void switchFragment(BaseFragment from, BaseFragment to) {
        if (currentFragment != to) {
            currentFragment = to;
            if (activity == null) {
                return;
            }
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            if (!to.isAdded()) {
                transaction.hide(from).add(R.id.agent_frame_layout_view, to).commit();
            } else {
                transaction.hide(from).show(to).commit();
            }
        }
    }

    /**
     * An empty id is ignored and leaves the previous post filter in place; otherwise it stores the
     * pair and posts the updated filter.
     */
    public void setPostFilter(String postId, String postName) {
        if (TextUtils.isEmpty(postId)) return;
        searchModel.postId = postId;
        searchModel.postName = postName;
        refreshViews();
    }

    public void setCountryFilter(String countryId, String countryName) {
        if (TextUtils.isEmpty(countryId)) return;
        searchModel.countryId = countryId;
        searchModel.countryName = countryName;
        // Also passes the country to the state fragment so that its own selection matches the
        // preset filter.
        stateFragment.setHotSelection(countryId, countryName);
        refreshViews();
    }

    /**
     * Sends one key/value pair in a map, under fixed page and event labels.
     */
    private void trackFilter(String key, Object value) {
        Map<String, Object> trackMap = new HashMap<>();
        trackMap.put(key, value);
        EventTracker.onEvent("职位搜索页", "搜索页筛选", 100034, trackMap);
    }

    @Override
    public void onFilterChanged(int type, String id, String name, String eventName) {

    }

    @Override
    public void onKeywordChanged(String keyWord) {

    }

    @Override
    public void onRemoveItem(String sort) {
        // Stores the chosen sort key, records it through three tracking calls, then posts the new
        // filter and closes the panel.
        searchModel.sort = sort;
        EventTracker.onEvent(String.format("ss_sx_1_%s", sort), "搜索筛选");
        trackFilter("sort", sort);
        EventTracker.track("Search_FiltrateConfirm", buildTrackJson("name", "排序", "sort", sort));
        refreshViews();
        hideContent();
    }

    @Override
    public void onSelectOption(String id, String title) {
        // Stores the chosen province as the provinces filter; the event label embeds the id, e.g.
        // id "5" gives "ss_sx_3_5".
        searchModel.provincesId = id;
        searchModel.provincesName = title;
        EventTracker.onEvent(String.format("ss_sx_3_%s", id), "搜索筛选");
        trackFilter("companyLocation", id);
        EventTracker.track("Search_FiltrateConfirm", buildTrackJson("name", "办理省份", "companyLocation", id));
        refreshViews();

        hideContent();
    }

    @Override
    public void onCancelOption(String id, String title) {
        // Stores the chosen country as the work location filter, the same value that
        // setCountryFilter sets.
        searchModel.countryId = id;
        searchModel.countryName = title;
        EventTracker.onEvent(String.format("ss_sx_2_%s", id), "搜索筛选");
        trackFilter("appCountryId", id);
        EventTracker.track("Search_FiltrateConfirm", buildTrackJson("name", "工作地点", "appCountryId", id));
        refreshViews();
        hideContent();
    }

    @Override
    public void onUpdateItem(String id, String title) {
        // id must hold two integers separated by a comma, e.g. "3000,8000" gives salary 3000 and
        // maxSalary 8000. A value with no comma leaves big as "", and parseInt then throws
        // NumberFormatException.
        String[] ids = id.split(",");
        String small = (ids != null && ids.length > 0) ? "" + ids[0] : "";
        String big = (ids != null && ids.length > 1) ? "" + ids[1] : "";
        searchModel.salary = Integer.parseInt(small);
        searchModel.maxSalary = Integer.parseInt(big);
        searchModel.salaryName = title;
        EventTracker.onEvent(String.format("ss_sx_4_%s", title), "搜索筛选");
        trackFilter("salary", id);
        refreshViews();
        hideContent();
    }

    @Override
    public void onTypesSelected(ArrayList<Integer> idList, String names) {
        // Joins the ids with commas, e.g. [3, 7, 12] becomes "3,7,12". An empty list gives "", and
        // updateViews then shows the work type tab as unselected.
        StringBuilder builder = new StringBuilder();
        for (int i = 0, t = idList.size(); i < t; i++) {
            builder.append(idList.get(i));
            if (i + 1 < t) builder.append(",");
        }

        searchModel.postId = builder.toString();
        searchModel.postName = names;
        EventTracker.track("Search_FiltrateConfirm", buildTrackJson("name", "选择工种", "post", searchModel.postId));
        refreshViews();
        hideContent();
    }

    @Override
    public void onIdsSelected(ArrayList<Long> idList) {

    }

    private JSONObject buildTrackParams(String name, String type) {
        return buildTrackJson(name, type, "", "");
    }

    /**
     * Builds the tracking payload with fixed page and screen entries plus name→type. The second
     * pair is added only when name2 is non-empty, so buildTrackParams, which passes "", produces a
     * single pair.
     */
    private JSONObject buildTrackJson(String name, String type, String name2, String type2) {
        JSONObject json = new JSONObject();
        try {
            json.put("page_title", "搜索");
            json.put(name, type);
            if (!TextUtils.isEmpty(name2)) {
                json.put(name2, type2);
            }
            json.put("$title", "搜索");
            json.put("$screen_name", "搜索页");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private void refreshViews() {
        updateViews(true);
    }

    /**
     * Each tab gets the theme color and the selected arrow when its filter is set, otherwise the
     * grey color and plain arrow. Its text comes from the model's name getter. dispatchEvent
     * controls whether a PostSearchFilter is posted afterwards.
     */
    private void updateViews(boolean dispatchEvent) {
        if (searchModel == null) {
            return;
        }

        if (!TextUtils.isEmpty(searchModel.postId)) {
            defaultTextView.setTextColor(getResources().getColor(R.color.master_them_color));
            defaultTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_post_sele_image, 0);
        } else {
            defaultTextView.setTextColor(getResources().getColor(R.color.master_text_color_4));
            defaultTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_post_se_image, 0);
        }
        defaultTextView.setText(searchModel.getPostName());

        if (!TextUtils.isEmpty(searchModel.countryId)) {
            workStateView.setTextColor(getResources().getColor(R.color.master_them_color));
            workStateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_post_sele_image, 0);
        } else {
            workStateView.setTextColor(getResources().getColor(R.color.master_text_color_4));
            workStateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_post_se_image, 0);
        }
        workStateView.setText(searchModel.getCountryName());

        if (!TextUtils.isEmpty(searchModel.provincesId)) {
            stateView.setTextColor(getResources().getColor(R.color.master_them_color));
            stateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_post_sele_image, 0);
        } else {
            stateView.setTextColor(getResources().getColor(R.color.master_text_color_4));
            stateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_post_se_image, 0);
        }
        stateView.setText(searchModel.getProvincesName());

        // Salary counts as set when either bound is above zero, e.g. 0 to 8000 still highlights
        // the tab.
        if (searchModel.salary > 0 || searchModel.maxSalary > 0) {
            otherView.setTextColor(getResources().getColor(R.color.master_them_color));
            otherView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_post_sele_image, 0);
        } else {
            otherView.setTextColor(getResources().getColor(R.color.master_text_color_4));
            otherView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_post_se_image, 0);
        }
        otherView.setText(searchModel.getSalaryName());

        if (!TextUtils.isEmpty(searchModel.sort)) {
            defaultImageView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_desc_selected_image, 0);
        } else {
            defaultImageView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_desc_image, 0);
        }
        if (dispatchEvent) {
            EventBus.getDefault().post(new PostSearchFilter(searchModel));
        }
    }

    protected int getLayoutId() {
        return R.layout.post_selected_view;
    }

    public View getShadowView() {
        return shadowView;
    }
}
