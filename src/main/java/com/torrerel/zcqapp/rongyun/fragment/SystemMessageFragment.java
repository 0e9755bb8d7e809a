/*
 * Shows a paged list of system messages with pull-to-refresh and load-more, loading once when the
 * fragment first becomes visible. Unlike the interaction list, the request parameter is an offset
 * taken from how many messages are already held, not a counter advanced on success. Each response
 * is converted into SystemMessage objects and appended to the fragment's list. That whole list
 * then goes to the adapter, and the loading state is closed through RefreshHelper.
 */
package com.torrerel.zcqapp.rongyun.fragment;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torrerel.commonbase.util.RefreshHelper;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.retrofit.CustomerObserver;
import com.torrerel.zcqapp.base.retrofit.RetrofitManager;
import com.torrerel.zcqapp.base.ui.BaseFragment;
import com.torrerel.zcqapp.push.model.SystemMessage;
import com.torrerel.zcqapp.rongyun.adapter.SystemMessageAdapter;
import com.torrerel.zcqapp.rongyun.model.SystemMessageRM;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageFragment extends BaseFragment {

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    SystemMessageAdapter adapter;
    TextView emptyTextView;
    /**
     * Shared list that both refresh and load-more write into; its size decides the offset of the
     * next load-more request.
     */
    ArrayList<SystemMessage> messages = new ArrayList<>();
    /**
     * Request offset, recomputed before every request rather than carried over between calls.
     */
    private int page = 0;

    @Override
    protected void initView() {
        super.initView();
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        emptyTextView = findViewById(R.id.emptyTextView);
        adapter = new SystemMessageAdapter(getContext());
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadMessages(true);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMessages(false);
            }
        });
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // The first load is a refresh, so it asks from offset 0 and rebuilds the list.
        loadMessages(true);
    }

    /**
     * refresh is final so the observer created below can read it after the response arrives.
     */
    private void loadMessages(final boolean refresh) {

        if (refresh) {
            page = 0;
        } else {
            // Load-more passes the number of items already loaded: with 20 messages shown, the
            // request carries 20; refresh always asks from 0.
            page = messages.size();
        }
        RetrofitManager.getInstance().getSystemMessageList(page).subscribe(new CustomerObserver<List<SystemMessageRM>>(getContext(), true) {
            @Override
            public void onSafeNext(List<SystemMessageRM> object) {
                super.onSafeNext(object);
                handleMessages(object);
            }

            public void handleMessages(List<SystemMessageRM> models) {
                if (refresh) {
                    // Cleared only once a response arrives, so the previous items stay visible
                    // during a refresh request.
                    messages.clear();
                }
                for (int i = 0; i < models.size(); i++) {
                    // Each server model is converted through the SystemMessage constructor; the
                    // server models themselves are not kept in the list.
                    SystemMessage vm = new SystemMessage(models.get(i));
                    messages.add(vm);
                }
                adapter.setData(messages);
            }

            @Override
            protected void onFinish(boolean success) {
                super.onFinish(success);
                // finishLoading runs whatever the success flag is, so the loading indicator is always
                // stopped.
                RefreshHelper.finishLoading(refresh, refreshLayout, messages, emptyTextView);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.message_fragment_system;
    }
}
