package com.torrerel.zcqapp.jobpreferences.widget;

public class CustomDrawerLayout {}
