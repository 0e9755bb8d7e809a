/*
 * Shows the team activity screen with its title bar. initView sets the layout and the title, while
 * getBundle and onCreate only defer to the base class. The refresh listener's callbacks take no
 * action, and onClick only returns early on fast repeated taps.
 */
package com.torrerel.zcqapp.team.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.base.widget.refreshlayout.IVerticalRefreshListener;
import com.torrerel.zcqapp.utils.ClickUtils;

/**
 *
 * 类描述：开展活动
 */
public class TeamActionActivity extends BaseActivity implements View.OnClickListener {



    @Override
    protected void getBundle() {
        super.getBundle();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }


    @Override
    protected void initView() {
        super.initView();

        // The layout must be set before the title bar lookup just below, which reads from it.
        setContentView(R.layout.activity_team_action_layout);
        BaseTitleBar titleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getResources().getString(R.string.team_new_action_title));
        titleBar.bindActivity(this,false);

    }







    // 下拉刷新监听
    private IVerticalRefreshListener refreshListener = new IVerticalRefreshListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }

        @Override
        public void onRefreshing(boolean refreshing) {

        }

        @Override
        public void onLoadMore() {

        }

        @Override
        public void onRefresh() {

        }
    };


    // 事件处理部分
    @Override
    public void onClick(View v) {
        // Returns at once when ClickUtils reports a fast repeat; no view is handled after this
        // check.
        if (ClickUtils.isFastClick()) {
            return;
        }

    }

}
