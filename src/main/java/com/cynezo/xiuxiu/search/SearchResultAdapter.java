/*
 * Binds a caller-owned list of works to rows. onBindViewHolder fills cover, author, category and a
 * description, and colours the first place the current keyword appears in the title. setKeyWord
 * stores the keyword and redraws every row, so it can be set before or after the list is filled.
 * Tapping a row launches the work's detail screen by its wid.
 */
package com.cynezo.xiuxiu.search;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.cynezo.xiuxiu.R;
import com.cynezo.xiuxiu.bean.Work;
import com.cynezo.xiuxiu.common.ThemeColors;
import com.cynezo.xiuxiu.common.utils.ImageLoader;
import com.cynezo.xiuxiu.work.WorkDetailActivity;

import java.util.List;

/**
 * Works found (by a search or in a category), one row each: cover, title with the searched
 * keyword marked, author, category and description; a tap opens the work's page. A work that
 * carries a feed ad shows the ad's title under it.
 */
public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.WorkViewHolder> {
    private final Context context;
    private final List<Work> works;
    /**
     * Null or empty means no title is highlighted.
     */
    private String keyWord;

    public SearchResultAdapter(Context context, List<Work> works, TTFeedAd firstAd, int adInterval) {
        this.context = context;
        // Kept by reference; the caller's later changes appear after a notify call.
        this.works = works;
    }

    /** Marks the keyword in the titles. */
    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public WorkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WorkViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_result, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull WorkViewHolder holder, int position) {
        Work work = works.get(position);
        ImageLoader.load(context, work.cover, R.drawable.default_work_cover, holder.cover);
        SpannableString title = new SpannableString(work.title);
        // indexOf finds only the first match and is case-sensitive. For example, title "Stone
        // Path" with keyword "Path" gives at 6, and the span covers 6 up to 10, end exclusive.
        int at = TextUtils.isEmpty(keyWord) ? -1 : work.title.indexOf(keyWord);
        if (at >= 0) {
            title.setSpan(new ForegroundColorSpan(ThemeColors.selectedTextColor), at, at + keyWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.title.setText(title);
        holder.author.setText(work.author);
        holder.classify.setText(work.sortTitle);
        // When the work carries a feed ad, the ad's title takes the place of the work's
        // description in this row.
        holder.desc.setText(work.getTtFeedAd() != null ? work.getTtFeedAd().getTitle() : work.description);
        holder.itemView.setOnClickListener(v -> WorkDetailActivity.launch(context, work.wid));
    }

    @Override
    public int getItemCount() {
        return works.size();
    }

    static class WorkViewHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView title;
        final TextView author;
        final TextView classify;
        final TextView desc;

        WorkViewHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.cover);
            title = view.findViewById(R.id.title);
            author = view.findViewById(R.id.author);
            classify = view.findViewById(R.id.classify);
            desc = view.findViewById(R.id.desc);
        }
    }
}
