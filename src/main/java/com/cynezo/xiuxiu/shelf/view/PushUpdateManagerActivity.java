/*
 * Screen that lists shelf works, each with an update push switch, and lets the user toggle one
 * work or turn them all on or off. loadPushList fetches the records into items, and the adapter
 * draws them, or a single placeholder row when the list is empty. refreshToggleState enables the
 * open-all and close-all buttons from the same list. setPushStatus sends each change to the server
 * and applies it to items only when the reply reports status 1, then redraws. An EventBus message
 * whose what is 10000 clears the list and reloads it.
 */
package com.cynezo.xiuxiu.shelf.view;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cynezo.xiuxiu.NoneViewHolder;
import com.cynezo.xiuxiu.R;
import com.cynezo.xiuxiu.XXApplication;
import com.cynezo.xiuxiu.bean.Work;
import com.cynezo.xiuxiu.common.BaseActivity;
import com.cynezo.xiuxiu.common.callback.JsonCallback;
import com.cynezo.xiuxiu.common.utils.ImageLoader;
import com.cynezo.xiuxiu.common.utils.JsonUtils;
import com.cynezo.xiuxiu.common.pull2refresh.RefreshHeaderView;
import com.cynezo.xiuxiu.common.pull2refresh.layout.BaseHeaderView;
import com.cynezo.xiuxiu.common.pull2refresh.layout.PullRefreshLayout;
import com.cynezo.xiuxiu.net.ApiClient;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推送管理
 */
public class PushUpdateManagerActivity extends BaseActivity {
    
