/*
 * Lets the user reorder, remove and add stops of a tour line before saving it to the server. The
 * tour line from the intent is flattened into one list of TourInfo rows, which backs a
 * drag-and-sort list. Drops, removals and rows returned from AddScenicActivity change that list
 * and set isModification. Saving turns the adapter's current rows back into a TourlineInfo and
 * posts it. Only a success reply, passed through notify and mHandler, sets RESULT_OK and closes
 * the screen. Leaving with unsaved changes, by the cancel button or the back key, first asks
 * whether to save.
 */
package com.norlaza.itp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlaza.itp.R;
import com.norlaza.itp.adapter.AdjustRouteAdapter;
import com.norlaza.itp.entity.ScenicAreaInfo;
import com.norlaza.itp.entity.TourDayInfo;
import com.norlaza.itp.entity.TourInfo;
import com.norlaza.itp.entity.TourlineInfo;
import com.norlaza.itp.http.DataRequest;
import com.norlaza.itp.http.HttpRequest;
import com.norlaza.itp.http.IRequestListener;
import com.norlaza.itp.json.ResultHandler;
import com.norlaza.itp.utils.APPUtils;
import com.norlaza.itp.utils.ToastUtil;
import com.norlaza.itp.utils.Urls;
import com.norlaza.itp.view.FDialog;
import com.norlaza.itp.view.dragsort.DragSortController;
import com.norlaza.itp.view.dragsort.DragSortListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Touches on the list go to the drag-sort controller, which is set as its OnTouchListener.
 */
@SuppressLint("ClickableViewAccessibility")
public class AdjustRouteActivity extends BaseActivity implements View.OnClickListener, IRequestListener {
	private LinearLayout mAddScenicLl; // add scenic
	private LinearLayout mAutoSortLl; // auto sort
	private TextView mCancelTv;
	private TextView mSaveTv;
	private AdjustRouteAdapter adapter;
	private DragSortController mController;
	private DragSortListView lv;
	private ArrayList<TourInfo> mList = new ArrayList<TourInfo>();

	private TourlineInfo mTourlineInfo;
	private List<TourDayInfo> mTourDayInfoList = new ArrayList<TourDayInfo>();
	/**
	 * Distinct city codes of all rows, each followed by a comma, built once in initData.
	 */
	private StringBuffer mCityCodes = new StringBuffer();
	/**
	 * Request code for AddScenicActivity; its result is REQUEST_OK with a "scenic" extra to add, or
	 * REQUEST_DELETE_OK with a "scenicid" extra to remove.
	 */
	private static final int REQUEST_CODE = 32;
	private static final int REQUEST_OK = 48;
	private static final int REQUEST_DELETE_OK = 49;
	/**
	 * Message codes for mHandler, separate from the activity result codes above.
	 */
	private static final int SAVE_REQUEST_SUCCESS = 1;
	private static final int SAVE_REQUEST_FAIL = 2;
	/**
	 * Action tag sent with the save request and checked in notify to pick out its reply.
	 */
	private static final String SAVE_TOURLINE = "save_tourline";

