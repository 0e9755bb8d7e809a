/*
 * Lists the shelf works that have reading progress. The list view is built in initializeView and
 * filled in initializeData. ShelfManager.loadAll gives the shelf in its current sort order, and
 * hasReadProgress keeps a work only if its last chapter id, order or position is non-zero. A tap
 * hands the work to ReadActivity.
 */
package com.cynezo.xiuxiu.shelf;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynezo.xiuxiu.R;
import com.cynezo.xiuxiu.bean.Work;
import com.cynezo.xiuxiu.common.BaseActivity;
import com.cynezo.xiuxiu.common.utils.ImageLoader;
import com.cynezo.xiuxiu.common.view.recycleradapter.RecyclerAdapter;
import com.cynezo.xiuxiu.newread.ReadActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The shelf's works that were read, the last read first; a tap reads on.
 */
public class ReadHistoryActivity extends BaseActivity {
    /**
     * Shared with the adapter and refilled in place, so the adapter's reference stays valid.
     */
    private final List<Work> works = new ArrayList<>();
    private RecyclerAdapter<Work> adapter;

    @Override
    protected void initializeView() {
        mTitleBar.setMiddleText("阅读历史");
        mTitleBar.setLeftImageResource(R.drawable.boyi_back_icon_gray);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setId(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mContentLayout.addView(recyclerView);
        adapter = new RecyclerAdapter<>(works).addItemLayout(R.layout.item_book_shelf_list)
                .setItemBinder((holder, work, position) -> {
                    ImageLoader.load(this, work.cover, R.drawable.default_work_cover, (android.widget.ImageView) holder.getView(R.id.cover));
                    holder.setText(R.id.name, work.title);
                    holder.setText(R.id.author, work.author);
                    holder.setOnClickListener(v -> ReadActivity.launch(this, work));
                })
                .attachTo(recyclerView);
    }

    @Override
    protected void initializeData() {
        // Cleared first so that running initializeData again does not duplicate rows.
        works.clear();
        for (Work work : ShelfManager.loadAll()) {
            // hasReadProgress looks the wid up in a fresh load of the shelf, not in the work in
            // hand.
            if (ShelfManager.hasReadProgress(work.wid)) {
                works.add(work);
            }
        }
        adapter.notifyDataSetChanged();
        mLoadingLayout.setVisibility(View.GONE);
        mContentLayout.setVisibility(View.VISIBLE);
    }
}
