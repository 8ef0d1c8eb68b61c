/*
 * Runs the scenic-area search screen. A keyword grid shows up to five saved scenic entries read
 * from ConfigManager. Each text change sends a one-page request, and its results fill the
 * autocomplete dropdown. Pressing the editor action starts a paged search of 20 per page, whose
 * results replace the grid in a RefreshListView; scrolling to the bottom asks for the next page
 * through onLoad. Every reply comes back through notify, which routes it by action tag and result
 * code into mHandler messages. mLoadStatus, set in loadData, tells the handler whether to append
 * to or replace the result list.
 */
package com.norlaza.itp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlaza.itp.R;
import com.norlaza.itp.adapter.QSearchAutoCompareAdapter;
import com.norlaza.itp.adapter.QSearchGridViewAdapter;
import com.norlaza.itp.entity.ScenicInfo;
import com.norlaza.itp.http.DataRequest;
import com.norlaza.itp.http.HttpRequest;
import com.norlaza.itp.http.IRequestListener;
import com.norlaza.itp.json.QScenicInfoListHandler;
import com.norlaza.itp.json.QSearchInfoListHandler;
import com.norlaza.itp.utils.APPUtils;
import com.norlaza.itp.utils.ConfigManager;
import com.norlaza.itp.utils.Urls;
import com.norlaza.itp.view.AutoCompleteTextViewClear;
import com.norlaza.itp.view.KeyWordGridView;
import com.norlaza.itp.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QSearchActivity extends BaseActivity implements IRequestListener, AdapterView.OnItemClickListener, View.OnClickListener, RefreshListView.OnLoadListener {
	private static final int HANDLER_GET_SUCCESS = 1;
	private static final int HANDLER_GET_FAIL = 2;
	private static final int HANDLER_GET_SEARCH_SUCCESS = 3;
	private static final int HANDLER_GET_SEARCH_FAIL = 4;
	/**
	 * Action tags passed to DataRequest and echoed back in notify; the "all" tag feeds the
	 * dropdown and the other tag feeds the paged result list.
	 */
	private static final String GET_ALL_REQUEST = "all";
	private static final String GET_SEARCH_REQUEST = "GET_SEARCH_REQUEST";
	private ImageButton iv_head_back;
	private AutoCompleteTextViewClear autoTextView;
	private QSearchAutoCompareAdapter adapter;
	private QSearchAutoCompareAdapter adapter2;
	private RefreshListView sRefreshListView;
	private QSearchGridViewAdapter qsearchGridViewAdapter;
	/**
	 * Each list backs one view: local backs the keyword grid, qlocal backs the dropdown adapter,
	 * and qlocal2 backs the paged result list.
	 */
	private List<ScenicInfo> local = new ArrayList<ScenicInfo>();
	private List<ScenicInfo> qlocal = new ArrayList<ScenicInfo>();
	private LinearLayout search_layout;
	private int mCurrentPage = 1; // 当前加载的数据页数
	private int pageSize = 20;
	/**
	 * 0 means a new search whose reply replaces qlocal2; 1 means load-more whose reply is
	 * appended. It is set by loadData before each request and read by the handler when the reply
	 * arrives.
	 */
	private int mLoadStatus = 1;
	private String searchCondition; // 分页查询条件
	private List<ScenicInfo> qlocal2 = new ArrayList<ScenicInfo>();
	private KeyWordGridView grid_view1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_allsearch);
		// initView must run before initViewData, because initViewData attaches adapters and
		// listeners to the views found here.
		initView();
		initViewData();
		initData();
		initEvent();
	}

	@Override
	public void notify(String action, String resultCode, String resultMsg, Object obj) {
		// The dialog is hidden on every reply, success or failure, before routing.
		hideProgressDialog();
		if (GET_ALL_REQUEST.equals(action)) {
			// "000000" marks success; then obj is the parser object handed to the request,
			// otherwise resultMsg becomes the toast text.
			if ("000000".equals(resultCode)) {
				// Posting to mHandler moves the view updates onto the thread that created the
				// handler, the activity's main thread.
				mHandler.sendMessage(mHandler.obtainMessage(HANDLER_GET_SUCCESS, obj));
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(HANDLER_GET_FAIL, resultMsg));
			}
		} else if (GET_SEARCH_REQUEST.equals(action)) {
			if ("000000".equals(resultCode)) {
				mHandler.sendMessage(mHandler.obtainMessage(HANDLER_GET_SEARCH_SUCCESS, obj));
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(HANDLER_GET_SEARCH_FAIL, resultMsg));
			}
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLER_GET_SUCCESS:
				if (msg.obj instanceof QScenicInfoListHandler) {
					QScenicInfoListHandler mScenicInfoListHandler = (QScenicInfoListHandler) msg.obj;
					// Either parser type ends up here; the list the dropdown adapter was built on
					// is cleared, then the adapter is given the parsed list.
					qlocal.clear();
					if (mScenicInfoListHandler != null) {
						adapter.asyncData(mScenicInfoListHandler.getScenicInfoList());
						adapter.notifyDataSetChanged();
					}
				} else if (msg.obj instanceof QSearchInfoListHandler) {
					QSearchInfoListHandler qSearchInfoListHandler = (QSearchInfoListHandler) msg.obj;
					qlocal.clear();
					if (qSearchInfoListHandler != null) {
						adapter.asyncData(qSearchInfoListHandler.getScenicInfoList());
						adapter.notifyDataSetChanged();
					}
				}
				break;
			case HANDLER_GET_SEARCH_SUCCESS:
				// A successful search swaps the keyword grid and search_layout out for the result
				// list; the page size and each reply's result count are both handed to the list
				// for its paging.
				grid_view1.setVisibility(View.GONE);
				sRefreshListView.setVisibility(View.VISIBLE);
				sRefreshListView.setPageSize(pageSize);
				search_layout.setVisibility(View.GONE);
				QSearchInfoListHandler mScenicInfoListHandler = (QSearchInfoListHandler) msg.obj;
				if (mScenicInfoListHandler != null) {
					// Load-more appends, so with 20 rows shown a second page of 20 grows qlocal2
					// to 40. A new search clears first, so the list holds only page 1.
					if (mLoadStatus == 1) {
						sRefreshListView.onLoadComplete();
						sRefreshListView.setResultSize(mScenicInfoListHandler.getScenicInfoList().size());
						qlocal2.addAll(mScenicInfoListHandler.getScenicInfoList());
						adapter2.notifyDataSetChanged();
					} else if (mLoadStatus == 0) {
						qlocal2.clear();
						sRefreshListView.onRefreshComplete();
						sRefreshListView.setResultSize(mScenicInfoListHandler.getScenicInfoList().size());
						qlocal2.addAll(mScenicInfoListHandler.getScenicInfoList());
						adapter2.notifyDataSetChanged();
					}
				}
				break;
			case HANDLER_GET_FAIL:
				Toast.makeText(QSearchActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case HANDLER_GET_SEARCH_FAIL:
				Toast.makeText(QSearchActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				if (mLoadStatus == 1) {
					// 加载更多失败：页数退回，再滑到底时重新加载这一页
					mCurrentPage--;
					sRefreshListView.onLoadComplete();
				} else if (mLoadStatus == 0) {
					// 新的搜索失败：旧结果不再按新的搜索内容加载下一页
					sRefreshListView.setResultSize(0);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		if (v == iv_head_back) {
			finish();
		}
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
		grid_view1 = (KeyWordGridView) findViewById(R.id.grid_view1);
		iv_head_back = (ImageButton) findViewById(R.id.iv_head_back);
		autoTextView = (AutoCompleteTextViewClear) findViewById(R.id.tv_head_title_auto);
		sRefreshListView = (RefreshListView) findViewById(R.id.lv_scenic);
		search_layout = (LinearLayout) findViewById(R.id.search_layout);
		// 根据XML中layout的id名，找到对应的控件，进行初始化
	}

	@Override
	protected void initViewData() {
		// Reads saved slots 1 to 5 and skips any slot whose id or name is missing, so the grid
		// shows between zero and five entries; type may still be null.
		for (int i = 1; i <= 5; i++) {
			String id = ConfigManager.instance().getScenic("id", i);
			String name = ConfigManager.instance().getScenic("name", i);
			String type = ConfigManager.instance().getScenic("type", i);
			if (id != null && name != null) {
				ScenicInfo mScenicInfo = new ScenicInfo();
				mScenicInfo.setId(id);
				mScenicInfo.setName(name);
				mScenicInfo.setType(type);
				local.add(mScenicInfo);
			}
		}

		qsearchGridViewAdapter = new QSearchGridViewAdapter(this, local);
		grid_view1.setAdapter(qsearchGridViewAdapter);
		// 最少输入1个字符时显示下拉框
		autoTextView.setThreshold(1);
		adapter = new QSearchAutoCompareAdapter(this, qlocal);
		autoTextView.setAdapter(adapter);
		// A blank input only shows a toast. Otherwise the page resets to 1, the keyboard is hidden
		// and the trimmed text is kept in searchCondition so later onLoad calls page through the
		// same query. Returning false leaves the default editor handling in place.
		autoTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (autoTextView.getText().toString().trim().equals("")) {
					Toast.makeText(QSearchActivity.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
				} else {
					mCurrentPage = 1;
					// 隐藏键盘
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(autoTextView.getWindowToken(), 0);
					searchCondition = autoTextView.getText().toString().trim();
					loadData(autoTextView.getText().toString().trim(), 0);
					autoTextView.dismissDropDown();
				}
				return false;
			}
		});
		autoTextView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every change that leaves non-blank text sends its own dropdown request, and each
				// reply refreshes the dropdown when it is handled.
				String str = autoTextView.getText().toString().trim();
				if (str != null && str.length() > 0) {
					loadAllData(str);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		sRefreshListView.setOnLoadListener(this);
		adapter2 = new QSearchAutoCompareAdapter(this, qlocal2);
		// Pull-to-refresh is off, so the list changes only through new searches and onLoad.
		sRefreshListView.setIsRefreshable(false);
		sRefreshListView.setAdapter(adapter2);
		sRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				Intent intent = new Intent(QSearchActivity.this, ScenicReflectActivity.class);
				// 第0行是下拉刷新头，数据下标为position - 1
				ConfigManager.instance().updateScenicData(qlocal2.get(position - 1).getId(), qlocal2.get(position - 1).getName(),
						qlocal2.get(position - 1).getType());
				// 将数据传入intent
				intent.putExtra("scenicareaId", qlocal2.get(position - 1).getId());
				intent.putExtra("type", qlocal2.get(position - 1).getType());
				// 开启业务明细Activity
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initEvent() {
		iv_head_back.setOnClickListener(this);
		// 单击adapter中某条业务记录事件
		grid_view1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long rowId) {
				// Grid positions map straight into local. The id is sent as both scenicareaId and
				// scenicspotId, and finish() closes this screen so back skips it.
				ScenicInfo info = local.get(position);
				if (info != null) {
					String id = info.getId();
					String name = info.getName();
					String type = info.getType();
					ConfigManager.instance().updateScenicData(id, name, type);
					// 将数据传入intent
					Intent intent = new Intent(QSearchActivity.this, ScenicReflectActivity.class);
					intent.putExtra("scenicareaId", id);
					intent.putExtra("type", type);
					intent.putExtra("scenicspotId", id);
					// 开启业务明细Activity
					startActivity(intent);
					finish();
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
		// Positions map straight into qlocal, with no header row to offset, unlike the result
		// list.
		ScenicInfo info = qlocal.get(position);
		if (info != null) {
			String id = info.getId();
			String name = info.getName();
			String type = info.getType();
			ConfigManager.instance().updateScenicData(id, name, type);
			// 将数据传入intent
			Intent intent = new Intent(QSearchActivity.this, ScenicReflectActivity.class);
			intent.putExtra("scenicareaId", id);
			intent.putExtra("type", type);
			// 开启业务明细Activity
			startActivity(intent);
		}
	}

	/** 按关键字查询景区列表 **/
	private void querykeyWord(String keyword) {
		// A null keyword sends nothing. The reply is parsed by QScenicInfoListHandler and tagged
		// GET_ALL_REQUEST, so it lands in the dropdown branch of the handler.
		if (keyword != null) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("scenicareaName", keyword.trim());
			DataRequest.instance().request(Urls.getQSearch(), this, HttpRequest.POST_JSON, GET_ALL_REQUEST, new QScenicInfoListHandler(),
					APPUtils.getRequestParam(QSearchActivity.this, map));
		}
	}

	@Override
	public void onLoad() {
		// The page is raised before loadData reads it, so after a first search at page 1 the first
		// onLoad requests page 2; a failed load lowers it back in the handler.
		mCurrentPage++;
		loadData(searchCondition, 1);
	}

	private void loadData(String condition, int loadStatus) {
		// Stored before the request goes out, because the handler decides between append and
		// replace only when the reply arrives.
		mLoadStatus = loadStatus;
		Map<String, String> map = new HashMap<String, String>();
		map.put("name", condition);
		map.put("pageIndex", mCurrentPage + "");
		map.put("pageSize", pageSize + "");
		DataRequest.instance().request(Urls.getQSearch2(), this, HttpRequest.POST_JSON, GET_SEARCH_REQUEST, new QSearchInfoListHandler(),
				APPUtils.getRequestParam(QSearchActivity.this, map));
	}

	private void loadAllData(String condition) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("name", condition);
		// A single page of up to 10000 rows gives the dropdown all matches in one reply. The
		// GET_ALL_REQUEST tag keeps this out of the paging state.
		map.put("pageIndex", "1");
		map.put("pageSize", "10000");
		DataRequest.instance().request(Urls.getQSearch2(), this, HttpRequest.POST_JSON, GET_ALL_REQUEST, new QSearchInfoListHandler(),
				APPUtils.getRequestParam(QSearchActivity.this, map));
	}
}
