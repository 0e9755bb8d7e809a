/*
 * ViewPager whose swipe paging can be switched off: while locked, both touch hooks return false,
 * so the pager neither intercepts nor handles drags, and its child views still receive their
 * touches.
 */
package com.torrerel.zcqapp.mine.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * NoScrollViewPager 可设置手势不可滑动的ViewPager
 *
 */
public class NoScrollViewPager extends ViewPager {
	
	/**
	 * Starts locked, so a freshly inflated pager does not page by swiping until
	 * setCanPageScroll(true) is called.
	 */
	private boolean scrollLocked = true;
	
	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (scrollLocked) {
			return false;
		} else {
			return super.onTouchEvent(ev);
		}
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (scrollLocked) {
			return false;
		} else {
			return super.onInterceptTouchEvent(ev);
		}
	}

	/**
	 * 
	 * setCanPageScroll 设置是否滑动
	 *
	 * @param isScrollable
	 *            true允许滑动
	 */
	public void setCanPageScroll(boolean isScrollable) {
		this.scrollLocked = !isScrollable;
	}
	
}
