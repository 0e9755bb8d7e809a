/*
 * Draws the main screen's bottom bar of five tabs, numbered 0 to 4 in the order new, resume, find,
 * chat and mine. A click moves the BaseViewPager set through setViewPager to the matching page
 * without animation. selectTab only restyles the tabs and does not move the pager, so the host
 * keeps the two in step. Badge icons come from PushMsgModel loaded through ObjectCache, from
 * ChatCountModel, and from the persisted KEY_RED_MINE flag. Both refreshPushBadges and
 * refreshMineRedDot set mineIcon, so whichever runs last decides its visibility.
 */
package com.torrerel.zcqapp.main;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.AppPreferences;
import com.torrerel.zcqapp.base.ObjectCache;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.widget.BaseViewPager;
import com.torrerel.zcqapp.chitchat.model.ChatCountModel;
import com.torrerel.zcqapp.push.model.PushMsgModel;
import com.torrerel.zcqapp.utils.ClickUtils;

/**
 * 主界面上的tab指示器
 */
public class MainTabIndicator extends RelativeLayout implements View.OnClickListener {

    /**
     * This stays null until setViewPager is called, so a tab click before that throws a
     * NullPointerException.
     */
    private BaseViewPager viewPager;

    private RelativeLayout newTab;
    private RelativeLayout resumeTab;
    private RelativeLayout findTab;
    private RelativeLayout chatTab;
    private RelativeLayout mineTab;

    private View mineIcon;
    private View mainIcon;
    private View resumeIcon;
    private View manageIcon;
    private View foundIcon;
    private View mineRedDot;


    /**
     * Mirrors the persisted KEY_RED_MINE flag as of the last refreshMineRedDot call.
     */
    private boolean mineRedShown;

    public MainTabIndicator(Context context) {
        super(context);
        initView(context);
    }

