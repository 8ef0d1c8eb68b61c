/*
 * A grid that measures with an AT_MOST height of Integer.MAX_VALUE >> 2, the MeasureSpec size
 * limit. It therefore lays out every row at once and leaves scrolling to its container.
 */
package com.norlaza.itp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的GridView：按全部格子测量高度，可嵌在列表或ScrollView中。
 */
public class NoScorllGridView extends GridView {

	public NoScorllGridView(Context context) {
		super(context);
	}

	public NoScorllGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 以极大的AT_MOST高度测量，网格便展开全部行
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
