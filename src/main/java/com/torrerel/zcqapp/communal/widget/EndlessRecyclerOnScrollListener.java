/*
 * Abstract RecyclerView scroll listener that declares no members of its own, so subclasses
 * override only the base callbacks they need.
 */
package com.torrerel.zcqapp.communal.widget;

import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
}
