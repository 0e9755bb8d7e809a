package com.torrerel.zcqapp.webview.utils;

public class X5WebView {}
