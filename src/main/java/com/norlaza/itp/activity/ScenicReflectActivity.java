/*
 * Shows the first, "impression" tab for a scenic area (type "0") or a scenic spot (any other
 * type). initViewData sends the area-detail request every time, a spot-detail request only for
 * spots, and the keyword summary request. Every reply comes back through notify, which turns the
 * action tag and the "000000" code into a message for mHandler; the handler updates views on the
 * main thread. Detail replies fill scenicId, scenicName and sourceSpotid, which getCommentIntent
 * passes on to ScenicCommentActivity; until a detail arrives those extras are null. Likes from the
 * adapter's OnRateListener call onClick(int), and a successful like reloads the summary.
 */
package com.norlaza.itp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norlaza.itp.R;
import com.norlaza.itp.adapter.ScenicKeyWordsAdapter;
import com.norlaza.itp.entity.AdInfo;
import com.norlaza.itp.entity.ScenicAreaInfo;
import com.norlaza.itp.entity.ScenicCommentInfo;
import com.norlaza.itp.entity.ScenicSpotInfo;
import com.norlaza.itp.http.DataRequest;
import com.norlaza.itp.http.HttpRequest;
import com.norlaza.itp.http.IRequestListener;
import com.norlaza.itp.json.ResultHandler;
import com.norlaza.itp.json.ScenicAreaInfoHandler;
import com.norlaza.itp.json.ScenicCommentInfoHandler;
import com.norlaza.itp.json.ScenicSpotInfoHandler;
import com.norlaza.itp.utils.APPUtils;
import com.norlaza.itp.utils.ConfigManager;
import com.norlaza.itp.utils.StringUtils;
import com.norlaza.itp.utils.ToastUtil;
import com.norlaza.itp.utils.Urls;
import com.norlaza.itp.view.AdBannerInfoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 景区/景点页的第一页“印象”：顶部图片和名称，印象关键词（评论数、好评/差评、点赞），
 * 点关键词或“查看全部”进入评论页；导航第二、三页为详情和周边。
 * type "0" 为景区（只用 scenicareaId），其他为景点（另有 scenicspotId）。
 */
