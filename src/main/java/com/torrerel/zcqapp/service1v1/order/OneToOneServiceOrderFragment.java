/*
 * Pages through the user's one-to-one service orders, ten per request, into
 * LiveService1v1OrderListAdapter. The first load happens when the fragment first becomes visible,
 * pull-to-refresh restarts from page 1, and load-more requests the current pageIndex. A handled
 * response either replaces the data (page 1) or appends to it, then advances pageIndex. Tapping a
 * row opens a web detail page addressed by the order id.
 */
package com.torrerel.zcqapp.service1v1.order;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.torrerel.commonbase.util.ClickUtils;
import com.torrerel.commonbase.util.gson.GsonUtils;
import com.torrerel.commonbase.util.RecyclerViewUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.OtherUrls;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.service1v1.adapter.LiveService1v1OrderListAdapter;
import com.torrerel.zcqapp.service1v1.model.LiveService1v1OrderListModel;
import com.torrerel.zcqapp.webview.WebViewActivity;

import java.util.List;

/**
 * 一对一服务的订单
 */
public class OneToOneServiceOrderFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private LiveService1v1OrderListAdapter orderAdapter;
    /**
     * One-based number of the next page to request; it only advances inside handleResponse.
     */
    private int pageIndex = 1;

    public static OneToOneServiceOrderFragment newInstance() {
        return new OneToOneServiceOrderFragment();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.one_to_one_service_fragment_layout;
    }

    @Override
    protected void initView() {
        super.initView();
        recyclerView = findViewById(R.id.rv_base);
        refreshLayout = findViewById(R.id.srl_refresh);
        RecyclerViewUtils.setLayoutManager(recyclerView, new LinearLayoutManager(getBaseActivity()));
        orderAdapter = new LiveService1v1OrderListAdapter(R.layout.live_service_1v1_order_list_item_layout);
        recyclerView.setAdapter(orderAdapter);
        refreshLayout.setOnRefreshListener(layout -> onRefresh(layout));
        // Load-more is bound to the same RecyclerView and reuses loadOrders without resetting the
        // page.
        orderAdapter.setOnLoadMoreListener(this::onLoadMore, recyclerView);
        orderAdapter.setOnItemClickListener(this);
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        loadOrders(true);
    }

    private void onLoadMore() {
        loadOrders(false);
    }

    /**
     * 加载订单列表
     */
    private void loadOrders(boolean isRefresh) {
        // A refresh resets to page 1, so its response replaces the list instead of appending to
        // it.
        if(isRefresh){
            pageIndex = 1;
        }
        // A new observer is made per request; it reads pageIndex when the response arrives, not
        // when the request was sent.
        CustomerObserver observer = new CustomerObserver<JsonElement>(getBaseActivity(), true) {

            List<LiveService1v1OrderListModel> models;

            @Override
            protected void onSafeNext(JsonElement jsonElement) {
                handleResponse(jsonElement);
            }

            /**
             * 处理响应
             */
            protected void handleResponse(JsonElement value){
                super.onSafeNext(value);
                JsonObject jsonObject = value.getAsJsonObject();
                // The response must hold a "data" array of orders; parsing converts it through its
                // JSON string.
                JsonArray jsonArray = jsonObject.get("data").getAsJsonArray();
                if(jsonArray == null){
                    return;
                }
                models = GsonUtils.parseJsonArrayWithGson(jsonArray.toString(), LiveService1v1OrderListModel.class);

                // Example: a refresh loads page 1 and sets the data, so pageIndex becomes 2;
                // load-more appends page 2 and moves to 3; if page 3 returns 0 rows, loadMoreEnd
                // stops further loading.
                if (pageIndex == 1) {
                    orderAdapter.setNewData(models);
                } else {
                    orderAdapter.addData(models);
                    orderAdapter.loadMoreComplete();
                    if (models.size() == 0) {
                        orderAdapter.loadMoreEnd();
                    }
                }

                pageIndex++;
            }

            @Override
            protected void onFinish(boolean success) {
                super.onFinish(success);
                // The refresh spinner is stopped on both outcomes.
                refreshLayout.finishRefresh();

                // On success, RecyclerViewUtils.showEmpty is called; on failure, showError is
                // called instead.
                if (success) {
                    RecyclerViewUtils.showEmpty(orderAdapter);
                } else {
                    RecyclerViewUtils.showError(orderAdapter);
                    // loadMoreFail applies only past the first page; because pageIndex did not
                    // advance, a retry asks for the same page again.
                    if (pageIndex > 1) {
                        orderAdapter.loadMoreFail();
                    }
                }
            }
        };

        // The page size is fixed at 10.
        RetrofitManager.getInstance()
                .getServerOrder(pageIndex, 10)
                .subscribe(observer);
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();

        loadOrders(true);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Rapid repeated taps are ignored, so one tap opens one detail page.
        if (ClickUtils.isFastClick()) {
            return;
        }

        LiveService1v1OrderListModel model = (LiveService1v1OrderListModel) adapter.getData().get(position);
        if (model == null) {
            return;
        }

        // The detail URL is the constant base with the order id appended directly, with no
        // separator added.
        WebViewActivity.startActivity(getBaseActivity(), OtherUrls.SERVICE_1V1_USERS_DETAILS_URL + model.getId());
    }
}
