package com.torrerel.zcqapp.article.view.marquee;

public abstract class MarqueeAdapter<T> {}
