/*
 * Shows the official message feed in a pull-to-refresh list that is loaded from the server page by
 * page. A request with cursor -1 fetches the first page and replaces the list. Each response
 * stores the next cursor in the field, and a load-more gesture sends it back; that page is placed
 * ahead of the rows already shown. Taps on a card come back through onClickData(), which opens the
 * item's target and records a tracking event. When the screen pauses, the bottom row's title and
 * time are saved to preferences.
 */
package com.torrerel.zcqapp.chitchat.ui;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tendcloud.tenddata.TCAgent;
import com.torrerel.commonbase.util.EventTracker;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.AppPreferences;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseActivity;
import com.torrerel.zcqapp.chitchat.model.ChatHelpModel;
import com.torrerel.zcqapp.chitchat.widget.ChatHelpClickListener;
import com.torrerel.zcqapp.main.model2.AdverType;
import com.torrerel.zcqapp.rongyun.MessageRedHelper;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChatHelpActivity extends BaseActivity implements ChatHelpClickListener {
    private RecyclerView recyclerView;
    private ChatHelpAdapter adapter;
    /**
     * The paging position taken from the last response; -1 requests the first page.
     */
    private long cursor = -1;
    SmartRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_chat_help);
        adapter = new ChatHelpAdapter(this, this);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener((OnRefreshListener) layout -> onRefresh(layout));
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) layout -> onLoadMore(layout));
        loadChatHelp(cursor);
        MessageRedHelper.clearRedDot();
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        // A refresh always restarts from the first page, whatever the stored cursor is.
        loadChatHelp(-1);
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        loadChatHelp(cursor);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(ZcqApplication.instance(), "官方小秘书页");
    }

    @Override
    protected void onPause() {
        // Saves the title and createAt of the last row, which is the bottom of the list; an empty
        // list leaves the stored values unchanged.
        if (adapter.getItemCount() > 0) {
            ChatHelpModel model = adapter.getItem(adapter.getItemCount() - 1);
            AppPreferences.getInstance().putString("KEY_CHAT_CONTENT_VALUES", model.getTitle());
            AppPreferences.getInstance().putLong("KEY_CHAT_TIME_VALUES", model.getCreateAt());
        }
        TCAgent.onPageEnd(ZcqApplication.instance(), "官方小秘书页");
        hideKeyBoard();
        super.onPause();
    }

    private void loadChatHelp(long cursor) {
        RetrofitManager.getInstance().getChatHelpList(cursor).subscribe(new CustomerObserver<JsonElement>(this, true) {
            ArrayList<ChatHelpModel> models;

            @Override
            protected void onSafeNext(JsonElement data) {
                handleResult(data);
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                // Here cursor is this request's argument, not the field, and only a first-page
                // request shows the loading dialog.
                if (cursor == -1) {
                    refreshLayout.finishRefresh();
                    onStartLoading("数据加载中，请稍后...");
                }
            }

            protected void handleResult(JsonElement response) {
                super.onSafeNext(response);
                models = new ArrayList<>();
                JsonObject jsonObject = response.getAsJsonObject();
                // Overwrites the field with the server's next cursor before the records are
                // parsed.
                ChatHelpActivity.this.cursor = jsonObject.get("cursor").getAsLong();
                JsonArray records = jsonObject.get("records").getAsJsonArray();
                if (null != records) {
                    for (int i = 0; i < records.size(); i++) {
                        try {
                            // A record that fails to convert is skipped, so one bad entry does not
                            // drop the rest of the page.
                            models.add(new ChatHelpModel(records.get(i).getAsJsonObject()));
                        } catch (Exception e) {

                        }
                    }
                }
                // A first-page load replaces the adapter's data; a later page holds older
                // messages, so it goes above the rows already shown.
                if (cursor != -1) {
                    models.addAll(adapter.getDataList());
                }
                adapter.setData(models);
            }


            @Override
            protected void onFinish(boolean isSuccess) {
                // Stops both indicators, because either gesture may have started the request, and
                // dismisses the loading dialog.
                super.onFinish(isSuccess);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                onEndLoading();
            }
        });
    }

    @Override
    public void onClickData(ChatHelpModel model, int line) {
        if (model == null) return;
        AdverType.intentData(model, this);
        try {
            Map<String, Object> objectMap = new HashMap<>(1);
            objectMap.put("title", model.getTitle());
            objectMap.put("index", adapter.getDataList().size() - line - 1);
            EventTracker.track("OfficialSecretary", objectMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
