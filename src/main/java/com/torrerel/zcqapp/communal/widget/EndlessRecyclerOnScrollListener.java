package com.torrerel.zcqapp.communal.widget;

import android.support.v7.widget.RecyclerView;

/**
 * Declares no members; subclasses inherit RecyclerView.OnScrollListener callbacks unchanged.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
}
