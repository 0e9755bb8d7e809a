package com.torrerel.zcqapp.resume.ui;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.base.widget.BaseViewPager;
import com.torrerel.zcqapp.resume.model.UnreadResumeEvent;
import com.torrerel.zcqapp.resume.widget.ResumeTitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewResumeFragment extends BaseFragment {

    private ResumeTitleBar titleBar;
    private BaseViewPager viewPager;

    /**
     * The context is set on the fragment before it is attached anywhere.
     */
    public static BaseFragment newInstance(Context context) {
        NewResumeFragment fragment = new NewResumeFragment();
        fragment.setContext(context);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_resume;
    }

    @Override
    protected void initView() {
        super.initView();

        titleBar=(ResumeTitleBar) findViewById(R.id.title_bar);
        titleBar.bind(getBaseActivity());
        // The tab handlers read viewPager only when clicked. That field is assigned further down
        // in this method, before any click can arrive.
        titleBar.setmApplyVIewOnclick(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                titleBar.setSeletedView(titleBar.getmApplyVIew());
                viewPager.setCurrentItem(0);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        titleBar.setmResumeVIewOnclick(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                titleBar.setSeletedView(titleBar.getmResumeVIew());
                viewPager.setCurrentItem(1);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        viewPager=(BaseViewPager) findViewById(R.id.resume_view_pager);
        viewPager.setAdapter(new ResumePagerAdapter(getChildFragmentManager()));
        // Keeps up to two pages on each side alive, so switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Swipes are routed through the same tab click handlers, so the title highlight
            // follows the page. Each swipe is therefore also reported to analytics as a click. The
            // handler targets the page that is already shown.
            @Override
            public void onPageSelected(int position) {
                if(position==0){
                    titleBar.getmApplyVIew().performClick();
                }else{
                    titleBar.getmResumeVIew().performClick();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(0);

    }

    /**
     * Runs on the posting thread and assumes titleBar is already set by initView.
     */
    @Subscribe
    public void setRedView(UnreadResumeEvent event){
        titleBar.setRedDot(event.redDot);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }
    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, undoing the register done in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
