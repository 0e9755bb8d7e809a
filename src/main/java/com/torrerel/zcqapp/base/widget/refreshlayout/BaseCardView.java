package com.torrerel.zcqapp.base.widget.refreshlayout;

public abstract class BaseCardView extends android.widget.FrameLayout { public BaseCardView(android.content.Context c){super(c);} public BaseCardView(android.content.Context c, android.util.AttributeSet a){super(c,a);} public BaseCardView(android.content.Context c, android.util.AttributeSet a, int d){super(c,a,d);} }
