/*
 * A list that wraps the caller's adapter with a pull-to-refresh header and a load-more footer. The
 * header is hidden by negative top padding equal to its height. Touch moves change that padding
 * and step the header through DONE, PULL, RELEASE and REFRESHING, and releasing in RELEASE calls
 * OnRefreshListener. The footer shows one of four views by footer state; reaching the end or
 * tapping it in the MORE state calls OnLoadListener. Callers report back through
 * onRefreshComplete, onLoadComplete and setResultSize.
 */
package com.norlaza.itp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norlaza.itp.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * <p>
 * 刷新头部总是列表的第0项（即使 setIsRefreshable(false)），所以数据行的下标要减一；
 * 底部是加载更多的footer。每页 pageSize 条（默认10）：setResultSize 传入刚取到的那一页的条数，
 * 满一页时滑到底（或点击footer）就调用 OnLoadListener.onLoad()，不满一页显示“没有更多”，
 * 第一页就没有数据时显示“暂无数据”。
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

	/** 下拉刷新监听 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	/** 加载更多监听 */
	public interface OnLoadListener {
		void onLoad();
	}

	// 头部状态
	private static final int DONE = 0;
	private static final int PULL = 1;
	private static final int RELEASE = 2;
	private static final int REFRESHING = 3;

	// 底部状态
	private static final int FOOTER_NONE = 0;
	private static final int FOOTER_MORE = 1;
	private static final int FOOTER_LOADING = 2;
	private static final int FOOTER_FULL = 3;
	private static final int FOOTER_NODATA = 4;

	/** 手指移动距离与头部下拉距离之比 */
	private static final int RATIO = 2;

	private View mHeader;
	private ImageView mArrowIv;
	private TextView mTipTv;
	private TextView mLastUpdateTv;
	private ProgressBar mRefreshingPb;
	/**
	 * Measured once in init, this is both the hide offset and the pull distance at which releasing
	 * triggers a refresh.
	 */
	private int mHeaderHeight;

	private View mFooter;
	private View mLoadingLl;
	private View mMoreTv;
	private View mLoadFullTv;
	private View mNoDataTv;

	private OnRefreshListener mOnRefreshListener;
	private OnLoadListener mOnLoadListener;

	private boolean mIsRefreshable = true;
	/**
	 * Header state: DONE, PULL, RELEASE or REFRESHING.
	 */
	private int mState = DONE;
	/**
	 * Footer state, which picks the one footer indicator that is visible.
	 */
	private int mFooterState = FOOTER_NONE;
	/**
	 * Set by load() and cleared by onLoadComplete(); this stops repeated onLoad calls while a page
	 * is in flight.
	 */
	private boolean mIsLoading = false;
	private int mPageSize = 10;

	/**
	 * Whether the current gesture has a start Y for measuring pull distance; it is set only while
	 * the header row is first visible.
	 */
	private boolean mIsRecord = false;
	private int mStartY;

	public RefreshListView(Context context) {
		super(context);
		init(context);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeader = inflater.inflate(R.layout.pull_to_refresh_header, this, false);
		mArrowIv = (ImageView) mHeader.findViewById(R.id.arrow);
		mTipTv = (TextView) mHeader.findViewById(R.id.tip);
		mLastUpdateTv = (TextView) mHeader.findViewById(R.id.lastUpdate);
		mRefreshingPb = (ProgressBar) mHeader.findViewById(R.id.refreshing);
		// Measured unconstrained before attachment so a natural height is known for the hide
		// offset.
		mHeader.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeaderHeight = mHeader.getMeasuredHeight();
		// Negative padding equal to the header's height pushes it fully out of view.
		setHeaderPadding(-mHeaderHeight);
		// 头部、底部不可选中，点击它们不会回调 OnItemClickListener
		addHeaderView(mHeader, null, false);

		mFooter = inflater.inflate(R.layout.listview_footer, this, false);
		mLoadingLl = mFooter.findViewById(R.id.loading);
		mMoreTv = mFooter.findViewById(R.id.more);
		mLoadFullTv = mFooter.findViewById(R.id.loadFull);
		mNoDataTv = mFooter.findViewById(R.id.noData);
		mFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				load();
			}
		});
		addFooterView(mFooter, null, false);
		// All four footer indicators start hidden until setResultSize picks one.
		updateFooter(FOOTER_NONE);

		// Set on the superclass so the list receives its own scroll callbacks; a caller's
		// setOnScrollListener would replace this listener.
		super.setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	public void setOnLoadListener(OnLoadListener listener) {
		mOnLoadListener = listener;
	}

	/** 关闭后头部一直收起，下拉不再刷新（头部仍占第0项） */
	public void setIsRefreshable(boolean isRefreshable) {
		mIsRefreshable = isRefreshable;
		// Collapses a header that is mid-pull or refreshing.
		if (!isRefreshable && mState != DONE) {
			changeHeaderState(DONE);
		}
	}

	public void setPageSize(int pageSize) {
		mPageSize = pageSize;
	}

	/** 下拉刷新的请求结束 */
	public void onRefreshComplete() {
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
		// Stamps the completion time into the header text before collapsing it.
		mLastUpdateTv.setText(getContext().getString(R.string.lastUpdateTime) + time);
		changeHeaderState(DONE);
	}

	/** 加载更多的请求结束；随后的 setResultSize 决定底部显示什么 */
	public void onLoadComplete() {
		mIsLoading = false;
		// Only a footer still showing LOADING is reset; setResultSize then replaces MORE with the
		// final state.
		if (mFooterState == FOOTER_LOADING) {
			updateFooter(FOOTER_MORE);
		}
	}

	/**
	 * 刚取到的一页的条数：满一页则还可以加载下一页，不满一页则没有更多，第一页为空则暂无数据
	 */
	public void setResultSize(int resultSize) {
		// The adapter's current row count decides whether an empty page means "no data" or "no
		// more". With page size 10: 10 rows gives MORE, 4 gives FULL, and 0 gives NODATA on an
		// empty list but FULL otherwise.
		if (resultSize == 0 && getDataCount() == 0) {
			updateFooter(FOOTER_NODATA);
		} else if (resultSize < mPageSize) {
			updateFooter(FOOTER_FULL);
		} else {
			updateFooter(FOOTER_MORE);
		}
	}

	/** 适配器里的数据条数（不含头部、底部） */
	private int getDataCount() {
		ListAdapter adapter = getAdapter();
		if (adapter == null) {
			return 0;
		}
		// Once headers exist, getAdapter returns the header and footer wrapper, so its count
		// includes the header and footer added in init.
		return adapter.getCount() - getHeaderViewsCount() - getFooterViewsCount();
	}

	/** 上一页满页、当前没有在加载或刷新时，开始加载下一页 */
	private void load() {
		// Skips when there are no more pages, a load is already running, a refresh is in progress
		// or no listener is set.
		if (mFooterState != FOOTER_MORE || mIsLoading || mState == REFRESHING || mOnLoadListener == null) {
			return;
		}
		mIsLoading = true;
		updateFooter(FOOTER_LOADING);
		mOnLoadListener.onLoad();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 停止滚动时底部可见，即滑到了列表末尾
		if (scrollState == SCROLL_STATE_IDLE && getCount() > 0 && getLastVisiblePosition() == getCount() - 1) {
			// getCount includes the header and footer, so the last position is the footer;
			// reaching it while idle calls load, which checks the footer state itself.
			load();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	private void updateFooter(int state) {
		mFooterState = state;
		mLoadingLl.setVisibility(state == FOOTER_LOADING ? View.VISIBLE : View.GONE);
		mMoreTv.setVisibility(state == FOOTER_MORE ? View.VISIBLE : View.GONE);
		mLoadFullTv.setVisibility(state == FOOTER_FULL ? View.VISIBLE : View.GONE);
		mNoDataTv.setVisibility(state == FOOTER_NODATA ? View.VISIBLE : View.GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While refreshing, or when refresh is off, every touch goes straight to ListView.
		if (mIsRefreshable && mState != REFRESHING) {
			int y = (int) ev.getY();
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Recording starts only when the header row is first visible, so a pull is
				// measured from the top of the list.
				if (getFirstVisiblePosition() == 0) {
					mIsRecord = true;
					mStartY = y;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// A gesture that began further down starts recording once the list reaches the
				// top, measuring from that point.
				if (!mIsRecord && getFirstVisiblePosition() == 0) {
					mIsRecord = true;
					mStartY = y;
				}
				if (mIsRecord) {
					// Finger distance is divided by RATIO. With a 120px header, moving 300px gives
					// pull 150, padding 30 and RELEASE; moving 200px gives pull 100, padding -20
					// and PULL.
					int pull = (y - mStartY) / RATIO;
					if (pull > 0) {
						setHeaderPadding(pull - mHeaderHeight);
						changeHeaderState(pull >= mHeaderHeight ? RELEASE : PULL);
						// Keeps the header row at the top while the finger moves; returning true
						// stops the list from scrolling as well.
						setSelection(0);
						return true;
					} else if (mState != DONE) {
						// Moving back above the start point collapses the header.
						changeHeaderState(DONE);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mIsRecord = false;
				if (mState == RELEASE) {
					changeHeaderState(REFRESHING);
					if (mOnRefreshListener != null) {
						// The header stays in REFRESHING until the listener's work calls
						// onRefreshComplete.
						mOnRefreshListener.onRefresh();
					} else {
						// With no listener, nothing would end the refresh, so the header collapses
						// at once.
						changeHeaderState(DONE);
					}
					return true;
				} else if (mState == PULL) {
					// A release before the release threshold collapses the header without
					// refreshing.
					changeHeaderState(DONE);
					return true;
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	private void changeHeaderState(int state) {
		mState = state;
		switch (state) {
		case PULL:
			mArrowIv.setVisibility(View.VISIBLE);
			mArrowIv.setRotation(0);
			mRefreshingPb.setVisibility(View.GONE);
			mTipTv.setText(R.string.pull_to_refresh);
			break;
		case RELEASE:
			mArrowIv.setVisibility(View.VISIBLE);
			mArrowIv.setRotation(180);
			mRefreshingPb.setVisibility(View.GONE);
			mTipTv.setText(R.string.release_to_refresh);
			break;
		case REFRESHING:
			// Zero padding shows the header at full height while refreshing.
			setHeaderPadding(0);
			mArrowIv.setVisibility(View.GONE);
			mRefreshingPb.setVisibility(View.VISIBLE);
			mTipTv.setText(R.string.pull_to_refresh_refreshing_label);
			break;
		// DONE, or any other value, hides the header again; the arrow's visibility is left for
		// PULL or RELEASE to set.
		default:
			setHeaderPadding(-mHeaderHeight);
			mArrowIv.setRotation(0);
			mRefreshingPb.setVisibility(View.GONE);
			mTipTv.setText(R.string.pull_to_refresh);
			break;
		}
	}

	/**
	 * Only the top padding changes, which is how the header is shown, partly shown or hidden.
	 */
	private void setHeaderPadding(int top) {
		mHeader.setPadding(0, top, 0, 0);
	}
}
