/*
 * Lists the user's trips fetched with businessType "2". When the user confirms on a row, it calls
 * the footprint-generation URL for that trip. onResume sends the list request each time the screen
 * comes to the front while logged in, and otherwise shows the login overlay. Server replies reach
 * notify, which forwards them to mHandler. handleMessage then refills mTourlineInfoList in place
 * or, after a generate reply that carries a non-empty footprint id, opens RouteActivity with that
 * id.
 */
package com.norlaza.itp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlaza.itp.R;
import com.norlaza.itp.adapter.NoBlogsListAdapter;
import com.norlaza.itp.entity.BlogsInfo;
import com.norlaza.itp.entity.TourlineInfo;
import com.norlaza.itp.http.DataRequest;
import com.norlaza.itp.http.HttpRequest;
import com.norlaza.itp.http.IRequestListener;
import com.norlaza.itp.json.BlogsInfoHandler;
import com.norlaza.itp.json.TourlineListHandler;
import com.norlaza.itp.utils.APPUtils;
import com.norlaza.itp.utils.ConfigManager;
import com.norlaza.itp.utils.StringUtils;
import com.norlaza.itp.utils.ToastUtil;
import com.norlaza.itp.utils.Urls;
import com.norlaza.itp.view.FDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoBlogsListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, IRequestListener {
	private ImageButton mBackIbtn;
	private TextView mHeadTitleTv;
	private ListView mBlogsListView;
	private NoBlogsListAdapter mNoBlogsListAdapter;
	/**
	 * Handed to mNoBlogsListAdapter; it is only cleared and refilled, never reassigned.
	 */
	private List<TourlineInfo> mTourlineInfoList = new ArrayList<TourlineInfo>();
	private LinearLayout mCustomizedTripLayout;
	private RelativeLayout mLoginLayout;
	private Button mLoginBtn, mRegisterBtn;
	
	/**
	 * This class does not read results for these codes. The list reloads because onResume runs
	 * again when the login or register screen closes.
	 */
	private static final int LOGIN_REQUEST_CODE = 1;
	private static final int REGISTER_REQUEST_CODE = 2;
	
	/**
	 * Message codes for mHandler: a list reply, any failure, and a successful generate reply.
	 */
	public static final int HANDLER_GET_NO_BLOGS_SUCCESS = 1;
	public static final int HANDLER_FAIL = 2;
	public static final int HANDLER_CREATE_BLOGS_SUCCESS = 3;

	/**
	 * Tags sent with each request and matched in notify to route the reply.
	 */
	public static final String GET_NO_BLOGS_DATA = "get_no_blogs_data";
	public static final String CREATE_BLOGS_REQUEST = "create_blogs_request";

	/**
	 * Bound to the constructing thread's looper, so list and navigation updates run there rather
	 * than in notify.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLER_GET_NO_BLOGS_SUCCESS:
				TourlineListHandler mTourlineListHandler = (TourlineListHandler) msg.obj;
				mTourlineInfoList.clear();
				// Clearing and then calling addAll keeps the list object that the adapter holds.
				mTourlineInfoList.addAll(mTourlineListHandler.getTourlineInfoList());
				mNoBlogsListAdapter.notifyDataSetChanged();
				break;
			case HANDLER_FAIL:
				ToastUtil.show(NoBlogsListActivity.this, msg.obj.toString());
				break;
			case HANDLER_CREATE_BLOGS_SUCCESS:
				BlogsInfoHandler mBlogsInfoHandler = (BlogsInfoHandler) msg.obj;
				BlogsInfo mBlogsInfo = mBlogsInfoHandler.getmBlogsInfo();
				// Without a non-empty footprint id, the success is dropped and no message is
				// shown.
				if(mBlogsInfo != null && !StringUtils.stringIsEmpty(mBlogsInfo.getFootprintId())) {
					Intent intent = new Intent(NoBlogsListActivity.this, RouteActivity.class);
					intent.putExtra("footprintId", mBlogsInfo.getFootprintId());
					startActivity(intent);
				}
				break;	
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_no_blogs_list);
		initData();
		initView();
		initViewData();
		initEvent();
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
		mBackIbtn = (ImageButton) findViewById(R.id.iv_head_back);
		mHeadTitleTv = (TextView) findViewById(R.id.tv_head_title);
		mBlogsListView = (ListView) findViewById(R.id.lv_no_blogs_list);
		mCustomizedTripLayout = (LinearLayout) findViewById(R.id.ll_trip);
		mLoginLayout = (RelativeLayout) findViewById(R.id.rl_login);
		mLoginBtn = (Button) findViewById(R.id.btn_login);
		mRegisterBtn = (Button) findViewById(R.id.btn_register);
	}

	@Override
	protected void initViewData() {
		// Hidden here; onResume shows it if the user is not logged in.
		mLoginLayout.setVisibility(View.GONE);
		mHeadTitleTv.setText(getString(R.string.no_blogs_title));
		mNoBlogsListAdapter = new NoBlogsListAdapter(this, mTourlineInfoList, mBlogsListView, mHandler);
		mBlogsListView.setAdapter(mNoBlogsListAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Because this runs on every resume, the list is fetched again each time the screen
		// returns.
		if(ConfigManager.instance().isLogin()) {
			mLoginLayout.setVisibility(View.GONE);
			showProgressDialog(getString(R.string.loading));
			Map<String, String> map = new HashMap<String, String>();
			map.put("customerId", ConfigManager.instance().getCustomerId());
			map.put("businessType", "2");
			DataRequest.instance().request(Urls.getTourLineListUrl(), this, HttpRequest.POST_JSON, GET_NO_BLOGS_DATA, new TourlineListHandler(),
					APPUtils.getRequestParam(this, map));
		} else {
			mLoginLayout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void initEvent() {
		mBackIbtn.setOnClickListener(this);
		mCustomizedTripLayout.setOnClickListener(this);
		mBlogsListView.setOnItemClickListener(this);
		mLoginBtn.setOnClickListener(this);
		mRegisterBtn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if (v == mBackIbtn) {
			this.finish();
		} else if (v == mCustomizedTripLayout) {
			Intent intent = new Intent(this, CustomizedTravelActivity.class);
			startActivity(intent);
		} else if(v == mLoginBtn) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, LOGIN_REQUEST_CODE);
		} else if(v == mRegisterBtn) {
			Intent intent = new Intent(this, RegisterActivity.class);
			startActivityForResult(intent, REGISTER_REQUEST_CODE);
		}

	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The id is read at click time and captured, so confirm sends that trip even if the list
		// is reloaded while the dialog is open.
		final String mTourlineId = mTourlineInfoList.get(position).getTourlineId();
		FDialog.showAlertView(this, "", "是否生成游记", new FDialog.OnAlertViewClickListener() {

			@Override
			public void confirm() {
				showProgressDialog("游记生成中...");
				Map<String, String> map = new HashMap<String, String>();
				// Only the trip id is sent, under the key "tourLineId", and BlogsInfoHandler
				// parses the reply.
				map.put("tourLineId", mTourlineId);
				DataRequest.instance().request(Urls.getGenerateFootPrintUrl(), NoBlogsListActivity.this, HttpRequest.POST_JSON, CREATE_BLOGS_REQUEST, new BlogsInfoHandler(),
						APPUtils.getRequestParam(NoBlogsListActivity.this, map));
			}

			@Override
			public void cancel() {
				
			}
			
		});
	}

	@Override
	public void notify(String action, String resultCode, String resultMsg, Object obj) {
		// Hides the progress dialog for every reply, then routes by action tag. "000000" is the
		// only success code, and any other code shows resultMsg as a toast.
		hideProgressDialog();
		if (GET_NO_BLOGS_DATA.equals(action)) {
			if ("000000".equals(resultCode)) {
				mHandler.sendMessage(mHandler.obtainMessage(HANDLER_GET_NO_BLOGS_SUCCESS, obj));
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(HANDLER_FAIL, resultMsg));
			}

		} else if (CREATE_BLOGS_REQUEST.equals(action)) {
			if ("000000".equals(resultCode)) {
				// The parsed BlogsInfoHandler is passed on so handleMessage can read the footprint
				// id.
				mHandler.sendMessage(mHandler.obtainMessage(HANDLER_CREATE_BLOGS_SUCCESS, obj));
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(HANDLER_FAIL, resultMsg));
			}
		}
	}
}
