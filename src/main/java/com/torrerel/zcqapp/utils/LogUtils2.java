package com.torrerel.zcqapp.utils;

public class LogUtils2 {}
