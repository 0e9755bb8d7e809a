package com.torrerel.zcqapp.webview;

public class UrlWebViewClient {}
