/*
 * A list that measures with an AT_MOST height of Integer.MAX_VALUE >> 2, the largest value
 * MeasureSpec allows beside its two mode bits. It therefore reports the full height of all rows
 * and never scrolls on its own.
 */
package com.norlaza.itp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动的ListView：按全部行测量高度，可嵌在另一个列表或ScrollView中。
 */
public class NoScorllListView extends ListView {

	public NoScorllListView(Context context) {
		super(context);
	}

	public NoScorllListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 以极大的AT_MOST高度测量，列表便展开全部行
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
