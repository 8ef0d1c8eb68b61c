/*
 * Shows a searchable list of scenic areas for the city codes passed in the intent, alongside the
 * blog area list passed as the "list" extra. onCreate runs initData, which sends the POST request,
 * and then builds the views and the adapter. Results come back through mHandler's message queue,
 * so they are handled only after onCreate returns, when the adapter from initViewData already
 * exists. A successful reply fills mList with every result, and the shown list mListClone is
 * rebuilt from it whenever data arrives or the search text changes. A failed reply only shows the
 * server message as a toast.
 */
package com.norlaza.itp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlaza.itp.R;
import com.norlaza.itp.adapter.AddBlogScenicAdapter;
import com.norlaza.itp.entity.BlogsAreaInfo;
import com.norlaza.itp.entity.ScenicAreaInfo;
import com.norlaza.itp.http.DataRequest;
import com.norlaza.itp.http.HttpRequest;
import com.norlaza.itp.http.IRequestListener;
import com.norlaza.itp.json.ScenicSearchHandler;
import com.norlaza.itp.utils.APPUtils;
import com.norlaza.itp.utils.ToastUtil;
import com.norlaza.itp.utils.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 添加游记景点界面
 */

public class AddBlogScenicActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton mHeadBackIbtn; // 返回按钮
	private TextView mHeadTitle;
	private ListView mListView;
	private EditText eSearch;
	private ImageView ivDeleteText; // 删除按钮

	private AddBlogScenicAdapter adapter;
	/**
	 * Replaced in initData by the list from the intent extras, and that list is what the adapter
	 * receives in initViewData.
	 */
	private ArrayList<BlogsAreaInfo> mBlogsAreaInfoList = new ArrayList<BlogsAreaInfo>();
	private ArrayList<ScenicAreaInfo> mList = new ArrayList<ScenicAreaInfo>(); // 原列表
	/**
	 * The same object is handed to the adapter in initViewData and afterwards is only cleared and
	 * refilled, never reassigned.
	 */
	private ArrayList<ScenicAreaInfo> mListClone = new ArrayList<ScenicAreaInfo>(); // 显示的列表
	private String cityCodes;
	private static final int REQUEST_SUCCESS = 1;
	private static final int REQUEST_FAIL = 2;
	/**
	 * Static reference to the running screen, set in onCreate.
	 */
	public static Activity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_scenic);

		instance = this;

		initData();

		initView();

		initViewData();

		initEvent();
	}

	@Override
	protected void initData() {
		// The caller's city code string is sent unchanged as areaCode.
		cityCodes = getIntent().getStringExtra("cityCodes");
		mBlogsAreaInfoList = (ArrayList<BlogsAreaInfo>) getIntent().getExtras().getSerializable("list");
		Map<String, String> map = new HashMap<String, String>();
		map.put("areaCode", cityCodes);
		map.put("Index", "");
		map.put("pageSize", "");
		map.put("keyword", "");
		map.put("bmType", "2");
		// The request is tagged with an empty action, and the listener decides only by resultCode:
		// "000000" forwards the parsed ScenicSearchHandler as obj, and any other code forwards
		// resultMsg.
		DataRequest.instance().request(Urls.getAddScenicUrl(), new IRequestListener() {

			@Override
			public void notify(String action, String resultCode, String resultMsg, Object obj) {
				if("000000".equals(resultCode)){
					mHandler.sendMessage(mHandler.obtainMessage(REQUEST_SUCCESS, obj));
				}else{
					mHandler.sendMessage(mHandler.obtainMessage(REQUEST_FAIL, resultMsg));
				}
			}
		}, HttpRequest.POST_JSON, "", new ScenicSearchHandler(),
				APPUtils.getRequestParam(this, map));
	}

	@Override
	protected void initView() {
		mHeadBackIbtn = (ImageButton) findViewById(R.id.iv_head_back);
		mHeadTitle = (TextView) findViewById(R.id.tv_head_title);
		mListView = (ListView) findViewById(R.id.mListView);
		eSearch = (EditText) findViewById(R.id.etSearch);
		ivDeleteText = (ImageView) findViewById(R.id.ivDeleteText);
	}

	@Override
	protected void initViewData() {
		mHeadTitle.setText(getString(R.string.add_scenic));
		// The adapter shows the filtered list, not the full result list.
		adapter = new AddBlogScenicAdapter(this, mListClone, mBlogsAreaInfoList);
		mListView.setAdapter(adapter);
	}

	@Override
	protected void initEvent() {
		mHeadBackIbtn.setOnClickListener(this);
		eSearch.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void afterTextChanged(Editable s) {
				// Both branches refilter, and the text length only decides whether the clear
				// button shows. Posting eChanged runs the filter after this callback returns
				// rather than during the edit.
				if (s.length() == 0) {
					ivDeleteText.setVisibility(View.GONE);
					mHandler.post(eChanged);

				} else {
					ivDeleteText.setVisibility(View.VISIBLE);
					mHandler.post(eChanged);
				}

			}
		});

		ivDeleteText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Setting empty text fires afterTextChanged, which hides this button and restores
				// every row, because an empty keyword matches all.
				eSearch.setText("");
			}
		});
	}

	/**
	 * Created with the activity on the main thread, so its messages run there, and the network
	 * callback only touches the lists and views through it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case REQUEST_SUCCESS:
					ScenicSearchHandler mScenicSearchHandler = (ScenicSearchHandler) msg.obj;
					// mList keeps the full result, so later filtering always starts from it; the
					// shown list is filtered by the keyword already typed in the search box.
					mList.clear();
					mList.addAll(mScenicSearchHandler.getmScenicAreaInfoList());
					mListClone.clear();
					getmDataSub(mListClone, eSearch.getText().toString());
					adapter.notifyDataSetChanged();
					break;
				case REQUEST_FAIL :
					ToastUtil.show(AddBlogScenicActivity.this, msg.obj.toString());
					break;

			}
		}
	};

	/**
	 * Rebuilds the shown list from the full list using the current search text, then refreshes the
	 * adapter.
	 */
	Runnable eChanged = new Runnable() {

		@Override
		public void run() {
			String data = eSearch.getText().toString();
			mListClone.clear();
			getmDataSub(mListClone, data);
			adapter.notifyDataSetChanged();
		}
	};

	/**
	 * 过滤
	 * 
	 * @param mDataSubs
	 * @param keyword
	 */
	private void getmDataSub(ArrayList<ScenicAreaInfo> mDataSubs, String keyword) {
		// A null keyword counts as empty, and an empty keyword keeps every row. Otherwise a row is
		// kept when its name contains the keyword, case-sensitively, and mList order is preserved.
		// For example, "Lake" keeps "West Lake" but not "lake park". Rows are appended, so callers
		// clear mDataSubs first.
		if (keyword == null) {
			keyword = "";
		}
		for (int i = 0; i < mList.size(); i++) {
			if ("".equals(keyword) || mList.get(i).getScenicareaName().contains(keyword)) {
				mDataSubs.add(mList.get(i));
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == mHeadBackIbtn) {
			finish();
		}
	}

}