    public MainTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.main_tab_indicator, this);
        newTab = findViewById(R.id.main_tab_new);
        newTab.setOnClickListener(this);
        resumeTab = findViewById(R.id.main_tab_resume);
        resumeTab.setOnClickListener(this);
        findTab = findViewById(R.id.main_tab_find);
        findTab.setOnClickListener(this);
        chatTab = findViewById(R.id.main_tab_chat);
        chatTab.setOnClickListener(this);
        mineTab = findViewById(R.id.main_tab_mine);
        mineTab.setOnClickListener(this);

        mineIcon = findViewById(R.id.main_tab_indicator_mine_icon);
        mainIcon = findViewById(R.id.main_tab_indicator_main_icon);
        resumeIcon = findViewById(R.id.main_tab_indicator_resume_icon);
        manageIcon = findViewById(R.id.main_tab_indicator_manage_icon);
        foundIcon = findViewById(R.id.main_tab_indicator_found_icon);


        mineRedDot = findViewById(R.id.mine_ren_table);
        // Runs at construction, so mineIcon starts out visible until the Mine tab has been opened
        // once.
        refreshMineRedDot();
    }

    /**
     * 设置主界面的ViewPager，需要在此切换
     *
     * @param viewPager
     */
    public void setViewPager(BaseViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * 选中tab
     */
    public void selectTab(int tabIndex) {


        // Each of the five tabs is checked on its own. For example, selectTab(2) selects the find
        // tab and unselects the other four. An index outside 0 to 4 leaves every tab unselected.
        if (tabIndex == 0) {
            updateTab(newTab, R.drawable.icon_main_selected_image, true);
        } else {
            updateTab(newTab, R.drawable.icon_main_un_selected_image, false);
        }

        if (tabIndex == 1) {
            updateTab(resumeTab, R.drawable.icon_selected_rusume_image, true);
        } else {
            updateTab(resumeTab, R.drawable.icon_unseleted_resume_image, false);
        }

        if (tabIndex == 2) {
            updateTab(findTab, R.drawable.icon_selected_opportunity_image, true);
        } else {
            updateTab(findTab, R.drawable.icon_unselected_opportunity_image, false);
        }

        if (tabIndex == 3) {
            updateTab(chatTab, R.drawable.icon_chat_selected_image, true);
        } else {
            updateTab(chatTab, R.drawable.icon_chat_un_selected_image, false);
        }

        if (tabIndex == 4) {
            updateTab(mineTab, R.drawable.icon_mine_selected_image, true);
        } else {
            updateTab(mineTab, R.drawable.icon_mine_un_selected_image, false);
        }
    }

    /**
     * This depends on the child order in main_tab_indicator: child 1 must be the ImageView and
     * child 2 the TextView. Reordering them causes a ClassCastException here.
     */
    private void updateTab(RelativeLayout tab, int resId, boolean isChecked) {
        ImageView imageView = (ImageView) tab.getChildAt(1);
        imageView.setImageResource(resId);
        if (isChecked) {
            ((TextView) tab.getChildAt(2)).setTextColor(getResources().getColor(R.color.master_them_color));

        } else {
            ((TextView) tab.getChildAt(2)).setTextColor(Color.parseColor("#ff999999"));

        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // These page indices must match the ones selectTab uses. The false argument switches pages
        // without a smooth scroll.
        if (v == newTab) {
            viewPager.setCurrentItem(0, false);
            // Opening the first tab resets the stored job count and reloads the badges.
            clearJobBadge();
        } else if (v == resumeTab) {
            viewPager.setCurrentItem(1, false);
        } else if (v == findTab) {
            viewPager.setCurrentItem(2, false);
        } else if (v == chatTab) {
            viewPager.setCurrentItem(3, false);
            // Opening the chat tab resets the stored chat count and reloads the badges.
            clearChatBadge();
        } else if (v == mineTab) {
            viewPager.setCurrentItem(4, false);
            // The flag is stored in AppPreferences, so after the Mine tab has been opened once,
            // mineIcon stays hidden across launches.
            AppPreferences.getInstance().putBoolean("KEY_RED_MINE", true);
            refreshMineRedDot();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    public void refreshPushBadges() {
        // The context must be a BaseActivity, because its handler delivers the load. The
        // result arrives through uiCallBack.
        ObjectCache.refreshAsync("KEY_PUSH_MSG", new PushMsgModel(), ((BaseActivity) getContext()).netUtil.getHandler(), new ObjectCache.ResultCallback<PushMsgModel>() {

            @Override
            public void uiCallBack(PushMsgModel pushMsgModel) {
                // The job badge follows jobMsg. The found badge reads the chat count from the
                // ChatCountModel singleton, not from the loaded model. The mine badge shows when
                // there is either a notice or an apply message.
                MainTabIndicator.this.mainIcon.setVisibility(pushMsgModel.jobMsg() ? VISIBLE : GONE);
                MainTabIndicator.this.foundIcon.setVisibility(ChatCountModel.getInstance().mCount > 0 ? VISIBLE : GONE);
                MainTabIndicator.this.mineIcon.setVisibility(pushMsgModel.noticeMsg() || pushMsgModel.applyMsg() ? VISIBLE : GONE);
            }
        });
    }

    private void clearJobBadge() {
        // The reset runs on AsyncTask's shared pool, and refreshPushBadges starts right away.
        // Nothing orders the two, so the refresh may read the count before or after it is zeroed.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                PushMsgModel.updateJobCount(0);
            }
        });
        refreshPushBadges();
    }

    private void clearChatBadge() {

        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                PushMsgModel.updateChatCount(0);
            }
        });
        refreshPushBadges();
    }

    /**
     * mineRedDot is changed only here and is separate from mineIcon, which the badge logic
     * controls.
     */
    public void setMineRedDotVisible(boolean visible) {
        mineRedDot.setVisibility(visible ? VISIBLE : GONE);
    }

    public void refreshMineRedDot() {
        // A missing flag reads as false, meaning the tab was never opened, so the icon shows. A
        // true flag hides it.
        mineRedShown = AppPreferences.getInstance().getBoolean("KEY_RED_MINE", false);
        mineIcon.setVisibility(mineRedShown ? GONE : VISIBLE);

    }

    /**
     * The resume badge is set only by the caller; no badge refresh in this class touches it.
     */
    public void setResumeIconState(boolean isShow) {
        resumeIcon.setVisibility(isShow?VISIBLE:GONE);
    }
}
