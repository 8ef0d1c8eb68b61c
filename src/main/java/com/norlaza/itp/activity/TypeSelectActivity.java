/*
 * Lets the user pick a scenic-spot category from a grid that a server request fills, and returns
 * the choice to the caller as an activity result. onCreate binds the views, sends the request in
 * initData and wires the listeners. notify forwards the parsed reply to mHandler, which builds the
 * grid adapter from the returned list. Tapping a cell returns its cate_id and cate_index with
 * RESULT_OK, the all button returns both as empty strings, and cancel finishes without setting a
 * result.
 */
package com.norlaza.itp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.norlaza.itp.R;
import com.norlaza.itp.adapter.SpotsTypeAdapter;
import com.norlaza.itp.entity.ScenicCategoryInfo;
import com.norlaza.itp.http.DataRequest;
import com.norlaza.itp.http.HttpRequest;
import com.norlaza.itp.http.IRequestListener;
import com.norlaza.itp.json.ScenicCategoryHandler;
import com.norlaza.itp.utils.APPUtils;
import com.norlaza.itp.utils.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 景点列表筛选条件页面
 */
public class TypeSelectActivity extends BaseActivity implements IRequestListener {

	private GridView gView;
	private TextView btn_cancle;

	private SpotsTypeAdapter adapter;
	/**
	 * Replaced by the parsed list on success; item clicks index into it, and the positions line up
	 * because the adapter is built from this same list.
	 */
	private List<ScenicCategoryInfo> datas = new ArrayList<ScenicCategoryInfo>();
	private String typeSelected;
	private String indexs;
	private static final String GET_SEC_CATEGORY = "get_secnic_category";
	/**
	 * 获取景点类型
	 */
	private static final int GET_CATEGORY_SUCCESSFUL = 0x01;
	private static final int GET_CATEGORY_FAIL = 0x02;
	private TextView btn_allcilck;

	@Override
	@SuppressLint("ResourceAsColor")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.type_select);
		// initView must run before initData so that gView exists when the reply reaches mHandler.
		initView();
		initViewData();
		// 景点类型获取
		initData();
		// 界面控件监听
		initEvent();
	}

	@Override
	protected void initData() {
		showProgressDialog(getString(R.string.loading));
		Map<String, String> map = new HashMap<String, String>();
		// The request is built from an empty parameter map.
		DataRequest.instance().request(Urls.getScenicCategoryUrl(), this,
				HttpRequest.POST_JSON, GET_SEC_CATEGORY,
				new ScenicCategoryHandler(),
				APPUtils.getRequestParam(this, map));
	}

	/**
	 * 网络请求监听
	 */
	@Override
	public void notify(String action, String resultCode, String resultMsg,
			Object obj) {
		hideProgressDialog();
		if (GET_SEC_CATEGORY.equals(action)) {
			// "000000" is the only success code; obj then holds the ScenicCategoryHandler passed
			// to the request.
			if ("000000".equals(resultCode)) {
				mHandler.sendMessage(mHandler.obtainMessage(
						GET_CATEGORY_SUCCESSFUL, obj));
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(GET_CATEGORY_FAIL,
						resultMsg));
			}
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_CATEGORY_SUCCESSFUL:
				ScenicCategoryHandler mScenicCategoryHandler = (ScenicCategoryHandler) msg.obj;
				datas = mScenicCategoryHandler.getmScenicCateInfo();

				adapter = new SpotsTypeAdapter(TypeSelectActivity.this, datas);
				gView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				break;
			case GET_CATEGORY_FAIL:

				break;

			default:
				break;
			}

		};
	};

	@Override
	protected void initView() {
		gView = (GridView) findViewById(R.id.grid_view);
		btn_cancle = (TextView) findViewById(R.id.btn_cancle);
		btn_allcilck = (TextView) findViewById(R.id.btn_allcilck);
	}

	@Override
	protected void initViewData() {

	}

	@Override
	protected void initEvent() {
		gView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped cell is highlighted first, then its category is returned and the
				// screen closes.
				adapter.setTextViewBackGroundColor(position);
				Intent intent = new Intent();
				typeSelected = datas.get(position).getCateid();
				indexs = datas.get(position).getIndexs();
				intent.putExtra("cate_id", typeSelected);
				intent.putExtra("cate_index", indexs);
				TypeSelectActivity.this.setResult(RESULT_OK, intent);
				finish();
			}
		});
		btn_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		btn_allcilck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Both extras are empty strings here, and the caller receives them in place of a
				// specific category.
				intent.putExtra("cate_id", "");
				intent.putExtra("cate_index", "");
				TypeSelectActivity.this.setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

}
