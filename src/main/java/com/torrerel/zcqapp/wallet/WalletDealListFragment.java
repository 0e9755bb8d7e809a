/*
 * One page of transaction details, either escrow records (type 0) or balance income records (type
 * 1). Records are loaded from the server in pages into a shared items list that backs the adapter.
 * The type comes from the arguments set by newInstance. The first load runs when the fragment
 * first becomes visible; pull-to-refresh reloads from offset 0, and load-more continues from the
 * current item count. Escrow rows behave as an accordion through itemClickListener, and an
 * ApplyDetailEvent reloads the escrow page.
 */
package com.torrerel.zcqapp.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.torrerel.commonbase.listener.CallBackListener;
import com.torrerel.commonbase.util.RefreshHelper;
import com.torrerel.commonbase.util.TimeUtils;
import com.torrerel.commonbase.util.gson.GsonUtils;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.applyjob.model.ApplyDetailEvent;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.wallet.adapter.WalletDealListAdapter;
import com.torrerel.zcqapp.wallet.servicemodel.WalletGuaranteeSM;
import com.torrerel.zcqapp.wallet.servicemodel.WalletIncomeSM;
import com.torrerel.zcqapp.wallet.viewmodel.WalletDealListVM;

import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WalletDealListFragment extends BaseFragment implements View.OnClickListener{

    TextView emptyText;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    WalletDealListAdapter adapter;
    /**
     * 0 for escrow records, 1 for income records. It is fixed after onCreate and used both to pick
     * the endpoint and to parse the response.
     */
    int type;
    String month;
    /**
     * Shared with the adapter and with itemClickListener. Each load changes this list and hands it
     * back to the adapter.
     */
    ArrayList<WalletDealListVM> items = new ArrayList<>();

    /**
     * 创建指定类型的明细列表
     */
    public static WalletDealListFragment newInstance(int type) {

        // Passing the type through arguments instead of a constructor lets it survive the system
        // recreating the fragment.
        WalletDealListFragment fragment = new WalletDealListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        type = getArguments().getInt("type", 0);
    }

    @Override
    protected void initView() {
        super.initView();
        refreshLayout = findViewById(R.id.refreshLayout);
        emptyText = findViewById(R.id.emptyTextView);

        adapter = new WalletDealListAdapter(getContext(), items);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener((RefreshLayout refreshlayout) -> {
            onRefresh(refreshlayout);
        });

        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            onLoadMore(refreshlayout);
        });
    }

    private void onRefresh(RefreshLayout refreshlayout) {
        loadData(true);
    }

    private void onLoadMore(RefreshLayout refreshlayout) {
        loadData(false);
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so 1 is added before padding; month index 8 becomes 9
        // before padZero.
        month = calendar.get(Calendar.YEAR) + "-" + TimeUtils.padZero(calendar.get(Calendar.MONTH) + 1);

        loadData(true);
    }

    final CallBackListener<WalletGuaranteeSM> itemClickListener = new CallBackListener<WalletGuaranteeSM>() {
        @Override
        public void callBack(WalletGuaranteeSM entity, int pos) {
            toggleExpand(entity, pos);
        }

        // Acts only when pos is 0. The item whose id matches the tapped entity flips open or
        // closed, and every other item is collapsed, so with unique ids at most one row stays
        // open. Each item's data is cast to WalletGuaranteeSM, which holds because only type 0
        // items carry this listener, and each item's id must be non-null for equals.
        public void toggleExpand(WalletGuaranteeSM entity, int pos){
            if(pos == 0) {
                for(WalletDealListVM vm : items){
                    if(((WalletGuaranteeSM)vm.data).id.equals(entity.id)){
                        vm.isOpen = !vm.isOpen;
                    }else{
                        vm.isOpen = false;
                    }
                    adapter.setData(items);
                }
            }
        }
    };

    public void loadData(boolean isRefresh){
        // The observer reads this copy when the response arrives.
        final boolean refresh = isRefresh;
        CustomerObserver observer = new CustomerObserver(getContext(), true) {
            @Override
            protected void onSafeNext(Object data) {
                handleResult(((JsonElement) data));
            }

            protected void handleResult(JsonElement data) {
                super.onSafeNext(data);

                // A refresh replaces the list; a load-more appends to it.
                if(refresh){
                    items.clear();
                }

                if(type == 0){
                    // The escrow response is a bare JSON array. On a refresh, its first row starts
                    // expanded.
                    ArrayList<WalletGuaranteeSM> list = GsonUtils.parseJsonArrayWithGson(data.toString(), WalletGuaranteeSM.class);
                    for(int i = 0; i < list.size(); i++){
                        WalletDealListVM vm = new WalletDealListVM();
                        vm.type = type;
                        vm.data = list.get(i);
                        if(i == 0 && refresh){
                            vm.isOpen = true;
                        }
                        vm.listener = itemClickListener;
                        items.add(vm);
                    }
                }else{
                    // The income response is an object whose "records" member holds the array. If
                    // that member is absent or not an array, nothing is added, but the adapter is
                    // still updated.
                    JsonElement recordsElement = data.getAsJsonObject().get("records");
                    JsonArray records = recordsElement != null && recordsElement.isJsonArray() ? recordsElement.getAsJsonArray() : null;
                    if(records != null){
                        ArrayList<WalletIncomeSM> list = GsonUtils.parseJsonArrayWithGson(records.toString(), WalletIncomeSM.class);
                        for(int i = 0; i < list.size(); i++){
                            WalletDealListVM vm = new WalletDealListVM();
                            vm.type = type;
                            vm.data = list.get(i);
                            items.add(vm);
                        }
                    }
                }

                adapter.setData(items);
            }

            @Override
            protected void onFinish(boolean result) {
                // Hands the load mode, the layout, the current items, the empty view and the
                // observer's hasNetError flag to RefreshHelper before the base finish runs.
                RefreshHelper.handleLoadResult(refresh, refreshLayout, items, emptyText, hasNetError);
                super.onFinish(result);
            }
        };

        // The offset is 0 for a refresh and the number of rows already held for load-more. With 20
        // rows shown, the next page is requested from 20.
        if(type == 0) {
            RetrofitManager.getInstance().getGuaranteeList(refresh ? 0 : items.size()).subscribe(observer);
        } else {
            RetrofitManager.getInstance().getIncomeList(refresh ? 0 : items.size()).subscribe(observer);
        }
    }

    @Subscribe
    public void tuikuan(ApplyDetailEvent entity){
        if(type == 0)
            loadData(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.wallet_fragment_deallist;
    }
}
