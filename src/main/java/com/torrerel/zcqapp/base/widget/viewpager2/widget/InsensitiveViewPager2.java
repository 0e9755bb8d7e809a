package com.torrerel.zcqapp.base.widget.viewpager2.widget;

public class InsensitiveViewPager2 {}
