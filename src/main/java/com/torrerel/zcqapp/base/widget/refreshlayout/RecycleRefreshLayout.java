package com.torrerel.zcqapp.base.widget.refreshlayout;

public class RecycleRefreshLayout {}
