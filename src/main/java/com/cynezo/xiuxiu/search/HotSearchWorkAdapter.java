/*
 * Binds a caller-owned list of recommendations to grid cells that show a cover and a name, and
 * opens the pick on a tap. The adapter keeps the list by reference and reads it on every bind and
 * count, so the caller changes the list and then notifies the adapter.
 */
package com.cynezo.xiuxiu.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cynezo.xiuxiu.R;
import com.cynezo.xiuxiu.bean.Recommend;
import com.cynezo.xiuxiu.common.utils.ImageLoader;

import java.util.List;

/**
 * The works recommended on the search screen, cover and title in a grid; a tap opens the pick.
 */
public class HotSearchWorkAdapter extends RecyclerView.Adapter<HotSearchWorkAdapter.Holder> {
    private final Context context;
    private final List<Recommend> works;

    public HotSearchWorkAdapter(Context context, List<Recommend> works) {
        this.context = context;
        this.works = works;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_book_shelf_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Recommend recommend = works.get(position);
        ImageLoader.load(context, recommend.rec_img, R.drawable.default_work_cover, holder.cover);
        // A pick that carries a work shows the work's title; otherwise it shows the pick's own
        // rec_title.
        holder.name.setText(recommend.work != null ? recommend.work.title : recommend.rec_title);
        // Set on each bind so a recycled cell opens the pick now bound to it.
        holder.itemView.setOnClickListener(v -> Recommend.onClick(context, recommend));
    }

    @Override
    public int getItemCount() {
        return works.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;

        Holder(View view) {
            super(view);
            cover = view.findViewById(R.id.cover);
            name = view.findViewById(R.id.name);
        }
    }
}
