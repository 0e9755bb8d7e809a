package com.torrerel.zcqapp.base.adapter;

public abstract class BaseBravhAdapter<T, K extends com.chad.library.adapter.base.BaseViewHolder> extends com.chad.library.adapter.base.BaseQuickAdapter<T, K> {}
