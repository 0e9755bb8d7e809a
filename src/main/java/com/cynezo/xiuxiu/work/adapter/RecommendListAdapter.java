/*
 * Shows a list of recommended works in a RecyclerView, one row per Recommend taken from the list
 * given to the constructor. Each row inflates item_recommend_list, fills cover, title,
 * description, author, category and serial status, then shows either a score or a heat count
 * depending on the item's showType. Score and heat texts are built as spans whose unit text is
 * drawn at 10dp. A tap on a row hands the Context and that Recommend to Recommend.onClick.
 */
package com.cynezo.xiuxiu.work.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cynezo.xiuxiu.R;
import com.cynezo.xiuxiu.bean.Recommend;
import com.cynezo.xiuxiu.common.ThemeColors;
import com.cynezo.xiuxiu.common.utils.DensityUtils2;
import com.cynezo.xiuxiu.common.utils.ImageLoader;

import java.math.BigDecimal;
import java.util.List;

public class RecommendListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ThemeColors {
    private Context context;
    /**
     * The caller's list, stored as given and read on every bind and count, so it must not be null.
     */
    private List<Recommend> recommends;
    private int listType;
    /**
     * A showType equal to 23 shows the score; any other value shows the heat count.
     */
    public final int scoreType = 23;//评分
    public final int hotType = 27;//热点

    /**
     * The row's views are bound by annotation when the holder is built, so each field is set
     * before any bind.
     */
    class RecommendListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cover)
        ImageView cover;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.desc)
        TextView desc;
        @BindView(R.id.author)
        TextView author;
        @BindView(R.id.classify)
        TextView classify;
        @BindView(R.id.tv_score)
        TextView tvScore;
        @BindView(R.id.isFinish)
        TextView isFinish;

        RecommendListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public RecommendListAdapter(Context context, List<Recommend> recommends, int listType) {
        this.context = context;
        this.recommends = recommends;
        this.listType = listType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recommend_list, parent, false);
        return new RecommendListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final Recommend recommend = recommends.get(position);
        // Only one view type is created, so every holder passed in is a RecommendListViewHolder.
        RecommendListViewHolder viewHolder = (RecommendListViewHolder) holder;
        ImageLoader.load(context, recommend.rec_img, R.drawable.default_work_cover, viewHolder.cover);
        viewHolder.title.setText(recommend.rec_title);
        viewHolder.desc.setText(recommend.rec_desc);
        viewHolder.author.setText(recommend.work.author);
        viewHolder.classify.setText(recommend.work.sortTitle);
        // The category label is hidden when the work has no category, not left as an empty label.
        viewHolder.classify.setVisibility(TextUtils.isEmpty(recommend.work.sortTitle) ? View.GONE : View.VISIBLE);
        // isfinish of 0 shows as ongoing; any other value shows as finished.
        viewHolder.isFinish.setText(recommend.work.isfinish == 0 ? "连载" : "完结");
        SpannableStringBuilder sb;
        if (recommend.showType == scoreType) {
            // The score is appended as a double, so 8.5 gives "8.5分".
            sb = new SpannableStringBuilder(recommend.work.score + "分");
            if (recommend.work.score == 10.0) {
                // A score of 10.0 gives "10.0分", where the unit sits at index 4, so only that
                // character is made 10dp.
                sb.setSpan(new AbsoluteSizeSpan(DensityUtils2.dp2px(10.0F)), 4, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            } else {
                // For a one-digit score with one decimal, such as "8.5分", the unit sits at index
                // 3.
                sb.setSpan(new AbsoluteSizeSpan(DensityUtils2.dp2px(10.0F)), 3, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            viewHolder.tvScore.setText(sb);
        } else {//热点
            viewHolder.tvScore.setText(buildHotText(recommend.work.hot_point));
        }

        // A new listener is set on every bind, so a recycled row always opens the recommendation
        // it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Recommend.onClick(context, recommend);
            }
        });
    }

    //热点显示
    private SpannableStringBuilder buildHotText(int hot) {
        SpannableStringBuilder sb;
        // Zero or negative heat gives empty text, so the score label shows nothing.
        if (hot <= 0) {
            sb = new SpannableStringBuilder("");
        } else if (hot < 10000) {
            sb = new SpannableStringBuilder(hot + "热度");
            // The span starts after the digits, so 2500 becomes "2500热度" with the two characters
            // at 4..6 drawn small.
            sb.setSpan(new AbsoluteSizeSpan(DensityUtils2.dp2px(10.0F)), String.valueOf(hot).length(), String.valueOf(hot).length() + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
            //保留一位小数
            double data = new BigDecimal((double) hot / 10000).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            sb = new SpannableStringBuilder(data + "万热度");
            sb.setSpan(new AbsoluteSizeSpan(DensityUtils2.dp2px(10.0F)), String.valueOf(data).length(), String.valueOf(data).length() + 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return sb;
    }

    @Override
    public int getItemCount() {
        // The count is read from the caller's list each time, so changes to it show once the
        // adapter is notified.
        return recommends.size();
    }
}
