/*
 * Shows the user's live-stream applications in a pull-to-refresh list and lets them add a new one,
 * edit or delete an existing one, or start a stream. loadList fetches the list through
 * requestApplyList. Its observer fills the adapter and, when the call finishes, attaches the empty
 * view and ends the refresh animation. Item buttons go through onItemChildClick to the edit page,
 * to confirmDelete and openAskDel, or to the stream settings page. The activity registers on
 * EventBus in onCreate and unregisters in onDestroy, and a LiveEmptyHolder event reloads the list.
 */
package com.torrerel.zcqapp.live.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.torrerel.commonbase.listener.CallBackListener;
import com.torrerel.commonbase.util.DialogUtils;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.commonbase.util.RecyclerViewUtils;
import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.commonbase.util.ViewUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.popupWindow.ConfirmPopupWindow;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.base.ui.BaseWhiteTitleBar;
import com.torrerel.zcqapp.live.adapter.LiveApplyListAdapter;
import com.torrerel.zcqapp.live.event.LiveEmptyHolder;
import com.torrerel.zcqapp.live.model.LiveApplyRM;
import com.torrerel.zcqapp.live.view.LiveApplyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 直播申请列表
 */
public class LiveApplyListActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener {
    /**
     * A refresh response, or any response while pageIndex is 0, replaces the list; otherwise it is
     * appended. dataLoaded stays false while a request is in flight and gates the add button.
     */
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    BaseWhiteTitleBar titleBar;
    private LiveApplyListAdapter adapter;

