/*
 * Filter bar with three buttons (job type, work location, sort) that share one dropdown container.
 * A button tap highlights it and either collapses the container, when that button's fragment is
 * already showing, or switches the container to that fragment and shows it. Each tap is logged
 * with EventTracker and posts a PageQuery(2). The three fragments report choices to
 * onFilterChanged, which writes them into searchModel. refreshFilterViews then redraws all buttons
 * from searchModel and posts a PostSearchQuery. setActivity must supply a FragmentManager before
 * any fragment can appear.
 */
package com.torrerel.zcqapp.postmanage.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.postmanage.fragment.AbroadCountryFragment;
import com.torrerel.zcqapp.postmanage.fragment.AbroadDefaultFragment;
import com.torrerel.zcqapp.postmanage.fragment.AbroadPostFragment;
import com.torrerel.zcqapp.postmanage.fragment.FilterListener;
import com.torrerel.zcqapp.postmanage.model.PostSearchModel;
import com.torrerel.zcqapp.postmanage.query.PageQuery;
import com.torrerel.zcqapp.postmanage.query.PostSearchQuery;
import com.torrerel.zcqapp.utils.ClickUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 海外职位筛选栏
 */

public class AbroadSelectedView extends LinearLayout implements View.OnClickListener, FilterListener {


    /**
     * Null until setActivity runs; without it switchFragment changes only currentFragment.
     */
    private FragmentManager fragmentManager;
    private AbroadDefaultFragment defaultFragment;
    private AbroadCountryFragment countryFragment;
    private AbroadPostFragment postFragment;
    /**
     * The fragment last switched to. onClick compares it with each button's fragment to decide
     * between collapsing and switching.
     */
    private BaseFragment currentFragment;
    private FrameLayout frameLayout;
    /**
     * The single source for button text and colours. The same instance is sent inside every
     * PostSearchQuery.
     */
    private PostSearchModel searchModel;
    private FrameLayout agentContainer;
    private ArrayList<TextView> optionViews;
    private TextView defaultView;
    private TextView workStateView;
    private TextView otherView;

    public AbroadSelectedView(Context context) {
        super(context);
        initView(context);
    }

    public AbroadSelectedView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflates the layout as children of this bar and wires the three buttons to onClick. The
     * fragments are only created here; nothing is added to the container until setActivity.
     */
    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        //工种
        defaultView = (TextView) findViewById(R.id.post_default_textview);
        defaultView.setOnClickListener(this);

        //工作地点
        workStateView = (TextView) findViewById(R.id.post_work_state);
        workStateView.setOnClickListener(this);

        //排序
        otherView = (TextView) findViewById(R.id.post_other_view);
        otherView.setOnClickListener(this);
        agentContainer = (FrameLayout) findViewById(R.id.agent_contet);


