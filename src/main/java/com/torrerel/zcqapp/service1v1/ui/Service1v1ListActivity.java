/*
 * Lists the current user's one-to-one services and gates opening the publish screen. initView
 * builds the custom empty view, wires the list, refresh and publish button, and then calls
 * loadData. loadData is also run by pull-to-refresh and by onRefreshOrder when this class's name
 * arrives as a String on EventBus. The publish check reads whatever list the adapter holds from
 * the last successful load.
 */
package com.torrerel.zcqapp.service1v1.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.torrerel.commonbase.util.RecyclerViewUtils;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.util.ViewUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.service1v1.adapter.Service1v1ListAdapter;
import com.torrerel.zcqapp.service1v1.model.Service1v1ListMyModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的一对一服务
 */
public class Service1v1ListActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {

    //服务列表下拉刷新
    SmartRefreshLayout refreshLayout;
    Service1v1ListAdapter adapter;
    RecyclerView recyclerView;
    /**
     * Inflated once by initEmptyView and attached to the adapter only when a load fails.
     */
    private View emptyView;

    public static void start(final Context context) {
        context.startActivity(new Intent(context, Service1v1ListActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole life of the activity so onRefreshOrder can receive the reload
        // signal; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        super.initView();
        // Must run before loadData, because a failed load attaches emptyView and needs it to exist
        // already.
        initEmptyView();
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recycle_view);
        findViewById(R.id.linear_service1v1_list_publish).setOnClickListener(this);

        RecyclerViewUtils.setLayoutManager(recyclerView, new LinearLayoutManager(this));

        adapter = new Service1v1ListAdapter();
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(this::onRefresh);

        adapter.setOnItemChildClickListener(this);

        loadData();
    }

    private void onRefresh(RefreshLayout layout) {
        loadData();
    }

    //加载我的服务列表
    private void loadData() {
        // Shows the loading state before each request, including requests started by a pull or an
        // EventBus signal.
        RecyclerViewUtils.showLoading(adapter);
        CustomerObserver<List<Service1v1ListMyModel>> observer = new CustomerObserver<List<Service1v1ListMyModel>>(this, true) {
            @Override
            protected void onSafeNext(List<Service1v1ListMyModel> data) {
                super.onSafeNext(data);
                adapter.setNewData(data);
                adapter.loadMoreEnd();
            }

            @Override
            protected void onFinish(boolean success) {
                super.onFinish(success);
                // The refresh indicator stops in both outcomes. On success the standard empty
                // state is set. On failure the custom empty view with the publish prompt is used
                // instead of an error view.
                refreshLayout.finishRefresh();
                if (success) {
                    RecyclerViewUtils.showEmpty(adapter);
                    return;
                }
                adapter.setEmptyView(emptyView);
            }
        };
        // Takes no arguments; the list is for the current user.
        RetrofitManager.getInstance().getServerListMy().subscribe(observer);
    }

    @Override
    public void onClick(View v) {
        // Counts the loaded services whose status is 1 and blocks publishing at 5 or more. For
        // example, statuses [1,1,0,1,1,1] give 5 and show the toast, while [1,0,1] give 2 and open
        // the publish screen. Before the first load finishes, or after a failed load, the adapter
        // list holds no loaded items, so the count is 0.
        if (v.getId() == R.id.linear_service1v1_list_publish) {
            List<Service1v1ListMyModel> data = adapter.getData();

            int pastNum = 0;
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getStatus() == 1) {
                    pastNum++;
                }
            }
            if (pastNum >= 5) {
                ToastUtils.show("最多可提交5个已上架咨询服务");
                return;
            }
            Service1v1PublishActivity.start(this);
        }
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }


    private void initEmptyView() {
        // Inflated with no parent, so the view is not attached here; the adapter attaches it when
        // a load fails.
        emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
        TextView textView = emptyView.findViewById(R.id.emptyTextView);
        ViewUtils.setTopDrawable(textView, R.drawable.live_empty);
        textView.setText("发布一条1对1咨询服务吧～");
    }


    @Override
    protected int getLayoutId() {
        // Supplies the layout that holds refresh_layout, recycle_view and the publish button
        // looked up in initView.
        return R.layout.service1v1_activity_service1v1_list;
    }

    /**
     * Every String posted on EventBus reaches this method, but only one equal to this class's name
     * starts a reload; the publish screen posts that name after a successful publish. With no
     * threadMode the handler runs on the posting thread, and postDelayed on the view queues
     * loadData on the UI thread 1500 ms later.
     */
    @Subscribe
    public void onRefreshOrder(String key) {
        if (TextUtils.equals(getClass().getName(), key)) {
            recyclerView.postDelayed(this::loadData, 1500);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration from onCreate.
        EventBus.getDefault().unregister(this);
    }
}
