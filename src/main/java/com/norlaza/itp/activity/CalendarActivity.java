/*
 * Builds, in code, twelve consecutive months starting with the current one inside the
 * calendar_main layout: a title per month, then rows of seven day cells starting on Sunday. Each
 * real day cell carries its yyyy-MM-dd date as its view tag and this activity as its click
 * listener. onClick treats any view with a tag as a chosen day and returns that tag in the "date"
 * extra with RESULT_OK. Past days are greyed and today is highlighted by comparing date strings.
 * Because the pattern is fixed width, comparing these strings sorts them the same way as the dates
 * themselves.
 */
package com.norlaza.itp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlaza.itp.R;
import com.norlaza.itp.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 
 * 日历：从本月起按月列出日期，点选一天后以 "date"(yyyy-MM-dd) 返回给打开它的页面
 * （CustomizedTravelActivity 选出发日期，MyTripActivity 修改行程日期）
 * 
 */
public class CalendarActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton mBackIbtn;
	private TextView mHeadTitleTv;
	// 月份列表
	private LinearLayout mCalendarLayout;
	// 页面名称
	private String mActivityName;
	// 今天
	private String mToday;
	// 显示的月数
	private static final int MONTH_COUNT = 12;

	/**
	 * Uses the same yyyy-MM-dd pattern that mToday is requested in, so the string comparisons
	 * against mToday in addMonth compare like with like.
	 */
	private SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar);
		initData();
		initView();
		initViewData();
		initEvent();
	}

	@Override
	protected void initData() {
		mActivityName = getIntent().getStringExtra("activityName");
		mToday = StringUtils.getCurrentTime("yyyy-MM-dd");
	}

	@Override
	protected void initView() {
		mBackIbtn = (ImageButton) findViewById(R.id.iv_head_back);
		mHeadTitleTv = (TextView) findViewById(R.id.tv_head_title);
		mCalendarLayout = (LinearLayout) findViewById(R.id.calendar_main);
	}

	@Override
	protected void initViewData() {
		mHeadTitleTv.setText(getString(R.string.custom_trave_date));
		Calendar month = Calendar.getInstance();
		// Pinning to day 1 keeps add(MONTH, 1) from clamping: starting on Jan 31 would give Feb 28
		// and then Mar 28. addMonth also relies on the first day to count the blank cells.
		month.set(Calendar.DAY_OF_MONTH, 1);
		// One addMonth call per month, with MONTH_COUNT = 12, so the months run from the current
		// month through the same month minus one of next year.
		for (int i = 0; i < MONTH_COUNT; i++) {
			addMonth(month);
			month.add(Calendar.MONTH, 1);
		}
	}

	@Override
	protected void initEvent() {
		mBackIbtn.setOnClickListener(this);
	}

	/**
	 * 添加一个月：标题和按周排列的日期，周日在前
	 */
	private void addMonth(Calendar first) {
		TextView title = new TextView(this);
		title.setText(first.get(Calendar.YEAR) + "年" + (first.get(Calendar.MONTH) + 1) + "月");
		title.setGravity(Gravity.CENTER);
		title.setPadding(0, getResources().getDimensionPixelSize(R.dimen.calendar_text_paddingTop), 0,
				getResources().getDimensionPixelSize(R.dimen.calendar_text_paddingBottom));
		mCalendarLayout.addView(title);

		// Cloned so that setting the day below does not move the caller's calendar, which
		// initViewData then advances by a month.
		Calendar day = (Calendar) first.clone();
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so this is the number of empty leading
		// cells; a month starting on Wednesday (4) gets 3 blanks.
		int blank = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
		LinearLayout week = null;
		// Covers the blank cells plus every day. For 3 blanks and 31 days that is 34 cells, and a
		// new row starts at cells 0, 7, 14, 21 and 28, giving 5 rows with 6 cells in the last.
		for (int cell = 0; cell < blank + days; cell++) {
			if (cell % 7 == 0) {
				week = new LinearLayout(this);
				// A weight sum of 7 with weight 1 per cell keeps each cell at one seventh of the
				// width, even in a short last row.
				week.setWeightSum(7);
				mCalendarLayout.addView(week);
			}
			TextView tv = new TextView(this);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(getResources().getDimensionPixelSize(R.dimen.calendar_text_paddingLeft),
					getResources().getDimensionPixelSize(R.dimen.calendar_text_paddingTop),
					getResources().getDimensionPixelSize(R.dimen.calendar_text_paddingRight),
					getResources().getDimensionPixelSize(R.dimen.calendar_text_paddingBottom));
			// Blank cells get no text, tag or listener, so onClick never treats them as a day.
			if (cell >= blank) {
				day.set(Calendar.DAY_OF_MONTH, cell - blank + 1);
				// The tag string is the value returned to the caller and also the value compared
				// against mToday.
				String date = mFormat.format(day.getTime());
				tv.setText(String.valueOf(cell - blank + 1));
				tv.setTag(date);
				// 今天之前的日期置灰
				if (date.compareTo(mToday) < 0) {
					tv.setTextColor(getResources().getColor(R.color.noMonth));
				}
				if (date.equals(mToday)) {
					tv.setBackgroundResource(R.drawable.icon_today_bg);
				}
				tv.setOnClickListener(this);
			}
			week.addView(tv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
	}

	@Override
	public void onClick(View v) {
		if (v == mBackIbtn) {
			finish();
		} else if (v.getTag() != null) {
			// Marks the tapped cell just before the page closes.
			v.setBackgroundResource(R.drawable.icon_calendar_select);
			Intent intent = new Intent();
			// The result intent gets a class only for these two caller names; for any other name
			// it still carries the date extra.
			if ("MyTripActivity".equals(mActivityName)) {
				intent.setClass(this, MyTripActivity.class);
			} else if ("CustomizedTravelActivity".equals(mActivityName)) {
				intent.setClass(this, CustomizedTravelActivity.class);
			}
			intent.putExtra("date", v.getTag().toString());
			// RESULT_OK together with the "date" extra reaches the opener through its activity
			// result.
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
