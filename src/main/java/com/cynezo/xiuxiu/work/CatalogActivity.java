/*
 * Shows the chapter list of one work passed in as JSON. launch serializes the work into the
 * intent. initializeData reads it back, sets the title and starts reload, which asks ApiClient for
 * the catalog and refills the shared catalogs list. A tap moves the work's reading position to the
 * start of the tapped chapter and opens the reader with it.
 */
package com.cynezo.xiuxiu.work;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynezo.xiuxiu.R;
import com.cynezo.xiuxiu.XXApplication;
import com.cynezo.xiuxiu.bean.Catalog;
import com.cynezo.xiuxiu.bean.BeanParser;
import com.cynezo.xiuxiu.bean.Work;
import com.cynezo.xiuxiu.common.BaseActivity;
import com.cynezo.xiuxiu.common.callback.JsonCallback;
import com.cynezo.xiuxiu.common.utils.JsonUtils;
import com.cynezo.xiuxiu.net.ApiClient;
import com.cynezo.xiuxiu.newread.ReadActivity;
import com.cynezo.xiuxiu.newread.adapter.CatalogAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A work's chapters; a tap opens the reader at the chapter.
 */
public class CatalogActivity extends BaseActivity {
    /**
     * Parsed from the intent in initializeData. The click listener reads this field at tap time,
     * not when the listener is created.
     */
    private Work work;
    private final List<Catalog> catalogs = new ArrayList<>();
    private CatalogAdapter adapter;

    public static void launch(Context context, Work work) {
        Intent intent = new Intent(context, CatalogActivity.class);
        // Sent as a JSON string, so this activity works on its own copy of the work.
        intent.putExtra("work", BeanParser.workGson().toJson(work));
        context.startActivity(intent);
    }

    @Override
    protected void initializeView() {
        mTitleBar.setLeftImageResource(R.drawable.boyi_back_icon_gray);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setId(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CatalogAdapter(this, catalogs, new ArrayList<>());
        // -1 is not the index of any row.
        adapter.setCurrentPosition(-1);
        adapter.setItemClickListener(position -> {
            // The row index becomes the chapter order, and position 0 starts the reader at the
            // chapter's beginning.
            work.lastChapterOrder = position;
            work.lastChapterPosition = 0;
            // The change lives only on this activity's copy of the work; nothing here writes it to
            // the shelf.
            ReadActivity.launch(this, work);
        });
        recyclerView.setAdapter(adapter);
        mContentLayout.addView(recyclerView);
    }

    @Override
    protected void initializeData() {
        // Needs the extra written by launch; without it Gson returns null and the next line fails.
        work = BeanParser.workGson().fromJson(getIntent().getStringExtra("work"), Work.class);
        mTitleBar.setMiddleText(work.title);
        adapter.bindWork(work);
        reload();
    }

    @Override
    protected void reload() {
        ApiClient.getCatalog(work.wid, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                mLoadingLayout.setVisibility(View.GONE);
                // Any code other than SN000 is passed to ApiClient.handleServerNo, and the error
                // view is shown.
                if (!"SN000".equals(JsonUtils.getString(result, "ServerNo"))) {
                    ApiClient.handleServerNo(context, JsonUtils.getString(result, "ServerNo"));
                    mWrongLayout.setVisibility(View.VISIBLE);
                    return;
                }
                mContentLayout.setVisibility(View.VISIBLE);
                catalogs.clear();
                // Only id and title are read from each entry. A missing lists array leaves the
                // catalog empty.
                JSONArray lists = JsonUtils.getJSONArray(JsonUtils.getJSONObject(result, "ResultData"), "lists");
                for (int i = 0; lists != null && i < lists.length(); i++) {
                    JSONObject item = JsonUtils.getJSONObject(lists, i);
                    Catalog catalog = new Catalog();
                    catalog.id = JsonUtils.getInt(item, "id");
                    catalog.title = JsonUtils.getString(item, "title");
                    catalogs.add(catalog);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errorMsg) {
                XXApplication.toast(3, "网络罢工啦！");
                mLoadingLayout.setVisibility(View.GONE);
                mWrongLayout.setVisibility(View.VISIBLE);
            }
        });
    }
}
