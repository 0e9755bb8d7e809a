/*
 * Switches between two fragments that share one container: search conditions and search records,
 * chosen from two title-bar tabs. initView first reuses any fragments the manager restored under
 * the tags "setting" and "record", and creates the rest. Only the settings fragment is added at
 * first. Tab clicks call switchFragment, which hides the current fragment and either adds or shows
 * the target, and mCurrentFragment tracks which one is visible. onResume and onPause send page
 * start and end events to TCAgent.
 */
package com.torrerel.zcqapp.homepage.ui;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tendcloud.tenddata.TCAgent;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.homepage.widget.ChooseResultTitleBar;
import com.torrerel.zcqapp.utils.ClickUtils;
import com.torrerel.commonbase.util.EventTracker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工作赛选页
 */

public class ChooseResultActivity extends BaseActivity implements View.OnClickListener, ScreenAutoTracker {
    private ChooseResultTitleBar mChooseResultTitleBar;

    private SettingConditionFragment mSettingFragment;
    private ChooseRecordFragment mRecordFragment;

    /**
     * The visible fragment. Both tab handlers pass it as the from argument, and switchFragment
     * updates it.
     */
    private BaseFragment mCurrentFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        // The content view is set inside initView, so it must come before the findViewById calls
        // below.
        setContentView(R.layout.activity_choose_result_layout);

        mChooseResultTitleBar = (ChooseResultTitleBar)findViewById(R.id.title_bar);
        mChooseResultTitleBar.attach(this);

        // These tags match the ones used when adding, so after a recreation the existing instances
        // are reused instead of new duplicates being stacked in the container.
        SettingConditionFragment restoredSetting = (SettingConditionFragment) getSupportFragmentManager().findFragmentByTag("setting");
        ChooseRecordFragment restoredRecord = (ChooseRecordFragment) getSupportFragmentManager().findFragmentByTag("record");
        mSettingFragment = restoredSetting != null ? restoredSetting : SettingConditionFragment.newInstance();
        mRecordFragment = restoredRecord != null ? restoredRecord : ChooseRecordFragment.newInstance();

        // The records fragment is not added here; switchFragment adds it the first time its tab is
        // picked.
        if (!mSettingFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.frame_layout_view,mSettingFragment,"setting").commit();
        }

        // Keeps the records tab current only when it was restored visible. A fresh start always
        // begins on the settings fragment.
        mCurrentFragment = (mRecordFragment.isAdded() && !mRecordFragment.isHidden()) ? mRecordFragment : mSettingFragment;

        mChooseResultTitleBar.setSelectedOnclick(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                mChooseResultTitleBar.highlightSelectedTab();
                // mCurrentFragment is read when the click happens, so it is the fragment visible
                // at that moment.
                switchFragment(mCurrentFragment,mSettingFragment);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mChooseResultTitleBar.setChooseViewOnclick(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                mChooseResultTitleBar.getmChooseFragment();
                switchFragment(mCurrentFragment,mRecordFragment);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });

    }
    /**
     * 切换fragment
     * @param from 当前显示的fragment
     * @param to 要显示的fragment
     */
    private void switchFragment(BaseFragment from, BaseFragment to){
        // Clicking the tab that is already shown creates no transaction.
        if (mCurrentFragment != to) {
            mCurrentFragment = to;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (!to.isAdded()) {    // 先判断是否被add过
                // The tag is chosen to match the findFragmentByTag lookups in initView.
                transaction.hide(from).add(R.id.frame_layout_view, to, to == mRecordFragment ? "record" : "setting").commit(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
            }
        }
    }
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (ClickUtils.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        } else {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    @Override
    public String getScreenUrl() {
        return getClassName();
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        return EventTracker.buildPageProperties("找工作赛选页","找工作");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page event that onResume started with the same page name.
        TCAgent.onPageEnd(ZcqApplication.instance(), "筛选页面");
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(ZcqApplication.instance(), "筛选页面");
    }
}
