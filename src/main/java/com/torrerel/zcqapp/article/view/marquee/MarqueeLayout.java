package com.torrerel.zcqapp.article.view.marquee;

public class MarqueeLayout {}
