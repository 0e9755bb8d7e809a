package com.torrerel.zcqapp.base.widget.refreshlayout;

public abstract class BaseCardAdapter<T> extends androidx.recyclerview.widget.RecyclerView.Adapter {}
