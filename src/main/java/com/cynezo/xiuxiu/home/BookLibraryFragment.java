/*
 * Shows the library tab: the title bar reads "书库" with no back image, and the book categories fill
 * a three-column grid built in code. fetchData asks ApiClient for the category list and, on a
 * success code, replaces the category list and redraws the grid; any other code or a failure shows
 * the error layout. Each grid cell shows the category's pname, and a tap passes that category's
 * whole JSON to ClassifyDetailActivity.
 */
package com.cynezo.xiuxiu.home;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynezo.xiuxiu.R;
import com.cynezo.xiuxiu.common.BaseFragment;
import com.cynezo.xiuxiu.common.callback.JsonCallback;
import com.cynezo.xiuxiu.common.utils.JsonUtils;
import com.cynezo.xiuxiu.library.ClassifyDetailActivity;
import com.cynezo.xiuxiu.net.ApiClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The library tab: the categories of books; a tap opens the category's list
 * (ClassifyDetailActivity, with the category as its "param" JSON: parent_sortid and pname).
 */
public class BookLibraryFragment extends BaseFragment {
    /**
     * Shared between the fetch callback, which fills it, and CategoryAdapter, which reads it by
     * position.
     */
    private final List<JSONObject> categories = new ArrayList<>();
    private RecyclerView recyclerView;

    @Override
    protected void bindView() {
        mTitleBar.setMiddleText("书库");
        mTitleBar.setBackVisible(false);
        addTopPaddingOfViewForIntrudeStatusBar(mTitleBar);
        recyclerView = new RecyclerView(context);
        // Gives the grid made in code the same recyclerView id that a layout-defined one would
        // have.
        recyclerView.setId(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setAdapter(new CategoryAdapter());
        mContentLayout.addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void fetchData() {
        ApiClient.getClassifyList(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                mLoadingLayout.setVisibility(View.GONE);
                // Only ServerNo "SN000" counts as success. Any other code, or a missing one, goes
                // to handleServerNo, and the content layout is never made visible.
                if (!"SN000".equals(JsonUtils.getString(result, "ServerNo"))) {
                    ApiClient.handleServerNo(context, JsonUtils.getString(result, "ServerNo"));
                    mWrongLayout.setVisibility(View.VISIBLE);
                    return;
                }
                mContentLayout.setVisibility(View.VISIBLE);
                // Clearing first keeps a repeated fetch from adding the categories twice.
                categories.clear();
                JSONArray list = JsonUtils.getJSONArray(JsonUtils.getJSONObject(result, "ResultData"), "lists");
                // A missing "lists" array leaves the grid empty rather than failing.
                for (int i = 0; list != null && i < list.length(); i++) {
                    categories.add(JsonUtils.getJSONObject(list, i));
                }
                // The adapter was set in bindView, so this redraws all cells from the refilled
                // list.
                recyclerView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errorMsg) {
                // A network failure hides the loading view and shows the error view, as a bad
                // server code does, but without handleServerNo.
                mLoadingLayout.setVisibility(View.GONE);
                mWrongLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    private class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
            // item_tag_key view.
            return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_tag_key, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast below needs item_tag_key's root to be a TextView.
            JSONObject category = categories.get(position);
            ((TextView) holder.itemView).setText(JsonUtils.getString(category, "pname"));
            // The listener is set again on every bind, so a reused cell opens the category it
            // shows now.
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(context, ClassifyDetailActivity.class);
                // The category's whole JSON, parent_sortid and pname included, travels as the
                // "param" string extra.
                intent.putExtra("param", category.toString());
                startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }
    }
}
