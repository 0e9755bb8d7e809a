/*
 * Shows the list of one-to-one service entries for one service id and shows a notice when a
 * matching payment result arrives. The static starter puts the service id into the intent.
 * initView reads it back and wires the list and pull-to-refresh, and both the first load and each
 * refresh go through loadData. The activity is registered on EventBus from onCreate to onDestroy,
 * so onPaySuccess can receive PayResultEvent posts on the main thread.
 */
package com.torrerel.zcqapp.service1v1.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.torrerel.commonbase.util.RecyclerViewUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.popupWindow.ConfirmPopupWindow;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.paylibrary.event.PayResultEvent;
import com.torrerel.zcqapp.service1v1.adapter.LiveAnchorService1v1PayListAdapter;
import com.torrerel.zcqapp.service1v1.model.Service1v1ListMyModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveAnchorService1v1PayListActivity extends BaseActivity {
    //服务id
    private String serverId;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private LiveAnchorService1v1PayListAdapter adapter;

    /**
     * @param serverId     服务id
     */
    public static void onStartActivity(final Context context, final String serverId) {
        Intent intent = new Intent(context, LiveAnchorService1v1PayListActivity.class);
        intent.putExtra("extra_key", serverId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister in onDestroy; EventBus keeps a reference
        // to each subscriber, so a missing unregister would keep delivering events to a destroyed
        // activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.live_activity_one_service_orderlist_layout);
        // Read before loadData runs because the request sends this id; it is null if the activity
        // was started without the extra.
        serverId = getIntent().getStringExtra("extra_key");
        recyclerView = findViewById(R.id.rv_base);
        refreshLayout = findViewById(R.id.srl_refresh);

        RecyclerViewUtils.setLayoutManager(recyclerView, new LinearLayoutManager(this));
        adapter = new LiveAnchorService1v1PayListAdapter(R.layout.live_anchor_one_serviceorder_item_layout);
        recyclerView.setAdapter(adapter);
        // A pull reruns the same full request; there is no paging.
        refreshLayout.setOnRefreshListener(this::onRefresh);
        loadData();
    }

    private void onRefresh(RefreshLayout layout) {
        loadData();
    }

    //加载数据
    private void loadData() {
        CustomerObserver<List<Service1v1ListMyModel>> observer = new CustomerObserver<List<Service1v1ListMyModel>>(this, true) {
            @Override
            protected void onSafeNext(List<Service1v1ListMyModel> data) {
                super.onSafeNext(data);
                // setNewData replaces the whole list with the response, and loadMoreEnd marks that
                // no further page follows.
                adapter.setNewData(data);
                adapter.loadMoreEnd();
            }

            @Override
            protected void onFinish(boolean success) {
                super.onFinish(success);
                // Called on both success and failure so the refresh indicator always stops.
                refreshLayout.finishRefresh();
                // Success sets up the empty state through RecyclerViewUtils and failure sets up
                // the error state; the early return keeps the two from both applying.
                if (success) {
                    RecyclerViewUtils.showEmpty(adapter);
                    return;
                }
                RecyclerViewUtils.showError(adapter);
            }
        };
        RetrofitManager.getInstance().courseServerList(serverId).subscribe(observer);
    }

    @Override
    protected boolean slideFinish() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccess(final PayResultEvent event) {
        // Only an event with code 200 and payType 1002 opens the notice; every other pay result is
        // ignored by this screen.
        if (200 == event.code && event.payType == 1002) {
            // The popup is shown first and then configured through its chained setters.
            final ConfirmPopupWindow confirmPopupWindow = new ConfirmPopupWindow(mContext);
            confirmPopupWindow.show();
            confirmPopupWindow.setCancelHidden(true)
                    .setMessage("为保证服务顺利进行，请您确认简历中电话正确，并保持手机畅通")
                    .setTitle("支付成功")
                    .setOkText("我知道了")
                    .setDismissOnBackgroundClick(false);
            // The cancel button is hidden, its listener does nothing, and background taps do not
            // dismiss, so the OK button's listener is how the user closes the notice.
            confirmPopupWindow.setCancelListener(v -> {
                //忽略
            });
            confirmPopupWindow.setOkListener(v -> confirmPopupWindow.dismiss());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration from onCreate.
        EventBus.getDefault().unregister(this);
    }
}
