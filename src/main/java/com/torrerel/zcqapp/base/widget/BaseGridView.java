package com.torrerel.zcqapp.base.widget;

public class BaseGridView {}
