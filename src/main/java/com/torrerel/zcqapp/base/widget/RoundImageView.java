/*
 * An ImageView subclass that adds no behaviour; its shorter constructors delegate to the
 * three-argument one with null attributes and style 0.
 */
package com.torrerel.zcqapp.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundImageView extends ImageView {
	public RoundImageView(Context context) {
		this(context, null, 0);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
