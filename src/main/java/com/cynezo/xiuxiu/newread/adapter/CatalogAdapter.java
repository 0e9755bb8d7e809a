/*
 * Shows a book's catalog entries as rows in a RecyclerView. Each title is coloured by whether its
 * id is in catalogIds and by night mode, and the row at currentPosition gets a highlight colour
 * instead. A row click passes the row's adapter position to the registered listener.
 * setCurrentPosition redraws every row so the highlight moves.
 */
package com.cynezo.xiuxiu.newread.adapter;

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
import com.cynezo.xiuxiu.XXApplication;
import com.cynezo.xiuxiu.bean.Catalog;
import com.cynezo.xiuxiu.bean.Work;
import com.cynezo.xiuxiu.cache.ChapterCache;
import com.cynezo.xiuxiu.common.ThemeColors;
import com.cynezo.xiuxiu.newread.OnCatalogItemClickListener;
import com.cynezo.xiuxiu.newread.view.ReadConfig;

import java.util.List;

public class CatalogAdapter extends RecyclerView.Adapter {
    private Context context;

    private List<Catalog> catalogs;

    private ChapterCache bookCache;
    private OnCatalogItemClickListener itemClickListener;
    /**
     * A row's catalog id is tested with contains against this list to choose its text shade.
     */
    private List<Integer> catalogIds;
    /**
     * The default is 0, so the first row is highlighted until a position is set.
     */
    private int currentPosition;

    public CatalogAdapter(Context context, List<Catalog> catalogs, List<Integer> catalogIds) {
        this.context = context;
        this.catalogs = catalogs;
        this.catalogIds = catalogIds;
    }

    public void bindWork(Work work) {
        // The cache is obtained for this work's wid through the application context.
        bookCache = ChapterCache.getInstance(XXApplication.getApplication(), work.wid);
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        // Every row is redrawn, because both the old and the new highlighted rows change colour.
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnCatalogItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindCatalogItem((CatalogViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createCatalogViewHolder(parent, viewType);
    }

    @NonNull
    public CatalogViewHolder createCatalogViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CatalogViewHolder(LayoutInflater.from(context).
                inflate(R.layout.item_catalog, parent, false));
    }

    public void bindCatalogItem(@NonNull final CatalogViewHolder holder, int position) {
        // The row is read by the holder's adapter position, which matches the position argument
        // during a normal bind.
        final Catalog catalog = catalogs.get(holder.getAdapterPosition());
        // A listed id gets one shade and an unlisted one another, and each pair switches with
        // night mode.
        if (catalogIds.contains(catalog.id)) {
            if (ReadConfig.isNightMode) {
                holder.title.setTextColor(0xff777777);
            } else {
                holder.title.setTextColor(0xff222222);
            }
        } else {
            if (ReadConfig.isNightMode) {
                holder.title.setTextColor(0xff444444);
            } else {
                holder.title.setTextColor(0xffBBBBBB);
            }
        }
        holder.title.setText(catalog.title);
        // The divider is hidden in night mode and shown otherwise.
        if (ReadConfig.isNightMode) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        // This check runs after the shade is chosen, so the highlight colour overrides it for the
        // current row.
        if (holder.getAdapterPosition() == currentPosition) {
            if (ReadConfig.isNightMode) {
                holder.title.setTextColor(0xff801A1A);
            }else {
                holder.title.setTextColor(ThemeColors.SELECTED_TEXT_COLOR);
            }
        }

        // The position is read when the click happens, so it stays correct if rows shift after
        // binding; with no listener set, clicks do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // catalogs must be non-null, and its size is the row count.
        return catalogs.size();
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    class CatalogViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.view_line)
        View line;

        CatalogViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
