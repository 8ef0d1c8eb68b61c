/*
 * A ViewPager whose touch handlers never intercept or consume events, so swiping does nothing and
 * pages change only through setCurrentItem.
 */
package com.norlaza.itp.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能用手势滑动的ViewPager，只由代码 setCurrentItem 翻页（答题页答完一题才进入下一题）。
 */
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 不拦截，页面内的控件照常接收点击
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false also hands any unconsumed touch back to the parent.
		return false;
	}
}
