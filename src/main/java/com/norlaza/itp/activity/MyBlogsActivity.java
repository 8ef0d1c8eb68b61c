/*
 * Shows the logged-in user's list of travel blogs, with pull-to-refresh, paging, opening a blog,
 * renaming and deleting. Server calls go out through DataRequest with an action id, and replies
 * come back through notify. notify turns each reply into a message for mHandler, which updates the
 * list and the adapter. Renames and deletes share mUpdateBlogsIndex: it is set when the adapter
 * posts a message, and read again when the server reply arrives. Paging state is kept in
 * mCurrentPage and mLoadStatus.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlaza.itp.R;
import com.norlaza.itp.adapter.MyBlogsAdapter;
import com.norlaza.itp.entity.BlogsInfo;
import com.norlaza.itp.http.DataRequest;
import com.norlaza.itp.http.HttpRequest;
import com.norlaza.itp.http.IRequestListener;
import com.norlaza.itp.json.BlogsListHandler;
import com.norlaza.itp.json.ResultHandler;
import com.norlaza.itp.utils.APPUtils;
import com.norlaza.itp.utils.ConfigManager;
import com.norlaza.itp.utils.StringUtils;
import com.norlaza.itp.utils.ToastUtil;
import com.norlaza.itp.utils.Urls;
import com.norlaza.itp.view.FDialog;
import com.norlaza.itp.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**我的游记页面*/
public class MyBlogsActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, RefreshListView.OnRefreshListener, RefreshListView.OnLoadListener,
		IRequestListener {

	/**
	 * Toggled by the header edit button and passed to the adapter through showEdit; the button
	 * label switches between edit and complete to match.
	 */
	private boolean isEdit = false;						//是否是编辑状态
	/**
	 * Set from the adapter's message, then read later by the delete confirm step and by the
	 * success handlers, so it must still point at the same row when the reply arrives.
	 */
	private int mUpdateBlogsIndex;						//修改的游记的下标{0,1,2}
	private String mBlogsName;							//修改后的游记名称
	private List<BlogsInfo> mBlogsInfoList = new ArrayList<BlogsInfo>();	//游记集合
	/**
	 * Sent as pageNo; reset to 1 on refresh or after login or register, and raised by one on each
	 * load-more.
	 */
	private int mCurrentPage = 1;
	private int pageSize = 10;
	/**
	 * Stays -99 until the first loadData call; after that 0 means refresh and 1 means load-more,
	 * and the handler ignores list replies in any other state.
	 */
	private int mLoadStatus = -99;

	public static final int CHANGE_BLOGSNAME_REQUEST_CODE = 6;	//修改游记名称返回码
	/**
	 * Public message codes for the handler given to MyBlogsAdapter; msg.obj must print as an
	 * integer row index.
	 */
	public static final int HANDLER_CHANGE_BLOGS_NAME = 2;		//修改游记名称	
	public static final int HANDLER_DELETE_BLOGS = 3;			//刪除游記
	private static final int HANDLER_GET_BLOGS_FAIL = 4;		//獲取游記列表失敗
	private static final int HANDLER_DELETE_BLOGS_SUCCESS = 7;	//刪除游記成功
	private static final int HANDLER_UPDATE_BLOGS_SUCCESS = 8;	//修改游記成功
	private static final int HANDLER_GET_BLOGS_SUCCESS = 1;
	private static final int HANDLER_REQUEST_FAIL = 16;

	/**
	 * Action ids passed with each request and echoed back to notify, which routes replies by them.
	 */
	public final static String GET_BLOGS_LIST_REQUEST = "get_blogs_list_request"; // 获取游记列表接口id
	public final static String UPDATE_USER_BLOGSINFO = "upload_user_blogsinfo";// 用户游记信息修改接口ID
	public final static String DELETE_USER_BLOGSINFO = "delete_user_blogsinfo";// 用户游记删除接口ID

	private static final int LOGIN_REQUEST_CODE = 1; // 登录返回码
	private static final int REGISTER_REQUEST_CODE = 2; // 注册返回码

	private MyBlogsAdapter mMyBlogsAdapter;

	private ImageButton mBackIbtn;				//返回按钮
	private TextView mHeadTitleTv;				//标题
	private TextView mHeadEditTv;				//编辑按钮
	private RefreshListView mBlogsListView;		//游记列表
	private LinearLayout mCustomizedTripLayout;
	private RelativeLayout mLoginLayout;		//注册登入框
	private Button mLoginBtn;					//登入按钮
	private Button mRegisterBtn;				//注册按钮

	/**
	 * Created while the activity is built on the main thread, so every list and view change below
	 * runs there, whatever thread notify is called on.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

			// 获取游记列表请求成功
			case HANDLER_GET_BLOGS_SUCCESS:
				BlogsListHandler mBlogsListHandler = (BlogsListHandler) msg.obj;

				// Load-more appends the new page; setResultSize gets that page's count, for
				// example 10 for a full page with pageSize 10.
				if (mLoadStatus == 1) {
					mBlogsListView.onLoadComplete();
					mBlogsInfoList.addAll(mBlogsListHandler.getBlogsInfoList());
					mBlogsListView.setResultSize(mBlogsListHandler
							.getBlogsInfoList().size());
					mMyBlogsAdapter.notifyDataSetChanged();

					if (!mBlogsListHandler.getBlogsInfoList().isEmpty()) {
						mHeadEditTv.setVisibility(View.VISIBLE);
					}

				} else if (mLoadStatus == 0) {
					mBlogsListView.onRefreshComplete();
					mBlogsInfoList.clear();
					mBlogsInfoList.addAll(mBlogsListHandler.getBlogsInfoList());
					mBlogsListView.setResultSize(mBlogsListHandler
							.getBlogsInfoList().size());
					mMyBlogsAdapter.notifyDataSetChanged();

					if (!mBlogsListHandler.getBlogsInfoList().isEmpty()) {
						mHeadEditTv.setVisibility(View.VISIBLE);
					}
				}

				break;

			// 修改游记名称
			case HANDLER_CHANGE_BLOGS_NAME:

				// The object must parse as an int or parseInt throws; the current name is
				// pre-filled in EditNameActivity, and the new name comes back through
				// onActivityResult.
				mUpdateBlogsIndex = Integer.parseInt(msg.obj.toString());

				Intent intent = new Intent(MyBlogsActivity.this,
						EditNameActivity.class);
				intent.putExtra("activityName", "MyBlogsActivity");
				intent.putExtra("name", mBlogsInfoList
						.get(mUpdateBlogsIndex).getFootprintName());
				startActivityForResult(intent, CHANGE_BLOGSNAME_REQUEST_CODE);

				break;

			// 删除游记
			case HANDLER_DELETE_BLOGS:

				mUpdateBlogsIndex = Integer.parseInt(msg.obj.toString());
				deleteBlogs();

				break;

			// 获取游记列表失败
			case HANDLER_GET_BLOGS_FAIL:
				ToastUtil.show(MyBlogsActivity.this, msg.obj.toString());

				// Closes whichever indicator the failed request opened and reports zero results.
				if (mLoadStatus == 1) {
					mBlogsListView.onLoadComplete();
					mBlogsListView.setResultSize(0);
				} else if (mLoadStatus == 0) {
					mBlogsListView.onRefreshComplete();
					mBlogsListView.setResultSize(0);
				}
				break;

			// 删除或修改游记失败
			case HANDLER_REQUEST_FAIL:
				ToastUtil.show(MyBlogsActivity.this, msg.obj.toString());
				break;

			// 删除游记成功
			case HANDLER_DELETE_BLOGS_SUCCESS:

				ToastUtil.show(MyBlogsActivity.this, msg.obj.toString());
				// Removes by the stored index, so a reload between the request and its reply would
				// remove the wrong row.
				mBlogsInfoList.remove(mUpdateBlogsIndex);
				mMyBlogsAdapter.notifyDataSetChanged();

				break;

			// 更新游记成功
			case HANDLER_UPDATE_BLOGS_SUCCESS:

				ToastUtil.show(MyBlogsActivity.this, msg.obj.toString());
				// Uses mBlogsName, stored in onActivityResult before the request was sent.
				mBlogsInfoList.get(mUpdateBlogsIndex).setFootprintName(
						mBlogsName);
				mMyBlogsAdapter.notifyDataSetChanged();

				break;

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_blogs);

		// initView must run before initViewData, because the adapter and setAdapter need the list
		// view; listeners are attached last.
		initData();
		initView();
		initViewData();
		initEvent();
	}

	//初始化数据
	@Override
	protected void initData() {

	}

	//初始化View
	@Override
	protected void initView() {
		mBackIbtn = (ImageButton) findViewById(R.id.iv_head_back);
		mHeadTitleTv = (TextView) findViewById(R.id.tv_head_title);
		mHeadEditTv = (TextView) findViewById(R.id.tv_head_rigth_text);
		mBlogsListView = (RefreshListView) findViewById(R.id.lv_blogs);
		mCustomizedTripLayout = (LinearLayout) findViewById(R.id.ll_trip);
		mLoginLayout = (RelativeLayout) findViewById(R.id.rl_login);
		mLoginBtn = (Button) findViewById(R.id.btn_login);
		mRegisterBtn = (Button) findViewById(R.id.btn_register);
		mLoginLayout.setVisibility(View.GONE);

		mHeadTitleTv.setText(getString(R.string.my_blogs_title));

	}

	//初始化数据
	@Override
	protected void initViewData() {
		mHeadEditTv.setText(getString(R.string.my_trip_edit));

		// 初始化游记适配器
		mMyBlogsAdapter = new MyBlogsAdapter(this, mBlogsInfoList,
				mBlogsListView, mHandler);

		// 适配游记Listview
		mBlogsListView.setAdapter(mMyBlogsAdapter);

		// Only logged-in users fetch; otherwise onResume shows the login layout instead.
		if (ConfigManager.instance().isLogin()) {
			mCurrentPage = 1;
			loadData(0);
		}

	}

	//初始化事件
	@Override
	protected void initEvent() {
		mBackIbtn.setOnClickListener(this);
		mHeadEditTv.setOnClickListener(this);
		mCustomizedTripLayout.setOnClickListener(this);
		mBlogsListView.setOnItemClickListener(this);
		mLoginBtn.setOnClickListener(this);
		mRegisterBtn.setOnClickListener(this);
		mBlogsListView.setOnRefreshListener(this);
		mBlogsListView.setOnLoadListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs each time the page becomes visible, so the login overlay is re-evaluated after
		// returning from other screens.
		if (ConfigManager.instance().isLogin()) {
			mLoginLayout.setVisibility(View.GONE);
		} else {
			mLoginLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 获取游记列表
	 * 
	 * @param loadStatus 0 下拉刷新，1 上拉加载更多
	 */
	private void loadData(int loadStatus) {
		// Stored before sending, so the reply handler knows whether to append or replace.
		mLoadStatus = loadStatus;

		Map<String, String> map = new HashMap<String, String>();
		map.put("customerId", ConfigManager.instance().getCustomerId());
		map.put("pageNo", mCurrentPage + "");
		map.put("pageSize", pageSize + "");

		// BlogsListHandler parses the reply; its object comes back as obj in notify under
		// GET_BLOGS_LIST_REQUEST.
		DataRequest.instance().request(Urls.getFootPrintListUrl(), this,
				HttpRequest.POST_JSON, GET_BLOGS_LIST_REQUEST,
				new BlogsListHandler(),
				APPUtils.getRequestParam(MyBlogsActivity.this, map));

	}

	/**
	 * 删除游记
	 */
	private void deleteBlogs() {

		FDialog.showAlertView(MyBlogsActivity.this, "", "\u662f\u5426\u5220\u9664\u8be5\u6e38\u8bb0",
				new FDialog.OnAlertViewClickListener() {

					@Override
					public void confirm() {

						// Rechecked on confirm, since the list may have changed while the dialog
						// was open.
						if (mUpdateBlogsIndex >= 0
								&& mUpdateBlogsIndex < mBlogsInfoList.size()) {
							BlogsInfo mBlogsInfo = mBlogsInfoList
									.get(mUpdateBlogsIndex);
							// Hidden again in notify when the reply arrives.
							showProgressDialog("\u6e38\u8bb0\u5220\u9664\u4e2d...");

							Map<String, String> map = new HashMap<String, String>();
							map.put("footprintId", mBlogsInfo.getFootprintId());
							String json = APPUtils.getRequestParam(
									MyBlogsActivity.this, map);

							DataRequest.instance().request(
									Urls.getDelFootPrintUrl(),
									MyBlogsActivity.this,
									HttpRequest.POST_JSON,
									DELETE_USER_BLOGSINFO, new ResultHandler(),
									json);
						}
					}

					@Override
					public void cancel() {
					}
				});
	}

	@Override
	public void onRefresh() {
		// Refresh always restarts from page 1 and replaces the list.
		mCurrentPage = 1;
		loadData(0);
	}

	@Override
	public void onLoad() {
		// The page is advanced before the request, for example 1 to 2, so pageNo=2 is sent.
		mCurrentPage++;
		loadData(1);
	}

	@Override
	public void onClick(View v) {
		if (v == mBackIbtn) {
			finish();
		} else if (v == mHeadEditTv) {
			// Flips the edit mode, updates the adapter and swaps the button text.
			if (isEdit) {
				isEdit = false;
				mHeadEditTv.setText(getString(R.string.my_trip_edit));
				mMyBlogsAdapter.showEdit(isEdit);
			} else {
				isEdit = true;
				mMyBlogsAdapter.showEdit(isEdit);
				mHeadEditTv.setText(getString(R.string.my_trip_complete));
			}
		} else if (v == mCustomizedTripLayout) {
			Intent intent = new Intent(this, CustomizedTravelActivity.class);
			startActivity(intent);
		} else if (v == mLoginBtn) {

			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, LOGIN_REQUEST_CODE);

		} else if (v == mRegisterBtn) {
			Intent intent = new Intent(this, RegisterActivity.class);
			startActivityForResult(intent, REGISTER_REQUEST_CODE);
		}
	}

	/**
	 * 更新游记
	 * 
	 * @param blogsName 新的游记名称
	 */
	private void updateBlogs(String blogsName) {

		// 游记对象
		BlogsInfo mBlogsInfo = mBlogsInfoList.get(mUpdateBlogsIndex);

		Map<String, String> map = new HashMap<String, String>();
		map.put("footprintId", mBlogsInfo.getFootprintId());
		map.put("footPrintName", blogsName);
		String json = APPUtils.getRequestParam(this, map);

		showProgressDialog("\u7528\u6237\u6e38\u8bb0\u4fe1\u606f\u63d0\u4ea4\u4e2d...");
		DataRequest.instance().request(Urls.getUpdateBlogsNameUrl(), this,
				HttpRequest.POST_JSON, UPDATE_USER_BLOGSINFO,
				new ResultHandler(), json);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			// A rename needs the returned data; a successful login or register instead reloads
			// page 1.
			if (data != null && requestCode == CHANGE_BLOGSNAME_REQUEST_CODE) {
				mBlogsName = data.getStringExtra("name");
				updateBlogs(mBlogsName);

			} else if (requestCode == LOGIN_REQUEST_CODE
					|| requestCode == REGISTER_REQUEST_CODE) {
				mCurrentPage = 1;
				loadData(0);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// 列表带有刷新头部，下标需减一
		position = position - 1;
		if (position >= 0 && position < mBlogsInfoList.size()
				&& !StringUtils.stringIsEmpty(mBlogsInfoList.get(position)
						.getFootprintId())) {
			Intent intent = new Intent(this, BlogsDetailActivity.class);
			intent.putExtra("footprintId", mBlogsInfoList.get(position)
					.getFootprintId());
			startActivity(intent);
		}
	}

	/*
	 * 数据请求
	 */
	@Override
	public void notify(String action, String resultCode, String resultMsg,
			Object obj) {
		// Called for every reply, including list fetches that never showed a dialog.
		hideProgressDialog();
		// 获取游记列表
		if (GET_BLOGS_LIST_REQUEST.equals(action)) {
			// Only the result code "000000" counts as success; any other code posts resultMsg as a
			// toast.
			if ("000000".equals(resultCode)) {
				mHandler.sendMessage(mHandler.obtainMessage(
						HANDLER_GET_BLOGS_SUCCESS, obj));
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(
						HANDLER_GET_BLOGS_FAIL, resultMsg));
			}
		}else if(DELETE_USER_BLOGSINFO.equals(action)){
			// On success the server message is shown and the row at mUpdateBlogsIndex is removed.
			if ("000000".equals(resultCode)) {
				mHandler.sendMessage(mHandler.obtainMessage(
						HANDLER_DELETE_BLOGS_SUCCESS, resultMsg));
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(
						HANDLER_REQUEST_FAIL, resultMsg));
			}
		}else if(UPDATE_USER_BLOGSINFO.equals(action)){
			// On success the stored new name is applied to the row at mUpdateBlogsIndex.
			if ("000000".equals(resultCode)) {
				mHandler.sendMessage(mHandler.obtainMessage(
						HANDLER_UPDATE_BLOGS_SUCCESS, resultMsg));
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(
						HANDLER_REQUEST_FAIL, resultMsg));
			}
		}

	}
}
