/*
 * Three-page intro built from the parallel arrays PICS, TITLES and CONTENTS, which are matched by
 * index. initViewData inflates every page up front into mPages and adds one dot ImageView per page
 * to guide_dots. The pager adapter only attaches and detaches those prebuilt views. Page changes
 * go through showPage, which redraws the dots and shows the start button only on the last page.
 * The button opens MainActivity and finishes this page.
 */
package com.norlaza.itp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlaza.itp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次启动的引导页：三页图文，最后一页的按钮进入首页
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {

	private ViewPager mPager;
	private LinearLayout mDotsLayout;
	private Button mStartBtn;
	private List<View> mPages = new ArrayList<View>();
	private List<ImageView> mDots = new ArrayList<ImageView>();

	/**
	 * All three arrays must have the same length: PICS.length drives the loop that also indexes
	 * TITLES and CONTENTS, and it also decides which page counts as the last.
	 */
	private static final int[] PICS = { R.drawable.guide_one, R.drawable.guide_two, R.drawable.guide_three };
	private static final int[] TITLES = { R.string.guide_title_01, R.string.guide_title_02, R.string.guide_title_03 };
	private static final int[] CONTENTS = { R.string.guide_content_01, R.string.guide_content_02,
			R.string.guide_content_03 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		initView();
		initViewData();
		initEvent();
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
		mPager = (ViewPager) findViewById(R.id.guide_viewpager);
		mDotsLayout = (LinearLayout) findViewById(R.id.guide_dots);
		mStartBtn = (Button) findViewById(R.id.guide_btn);
	}

	@Override
	protected void initViewData() {
		for (int i = 0; i < PICS.length; i++) {
			// Inflated with no parent; instantiateItem adds the page to the pager container later.
			View page = LayoutInflater.from(this).inflate(R.layout.item_guide_viewpager_layout, null);
			((ImageView) page.findViewById(R.id.iguide_img)).setImageResource(PICS[i]);
			((TextView) page.findViewById(R.id.title)).setText(TITLES[i]);
			((TextView) page.findViewById(R.id.content)).setText(CONTENTS[i]);
			mPages.add(page);
			ImageView dot = new ImageView(this);
			// Padding is in raw pixels, not dp.
			dot.setPadding(6, 0, 6, 0);
			mDotsLayout.addView(dot);
			mDots.add(dot);
		}
		// Serves the same prebuilt views over and over instead of inflating them per position.
		mPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mPages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Returns the page view itself as the key object, which isViewFromObject then
				// matches by identity.
				container.addView(mPages.get(position));
				return mPages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Only detaches the page; it stays in mPages, so it can be added again when the
				// user swipes back.
				container.removeView(mPages.get(position));
			}
		});
		// Sets the dots and the button for page 0 directly, since the page-change listener is only
		// attached afterwards in initEvent.
		showPage(0);
	}

	@Override
	protected void initEvent() {
		mStartBtn.setOnClickListener(this);
		// Every page selection goes through showPage, the single place where the dots and the
		// button state change.
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});
	}

	/** 刷新指示点；只有最后一页显示进入按钮 */
	private void showPage(int position) {
		for (int i = 0; i < mDots.size(); i++) {
			mDots.get(i).setImageResource(i == position ? R.drawable.dot_on : R.drawable.dot_off);
		}
		// With three pictures the button is visible only at position 2 and GONE on every other
		// page.
		mStartBtn.setVisibility(position == PICS.length - 1 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v == mStartBtn) {
			// finish removes the guide from the back stack, so Back from the main screen does not
			// land here.
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}
	}
}
