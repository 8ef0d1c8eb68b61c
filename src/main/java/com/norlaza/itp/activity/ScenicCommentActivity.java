/*
 * Shows a scenic spot's comments in a pull-to-refresh, load-more list: either the comments tied to
 * one analysed entry or, when the isLookAll extra is true, all comments for the spot. loadData
 * picks the URL and parameters by that flag. It records in mLoadStatus whether the request is a
 * refresh (0) or a next-page load (1). notify forwards each reply to mHandler, which replaces or
 * appends rows according to that status, while mCurrentPage is reset to 1 on refresh and advanced
 * on load more.
 */
package com.norlaza.itp.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlaza.itp.R;
import com.norlaza.itp.adapter.ScenicCommentAdapter;
import com.norlaza.itp.entity.CommentInfo;
import com.norlaza.itp.http.DataRequest;
import com.norlaza.itp.http.HttpRequest;
import com.norlaza.itp.http.IRequestListener;
import com.norlaza.itp.json.CommentHandler;
import com.norlaza.itp.utils.APPUtils;
import com.norlaza.itp.utils.Urls;
import com.norlaza.itp.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 评论和全部评论界面
 * 
 */
public class ScenicCommentActivity extends BaseActivity implements
		View.OnClickListener, IRequestListener, RefreshListView.OnRefreshListener, RefreshListView.OnLoadListener {
	private String scenicName, analyseId, analyseName;
	private ImageButton mBackIv;
	private TextView mHeadTitleTv;
	private FrameLayout mTopLayout;
	private RefreshListView mScenicListView;
	private static final String GET_SCENIC_DETAIL_REQUEST = "get_scenic_detail_request";
	private static final int HANDLER_GET_VIEW_DETAIL_SUCCESS = 1;
	private static final int HANDLER_GET_VIEW_DETAIL_FAIL = 2;

	private List<CommentInfo> mScenicList = new ArrayList<CommentInfo>();
	private ScenicCommentAdapter scenicCommentAdapter;
	private TextView cTotalTextView, rTotalTextView;
	private TextView title_id;
	private LinearLayout common_ly_id_1;
	public int count;
	private static final int UPDATE_VIEW = 9;
	private int firstItem;
	private String scenicId, viewId, type;
	private int mCurrentPage = 1;
	/**
	 * Given to the list view as its page size; loadData sends the same value as the literal "20".
	 */
	private int pageSize = 20;
	/**
	 * Holds -99 until the first request. loadData sets 0 for refresh and 1 for load more, and
	 * mHandler changes the list only for those two values.
	 */
	private int mLoadStatus = -99;
	// 是否查询的全部评论
	private boolean isLookAll;
	private String commentTotal, rateTotal;

	/**
	 * Used only as the request tag that notify matches on; it is never sent as a URL.
	 */
	private static final String GET_VIEW_DETAIL_REQUEST = "getViewComment?viewId=2550&keyid=18&nowPage=1";

	private int lastItem;

	@Override
	public void notify(String tag, String code, String message,
			Object responseHandler) {
		hideProgressDialog();
		// Only "000000" is success; any other code, or a failed request, goes to the fail branch.
		if (GET_VIEW_DETAIL_REQUEST.equals(tag)) {
			if ("000000".equals(code)) {
				mHandler.sendMessage(mHandler.obtainMessage(
						HANDLER_GET_VIEW_DETAIL_SUCCESS, responseHandler));
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(
						HANDLER_GET_VIEW_DETAIL_FAIL, message));
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_detail_comment);
		initView();
		// initData needs the list view found by initView and already starts the first refresh;
		// initViewData then uses the extras that initData read.
		initData();
		initViewData();
		initEvent();
	}

	@Override
	public void onClick(View v) {
		// Both the header back button and common_ly_id_1 close the screen.
		if (v == mBackIv || v == common_ly_id_1) {
			finish();
		}
	}

	@Override
	protected void initData() {
		analyseId = getIntent().getStringExtra("analyseId");
		scenicName = getIntent().getStringExtra("scenicName");
		analyseName = getIntent().getStringExtra("analyseName");
		scenicId = getIntent().getStringExtra("scenicId");
		isLookAll = getIntent().getBooleanExtra("isLookAll", false);
		viewId = getIntent().getStringExtra("viewId");
		type = getIntent().getStringExtra("type");
		// These keys are read exactly as written, so a caller using another spelling would leave
		// the totals null and the header would show "null" before the suffix.
		commentTotal = getIntent().getStringExtra("commentTotle");
		rateTotal = getIntent().getStringExtra("rateTotle");

		scenicCommentAdapter = new ScenicCommentAdapter(
				ScenicCommentActivity.this, mScenicList);
		mScenicListView.setPageSize(pageSize);
		mScenicListView.setAdapter(scenicCommentAdapter);
		mCurrentPage = 1;
		loadData(0);
	}

	@Override
	protected void initView() {
		mBackIv = (ImageButton) findViewById(R.id.iv_head_back);
		mHeadTitleTv = (TextView) findViewById(R.id.iv_head_title);
		findViewById(R.id.rl_head).setBackgroundColor(Color.TRANSPARENT);
		mTopLayout = (FrameLayout) findViewById(R.id.fl_top);
		mScenicListView = (RefreshListView) findViewById(R.id.lv_scenic);
		cTotalTextView = (TextView) findViewById(R.id.comment_mun);
		rTotalTextView = (TextView) findViewById(R.id.rate_mun);
		title_id = (TextView) findViewById(R.id.title_id);
		common_ly_id_1 = (LinearLayout) findViewById(R.id.common_ly_id_1);

	}

	@Override
	protected void initViewData() {
		mHeadTitleTv.setText(scenicName);
		title_id.setText(analyseName);
		// In all-comments mode the header counts are left for mHandler to fill from the response.
		if (!isLookAll) {
			cTotalTextView.setText(commentTotal + "份评论");
			rTotalTextView.setText(rateTotal + "认可");
		}
	}

	@Override
	protected void initEvent() {
		mBackIv.setOnClickListener(this);
		mScenicListView.setOnRefreshListener(this);
		mScenicListView.setOnLoadListener(this);
		common_ly_id_1.setOnClickListener(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// System.gc only asks the runtime for a collection.
		System.gc();
	}

	private void loadData(int status) {
		mLoadStatus = status;
		// All-comments mode sends only the spot, type and paging. Single-entry mode also sends
		// source "0", the entry id and the spot id taken from viewId.
		if (isLookAll) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("scenicId", scenicId);
			map.put("stype", type);
			map.put("pageSize", "20");
			map.put("currentPage", mCurrentPage + "");
			DataRequest.instance().request(
					Urls.getScenicAllCommentListUrl(), ScenicCommentActivity.this,
					HttpRequest.POST_JSON, GET_VIEW_DETAIL_REQUEST,
					new CommentHandler(),
					APPUtils.getRequestParam(ScenicCommentActivity.this, map));
		} else {
			Map<String, String> map = new HashMap<String, String>();
			map.put("scenicId", scenicId);
			map.put("source", "0");
			map.put("stype", type);
			map.put("entryKeyId", analyseId);
			map.put("pageSize", "20");
			map.put("sourceSpotid", viewId);
			map.put("currentPage", mCurrentPage + "");
			DataRequest.instance().request(
					Urls.getScenicCommentListUrl(), ScenicCommentActivity.this,
					HttpRequest.POST_JSON, GET_VIEW_DETAIL_REQUEST,
					new CommentHandler(),
					APPUtils.getRequestParam(ScenicCommentActivity.this, map));
		}
	}
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLER_GET_VIEW_DETAIL_SUCCESS:
				// 评论列表数据
				CommentHandler ch = (CommentHandler) msg.obj;
				if (ch != null && ch.getRows() != null) {
					// Load more appends the new page to the existing rows; refresh clears them
					// first, so page 1 replaces the whole list.
					if (mLoadStatus == 1) {
						mScenicListView.onLoadComplete();
						mScenicList.addAll(ch.getRows());
						// The result size is updated only when getTotal2 is not an empty string,
						// and its text is parsed as an integer.
						if (!"".equals(ch.getTotal2())) {
							mScenicListView.setResultSize(Integer.parseInt(ch
									.getTotal2()));
						}
						scenicCommentAdapter.notifyDataSetChanged();
					} else if (mLoadStatus == 0) {
						mScenicListView.onRefreshComplete();
						mScenicList.clear();
						mScenicList.addAll(ch.getRows());
						if (!"".equals(ch.getTotal2())) {
							mScenicListView.setResultSize(Integer.parseInt(ch
									.getTotal2()));
						}
						scenicCommentAdapter.notifyDataSetChanged();
					}

					
					// In all-comments mode the comment count and title come from the response, and
					// the approval count is hidden.
					if(isLookAll){
						cTotalTextView.setText(ch.getTotal() + "份评论");
						rTotalTextView.setVisibility(View.GONE);
						
						mHeadTitleTv.setText("全部评论");
					}
				}
				break;
			case HANDLER_GET_VIEW_DETAIL_FAIL:
				if (mLoadStatus == 1) {
					// The page that failed is asked for again on the next load.
					mCurrentPage--;
					mScenicListView.onLoadComplete();
					// After any failure the list is given a result size of 0, for refresh and load
					// more alike.
					mScenicListView.setResultSize(0);
				} else if (mLoadStatus == 0) {
					mScenicListView.onRefreshComplete();
					mScenicListView.setResultSize(0);
				}
				break;
			}
		}
	};

	

	@Override
	public void onRefresh() {
		// Refresh restarts from page 1 and, on success, replaces the whole list.
		mCurrentPage = 1;
		loadData(0);
	}

	@Override
	public void onLoad() {
		// The page number is advanced before the request; the fail branch rolls it back.
		mCurrentPage++;
		loadData(1);
	}


	/**
	 * Records the first visible position and the position just past the last visible row.
	 */
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		lastItem = firstVisibleItem + visibleItemCount;
		firstItem = firstVisibleItem;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

}
