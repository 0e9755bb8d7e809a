/*
 * Hosts two job-list fragments, abroad and work-study, in one frame and switches between them.
 * When PartHeardHelp reports a list size of 1, a plain title bar is shown and the keyword goes to
 * the abroad fragment. Otherwise the tab bar is shown and the "index" extra can preselect a tab.
 * Both fragments are created in initTabs. Only abroad is added at first; switchFragment hides the
 * visible fragment and adds or shows the target, keeping currentFragment in step.
 */
package com.torrerel.zcqapp.users.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.postmanage.model.PartHeardHelp;
import com.torrerel.zcqapp.postmanage.model.PostSalaryModel;
import com.torrerel.zcqapp.postmanage.ui.PostAbroadFragment;
import com.torrerel.zcqapp.postmanage.ui.PostWorkStudyFragment;
import com.torrerel.zcqapp.postmanage.widget.PostTitileBar;
import com.torrerel.zcqapp.utils.ClickUtils;

import org.apache.commons.lang3.StringUtils;

public class CompanyAboardActivity extends BaseActivity implements View.OnClickListener{

    /**
     * From the "index" extra. 0 keeps the abroad fragment showing. Matching STYDY_NUM or
     * ADROAD_NUM selects that tab.
     */
    public int type;
    private FrameLayout frameLayout;
    private BaseFragment currentFragment;
    private PostAbroadFragment abroadFragment;
    private PostWorkStudyFragment workStudyFragment;
    /**
     * Search keyword from the "type" extra, defaulting to "". It is passed to whichever fragment
     * ends up selected.
     */
    private String keyword;
    private PostTitileBar tabBar;
    private BaseWhiteTitleBar singleTitleBar;
    /**
     * When not empty, used as the single-list title in place of the abroad name.
     */
    private String teamName;

    @Override
    protected void getBundle() {
        super.getBundle();
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            type = bundle.getInt("index");
            keyword = bundle.getString("type","");
            teamName = bundle.getString("TEAM_NAME","");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_post_manage_fragment);

        tabBar = (PostTitileBar) findViewById(R.id.title_bar);
        singleTitleBar = (BaseWhiteTitleBar) findViewById(R.id.title_one_bar);
        // With a list size of 1 only the plain title bar is visible. Its title is teamName, or the
        // abroad name when teamName is empty.
        if (PartHeardHelp.getInstance().getListSize() == 1) {
            singleTitleBar.setVisibility(View.VISIBLE);
            tabBar.setVisibility(View.GONE);
            singleTitleBar.setTitle(StringUtils.isEmpty(teamName)?PartHeardHelp.getInstance().getAdoardName():teamName);
        }else{
            singleTitleBar.setVisibility(View.GONE);
            tabBar.setVisibility(View.VISIBLE);
        }
        // Runs in both cases because the fragments and the frame are set up there.
        initTabs();
    }
    private void initTabs(){
        tabBar.showBackButton();
        tabBar.setmWorkStudyTitleVIew(PartHeardHelp.getInstance().getStydyNName());
        tabBar.setmAbtoadTitleVIew(PartHeardHelp.getInstance().getAdoardName());
        // Each tab click goes through switchFragment, which does nothing if the target is already
        // the visible fragment.
        tabBar.setOnWorkStudyViewOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabBar.highlightAbroad();
                switchFragment(currentFragment,workStudyFragment);
            }
        });
        tabBar.setOnAbtoadViewOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabBar.highlightWorkStudy();
                switchFragment(currentFragment,abroadFragment);
            }
        });
        frameLayout = (FrameLayout) findViewById(R.id.frame_layout_view);
        workStudyFragment = PostWorkStudyFragment.newInstance(this);
        abroadFragment = PostAbroadFragment.newInstance(this);
        // Abroad is the only fragment added at start. Work-study is added on its first switch.
        getSupportFragmentManager().beginTransaction().add(R.id.frame_layout_view, abroadFragment).commit();
        currentFragment = abroadFragment;

        // In the single-list case the keyword goes only to abroad, and type is ignored.
        if (PartHeardHelp.getInstance().getListSize()==1) {
            abroadFragment.setSearchKeyword(keyword);
        }else{
            if (type != 0) {
                setFragmentView(type);
            }
        }
    }

    /**
     * Clicks the tab view, so the switch follows the same path as a user tap, and then hands over
     * the keyword. An index matching neither constant changes nothing.
     */
    public void setFragmentView(int index){
        if (index == PostSalaryModel.STYDY_NUM && tabBar != null && tabBar.getOnWorkStudyView() != null) {
            tabBar.getOnWorkStudyView().performClick();
            workStudyFragment.setKeyword(keyword);
        }else if (index == PostSalaryModel.ADROAD_NUM && tabBar != null && tabBar.getOnAbtoadView() != null){
            tabBar.getOnAbtoadView().performClick();
            abroadFragment.setSearchKeyword(keyword);
        }
    }
    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
    }


    @Override
    protected boolean slideFinish() {
        return false;
    }

    private void switchFragment(BaseFragment from, BaseFragment to) {
        // Switching to the fragment already shown is a no-op, e.g. tapping abroad while abroad is
        // visible.
        if (currentFragment != to) {
            currentFragment = to;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The first switch to a fragment adds it. Later switches only hide and show, and hide
            // keeps the hidden fragment attached.
            if (!to.isAdded()) {
                transaction.hide(from).add(R.id.frame_layout_view, to).commit();
            } else {
                transaction.hide(from).show(to).commit();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Starts the analytics page timing under this page name. onPause ends it.
        TCAgent.onPageStart(ZcqApplication.instance(), "职位列表页");
    }

    @Override
    protected void onPause() {
        super.onPause();

        TCAgent.onPageEnd(ZcqApplication.instance(), "职位列表页");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
