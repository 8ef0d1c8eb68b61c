/*
 * Shows a paged list of news entries, adding rows each time the list view calls onLoad, and opens
 * a tapped entry's link in MainAdLinkActivity. initView builds the list and requests page 1; each
 * later onLoad bumps mCurrentPage and requests the next page. notify routes replies to mHandler,
 * which either appends a page's rows and reports its size to the list view, or ends loading and
 * steps the page back. mCurrentPage is the state that onLoad and the handler keep in step.
 */
package com.norlaza.itp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.norlaza.itp.R;
import com.norlaza.itp.adapter.ZixunAdapter;
import com.norlaza.itp.entity.ZixunInfo;
import com.norlaza.itp.http.DataRequest;
import com.norlaza.itp.http.HttpRequest;
import com.norlaza.itp.http.IRequestListener;
import com.norlaza.itp.json.ZixunInfoHandler;
import com.norlaza.itp.utils.APPUtils;
import com.norlaza.itp.utils.Urls;
import com.norlaza.itp.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZiXunListActivity extends BaseActivity implements View.OnClickListener, RefreshListView.OnLoadListener, IRequestListener {
	private RefreshListView mZiXunListView;
	private ZixunAdapter zAdapter;
	private List<ZixunInfo> zList = new ArrayList<ZixunInfo>();
	/**
	 * Page numbers start at 1 and are sent as the "index" parameter.
	 */
	private int mCurrentPage = 1;
	private int pageSize = 9;// 每页显示数量
	private int mLoadStatus = -99;
	private static final int HANDLER_GET_REQUEST_SUCCESS = 2;
	private static final int HANDLER_REQUEST_FAIL = 3;
	private static final String GET_ZIXUN_DATA = "get_zixun_data";
	private ImageView back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zixun);
		// Only initView runs here, and it also starts the first load; the other init hooks are
		// empty.
		initView();

	}

	@Override
	public void onClick(View arg0) {

	}

	@Override
	protected void initData() {

	}

	@SuppressWarnings("deprecation")
	@Override
	protected void initView() {
		mZiXunListView = (RefreshListView) findViewById(R.id.lv_zixun);
		back = (ImageView) findViewById(R.id.user_headPic);

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Pull-to-refresh is turned off, so the list only grows by loading further pages through
		// onLoad.
		mZiXunListView.setIsRefreshable(false); // 拉刷新
		mZiXunListView.setOnLoadListener(this);
		zAdapter = new ZixunAdapter(ZiXunListActivity.this, zList, true);
		mZiXunListView.setAdapter(zAdapter);
		mZiXunListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// List positions run one ahead of zList indexes, so position 1 opens zList.get(0);
				// position 0 is the refresh header.
				if (arg2 > 0 && arg2 <= zList.size()) {

					// The upper bound skips positions past the last row, such as 10 while zList
					// holds 9 entries. The entry's url and name go to MainAdLinkActivity as
					// "link_url" and "zxName".
					Intent intent = new Intent(ZiXunListActivity.this, MainAdLinkActivity.class);

					intent.putExtra("link_url", zList.get(arg2 - 1).getUrl());
					intent.putExtra("zxName", zList.get(arg2 - 1).getName());

					startActivity(intent);
				}

			}
		});
		loadZixunData();

	}

	@Override
	protected void initViewData() {

	}

	@Override
	protected void initEvent() {

	}

	@Override
	public void onLoad() {
		// The page is advanced before the request and rolled back if the request fails.
		mCurrentPage++;
		loadZixunData();

	}

	private void loadZixunData() {

		Map<String, String> map = new HashMap<String, String>();
		// Both values are sent as strings: after two onLoad calls the body carries index "3" and
		// pageSize "9".
		map.put("index", mCurrentPage + "");
		map.put("pageSize", pageSize + "");
		String data = APPUtils.getRequestParam(ZiXunListActivity.this, map);
		DataRequest.instance().request(Urls.getZixun(), ZiXunListActivity.this, HttpRequest.POST_JSON, GET_ZIXUN_DATA, new ZixunInfoHandler(), data);

	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLER_GET_REQUEST_SUCCESS:
				ZixunInfoHandler ch = (ZixunInfoHandler) msg.obj;
				mZiXunListView.onLoadComplete();
				// Rows are appended, not replaced, so zList grows page by page. The list view is
				// also told the page size and this page's row count, such as 9 and 4.
				mZiXunListView.setPageSize(pageSize);
				zList.addAll(ch.getRows());
				mZiXunListView.setResultSize(ch.getRows().size());
				zAdapter.notifyDataSetChanged();
				break;
			case HANDLER_REQUEST_FAIL:
				// A failed page leaves the list unchanged; loading ends and the page number goes
				// back, so the next load asks for the same page again.
				mZiXunListView.onLoadComplete();
				// The guard keeps the page number at 1 or above; a failed page 3 puts the count
				// back at 2.
				if (mCurrentPage > 1) {
					mCurrentPage--;
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void notify(String action, String resultCode, String resultMsg, Object obj) {
		if (GET_ZIXUN_DATA.equals(action)) {
			// Only result code "000000" counts as success, and replies for other actions are
			// ignored. Unlike the detail page, no progress dialog is shown or hidden here.
			if ("000000".equals(resultCode)) {
				mHandler.sendMessage(mHandler.obtainMessage(HANDLER_GET_REQUEST_SUCCESS, obj));
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(HANDLER_REQUEST_FAIL, resultMsg));
			}

		}

	}

}
