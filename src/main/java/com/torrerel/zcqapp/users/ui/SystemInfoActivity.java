/*
 * Shows the cached system push message, clears the unread notice count and announces the change
 * over EventBus. initView sets up the title bar and a pull layout with dragging turned off and a
 * refresh listener that does nothing, then calls loadPushMessages once. That method reads the
 * PushMsgModel cached under KEY_PUSH_MSG asynchronously. It shows the message as a one-item list,
 * or shows the empty view when the result is null.
 */
package com.torrerel.zcqapp.users.ui;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.ObjectCache;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseTitleBar;
import com.torrerel.zcqapp.base.widget.refreshlayout.IVerticalRefreshListener;
import com.torrerel.zcqapp.base.widget.refreshlayout.PullRefreshLayout;
import com.torrerel.zcqapp.push.event.PushMsgEvent;
import com.torrerel.zcqapp.push.model.PushMsgModel;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SystemInfoActivity extends BaseActivity {

    private PullRefreshLayout  refreshLayout;
    private TextView emptyView;
    private int pageIndex=0;
    private SystemInfoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_system_info);

        BaseTitleBar titleBar= (BaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getResources().getString(R.string.master_mine_sys));

        refreshLayout= (PullRefreshLayout) findViewById(R.id.listview);

        emptyView= (TextView) findViewById(R.id.empty_view);

        adapter=new SystemInfoAdapter(this);

        refreshLayout.setOnVerticalRefreshListener(refreshListener);
        titleBar.setGotoTop(refreshLayout);

        refreshLayout.setAdapter(adapter);
        // Dragging is off, which matches the refresh listener below that reacts to nothing.
        refreshLayout.setAllowDragged(false);

        // 先读本地缓存
        loadPushMessages();
    }

    /**
     * 加载系统消息
     */
    private void loadPushMessages() {

        // refreshAsync gets the cache key, an empty model and the network handler. uiCallBack
        // receives the result, and a null result takes the empty-view branch.
        ObjectCache.refreshAsync("KEY_PUSH_MSG", new PushMsgModel(),
                netUtil.getHandler(), new ObjectCache.ResultCallback<PushMsgModel>(){
                    @Override
                    protected void uiCallBack(PushMsgModel model) {
                        super.uiCallBack(model);
                        if (model != null){
                            final ArrayList<PushMsgModel>details=new ArrayList<PushMsgModel>();
                            // The adapter takes a list, so the single cached message is wrapped in
                            // one.
                            details.add(model);
                            adapter.setData(details);
                        }else {
                            emptyView.setVisibility(View.VISIBLE);
                            refreshLayout.setEmptyView(emptyView);
                        }
                    }
                });

        // 清除未读标识
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The count is reset to 0 on a separate thread, off the main thread. The event
                // below is posted right away, without waiting for this reset or the cache read to
                // finish.
                PushMsgModel.updateNoticeCount(0);
            }
        }).start();

        // 发送推送消息事件
        EventBus.getDefault().post(new PushMsgEvent(new PushMsgModel()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Every callback is empty, so refresh and load-more gestures have no effect on the list.
     */
    private IVerticalRefreshListener refreshListener=new IVerticalRefreshListener() {
        @Override
        public void onRefresh() {

        }

        @Override
        public void onLoadMore() {

        }

        @Override
        public void onRefreshing(boolean refreshing) {

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }
    };

    public void refresh(){


    }


    @Override
    protected void onResume() {
        super.onResume();
        // The same page name is used in onPause, so each start is matched by an end.
        TCAgent.onPageStart(ZcqApplication.instance(), "系统消息页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(ZcqApplication.instance(),  "系统消息页");
    }
}
