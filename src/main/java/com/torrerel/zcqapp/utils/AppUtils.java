package com.torrerel.zcqapp.utils;

public class AppUtils {}