        //透明视图的点击效果需要
        View agentTouchView = findViewById(R.id.agenttouchView);
        // The transparent view consumes every touch it receives by returning true, so touches do
        // not reach the list below it. Any touch on it restores the button looks from searchModel
        // and closes the dropdown.
        agentTouchView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                resetHighlights();
                hideOptionContainer();
                return true;
            }
        });
        //fragment容器
        frameLayout = (FrameLayout) findViewById(R.id.agent_frame_layout_view);

        //筛选按钮集合
        optionViews = new ArrayList<>();
        optionViews.add(defaultView);
        optionViews.add(workStateView);
        optionViews.add(otherView);
        //片段添加
        defaultFragment = AbroadDefaultFragment.newInstance(context, this);
        // The default fragment gets this bar as its listener through newInstance and the other two
        // through setListener. All three call onFilterChanged.
        countryFragment = AbroadCountryFragment.newInstance(context);
        countryFragment.setListener(this);
        postFragment = AbroadPostFragment.newInstance(context);
        postFragment.setListener(this);

        searchModel = new PostSearchModel();

    }





    /**
     * 隐藏放Fragment的FrameLayout
     */
    public void hideOptionContainer() {
        agentContainer.setVisibility(View.GONE);

    }

    /**
     * 设置FragmentManager并添加默认Fragment
     */
    public void setActivity(FragmentManager mFragmentManager) {
        // Adds the default (sort) fragment to the container and makes it current. A null manager
        // returns early and leaves currentFragment null.
        this.fragmentManager = mFragmentManager;
        if (fragmentManager == null) return;
        fragmentManager.beginTransaction().add(R.id.agent_frame_layout_view, defaultFragment).commit();
        currentFragment = defaultFragment;
    }


    /**
     * All three branches follow the same pattern. Tapping location once switches to
     * countryFragment, shows the container and logs state 1. Tapping it again while it is open
     * calls unhighlight, hides the container and logs state 0. The PageQuery(2) is posted after
     * every branch.
     */
    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) return;
        if (v == defaultView) {
            //选择工种
            highlightSelected(defaultView);
            int state;
            if (currentFragment == postFragment && agentContainer.getVisibility() == View.VISIBLE) {
                //如果工种列表正在显示，则收起
                unhighlight(defaultView);
                state = 0;
            } else {
                switchFragment(currentFragment, postFragment);
                agentContainer.setVisibility(View.VISIBLE);
                state = 1;
            }
            //event
            JSONObject json = buildTrackJson("show", state, "optionTitle", "选择工种");
            EventTracker.track("showOrHideHaiwaiScreenView", json);
        } else if (v == workStateView) {
            //工作地点
            highlightSelected(workStateView);
            int state;
            if (currentFragment == countryFragment && agentContainer.getVisibility() == View.VISIBLE) {
                //如果工作地点列表正在显示，则收起
                unhighlight(workStateView);
                state = 0;
            } else {
                switchFragment(currentFragment, countryFragment);
                agentContainer.setVisibility(View.VISIBLE);
                state = 1;
            }
            //event
            JSONObject json = buildTrackJson("show", state, "optionTitle", "工作地点");
            EventTracker.track("showOrHideHaiwaiScreenView", json);
        } else if (v == otherView) {
            //默认排序
            highlightSelected(otherView);
            int state;
            if (currentFragment == defaultFragment && agentContainer.getVisibility() == View.VISIBLE) {
                //如果排序列表正在显示，则收起
                unhighlight(otherView);
                state = 0;
            } else {
                switchFragment(currentFragment, defaultFragment);
                agentContainer.setVisibility(View.VISIBLE);
                state = 1;
            }
            //event
            JSONObject json = buildTrackJson("show", state, "optionTitle", "默认排序");
            EventTracker.track("showOrHideHaiwaiScreenView", json);
        }


        // Posted on every click that passes the fast-click guard, whether the dropdown opened or
        // closed.
        EventBus.getDefault().post(new PageQuery(2));

    }


    /**
     * 高亮选中的筛选按钮
     */
    public void highlightSelected(TextView selectedTV) {
        //去掉所有高亮
        resetHighlights();

        // resetHighlights has already redrawn all three buttons from searchModel. Only the tapped
        // button then gets the theme colour and the up arrow.
        selectedTV.setTextColor(getResources().getColor(R.color.master_them_color));
        selectedTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_post_sele_image_up, 0);

    }

    /**
     * The plain colour and arrow set here are overwritten at once by resetHighlights. A button
     * with an active filter therefore ends in its filtered look, not its plain one, and the
     * container is then hidden.
     */
    public void unhighlight(TextView selectedTV) {
        selectedTV.setTextColor(getResources().getColor(R.color.master_text_color_4));
        selectedTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_post_se_image, 0);
        resetHighlights();
        hideOptionContainer();
    }


    /**
     * @description 设置工种筛选按钮的点击监听
     */
    public void setmPostdefaultViewOnclick(OnClickListener listener) {
        // These setters replace this bar's own listener, so a replaced button no longer goes
        // through onClick or its toggle and tracking.
        defaultView.setOnClickListener(listener);
    }

    /**
     * @description 获取工种筛选按钮
     */
    public TextView getmPostdefaultView() {
        return defaultView;
    }

    /**
     * @description 设置工作地点筛选按钮的点击监听
     */

    public void setmPostWorkViewOnClick(OnClickListener listener) {
        workStateView.setOnClickListener(listener);
    }

    /**
     * @description 获取工作地点筛选按钮
     */

    public TextView getmPostWorkView() {
        return workStateView;
    }

    /**
     * @description 设置排序筛选按钮的点击监听
     */

    public void setmPostOtherViewOnClick(OnClickListener listener) {
        otherView.setOnClickListener(listener);
    }

    /**
     * @description 获取排序筛选按钮
     */

    public TextView getmPostOtherView() {
        return otherView;
    }

    /**
     * currentFragment changes before the manager check, so without a manager the bar records the
     * switch but shows nothing. The target is added on its first use and shown on later uses, and
     * the old fragment is hidden in both cases. Switching to the current fragment does nothing.
     */
    private void switchFragment(BaseFragment fromFragment, BaseFragment toFragment) {
        if (currentFragment != toFragment) {
            // 切换当前的Fragment
            currentFragment = toFragment;
            if (fragmentManager == null) return;
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (!toFragment.isAdded()) {
                //目标fragment未添加，则先隐藏fromFragment，然后添加目标fragment
                transaction.hide(fromFragment).add(R.id.agent_frame_layout_view, toFragment).commit();
            } else {
                // 隐藏当前的fragment 显示下一个
                transaction.hide(fromFragment).show(toFragment).commit();
            }
        }
    }


    /**
     * 构造埋点属性
     */
    private JSONObject buildTrackJson(String title, Object state, String option, String optionName) {
        // Builds the tracking properties. buildTrackJson("show", 1, "optionTitle", "选择工种") gives
        // page_title, show=1, optionTitle, $title and $screen_name. The option key is left out
        // when it is empty. On a JSONException the trace is printed and the properties set so far
        // are returned.
        JSONObject json = new JSONObject();
        try {
            json.put("page_title", "C端首页");
            json.put(title, state);
            if (!TextUtils.isEmpty(option)) {
                json.put(option, optionName);
            }
            json.put("$title", "C端首页");
            json.put("$screen_name", "C端首页");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * @description 重置设置
     */

    private void resetHighlights() {
        // Redraws the buttons without posting a search query.
        refreshFilterViews(false);
    }


    /**
     * Each button uses the theme colour and the selected icon when its searchModel field is
     * non-empty, and the plain colour and icon otherwise. Its text comes from the matching getter.
     * Only filterRefresh true posts a PostSearchQuery, so redraws caused by highlighting never
     * start a search.
     */
    private void refreshFilterViews(boolean filterRefresh) {
        if (searchModel == null) {
            return;
        }
        if (!TextUtils.isEmpty(searchModel.postId)) {
            defaultView.setTextColor(getResources().getColor(R.color.master_them_color));
            defaultView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_post_sele_image, 0);
        } else {
            defaultView.setTextColor(getResources().getColor(R.color.master_text_color_4));
            defaultView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_post_se_image, 0);
        }
        defaultView.setText(searchModel.getPostName());


        if (!TextUtils.isEmpty(searchModel.countryId)) {
            workStateView.setTextColor(getResources().getColor(R.color.master_them_color));
            workStateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_post_sele_image, 0);
        } else {
            workStateView.setTextColor(getResources().getColor(R.color.master_text_color_4));
            workStateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_post_se_image, 0);
        }
        workStateView.setText(searchModel.getCountryName());


        if (!TextUtils.isEmpty(searchModel.sort)) {
             otherView.setTextColor(getResources().getColor(R.color.master_them_color));
             otherView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_post_sele_image, 0);
        } else {
             otherView.setTextColor(getResources().getColor(R.color.master_text_color_4));
             otherView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_post_se_image, 0);
        }
        otherView.setText(searchModel.getSortName());

        if (filterRefresh) {
            EventBus.getDefault().post(new PostSearchQuery(searchModel));
        }

    }

    /**
     * POST stores the job id and name, WORK stores the country id and name, and DEBUTS stores only
     * the sort id. Each case logs the choice. Every change redraws the buttons, posts a
     * PostSearchQuery and closes the dropdown, but currentFragment stays as it was.
     */
    @Override
    public void onFilterChanged(String id, String name, PostSearchModel.TYPE type) {
        switch (type) {
            case POST:
                searchModel.postId = id;
                searchModel.postName = name;
                EventTracker.track("haiwaiScreenOptions", buildTrackJson("optionTitle", "选择工种", "optionName", searchModel.getPostName()));
                break;
            case WORK:
                searchModel.countryId = id;
                searchModel.countryName = name;
                EventTracker.track("haiwaiScreenOptions", buildTrackJson("optionTitle", "工作地点", "optionName", searchModel.getCountryName()));
                break;
            case DEBUTS:
                searchModel.sort = id;
                EventTracker.track("haiwaiScreenOptions", buildTrackJson("optionTitle", "默认排序", "optionName", searchModel.getSortName()));
                break;
        }
        refreshFilterViews(true);
        hideOptionContainer();
    }

    /**
     * Subclasses can override this to inflate another layout. It must still contain every id that
     * initView looks up.
     */
    protected int getLayoutId() {
        return R.layout.abroad_selected_view;
    }
}
