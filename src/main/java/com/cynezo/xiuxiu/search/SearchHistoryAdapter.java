/*
 * Shows each SearchKey's keyWord in an item_search_history row and reports row clicks as a
 * position to an optional listener. The count and the bound text are read from the list given to
 * the constructor each time, so its owner changes that list and calls notifyDataSetChanged rather
 * than passing a new one.
 */
package com.cynezo.xiuxiu.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cynezo.xiuxiu.R;
import com.cynezo.xiuxiu.bean.SearchKey;

import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * Held by reference, so changes the owner makes to this list are what the adapter shows.
     */
    List<SearchKey> keys;
    OnItemClickListener onItemClickListener;

    public SearchHistoryAdapter(Context context, List<SearchKey> keys) {
        this.context = context;
        this.keys = keys;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new HistoryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_history, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        HistoryViewHolder holder = (HistoryViewHolder) viewHolder;
        holder.textView.setText(keys.get(i).keyWord);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return keys.size();
    }

    /**
     * ButterKnife.bind fills textView through the holder's binding class when the row is created.
     */
    class HistoryViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.textView)
        TextView textView;

        public HistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Can be set any time after construction, because the listener is checked only when a click
     * happens.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
