/*
 * RecyclerView whose height is fixed when an adapter is set: it measures one bound copy of the
 * first row, multiplies its height plus a divider by the item count, and onMeasure then forces
 * that exact height.
 */
package com.torrerel.zcqapp.postmanage.widget;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.torrerel.zcqapp.R;

public class WrapContentListView extends RecyclerView {
    /**
     * 0 until an adapter with items is set; a later null or empty adapter leaves the old value in
     * place.
     */
    private int contentHeight;

    public WrapContentListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapContentListView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        final View[] holder = new View[1];

        Runnable runnable = new Runnable() {
            @Override
            public void run(){
                // The list lays out no row while it measures zero tall, so the first row is made here.
                ViewHolder row = adapter.createViewHolder(WrapContentListView.this, adapter.getItemViewType(0));
                adapter.bindViewHolder(row, 0);
                holder[0] = row.itemView;
            }
        };
        if (adapter != null && adapter.getItemCount() > 0) {
            runnable.run();
        }

        if(holder[0] != null) {
            // Mode 0 is MeasureSpec.UNSPECIFIED, so the row takes its natural size.
            holder[0].measure(View.MeasureSpec.makeMeasureSpec(0, 0),View.MeasureSpec.makeMeasureSpec(0, 0));
            int height = holder[0].getMeasuredHeight();
            int count = adapter.getItemCount();
            // Every row is taken to be as tall as the first: rows of 120px with a 2px divider and
            // 5 items give 5 × 120 + 5 × 2 = 610.
            contentHeight = height * count + count * getResources().getDimensionPixelSize(R.dimen.divider);
            measure(View.MeasureSpec.makeMeasureSpec(0, 0),contentHeight);
        }
    }

    public int getRealHeight(){
        return contentHeight;
    }
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The width spec passes through unchanged; the height is always exactly contentHeight,
        // whatever the parent asks.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(contentHeight,MeasureSpec.EXACTLY));
    }
}
