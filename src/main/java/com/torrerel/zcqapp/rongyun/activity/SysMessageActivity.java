/*
 * Hosts two tabs, system messages and interaction messages, as fragments in a ViewPager linked to
 * a ScaleTabLayout. Showing a tab, whether on start or on page selection, marks that tab's
 * messages read through MessageRedHelper. A RedDotEvent of type 2 sets or clears each tab's red
 * dot from MessageRedHelper.messageCount. The activity is registered on EventBus for its lifetime,
 * and an ItnMessageEvent switches to the interaction tab.
 */
package com.torrerel.zcqapp.rongyun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.torrerel.commonbase.view.tablayout.ScaleTabLayout;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.adapter.TabFragmentAdapter;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.rongyun.MessageRedHelper;
import com.torrerel.zcqapp.rongyun.event.RedDotEvent;
import com.torrerel.zcqapp.rongyun.view.SystemMessageCellView;
import com.torrerel.zcqapp.utils.LogUtils2;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 系统消息
 */
public class SysMessageActivity extends BaseActivity {
    ScaleTabLayout tabLayout;
    ViewPager viewPager;
    TabFragmentAdapter pagerAdapter;
    /**
     * Order must match the fragments added in setupViews: index 0 is system and index 1 is
     * interaction, which selectTab and the red-dot indexes rely on.
     */
    String[] tabTitles = {"系统消息","互动消息"};
    ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Created during construction on the main thread, so posted tasks run there.
     */
    Handler handler = new Handler();

    /**
     * Passes no "extra_key", so the screen opens on tab 0.
     */
    public static void startActivity(Context context){
        Intent intent = new Intent(context,SysMessageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_system_message);
        setupViews();
    }

    private void setupViews(){
        // Starting tab index: 0 for system and 1 for interaction.
        int extra = getIntent().getIntExtra("extra_key",0);
        findViewById(R.id.backImageView).setOnClickListener(v->onBackClick(v));
        tabLayout = (ScaleTabLayout)findViewById(R.id.scaleTabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // A limit equal to the tab count keeps both fragments alive instead of recreating them on
        // swipes.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        com.torrerel.zcqapp.rongyun.fragment.SystemMessageFragment sysFg = new com.torrerel.zcqapp.rongyun.fragment.SystemMessageFragment();
        fragments.add(sysFg);
        com.torrerel.zcqapp.rongyun.fragment.InteractMessageFragment itnFg = new com.torrerel.zcqapp.rongyun.fragment.InteractMessageFragment();
        fragments.add(itnFg);
        pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager(),tabTitles,fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });


        // For extra 0 the page is already current, so ViewPager fires no onPageSelected. The
        // delayed call below marks the starting tab read either way, and for extra 1 the mark may
        // run twice.
        viewPager.setCurrentItem(extra);
        handler.postDelayed(()->selectTabDelayed(extra),100);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void selectTabDelayed(int position){
        selectTab(position);
    }
    /**
     * Positions other than 0 and 1 mark nothing.
     */
    private void selectTab(int position){
        LogUtils2.log("dandelion","-------------");
        if(position == 0){
            MessageRedHelper.markSystemMessagesRead();
        }else if(position == 1){
            MessageRedHelper.markInteractMessagesRead();
        }
    }

    /**
     * 切换到互动消息
     */
    @Subscribe
    public void onEvent(SystemMessageCellView.ItnMessageEvent event){
        // @Subscribe without a thread mode runs on the posting thread, so this page switch expects
        // the event to be posted from the main thread.
        viewPager.setCurrentItem(1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showRedEvent(RedDotEvent event){
        LogUtils2.log("dandelion","===========");
        // Other event types are ignored. Each dot follows its own counter: noticeCount for tab 0
        // and itnCount for tab 1.
        if(event.type == 2){
            if(MessageRedHelper.messageCount.noticeCount > 0){
                tabLayout.setRedDot(0);
            }else{
                tabLayout.removeRedDot(0);
            }

            if(MessageRedHelper.messageCount.itnCount > 0){
                tabLayout.setRedDot(1);
            }else{
                tabLayout.removeRedDot(1);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
