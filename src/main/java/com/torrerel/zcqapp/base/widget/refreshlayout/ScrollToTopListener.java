package com.torrerel.zcqapp.base.widget.refreshlayout;

public interface ScrollToTopListener {}