	/**
	 * Read by buildController and setDragEnabled during initViewData, so changing them afterwards
	 * does not affect the controller already built.
	 */
	public int dragStartMode = 0;
	public int removeMode = 0;
	public boolean sortEnabled = true;
	public boolean dragEnabled = true;
	public boolean removeEnabled = true;
	/**
	 * Set by any drop, removal or added stop, and checked when leaving to decide whether to ask
	 * about saving.
	 */
	public boolean isModification = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adjust_route);

		initData();

		initView();

		initViewData();

		initEvent();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void initData() {
		mTourlineInfo = (TourlineInfo) getIntent().getExtras().getSerializable("tourlineInfo");
		mTourDayInfoList = mTourlineInfo.getTourDayList();
		mList = APPUtils.getTourInfoList(mTourDayInfoList);
		// Example: rows in cities a, b, a give "a,b,", because a code already in the string is not
		// appended again.
		for (TourInfo t : mList) {
			if (!mCityCodes.toString().contains(t.getCityCode())) {
				mCityCodes.append(t.getCityCode());
				mCityCodes.append(",");
			}
		}
	}

	@Override
	protected void initView() {
		lv = (DragSortListView) findViewById(R.id.dslv_column_sort_list);
		mAddScenicLl = (LinearLayout) findViewById(R.id.ll_add_scenic);
		mAutoSortLl = (LinearLayout) findViewById(R.id.ll_auto_sort);
		mCancelTv = (TextView) findViewById(R.id.tv_cancel);
		mSaveTv = (TextView) findViewById(R.id.tv_save);
	}

	@Override
	protected void initViewData() {

		// The same controller manages the floating drag view and receives touches, so drags start
		// from R.id.drag_handle and removals from R.id.click_remove, as set in buildController.
		mController = buildController(lv);
		lv.setFloatViewManager(mController);
		lv.setOnTouchListener(mController);
		lv.setDragEnabled(dragEnabled);
	}

	@Override
	protected void initEvent() {
		lv.setDropListener(onDrop);
		lv.setRemoveListener(onRemove);
		adapter = new AdjustRouteAdapter(this, mList);
		lv.setAdapter(adapter);
		mAddScenicLl.setOnClickListener(this);
		mAutoSortLl.setOnClickListener(this);
		mCancelTv.setOnClickListener(this);
		mSaveTv.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
		@Override
		public void drop(int from, int to) {
			// Row 0 is never a drop target, because a drop there is moved to 1. This also keeps to
			// - 1 a valid index below.
			if (to == 0) {
				to = 1;
			}
			/**
			 * 只允许在同一城市内移动，不能从一天移动到另一天
			 */
			if (from != to) {
				// A move is accepted when the target row is not type "0" and shares the dragged
				// row's city code, or when the target is type "0" and the row just before it
				// shares that city code. Example: dragging a city-a row onto a type "0" row is
				// accepted only if the row above that target is also in city a. Any other drop is
				// ignored and the order stays unchanged.
				if ((!"0".equals(adapter.getItem(to).getType()) && adapter.getItem(from).getCityCode()
								.equals(adapter.getItem(to).getCityCode()))
						|| ("0".equals(adapter.getItem(to).getType()) && adapter.getItem(from).getCityCode().equals(
								adapter.getItem(to - 1).getCityCode()))) {
					// Moved by remove then insert at the target index. This adapter order is what
					// saveData later sends.
					TourInfo item = adapter.getItem(from);
					adapter.remove(item);
					adapter.insert(item, to);
					isModification = true;
				}
			}
		}
	};

	private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
		@Override
		public void remove(int which) {
			adapter.remove(adapter.getItem(which));
			isModification = true;
		}
	};

	public DragSortController buildController(DragSortListView dslv) {
		DragSortController controller = new DragSortController(dslv);
		controller.setDragHandleId(R.id.drag_handle);
		controller.setClickRemoveId(R.id.click_remove);
		controller.setRemoveEnabled(removeEnabled);
		controller.setSortEnabled(sortEnabled);
		controller.setDragInitMode(dragStartMode);
		controller.setRemoveMode(removeMode);
		return controller;
	}

	@Override
	public void onClick(View v) {
		if (v == mAddScenicLl) {
			// Guarded because an empty mCityCodes would give substring an end index of -1. The
			// trailing comma is cut, so "a,b," is sent as "a,b", and the current rows go along as
			// "list".
			if (mCityCodes.length() > 0) {
				Intent intent = new Intent(this, AddScenicActivity.class);
				intent.putExtra("cityCodes", mCityCodes.substring(0, mCityCodes.length() - 1));
				Bundle bundle = new Bundle();
				bundle.putSerializable("list", mList);
				intent.putExtras(bundle);
				startActivityForResult(intent, REQUEST_CODE);
			}
		} else if (v == mAutoSortLl) {

		} else if (v == mCancelTv) {
			// With unsaved changes the dialog decides. save() sends the data, and the screen
			// closes only after the server confirms; cancel() discards the changes and closes.
			if (isModification) {
				FDialog.showSaveAlertDialog(this, new FDialog.OnSaveClickListener() {

					@Override
					public void save() {
						saveData();
					}

					@Override
					public void cancel() {
						finish();
					}
				});
			} else {
				finish();
			}
		} else if (v == mSaveTv) {
			saveData();
		}
	}

	private void saveData() {
		// Merges the adapter's current row order, which reflects drops and removals, into the
		// original tour line.
		TourlineInfo tourlineInfo = APPUtils.getTourlineInfo(mTourlineInfo, adapter.getmList());
		DataRequest.instance().request(Urls.getAdjustRouteUrl(), this, HttpRequest.POST_JSON, SAVE_TOURLINE,
				new ResultHandler(), APPUtils.getRequestParam(this, tourlineInfo));
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case SAVE_REQUEST_SUCCESS:
					ResultHandler mResultHandler = (ResultHandler) msg.obj;
					ToastUtil.show(AdjustRouteActivity.this, mResultHandler.getResultMsg());
					// RESULT_OK is set only here, after the server accepted the save.
					setResult(RESULT_OK);
					finish();
					break;
				case SAVE_REQUEST_FAIL:
					// On failure the screen stays open with its edits, so saving can be tried
					// again.
					ToastUtil.show(AdjustRouteActivity.this, msg.obj.toString());
					break;
			}
		}
	};

	@Override
	public void notify(String action, String resultCode, String resultMsg, Object obj) {
		// Only the save reply is handled. It is forwarded to mHandler so the toast and finish run
		// on the main thread.
		if (SAVE_TOURLINE.equals(action)) {
			if ("000000".equals(resultCode)) {
				mHandler.sendMessage(mHandler.obtainMessage(SAVE_REQUEST_SUCCESS, obj));
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(SAVE_REQUEST_FAIL, resultMsg));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (REQUEST_CODE == requestCode) {
			// REQUEST_OK is this screen's own code 48, not Activity.RESULT_OK. A plain RESULT_OK
			// or a cancel therefore falls through and changes nothing.
			if (REQUEST_OK == resultCode) {
				ScenicAreaInfo mScenicAreaInfo = (ScenicAreaInfo) data.getExtras().get("scenic");
				// The new stop goes right after the first row in the scenic's city whose next row
				// is type "0", or after the last row if that row is in the city. Example: rows 1
				// and 2 are in city a and row 3 is type "0". Row 1 is skipped because row 2 is not
				// type "0", so the stop is inserted at 3 with row 2's routeId and tourDayId. If no
				// row matches, nothing is added and isModification is unchanged.
				for (int i = 0; i < mList.size(); i++) {
					if (i < (mList.size() - 1)) {
						if (mList.get(i).getCityCode().equals(mScenicAreaInfo.getScenicareaAreacode())
								&& "0".equals(mList.get(i + 1).getType())) {
							TourInfo tourInfo = APPUtils.getTourInfo(mScenicAreaInfo);
							tourInfo.setRouteId(mList.get(i).getRouteId());
							tourInfo.setTourDayId(mList.get(i).getTourDayId());
							mList.add(i + 1, tourInfo);
							adapter.notifyDataSetChanged();
							isModification = true;
							break;
						}
					} else {
						if (mList.get(i).getCityCode().equals(mScenicAreaInfo.getScenicareaAreacode())) {
							TourInfo tourInfo = APPUtils.getTourInfo(mScenicAreaInfo);
							tourInfo.setRouteId(mList.get(i).getRouteId());
							tourInfo.setTourDayId(mList.get(i).getTourDayId());
							mList.add(i + 1, tourInfo);
							adapter.notifyDataSetChanged();
							isModification = true;
							break;
						}
					}
				}
			} else if (REQUEST_DELETE_OK == resultCode) {
				String scenicid = data.getStringExtra("scenicid");
				for (TourInfo t : mList) {
					// Rows without a scenic id are skipped, and only the first match is removed.
					// The loop breaks at once because continuing a for-each after removing from
					// its list can throw ConcurrentModificationException.
					if (t.getScenicareaId()!=null&&t.getScenicareaId().equals(scenicid)) {
						mList.remove(t);
						adapter.notifyDataSetChanged();
						isModification = true;
						break;
					}
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is handled here without calling super, so the default back handling does
		// not close the screen. It closes only through the finish below or through the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isModification) {
				FDialog.showSaveAlertDialog(this, new FDialog.OnSaveClickListener() {

					@Override
					public void save() {
						saveData();
					}

					@Override
					public void cancel() {
						finish();
					}
				});
			} else {
				finish();
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
