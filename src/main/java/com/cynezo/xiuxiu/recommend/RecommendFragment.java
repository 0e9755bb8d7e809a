/*
 * Shows one store channel as a vertical list. A subclass names the channel; fetchData asks
 * ApiClient for it and, on a success code, refills the shared recommends list and redraws. The
 * adapter reads that same list on every bind and count, so the list changes only right before
 * notifyDataSetChanged. bindView builds the list view into the base fragment's content layout, and
 * goTop scrolls that view once it exists.
 */
package com.cynezo.xiuxiu.recommend;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynezo.xiuxiu.R;
import com.cynezo.xiuxiu.bean.Recommend;
import com.cynezo.xiuxiu.common.BaseFragment;
import com.cynezo.xiuxiu.common.callback.JsonCallback;
import com.cynezo.xiuxiu.common.utils.ImageLoader;
import com.cynezo.xiuxiu.common.utils.JsonUtils;
import com.cynezo.xiuxiu.net.ApiClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One channel of the store: the server's picks for it (books, pages, links), a row each; a tap
 * opens the pick.
 */
public abstract class RecommendFragment extends BaseFragment {
    /**
     * Filled only in onSuccess and cleared there first, so a second fetch replaces the rows rather
     * than appending to them.
     */
    private final List<Recommend> recommends = new ArrayList<>();
    private RecyclerView recyclerView;

    /** The channel's name on the server. */
    protected abstract String channel();

    @Override
    protected void bindView() {
        mTitleBar.setVisibility(View.GONE);
        recyclerView = new RecyclerView(context);
        // Android saves and restores a view's state, here the scroll position, only when the view
        // has an id.
        recyclerView.setId(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new RecommendAdapter());
        mContentLayout.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void fetchData() {
        ApiClient.getChannel(channel(), new JsonCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                // The loading view is hidden on every outcome, whatever code the server returns.
                mLoadingLayout.setVisibility(View.GONE);
                // Only the exact code SN000 counts as success; any other value shows the error
                // view and leaves the old rows in place.
                if (!"SN000".equals(JsonUtils.getString(result, "ServerNo"))) {
                    mWrongLayout.setVisibility(View.VISIBLE);
                    return;
                }
                mContentLayout.setVisibility(View.VISIBLE);
                recommends.clear();
                // A missing ResultData or list leaves list null; the loop guard then adds nothing
                // and the channel shows no rows.
                JSONArray list = JsonUtils.getJSONArray(JsonUtils.getJSONObject(result, "ResultData"), "list");
                for (int i = 0; list != null && i < list.length(); i++) {
                    recommends.add(Recommend.get(JsonUtils.getJSONObject(list, i)));
                }
                recyclerView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errorMsg) {
                mLoadingLayout.setVisibility(View.GONE);
                mWrongLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /** Scrolls the channel back to its top. */
    public void goTop() {
        // goTop may be called before bindView has created the view; null then means there is
        // nothing to scroll.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    private class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(context).inflate(R.layout.item_search_result, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            Recommend recommend = recommends.get(position);
            ImageLoader.load(context, recommend.rec_img, R.drawable.default_work_cover, holder.cover);
            // A pick without a work shows its own rec_title. Author and category are set to empty
            // rather than skipped, so a recycled row does not keep the previous book's text.
            holder.title.setText(recommend.work != null ? recommend.work.title : recommend.rec_title);
            holder.author.setText(recommend.work != null ? recommend.work.author : "");
            holder.classify.setText(recommend.work != null ? recommend.work.sortTitle : "");
            holder.desc.setText(recommend.rec_desc);
            // The listener is set again on each bind, so a recycled row opens the pick now bound
            // to it and not the one it showed before.
            holder.itemView.setOnClickListener(v -> Recommend.onClick(context, recommend));
        }

        @Override
        public int getItemCount() {
            return recommends.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final ImageView cover;
            final TextView title;
            final TextView author;
            final TextView classify;
            final TextView desc;

            Holder(View view) {
                super(view);
                cover = view.findViewById(R.id.cover);
                title = view.findViewById(R.id.title);
                author = view.findViewById(R.id.author);
                classify = view.findViewById(R.id.classify);
                desc = view.findViewById(R.id.desc);
            }
        }
    }
}
