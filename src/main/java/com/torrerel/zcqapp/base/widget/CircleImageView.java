package com.torrerel.zcqapp.base.widget;

public class CircleImageView {}
