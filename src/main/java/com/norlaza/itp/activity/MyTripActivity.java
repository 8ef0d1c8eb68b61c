/*
 * Shows the logged-in user's trips as a list and lets them rename, re-date or delete one. Trips
 * load from the server through DataRequest. Each reply comes back to notify, which turns the
 * action tag and result code into a message for mHandler, and handleMessage then updates
 * mTourlineInfoList and the adapter. Row-level messages carry a row index, which is stored in
 * mUpdateTourLineIndex and read again when the later server reply is applied, so that field ties
 * each request to its row. Rename and re-date go through EditNameActivity or CalendarActivity and
 * return in onActivityResult before the update is sent.
 */
package com.norlaza.itp.activity;

import android.app.Activity;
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
import com.norlaza.itp.adapter.MyTripAdapter;
import com.norlaza.itp.entity.TourlineInfo;
import com.norlaza.itp.http.DataRequest;
import com.norlaza.itp.http.HttpRequest;
import com.norlaza.itp.http.IRequestListener;
import com.norlaza.itp.json.ResultHandler;
import com.norlaza.itp.json.TourlineListHandler;
import com.norlaza.itp.utils.APPUtils;
import com.norlaza.itp.utils.ConfigManager;
import com.norlaza.itp.utils.ToastUtil;
import com.norlaza.itp.utils.Urls;
import com.norlaza.itp.view.FDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyTripActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, IRequestListener {
	private ImageButton mBackIbtn;
	private TextView mHeadTitleTv, mHeadEditTv;
	private ListView mTripListView;
	/**
	 * The same list object is handed to mMyTripAdapter and is only ever cleared and refilled in
	 * place, never reassigned.
	 */
	private List<TourlineInfo> mTourlineInfoList = new ArrayList<TourlineInfo>();
	private LinearLayout mCustomizedTripLayout;
	private MyTripAdapter mMyTripAdapter;
	private RelativeLayout mLoginLayout;
	private Button mLoginBtn, mRegisterBtn;
	
	/**
	 * A RESULT_OK reply to either of these request codes reloads the list through loadData.
	 */
	private static final int LOGIN_REQUEST_CODE = 1;
	private static final int REGISTER_REQUEST_CODE = 2;
	
	/**
	 * Message codes for mHandler. CHANGE_DATE, CHANGE_TRIPNAME and DELETE_TRIP expect msg.obj to
	 * be a row index whose toString parses as an int, while the other codes come from notify.
	 */
	public static final int HANDLER_CHANGE_DATE = 1;
	public static final int HANDLER_CHANGE_TRIPNAME = 2;
	public static final int HANDLER_DELETE_TRIP = 3;
	public static final int HANDLER_REQUEST_FAIL = 4;
	public static final int HANDLER_CHANGE_SUCCESS = 5;
	public static final int HANDLER_GET_TOURLINELIST = 6;
	public static final int HANDLER_DELETE_TOURLINE_SUCCESS = 7;

	/**
	 * Action tags are sent with each request and matched again in notify to tell the replies
	 * apart.
	 */
	public static final String GET_MY_TRIP = "get_my_trip";
	public static final String UPDATE_USER_TOURLINEINFO = "upload_user_tourlineinfo";
	public static final String DELETE_USER_TOURLINEINFO = "delete_user_tourlineinfo";

	/**
	 * These differ from 1 and 2, so onActivityResult can tell all four result kinds apart.
	 */
	public static final int CHANGE_DATE_REQUEST_CODE = 4;
	public static final int CHANGE_TRIPNAME_REQUEST_CODE = 5;

	/**
	 * Row that the pending change or delete applies to. It is set when the row action arrives and
	 * read again when the server answers, so it must still name the same row then.
	 */
	private int mUpdateTourLineIndex;

	/**
	 * Whether the rows show their edit controls; the header button toggles it.
	 */
	private boolean isEdit = false;
	/**
	 * Name and date to write into the row once an update succeeds. Both are copied from the row
	 * when an edit starts, and onActivityResult then replaces whichever one the user changed.
	 */
	private String tourlineName, tourlineStartdate;

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity, so
	 * notify posts here instead of touching views itself.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLER_CHANGE_DATE:
				// Example: a msg.obj of 2 makes row 2 the target, and its current name and date
				// are kept so the success case can write both back.
				mUpdateTourLineIndex = Integer.parseInt(msg.obj.toString());
				tourlineName = mTourlineInfoList.get(mUpdateTourLineIndex).getTourlineName();
				tourlineStartdate = mTourlineInfoList.get(mUpdateTourLineIndex).getTourlineStartdateCn();
				Intent mIntent = new Intent(MyTripActivity.this, CalendarActivity.class);
				mIntent.putExtra("activityName", "MyTripActivity");
				startActivityForResult(mIntent, CHANGE_DATE_REQUEST_CODE);
				break;
			case HANDLER_CHANGE_TRIPNAME:
				mUpdateTourLineIndex = Integer.parseInt(msg.obj.toString());
				tourlineName = mTourlineInfoList.get(mUpdateTourLineIndex).getTourlineName();
				tourlineStartdate = mTourlineInfoList.get(mUpdateTourLineIndex).getTourlineStartdateCn();
				Intent mNameIntent = new Intent(MyTripActivity.this, EditNameActivity.class);
				mNameIntent.putExtra("activityName", "MyTripActivity");
				mNameIntent.putExtra("name", mTourlineInfoList.get(mUpdateTourLineIndex).getTourlineName());
				startActivityForResult(mNameIntent, CHANGE_TRIPNAME_REQUEST_CODE);
				break;
			case HANDLER_REQUEST_FAIL:
				ToastUtil.show(MyTripActivity.this, msg.obj.toString());
				break;
			case HANDLER_DELETE_TRIP:
				mUpdateTourLineIndex = Integer.parseInt(msg.obj.toString());
				deleteTourLine();
				break;
			case HANDLER_CHANGE_SUCCESS:
				ToastUtil.show(MyTripActivity.this, msg.obj.toString());
				// Both fields are written, so the one the user did not edit gets back the value
				// copied when the action began.
				mTourlineInfoList.get(mUpdateTourLineIndex).setTourlineStartdate(tourlineStartdate);
				mTourlineInfoList.get(mUpdateTourLineIndex).setTourlineName(tourlineName);
				mMyTripAdapter.notifyDataSetChanged();
				break;	
			case HANDLER_GET_TOURLINELIST:
				TourlineListHandler mTourlineListHandler = (TourlineListHandler) msg.obj;
				// Clearing and then calling addAll keeps the list object that the adapter was
				// given.
				mTourlineInfoList.clear();
				mTourlineInfoList.addAll(mTourlineListHandler.getTourlineInfoList());
				mMyTripAdapter.notifyDataSetChanged();
				// The edit button is shown only while the list has items.
				mHeadEditTv.setVisibility(mTourlineInfoList.isEmpty() ? View.GONE : View.VISIBLE);
				break;
			case HANDLER_DELETE_TOURLINE_SUCCESS:
				ToastUtil.show(MyTripActivity.this, msg.obj.toString());
				// mUpdateTourLineIndex is an int, so this calls remove by position rather than
				// remove by object.
				mTourlineInfoList.remove(mUpdateTourLineIndex);
				mMyTripAdapter.notifyDataSetChanged();
				mHeadEditTv.setVisibility(mTourlineInfoList.isEmpty() ? View.GONE : View.VISIBLE);
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The init steps run in this order because initViewData and initEvent use the views that
		// initView looks up.
		setContentView(R.layout.activity_my_trip);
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
		mHeadEditTv = (TextView) findViewById(R.id.tv_head_rigth_text);
		mTripListView = (ListView) findViewById(R.id.lv_trip);
		mCustomizedTripLayout = (LinearLayout) findViewById(R.id.ll_trip);
		mLoginLayout = (RelativeLayout) findViewById(R.id.rl_login);
		mLoginBtn = (Button) findViewById(R.id.btn_login);
		mRegisterBtn = (Button) findViewById(R.id.btn_register);
		// Stays hidden until onResume checks the login state.
		mLoginLayout.setVisibility(View.GONE);
		mHeadTitleTv.setText(getString(R.string.my_trip_title));
	}

	@Override
	protected void initViewData() {
		mHeadEditTv.setText(getString(R.string.my_trip_edit));
		// The adapter is given mHandler, which is how row-level messages can reach this activity.
		mMyTripAdapter = new MyTripAdapter(this, mTourlineInfoList, mTripListView, mHandler);
		mTripListView.setAdapter(mMyTripAdapter);
		loadData();
	}
	
	/**
	 * Sends the list request only when logged in; otherwise nothing is sent and the list keeps its
	 * contents. The reply reaches notify under GET_MY_TRIP, with a TourlineListHandler as the
	 * parsed object.
	 */
	private void loadData() {
		if(ConfigManager.instance().isLogin()) {
			showProgressDialog(getString(R.string.loading));
			Map<String, String> map = new HashMap<String, String>();
			map.put("customerId", ConfigManager.instance().getCustomerId());
			map.put("businessType", "1");
			DataRequest.instance().request(Urls.getTourLineListUrl(), this, HttpRequest.POST_JSON, GET_MY_TRIP, new TourlineListHandler(),
					APPUtils.getRequestParam(this, map));
		}
	}

	@Override
	protected void initEvent() {
		mBackIbtn.setOnClickListener(this);
		mHeadEditTv.setOnClickListener(this);
		mCustomizedTripLayout.setOnClickListener(this);
		mTripListView.setOnItemClickListener(this);
		mLoginBtn.setOnClickListener(this);
		mRegisterBtn.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// This runs on every return to the screen but only toggles the login overlay. The list is
		// reloaded after a login or register result, not here.
		if(ConfigManager.instance().isLogin()) {
			mLoginLayout.setVisibility(View.GONE);
		} else {
			mLoginLayout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v == mBackIbtn) {
			this.finish();
		} else if (v == mHeadEditTv) {
			// Each tap flips isEdit, tells the adapter, and switches the label between the edit
			// and complete strings.
			if (isEdit) {
				isEdit = false;
				mHeadEditTv.setText(getString(R.string.my_trip_edit));
				mMyTripAdapter.showEdit(isEdit);
			} else {
				isEdit = true;
				mMyTripAdapter.showEdit(isEdit);
				mHeadEditTv.setText(getString(R.string.my_trip_complete));
			}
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are used. A cancelled picker leaves the row unchanged and sends
		// nothing.
		if (resultCode == Activity.RESULT_OK) {
			if (data != null && requestCode == CHANGE_DATE_REQUEST_CODE) {
				tourlineStartdate = data.getStringExtra("date");
				// The action "data" selects the start date in updateTourLine.
				updateTourLine("data", tourlineStartdate);
			} else if (data != null && requestCode == CHANGE_TRIPNAME_REQUEST_CODE) {
				tourlineName = data.getStringExtra("name");
				updateTourLine("name", tourlineName);
			} else if(requestCode == LOGIN_REQUEST_CODE || requestCode == REGISTER_REQUEST_CODE) {
				// After login or register succeeds, loadData's login check can pass, so the trips
				// are fetched.
				loadData();
			}
		}
	}
	
	/**
	 * The action is "data" for the start date or "name" for the name; any other value sends the
	 * row with neither field changed. The reply reaches notify under UPDATE_USER_TOURLINEINFO.
	 */
	private void updateTourLine(String action, String value) {
		// This guards the index before get(); a list that shrank since the row was picked (for
		// example reloaded empty) ends the update here.
		if(mUpdateTourLineIndex < 0 || mUpdateTourLineIndex >= mTourlineInfoList.size())
			return;
		TourlineInfo mTourlineInfo = mTourlineInfoList.get(mUpdateTourLineIndex);
		String oldName = mTourlineInfo.getTourlineName(), oldStartdate = mTourlineInfo.getTourlineStartdateCn();
		if("data".equals(action)) {
			mTourlineInfo.setTourlineStartdate(value);
		} else if("name".equals(action)) {
			mTourlineInfo.setTourlineName(value);
		}
		// Marks the object as an update before it is serialized as the request body. The row then
		// gets its old name and date back; HANDLER_CHANGE_SUCCESS writes the new ones once the
		// server has saved them.
		mTourlineInfo.setUpdateType("1");
		
		String json = APPUtils.getRequestParam(this, mTourlineInfo);
		mTourlineInfo.setTourlineStartdate(oldStartdate);
		mTourlineInfo.setTourlineName(oldName);
		showProgressDialog("用户行程信息提交中...");
		DataRequest.instance().request(Urls.getAdjustRouteUrl(), this, HttpRequest.POST_JSON, UPDATE_USER_TOURLINEINFO, new ResultHandler(), json);
	}
	
	/**
	 * Asks for confirmation first, and a cancel sends nothing. The row leaves the list only later,
	 * in HANDLER_DELETE_TOURLINE_SUCCESS, once the server reports success.
	 */
	private void deleteTourLine() {
		FDialog.showAlertView(this, "", "是否删除该行程", new FDialog.OnAlertViewClickListener() {

			@Override
			public void confirm() {
				// The index is checked again at confirm time, since the list can change while the
				// dialog is open.
				if(mUpdateTourLineIndex < 0 || mUpdateTourLineIndex >= mTourlineInfoList.size())
					return;
				TourlineInfo mTourlineInfo = mTourlineInfoList.get(mUpdateTourLineIndex);
				showProgressDialog("行程删除中...");
				Map<String, String> map = new HashMap<String, String>();
				map.put("tourlineId", mTourlineInfo.getTourlineId());
				// The customer id comes from the row itself, not from ConfigManager as in
				// loadData.
				map.put("customerId", mTourlineInfo.getCustomerId());
				String json = APPUtils.getRequestParam(MyTripActivity.this, map);
				DataRequest.instance().request(Urls.getDelTourLineUrl(), MyTripActivity.this, HttpRequest.POST_JSON, DELETE_USER_TOURLINEINFO, new ResultHandler(), json);
			}

			@Override
			public void cancel() {
				
			}
			
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position is used directly as the index into mTourlineInfoList, and only the trip id is
		// passed to TripDetailActivity.
		Intent intent = new Intent(this, TripDetailActivity.class);
		intent.putExtra("tourlineId", mTourlineInfoList.get(position).getTourlineId());
		startActivity(intent);
	}

	@Override
	public void notify(String action, String resultCode, String resultMsg, Object obj) {
		// The progress dialog is hidden for every reply, success or failure, before the action is
		// matched.
		hideProgressDialog();
		if (GET_MY_TRIP.equals(action)) {
			// "000000" is the only result code treated as success; any other code shows resultMsg
			// as a toast.
			if ("000000".equals(resultCode)) {
				// A successful list load passes the parsed TourlineListHandler on, while update
				// and delete pass only resultMsg as the text of their toast.
				mHandler.sendMessage(mHandler.obtainMessage(HANDLER_GET_TOURLINELIST, obj));
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(HANDLER_REQUEST_FAIL, resultMsg));
			}

		} else if (UPDATE_USER_TOURLINEINFO.equals(action)) {
			if ("000000".equals(resultCode)) {
				mHandler.sendMessage(mHandler.obtainMessage(HANDLER_CHANGE_SUCCESS, resultMsg));
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(HANDLER_REQUEST_FAIL, resultMsg));
			}
		} else if (DELETE_USER_TOURLINEINFO.equals(action)) {
			if("000000".equals(resultCode)) {
				mHandler.sendMessage(mHandler.obtainMessage(HANDLER_DELETE_TOURLINE_SUCCESS, resultMsg));
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(HANDLER_REQUEST_FAIL, resultMsg));
			}
		}
	}

}
