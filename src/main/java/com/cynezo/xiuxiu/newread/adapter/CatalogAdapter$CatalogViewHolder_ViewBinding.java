/*
 * Fills a catalog row holder's title text view and divider view from the row's view, and allows a
 * single unbind.
 */
package com.cynezo.xiuxiu.newread.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cynezo.xiuxiu.R;

public class CatalogAdapter$CatalogViewHolder_ViewBinding implements Unbinder {
    private CatalogAdapter.CatalogViewHolder holder;

    @UiThread
    public CatalogAdapter$CatalogViewHolder_ViewBinding(CatalogAdapter.CatalogViewHolder target, View source) {
        this.holder = target;
        // Both ids must be present in the row layout, or the required lookups fail.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.line = Utils.findRequiredView(source, R.id.view_line, "field 'line'");
    }

    @Override
    public void unbind() {
        // Calling unbind twice throws.
        if (holder == null) throw new IllegalStateException("Bindings already cleared.");
        holder = null;
    }
}
