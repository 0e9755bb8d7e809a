package com.torrerel.zcqapp.base.widget.viewpager2.adapter;

public class TabFragmentAdapter {}