    private View emptyView;
    private TextView emptyTextView;
    private TextView emptyContentTextView;
    private int pageIndex = 0;
    private boolean dataLoaded = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.live_activity_apply_list);
        initViews();
    }

    private void initViews() {
        initTitleBar();
        // The empty view is built here but only handed to the adapter in onFinish, so the "no
        // applications" placeholder does not show before the first response arrives.
        emptyView = LayoutInflater.from(this).inflate(R.layout.empty_live_view, null);
        emptyTextView = emptyView.findViewById(R.id.emptyTextView);
        ViewUtils.setTopDrawable(emptyTextView, R.drawable.live_empty);
        emptyTextView.setText("你还没有申请直播");
        emptyContentTextView = emptyView.findViewById(R.id.emptyTextView_content);
        emptyContentTextView.setText("快点击右上角【申请开播】按钮，提交申请吧～");
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with null data, and setNewData supplies the rows when the first
        // response arrives. Load-more is turned off because openAskList takes no page argument.
        adapter = new LiveApplyListAdapter(R.layout.live_item_apply_list, null);
        adapter.setEnableLoadMore(false);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(layout -> onRefresh(layout));
        adapter.setOnItemChildClickListener(this);
        //footer
        adapter.addFooterView(LayoutInflater.from(this).inflate(R.layout.view_apply_list_footer, null));
        loadList();
    }

    private void onRefresh(RefreshLayout layout) {
        loadList();
    }

    /**
     * Every caller goes through here: the first load, pull-to-refresh and the reload event. So
     * each request runs with isRefresh true and pageIndex reset to 0.
     */
    private void loadList() {
        requestApplyList(true);
    }

    private void requestApplyList(boolean isRefresh) {
        // Cleared before the request so onSubmitClick refuses to open the add page on a list that
        // is still loading. onFinish sets it back whether the call succeeded or failed.
        dataLoaded = false;
        if (isRefresh) {
            pageIndex = 0;
        }

        RetrofitManager.getInstance()
                .openAskList()
                .subscribe(new CustomerObserver(this) {

                    @Override
                    protected void onSafeNext(Object response) {
                        onListLoaded((List<LiveApplyRM>) response);
                    }

                    protected void onListLoaded(List<LiveApplyRM> list) {
                        super.onSafeNext(list);
                        // With isRefresh true this branch replaces the rows. For example, a
                        // refresh that returns 2 items after 3 were shown leaves exactly 2. The
                        // append branch runs only for a non-refresh call after at least one
                        // response has been counted.
                        if (isRefresh || pageIndex == 0)
                            adapter.setNewData(list);
                        else {
                            adapter.addData(list);
                            adapter.loadMoreComplete();
                        }

                        // An empty response marks the end of loading. Once onFinish attaches the
                        // empty view, the placeholder is shown.
                        if (list.size() == 0) {
                            adapter.loadMoreEnd();
                        }

                        // Counts completed responses; requestApplyList resets it to 0 on every
                        // refresh.
                        pageIndex++;
                    }

                    @Override
                    protected void onFinish(boolean isSuccess) {
                        super.onFinish(isSuccess);
                        dataLoaded = true;
                        // Set on every finish, success or failure, so an empty or failed load
                        // shows the placeholder rather than a blank list.
                        adapter.setEmptyView(emptyView);
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // After the base observer handles the error, the error display for the
                        // list is left to RecyclerViewUtils.showError.
                        RecyclerViewUtils.showError(adapter);
                    }
                });
    }

    private void initTitleBar() {
        titleBar = (BaseWhiteTitleBar) findViewById(R.id.baseTitleBar);
        titleBar.setTitle(getResources().getString(R.string.live_apply_list));
        titleBar.bindActivity(this);
        titleBar.setBackOnClick(v -> onBackClick(v));
        titleBar.setSubmitButtonText(getResources().getString(R.string.live_apply_add));
        titleBar.setSubmitOnClick(v -> onSubmitClick(v));
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onSubmitClick(View view) {
        // The limit of three is checked before the loading flag, against the rows currently shown.
        // With 3 rows the limit toast appears even in the middle of a refresh.
        if (adapter.getData().size() >= 3) {
            ToastUtils.show("最多可提交3个直播申请哦~");
            return;
        }
        if (!dataLoaded) {
            ToastUtils.show("数据加载中，请稍后");
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, LiveApplyActivity.class);
        // The current rows go to the edit page under "live_apply_data" as a serializable
        // ArrayList, so that page receives every application already listed.
        ArrayList<LiveApplyRM> data = (ArrayList<LiveApplyRM>) adapter.getData();
        intent.putExtra("live_apply_data", data);
        startActivity(intent);

        EventTracker.onEvent("申请列表", "添加");
    }

    @Override
    public void onItemChildClick(final BaseQuickAdapter listAdapter, View view, final int position) {
        // The item and position are captured when the button is tapped; the dialog and delete
        // callbacks below reuse them later.
        final LiveApplyRM item = (LiveApplyRM) listAdapter.getData().get(position);
        switch (view.getId()) {
            case R.id.iv_live_delete:
                LiveApplyDialog dialog = new LiveApplyDialog(this, new CallBackListener() {
                    @Override
                    public void callBack(Object o, int index) {
                        // Dialog index 0 opens the edit page for this application and index 1 asks
                        // to confirm deletion. Any other index is ignored.
                        if (index == 0) {
                            Intent intent = new Intent();
                            intent.setClass(getBaseContext(), LiveApplyActivity.class);
                            //传给编辑页的列表不包含当前这条申请
                            if (listAdapter.getData().size() > 0) {
                                // Cloned so that removing the edited entry leaves the adapter's
                                // own list untouched. For example, rows [A, B, C] with position 1
                                // pass [A, C], and B's id is sent as askId.
                                List<LiveApplyRM> dataList = (List<LiveApplyRM>) ((ArrayList<LiveApplyRM>) listAdapter.getData()).clone();
                                dataList.remove(position);
                                intent.putExtra("live_apply_data", (ArrayList<LiveApplyRM>) dataList);
                            }
                            intent.putExtra("askId", item.getId());
                            startActivity(intent);
                        } else if (index == 1) {
                            confirmDelete(item, position);
                        }
                    }
                });
                // The dialog adjusts its buttons from this item before it is shown.
                dialog.updateButtonVisibility(item);
                DialogUtils.showDialog(this, dialog);
                break;
            case R.id.sbt_live_start:
                // Tracks LiveGo with the stream name, then opens the stream settings page for this
                // application's id.
                Map<String, Object> map = new HashMap<>();
                map.put("name", item.getLiveName());
                EventTracker.track("LiveGo", map);
                LiveSettingActivity.startActivity(this, item.getId());
                break;
        }
    }

    private void confirmDelete(LiveApplyRM item, int position) {
        ConfirmPopupWindow popup = new ConfirmPopupWindow(this);
        popup.show();
        popup.setMessage("确定删除申请吗？").setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request is sent and the popup dismissed at once. The row is removed
                // only when the server response reaches onDeleted.
                openAskDel(item.getId(), position);
                popup.dismiss();
            }
        });
    }

    public void openAskDel(String askId, final int position) {
        RetrofitManager.getInstance()
                .openAskDel(askId)
                .subscribe(new CustomerObserver(this) {

                    @Override
                    protected void onSafeNext(Object response) {
                        onDeleted((JsonElement) response);
                    }

                    protected void onDeleted(JsonElement response) {
                        // Removes the row at the position captured when the delete button was
                        // tapped, then redraws the whole list.
                        adapter.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Subscribe
    public void onRefreshEvent(LiveEmptyHolder event) {
        loadList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