public class ScenicReflectActivity extends BaseActivity implements
		View.OnClickListener, IRequestListener, AdapterView.OnItemClickListener,
		ScenicKeyWordsAdapter.OnRateListener {

	/**
	 * Action tags handed to DataRequest and returned in notify, where they tell the replies apart.
	 */
	private static final String GET_VIEW_DETAIL_REQUEST = "get_view_detail_request";
	private static final String GET_SCENIC_DETAIL_REQUEST = "get_scenic_detail_request";
	private static final String GET_COMMENT_INFO_REQUEST = "get_comment_info_request";
	private static final String PRAISE_REQUEST = "praise_request";

	// 0 留给顶部图片的点击
	private static final int HANDLER_GET_VIEW_DETAIL_SUCCESS = 1;
	/**
	 * Both detail requests map to HANDLER_GET_VIEW_DETAIL_SUCCESS and FAIL. The banner also
	 * receives mHandler, and any code not listed falls to the default case.
	 */
	private static final int HANDLER_GET_VIEW_DETAIL_FAIL = 2;
	private static final int HANDLER_GET_COMMENT_INFO_SUCCESS = 3;
	private static final int HANDLER_PRAISE_SUCCESS = 4;
	private static final int HANDLER_PRAISE_FAIL = 5;

	private String mScenicareaId;
	private String mScenicspotId;
	private String type;

	/** 当前景区/景点的id、名称和大数据编号，取自详情应答，带给评论页 */
	private String scenicId;
	/**
	 * Set only by a detail reply, so its value depends on which reply has arrived.
	 */
	private String scenicName;
	private String sourceSpotid;

	private ImageButton mBackIv;
	private TextView mHeadTitleTv;
	private FrameLayout mTopLayout;
	private AdBannerInfoView mAdBannerView;
	private LinearLayout common_ly_id_1;

	private ImageView nav_imgspit_id_001;
	private ImageView nav_imgspit_id_002;
	private ImageView nav_imgjt_id_001;
	private ImageView nav_imgjt_id_002;
	private ImageView nav_imgjt_id_003;
	private TextView nav_title_1;
	private TextView nav_title_2;
	private TextView nav_title_3;
	private LinearLayout nav_lybg_001;
	private LinearLayout nav_lybg_002;
	private LinearLayout nav_lybg_003;

	/** 评论总数 */
	private TextView comment_mun;
	/** 好评率、中评率、差评率 */
	private TextView rate;
	private ListView comment_list;
	private TextView no_comment;
	private TextView look_all;

	private ArrayList<AdInfo> mAdInfoList = new ArrayList<AdInfo>();
	/**
	 * The adapter holds this same list object, so the handler refills it in place rather than
	 * replacing it.
	 */
	private List<ScenicCommentInfo> keyWordList = new ArrayList<ScenicCommentInfo>();
	private ScenicKeyWordsAdapter mKeyWordsAdapter;

	/**
	 * 设置ListView的高度，自适应高度（列表在ScrollView里）
	 */
	private void setListViewHeightBasedOnChildren(ListView listView) {
		// Builds each row afresh and measures it with measure(0, 0), that is, an UNSPECIFIED spec.
		// It adds the row heights and one divider between each pair of rows; 3 rows of 80 px with
		// a 2 px divider give 240 + 2×2 = 244 px.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	/**
	 * Created on the main thread, so every case below may update views directly.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case HANDLER_GET_VIEW_DETAIL_SUCCESS:
				// The area and spot replies share one message code, so the handler object's class
				// decides which detail arrived.
				if (msg.obj instanceof ScenicSpotInfoHandler) {
					// 景点详情
					ScenicSpotInfo mScenicSpotInfo = ((ScenicSpotInfoHandler) msg.obj).getScenicSpotInfo();
					if (mScenicSpotInfo != null) {
						scenicId = mScenicSpotInfo.getScenicspotId();
						scenicName = mScenicSpotInfo.getScenicspotName();
						sourceSpotid = mScenicSpotInfo.getSourceSpotid();
						mHeadTitleTv.setText(scenicName);
						initBanner(mScenicSpotInfo.getScenicspotPic());
					}
				} else if (msg.obj instanceof ScenicAreaInfoHandler) {
					// 景区详情：只有景区页（type "0"）用它
					ScenicAreaInfo mScenicAreaInfo = ((ScenicAreaInfoHandler) msg.obj).getScenicAreaInfo();
					// On a spot page the area reply is ignored here, so the title and banner come
					// only from the spot detail.
					if (mScenicAreaInfo != null && "0".equals(type)) {
						scenicId = mScenicAreaInfo.getScenicareaId();
						scenicName = mScenicAreaInfo.getScenicareaName();
						sourceSpotid = mScenicAreaInfo.getSourceSpotid();
						mHeadTitleTv.setText(scenicName);
						initBanner(mScenicAreaInfo.getScenicareaPic());
					}
				}
				break;
			case HANDLER_GET_VIEW_DETAIL_FAIL:
				// Either detail request failing closes the page; for a spot both are sent, so a
				// failure of either one does this.
				ToastUtil.show(ScenicReflectActivity.this, msg.obj.toString());
				finish();
				break;
			case HANDLER_GET_COMMENT_INFO_SUCCESS:
				// 印象关键词
				ScenicCommentInfoHandler ch = (ScenicCommentInfoHandler) msg.obj;
				// Clears and refills the list the adapter holds, so notifyDataSetChanged sees the
				// new rows.
				keyWordList.clear();
				keyWordList.addAll(ch.getRows());
				comment_mun.setText(ch.getTotal() + "份评论");
				rate.setText(getRateText(ch));
				no_comment.setVisibility(keyWordList.isEmpty() ? View.VISIBLE : View.GONE);
				mKeyWordsAdapter.notifyDataSetChanged();
				// Runs after notifyDataSetChanged so the measurement sees the new rows.
				setListViewHeightBasedOnChildren(comment_list);
				break;
			// The reloaded summary replaces the whole list, including the count that was just
			// liked.
			case HANDLER_PRAISE_SUCCESS:
				// 点赞已记下：重新取印象，该行显示新的点赞数和已赞
				loadCommentInfo();
				break;
			case HANDLER_PRAISE_FAIL:
				ToastUtil.show(ScenicReflectActivity.this, msg.obj.toString());
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_detail_info1);
		initData();
		initView();
		initViewData();
		initEvent();
	}

	@Override
	protected void initData() {
		mScenicareaId = getIntent().getStringExtra("scenicareaId");
		type = getIntent().getStringExtra("type");
		// For an area page mScenicspotId stays null, and every later use checks the type first.
		if (!"0".equals(type)) {
			mScenicspotId = getIntent().getStringExtra("scenicspotId");
		}
	}

	@Override
	protected void initView() {
		mBackIv = (ImageButton) findViewById(R.id.iv_head_back);
		mHeadTitleTv = (TextView) findViewById(R.id.iv_head_title);
		mTopLayout = (FrameLayout) findViewById(R.id.fl_top);
		mAdBannerView = (AdBannerInfoView) findViewById(R.id.banner_view);
		common_ly_id_1 = (LinearLayout) findViewById(R.id.common_ly_id_1);

		nav_title_1 = (TextView) findViewById(R.id.nav_title_1);
		nav_title_2 = (TextView) findViewById(R.id.nav_title_2);
		nav_title_3 = (TextView) findViewById(R.id.nav_title_3);
		nav_lybg_001 = (LinearLayout) findViewById(R.id.nav_lybg_001);
		nav_lybg_002 = (LinearLayout) findViewById(R.id.nav_lybg_002);
		nav_lybg_003 = (LinearLayout) findViewById(R.id.nav_lybg_003);
		nav_imgspit_id_001 = (ImageView) findViewById(R.id.nav_imgspit_id_001);
		nav_imgspit_id_002 = (ImageView) findViewById(R.id.nav_imgspit_id_002);
		nav_imgjt_id_001 = (ImageView) findViewById(R.id.nav_imgjt_id_001);
		nav_imgjt_id_002 = (ImageView) findViewById(R.id.nav_imgjt_id_002);
		nav_imgjt_id_003 = (ImageView) findViewById(R.id.nav_imgjt_id_003);

		comment_mun = (TextView) findViewById(R.id.comment_mun);
		rate = (TextView) findViewById(R.id.rate);
		comment_list = (ListView) findViewById(R.id.comment_list);
		no_comment = (TextView) findViewById(R.id.no_comment);
		look_all = (TextView) findViewById(R.id.look_all);

		initBgIcons();
	}

	/**
	 * 第一页高亮
	 */
	@SuppressWarnings("deprecation")
	private void initBgIcons() {
		nav_imgspit_id_002.setVisibility(View.VISIBLE);
		nav_imgspit_id_001.setVisibility(View.INVISIBLE);

		nav_imgjt_id_001.setVisibility(View.VISIBLE);
		nav_imgjt_id_002.setVisibility(View.INVISIBLE);
		nav_imgjt_id_003.setVisibility(View.INVISIBLE);

		nav_lybg_001.setBackgroundColor(getResources().getColor(R.color.common_bg_1_check));
		nav_lybg_002.setBackgroundColor(getResources().getColor(R.color.common_bg_1));
		nav_lybg_003.setBackgroundColor(getResources().getColor(R.color.common_bg_1));
	}

	@Override
	protected void initViewData() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The top image area is 0.673 × the screen width in height; a screen 1080 px wide gives
		// 726 px (726.84 truncated).
		int width = (int) (dm.widthPixels * 0.673);
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, width);
		mTopLayout.setLayoutParams(mParams);

		// The adapter reports likes back through setOnRateListener, which lands in onClick(int).
		mKeyWordsAdapter = new ScenicKeyWordsAdapter(this, keyWordList);
		mKeyWordsAdapter.setOnRateListener(this);
		comment_list.setAdapter(mKeyWordsAdapter);

		// The area request is built before scenicspotId is put into the map, and the spot request
		// is built after.
		Map<String, String> map = new HashMap<String, String>();
		map.put("scenicareaId", mScenicareaId);
		// One dialog covers several requests, and notify hides it on the first reply of any kind.
		showProgressDialog(getString(R.string.loading));
		// 景区详情
		DataRequest.instance().request(Urls.getScenicAreaDetailUrl(), this,
				HttpRequest.POST_JSON, GET_SCENIC_DETAIL_REQUEST,
				new ScenicAreaInfoHandler(),
				APPUtils.getRequestParam(this, map));

		if (!"0".equals(type)) {
			// 景点详情
			map.put("scenicspotId", mScenicspotId);
			DataRequest.instance().request(Urls.getScenicSpotDetailUrl(), this,
					HttpRequest.POST_JSON, GET_VIEW_DETAIL_REQUEST,
					new ScenicSpotInfoHandler(),
					APPUtils.getRequestParam(this, map));
		} else {
			// Only area pages rename the third tab; spot pages keep the layout's title.
			nav_title_3.setText("景区周边");
		}
		// The summary is requested alongside the details, without waiting for them.
		loadCommentInfo();
	}

	@Override
	protected void initEvent() {
		mBackIv.setOnClickListener(this);
		// The header area common_ly_id_1 also closes the page, just like the back button.
		common_ly_id_1.setOnClickListener(this);

		// Tab one is this page, so only tabs two and three, and their backgrounds, get listeners.
		nav_title_2.setOnClickListener(this);
		nav_title_3.setOnClickListener(this);
		nav_lybg_002.setOnClickListener(this);
		nav_lybg_003.setOnClickListener(this);

		look_all.setOnClickListener(this);
		comment_list.setOnItemClickListener(this);
	}

	/**
	 * 取印象关键词；带上用户（未登录用设备号），服务器据此给出是否已点赞
	 */
	private void loadCommentInfo() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("scenicareaId", mScenicareaId);
		map.put("type", type);
		if (!"0".equals(type)) {
			map.put("scenicspotId", mScenicspotId);
		}
		// The server uses customerId to report whether each keyword is already liked.
		map.put("customerId", getCustomerId());
		DataRequest.instance().request(Urls.getScenicCommentInfoUrl(), this,
				HttpRequest.POST_JSON, GET_COMMENT_INFO_REQUEST,
				new ScenicCommentInfoHandler(),
				APPUtils.getRequestParam(this, map));
	}

	/**
	 * Returns the saved customer id, or the device id when that is empty, so every like and
	 * summary request carries some user key.
	 */
	private String getCustomerId() {
		String mCustomerId = ConfigManager.instance().getCustomerId();
		if (StringUtils.stringIsEmpty(mCustomerId)) {
			// 获取设备号
			mCustomerId = APPUtils.getDeviceId(this);
		}
		return mCustomerId;
	}

	private void initBanner(String pic) {
		// One banner item per comma-separated entry: "a.jpg,b.jpg" gives two items, and an empty
		// string gives one item with an empty image, because "".split(",") yields one empty
		// element.
		String[] mScenicareaPic = pic.split(",");
		mAdInfoList.clear();
		for (int i = 0; i < mScenicareaPic.length; i++) {
			AdInfo mAdInfo = new AdInfo();
			mAdInfo.setAdvImg(mScenicareaPic[i]);
			mAdInfoList.add(mAdInfo);
		}
		// The banner receives mHandler, so its messages arrive in the same switch as the request
		// replies.
		mAdBannerView.init(mHandler, mAdInfoList);
	}

	/**
	 * 如 "好评 60%  中评 20%  差评 20%"，各用其颜色
	 */
	@SuppressWarnings("deprecation")
	private CharSequence getRateText(ScenicCommentInfoHandler ch) {
		SpannableStringBuilder sb = new SpannableStringBuilder();
		String[] names = { "好评 ", "中评 ", "差评 " };
		// The rates are shown exactly as the server sends them; "60", "20", "20" gives "好评 60%  中评
		// 20%  差评 20%".
		String[] rates = { ch.getPositiveRate(), ch.getNeutralRate(), ch.getNegativeRate() };
		int[] colors = { R.color.positive, R.color.nurtur, R.color.negtive };
		for (int i = 0; i < names.length; i++) {
			int start = sb.length();
			// Each span covers one name, rate and "%" but not the two-space separator.
			// EXCLUSIVE_EXCLUSIVE keeps later appends from taking on the color.
			sb.append(names[i]).append(rates[i]).append("%");
			sb.setSpan(new ForegroundColorSpan(getResources().getColor(colors[i])), start,
					sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			if (i < names.length - 1) {
				sb.append("  ");
			}
		}
		return sb;
	}

	@Override
	public void onClick(View v) {
		// Back button and header area both close the page; the tab and look-all clicks open new
		// pages on top of it.
		if (v == mBackIv || v == common_ly_id_1) {
			finish();
		} else if (v == nav_title_2 || v == nav_lybg_002) {
			startActivity(getNavIntent(ScenicDetailInfoActivity.class));
		} else if (v == nav_title_3 || v == nav_lybg_003) {
			startActivity(getNavIntent(ScenicPerimeterActivity.class));
		} else if (v == look_all) {
			startActivity(getCommentIntent(true));
		}
	}

	/**
	 * Passes on the ids this page was started with, not the values from the detail replies, so
	 * tabs work before any reply.
	 */
	private Intent getNavIntent(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		intent.putExtra("type", type);
		intent.putExtra("scenicareaId", mScenicareaId);
		if (!"0".equals(type)) {
			intent.putExtra("scenicspotId", mScenicspotId);
		}
		return intent;
	}

	/**
	 * isLookAll is true from "查看全部" and false from a keyword row, which adds its own analyse
	 * extras.
	 */
	private Intent getCommentIntent(boolean isLookAll) {
		Intent intent = new Intent(this, ScenicCommentActivity.class);
		intent.putExtra("scenicName", scenicName);
		intent.putExtra("scenicId", scenicId);
		intent.putExtra("viewId", sourceSpotid);
		intent.putExtra("type", type);
		intent.putExtra("isLookAll", isLookAll);
		return intent;
	}

	/**
	 * 关键词行：该关键词的评论
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row position indexes keyWordList, and the tapped keyword's id, text, comment total
		// and rate total are added to the shared comment extras.
		ScenicCommentInfo info = keyWordList.get(position);
		Intent intent = getCommentIntent(false);
		intent.putExtra("analyseId", info.getId());
		intent.putExtra("analyseName", info.getContent());
		intent.putExtra("commentTotle", info.getEntryTotal());
		intent.putExtra("rateTotle", info.getRateTotal());
		startActivity(intent);
	}

	/**
	 * 点赞
	 */
	@Override
	public void onClick(int position) {
		// Sends the tapped keyword's id as entryId together with the user key. No progress dialog
		// is shown, and the hide call in notify does nothing when none is showing.
		Map<String, String> map = new HashMap<String, String>();
		map.put("entryId", keyWordList.get(position).getId());
		map.put("customerId", getCustomerId());
		DataRequest.instance().request(Urls.getPraiseUrl(), this,
				HttpRequest.POST_JSON, PRAISE_REQUEST,
				new ResultHandler(),
				APPUtils.getRequestParam(this, map));
	}

	@Override
	public void notify(String action, String resultCode, String resultMsg,
			Object obj) {
		// Runs on every reply, so the first reply of any kind removes the loading dialog.
		hideProgressDialog();
		// Only "000000" counts as success; any other code, including null, takes the failure path.
		boolean success = "000000".equals(resultCode);
		if (GET_VIEW_DETAIL_REQUEST.equals(action) || GET_SCENIC_DETAIL_REQUEST.equals(action)) {
			if (success) {
				mHandler.sendMessage(mHandler.obtainMessage(
						HANDLER_GET_VIEW_DETAIL_SUCCESS, obj));
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(
						HANDLER_GET_VIEW_DETAIL_FAIL, resultMsg));
			}
		} else if (GET_COMMENT_INFO_REQUEST.equals(action)) {
			// 失败时列表保持原样（详情失败已提示并关闭）
			if (success) {
				mHandler.sendMessage(mHandler.obtainMessage(
						HANDLER_GET_COMMENT_INFO_SUCCESS, obj));
			}
		} else if (PRAISE_REQUEST.equals(action)) {
			if (success) {
				// An empty message is enough here, because the handler simply requests the summary
				// again.
				mHandler.sendEmptyMessage(HANDLER_PRAISE_SUCCESS);
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(
						HANDLER_PRAISE_FAIL, resultMsg));
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only a hint to the runtime, made after super.onDestroy has run.
		System.gc();
	}
}
