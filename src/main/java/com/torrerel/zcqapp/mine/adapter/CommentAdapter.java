/*
 * Binds each CommentModel to a row and keeps the edit-mode checks in checkedIds, stored under
 * keyOf so each key is the id a delete needs. Every change to the checks redraws the whole list.
 * Toggling and select-all also tell the OnCheckStateListener whether any row and whether every row
 * is checked. setType should come before rows are checked, because it decides which id keyOf
 * returns.
 */
package com.torrerel.zcqapp.mine.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.image.ImageLoader2;
import com.torrerel.zcqapp.mine.model.CommentModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * List of my comments (type 4) or of comments I liked (type 2). In edit mode a tap checks or
 * unchecks a row; the checked rows are what getCheckedIds returns for deleting: the comment ids,
 * or for liked comments the ids of the likes.
 */
public class CommentAdapter extends BaseQuickAdapter<CommentModel, BaseViewHolder> {

    /**
     * 2 makes the keys praiseId; any other value uses the comment id.
     */
    private int type;
    private boolean editMode;
    /**
     * Insertion-ordered, so getCheckedIds returns keys in the order they were checked, and a
     * duplicate key is stored only once.
     */
    private final Set<String> checkedIds = new LinkedHashSet<>();
    private OnCheckStateListener checkStateListener;
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    public CommentAdapter() {
        super(R.layout.mine_item_comment);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setOnCheckStateListener(OnCheckStateListener checkStateListener) {
        this.checkStateListener = checkStateListener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CommentModel item) {
        // createTime is read as milliseconds since the epoch through Date(long).
        ImageLoader2.loadUrl(mContext, (ImageView) helper.getView(R.id.iv_comment_avatar), item.userAvater);
        helper.setText(R.id.tv_comment_name, item.userName)
                .setText(R.id.tv_comment_time, timeFormat.format(new Date(item.createTime)))
                .setText(R.id.tv_comment_content, item.content);
        // When there is no source, the label is left empty rather than showing the "原文：" prefix
        // alone.
        String source = item.source == null ? null : item.source.title;
        helper.setText(R.id.tv_comment_source, source == null ? "" : "原文：" + source);

        View checkView = helper.getView(R.id.iv_comment_check);
        checkView.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // The checked state is read from the set, not from the view, so it stays correct when
        // views are recycled.
        checkView.setSelected(checkedIds.contains(keyOf(item)));
        // Outside edit mode a tap does nothing here.
        helper.itemView.setOnClickListener(v -> {
            if (editMode) {
                toggle(item);
            }
        });
    }

    /**
     * The id a delete request takes for this row.
     */
    private String keyOf(CommentModel item) {
        return type == 2 ? item.praiseId : item.id;
    }

    private void toggle(CommentModel item) {
        String key = keyOf(item);
        // remove returns false when the key was absent, so a single call toggles: an absent key is
        // added and a present key is removed.
        if (!checkedIds.remove(key)) {
            checkedIds.add(key);
        }
        notifyDataSetChanged();
        notifyCheckState();
    }

    /**
     * Leaving edit mode drops every check.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Entering edit mode keeps any existing checks. Leaving it clears them, and the listener
        // is not notified in that case.
        if (!editMode) {
            checkedIds.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * false only clears the checks; true clears them and then adds the key of every row currently
     * in the data.
     */
    public void setAllChecked(boolean allChecked) {
        checkedIds.clear();
        if (allChecked) {
            for (CommentModel item : getData()) {
                checkedIds.add(keyOf(item));
            }
        }
        notifyDataSetChanged();
        notifyCheckState();
    }

    public List<String> getCheckedIds() {
        // Returns a copy, so callers cannot change the adapter's set.
        return new ArrayList<>(checkedIds);
    }

    private void notifyCheckState() {
        if (checkStateListener == null) {
            return;
        }
        checkStateListener.onAnyChecked(!checkedIds.isEmpty());
        // All-checked needs a non-empty list and equal counts. For example, 5 rows with 5 keys
        // gives true, while an empty list gives false.
        checkStateListener.onAllChecked(!getData().isEmpty() && checkedIds.size() == getData().size());
    }

    public interface OnCheckStateListener {
        void onAnyChecked(boolean canDelete);

        void onAllChecked(boolean allChecked);
    }
}
