/*
 * Shows a paged list of interaction messages fetched from the server, with pull-to-refresh and
 * load-more. initView wires the list, the adapter and both gestures, and the first time the
 * fragment becomes visible it starts a refresh. Every load goes through loadMessages, which
 * requests the current page counter and wraps each returned model in a view model. It appends
 * these to the fragment's messages list and hands that same list to the adapter. The page counter
 * and the messages list are the state shared between refresh and load-more calls.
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
import com.torrerel.zcqapp.rongyun.adapter.InteractMessageAdapter;
import com.torrerel.zcqapp.rongyun.model.InteractMessageRM;
import com.torrerel.zcqapp.rongyun.viewmodel.InteractMessageVM;

import java.util.ArrayList;
import java.util.List;

public class InteractMessageFragment extends BaseFragment {

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    InteractMessageAdapter adapter;
    TextView emptyTextView;
    /**
     * Backing list owned by the fragment; it is cleared and refilled in place and passed whole to
     * the adapter after each response.
     */
    ArrayList<InteractMessageVM> messages = new ArrayList<>();

    /**
     * Index of the next page to request; it starts at 0, is reset to 0 on refresh and only
     * advances when a response brings at least one item.
     */
    int page;

    @Override
    protected void initView() {
        super.initView();
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        emptyTextView = findViewById(R.id.emptyTextView);
        adapter = new InteractMessageAdapter(getContext());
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
        // The first load is a refresh, so page is 0 and the list is rebuilt from scratch.
        loadMessages(true);
    }

    /**
     * refresh is final so the anonymous observer can still read it when the response arrives, to
     * decide whether to clear the list and which indicator to finish.
     */
    private void loadMessages(final boolean refresh) {
        if (refresh) {
            page = 0;
        }
        RetrofitManager.getInstance().getInteractMessageList(page).subscribe(new CustomerObserver<List<InteractMessageRM>>(getContext()) {
            @Override
            protected void onSafeNext(List<InteractMessageRM> object) {
                super.onSafeNext(object);
                handleMessages(object);
            }

            protected void handleMessages(List<InteractMessageRM> models) {
                if (refresh) {
                    // Clearing waits until new data has arrived, so the old items stay on screen
                    // while a refresh request is in flight.
                    messages.clear();
                }
                // Example: page is 2 and the server returns 10 items, so the next load-more asks
                // for page 3; an empty response leaves page at 2, so a later load-more asks for
                // the same page again.
                if (!models.isEmpty()) {
                    page++;
                }
                for (InteractMessageRM m : models) {
                    // Each server model is wrapped rather than shown directly; only the wrapper's
                    // data field is set here.
                    InteractMessageVM vm = new InteractMessageVM();
                    vm.data = m;
                    messages.add(vm);
                }
                adapter.setData(messages);
            }

            @Override
            protected void onFinish(boolean success) {
                super.onFinish(success);
                // finishLoading is called whatever the success flag is, so the refresh or load-more
                // indicator is always ended.
                RefreshHelper.finishLoading(refresh, refreshLayout, messages, emptyTextView);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.message_fragment_interact;
    }
}