    @BindView(R.id.refreshLayout)
    PullRefreshLayout mRefreshLayout;
    @BindView(R.id.refreshHeader)
    RefreshHeaderView mRefreshHeader;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.closeAll)
    TextView mCloseAll;
    @BindView(R.id.openAll)
    TextView mOpenAll;
    
    /**
     * Reads items directly, so every change to items must be followed by notifyDataSetChanged.
     */
    private PushUpdateAdapter adapter;
    
    /**
     * Shared by the adapter, refreshToggleState and both network callbacks. The non-refresh load
     * path appends without clearing, so it relies on the list being empty at that point.
     */
    List<PushItem> items = new ArrayList<>();

    @Override
    protected void initializeView() {
        setContentView(R.layout.activity_auto_buy_manage);

        ButterKnife.bind(this);
        
        mTitleBar.setRightVisible(false);
        mTitleBar.setMiddleText("推送设置");
        mTitleBar.setLeftImageResource(R.drawable.boyi_back_icon_gray);
        mTitleBar.setLeftImageViewOnClickListener(backClickListener);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        mRefreshHeader.setOnRefreshListener(refreshListener);
    }

    @Override
    protected void initializeData() {
        // Registered here and unregistered in onDestroy, and subscribers run on the main thread.
        EventBus.getDefault().register(this);
        
        adapter = new PushUpdateAdapter();
        mRecyclerView.setAdapter(adapter);

        loadPushList();
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(Message message) {
        // Messages with any other code are ignored.
        if (message.what != 10000) {
            return;
        }
        // The list is emptied and redrawn before reloading, because the non-refresh success path
        // in loadPushList appends to items instead of replacing them.
        items.clear();
        adapter.notifyDataSetChanged();
        refreshToggleState();
        
        reload();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // Pairs with the register call in initializeData.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sets both bulk buttons from items. allOn stays true only while every item is enabled, and
     * allOff turns true once any item is enabled; the loop stops as soon as both are settled.
     * Examples: an empty list disables both; [on, on] disables open and enables close; [off, off]
     * enables open and disables close; [on, off] enables both.
     */
    private void refreshToggleState() {
        if (items.size() == 0) {
            mOpenAll.setEnabled(false);
            mCloseAll.setEnabled(false);
            return;
        }
        
        boolean allOn = true, allOff = false;
        for (PushItem item : items) {
            allOn = allOn && item.pushEnabled;
            allOff = allOff || item.pushEnabled;
            if (!allOn && allOff) break;
        }
        
        if (allOn) {
            mOpenAll.setEnabled(false);
            mCloseAll.setEnabled(true);
        } else {
            mOpenAll.setEnabled(true);
            mCloseAll.setEnabled(allOff);
        }
    }
    
    @OnClick(R.id.openAll)
    void onOpenAllClick() {
        // Method 1 turns push on for every work. No item is needed, so wid and status are sent as
        // 0.
        setPushStatus(1, null);
    }
    
    @OnClick(R.id.closeAll)
    void onCloseAllClick() {
        // Method 0 turns push off for every work, again with wid and status sent as 0.
        setPushStatus(0, null);
    }

    @Override
    protected void reload() {
        loadPushList();
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    private BaseHeaderView.OnRefreshListener refreshListener = new BaseHeaderView.OnRefreshListener() {
        @Override
        public void onRefresh(BaseHeaderView headerView) {
            loadPushList();
        }
    };

    /**
     * After a pull refresh, success stops the header and replaces the list; on a first load it
     * swaps the loading view for the content and appends. Failure leaves items unchanged and
     * either stops the refresh or shows the error layout.
     */
    private void loadPushList() {
        ApiClient.getPushList(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject job) {
                // Items are cleared only on a refresh, so the initial load appends to whatever
                // items already holds.
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.finishRefreshing();
                    items.clear();
                } else {
                    mLoadingLayout.setVisibility(View.GONE);
                    mContentLayout.setVisibility(View.VISIBLE);
                }

                String serverNo = JsonUtils.getString(job, "ServerNo");
                // SN000 is treated as success. Any other code is passed to
                // ApiClient.handleServerNo, and the current list is redrawn unchanged.
                if ("SN000".equals(serverNo)) {
                    JSONObject resultData = JsonUtils.getJSONObject(job, "ResultData");
                    JSONArray autoBuyList = JsonUtils.getJSONArray(resultData, "records");
                    JSONObject autoBuy;
                    PushItem item;
                    // A missing records array skips the loop and leaves the list empty, which
                    // shows the placeholder row.
                    for (int i = 0; autoBuyList != null && i < autoBuyList.length(); i++) {
                        autoBuy = JsonUtils.getJSONObject(autoBuyList, i);

                        item = new PushItem();
                        item.work = new Work();
                        item.work.wid = JsonUtils.getInt(autoBuy, "wid");
                        item.work.cover = JsonUtils.getString(autoBuy, "cover");
                        item.work.title = JsonUtils.getString(autoBuy, "title");
                        // Only a push value of exactly 1 counts as enabled; any other value reads
                        // as off.
                        item.pushEnabled = JsonUtils.getInt(autoBuy, "push") == 1;
                        
                        items.add(item);
                    }
                } else {
                    ApiClient.handleServerNo(context, serverNo);
                }
                
                // Runs for both success and server-error replies, so the buttons stay in step with
                // the list.
                adapter.notifyDataSetChanged();
                refreshToggleState();
            }

            @Override
            public void onFailure(String msg) {
                XXApplication.toast(3, "网络罢工啦！");

                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.finishRefreshing();
                } else {
                    mLoadingLayout.setVisibility(View.GONE);
                    mWrongLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * method selects the scope: 0 closes all, 1 opens all, and 2 toggles the single item, which
     * must then be non-null. For method 2 the requested status is the inverse of the current one;
     * for example, an enabled item sends pushStatus 0.
     */
    private void setPushStatus(int method, final PushItem item) {
        showLoading("正在设置···");
        int wid = 0, pushStatus = 0;
        if (method == 2) {
            wid = item.work.wid;
            pushStatus = item.pushEnabled ? 0 : 1;
        }
        
        ApiClient.updatePushStatus(method, wid, pushStatus, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject job) {
                dismissLoading();

                String serverNo = JsonUtils.getString(job, "ServerNo");
                if ("SN000".equals(serverNo)) {
                    JSONObject resultData = JsonUtils.getJSONObject(job, "ResultData");
                    // Local state changes only after the server confirms with status 1, so a
                    // rejected request leaves the rows as they were, and any other status shows
                    // the server's msg.
                    if (JsonUtils.getInt(resultData, "status") == 1) {
                        XXApplication.toast(1, "设置成功");

                        if (method == 0) {
                            for (PushItem item2 : items) {
                                item2.pushEnabled = false;
                            }
                        } else if (method == 1) {
                            for (PushItem item1 : items) {
                                item1.pushEnabled = true;
                            }
                        } else {
                            // Flips the flag rather than assigning it, matching the inverse status
                            // that was sent.
                            item.pushEnabled = !item.pushEnabled;
                        }

                        adapter.notifyDataSetChanged();
                        refreshToggleState();
                    } else {
                        XXApplication.toast(2, JsonUtils.getString(resultData, "msg"));
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                dismissLoading();
                
                XXApplication.toast(3, "网络罢工啦！");
            }
        });
    }

    private class PushUpdateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            
            // View type 0 is the empty-list placeholder.
            if (viewType == 0) {
                return new NoneViewHolder(getBaseContext(), parent);
            } else {
                return new PushItemViewHolder(LayoutInflater.from(getBaseContext()).inflate(R.layout.item_auto_buy_manage, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof NoneViewHolder) {
                ((NoneViewHolder) holder).description.setText("赶快收藏作品到书架吧！");
            } else if (holder instanceof PushItemViewHolder) {
                // Each bind installs a new listener for the current item, so a recycled holder
                // acts on the work it now shows.
                final PushItem item = items.get(position);
                PushItemViewHolder itemHolder = (PushItemViewHolder) holder;
                ImageLoader.load(context, item.work.cover, R.drawable.default_work_cover, itemHolder.cover);
                itemHolder.title.setText(item.work.title);
                itemHolder.checkBox.setChecked(item.pushEnabled);
                
                // A tap anywhere on the row sends a single-item toggle, and the checkbox is set
                // from pushEnabled on every bind.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setPushStatus(2, item);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // An empty list still reports one row so the placeholder appears. For example, 0 items
            // give a count of 1 with type 0, and 3 items give a count of 3 with type 1.
            return items.size() == 0 ? 1 : items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return items.size() == 0 ? 0 : 1;
        }
    }

    private class PushItemViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView title;
        CheckBox checkBox;

        PushItemViewHolder(View itemView) {
            super(itemView);

            cover = itemView.findViewById(R.id.cover);
            title = itemView.findViewById(R.id.title);
            checkBox = itemView.findViewById(R.id.checkBox);
        }
    }
    
    /**
     * pushEnabled holds the server's push flag as loaded and is changed locally only after a
     * confirmed update.
     */
    private class PushItem {
        public Work work;
        public boolean pushEnabled;
    }
}
