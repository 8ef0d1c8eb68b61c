/*
 * Two-question onboarding test shown as pages of a CustomViewPager, each page a GridView of
 * picture options built from string arrays and drawables. Tapping an option advances a static
 * 1-based counter, currentSubject, updates the prompt, type and title labels, and records the
 * answer in mAnswer; a tap on the last page joins both answers and offers to submit. Submission
 * posts the customer id, or the device id when none is stored, together with the answers through
 * DataRequest. The result returns to notify, which hands it to mHandler to show a toast and, on
 * success, open MainActivity. The skip label either submits a finished test or offers to leave
 * without submitting.
 */
package com.norlaza.itp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norlaza.itp.R;
import com.norlaza.itp.adapter.QuestionsAdapter;
import com.norlaza.itp.entity.QuestionsInfo;
import com.norlaza.itp.http.DataRequest;
import com.norlaza.itp.http.HttpRequest;
import com.norlaza.itp.http.IRequestListener;
import com.norlaza.itp.json.BlogsInfoHandler;
import com.norlaza.itp.utils.APPUtils;
import com.norlaza.itp.utils.ConfigManager;
import com.norlaza.itp.utils.StringUtils;
import com.norlaza.itp.utils.ToastUtil;
import com.norlaza.itp.utils.Urls;
import com.norlaza.itp.view.CustomViewPager;
import com.norlaza.itp.view.FDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 测试题界面
 * */
@SuppressLint("InflateParams")
public class TestActivity extends BaseActivity implements View.OnClickListener,IRequestListener {

	/** viewpager切换指定界面提示 */
	private TextView mPromptTv;
	
	/** 问题类型 */
	private TextView mQuestionTypeTv;
	
	/** 问题描述 */
	private TextView mQuestionTitleTv;

	/** 返回 */
	private ImageButton mBackIbtn;

	/** 标题 */
	private TextView mTitleTv;

	/** 问题类型描述 */
	private String[] mQuestionType;

	/** 问题描述 */
	private String[] mQuestionTitle;
	
	/** 跳过 */
	private TextView mRightTv;

	/** viewpager切换布局 */
	private CustomViewPager mPager;

	/** viewpager页面集合 */
	private List<View> viewList;
	
	/** 问题答案 */
	private String mAnswer;
	
	/** 默认有两页 */
	private int mQuestionCount = 2;

	/** 当前进入第几页 */
	private static int currentSubject = 1;
	
	/** 标记是否完成所有测试 */
	private boolean isComplete;
	
	/** 测试数据提交成功 */
	private static final int HANDLER_UPLOAD_QUESTION_SUCCESS = 1;
	
	/** 测试数据提交失败 */
	private static final int HANDLER_UPLOAD_QUESTION_FAIL = 2;
	
	/** 测试数据提交 */
	private static final String UPLOAD_QUESTION = "upload_question";


	/** 主线程回调 */
	private Handler mHandler = new Handler() {
		// Success shows the server message, opens MainActivity and finishes; failure only shows
		// the message, so the user can resend with the header's finish label.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLER_UPLOAD_QUESTION_SUCCESS:
				ToastUtil.show(TestActivity.this, msg.obj.toString());
				startActivity(new Intent(TestActivity.this, MainActivity.class));
				finish();
				break;
			case HANDLER_UPLOAD_QUESTION_FAIL:
				ToastUtil.show(TestActivity.this, msg.obj.toString());
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		// initData is not called; initView must run before initViewData because initPager writes
		// into the label views it looks up.
		initView();
		initViewData();
		initEvent();
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
		mPromptTv = (TextView) findViewById(R.id.tv_test_prompt);
		mBackIbtn = (ImageButton) findViewById(R.id.iv_head_back);
		mTitleTv = (TextView) findViewById(R.id.iv_head_title);
		mRightTv = (TextView) findViewById(R.id.iv_head_rigth_text);
		mPager = (CustomViewPager) findViewById(R.id.test_viewpager);
		mQuestionTypeTv = (TextView) findViewById(R.id.tv_questionType);
		mQuestionTitleTv = (TextView) findViewById(R.id.tv_questionTitle);
	}

	@Override
	protected void initViewData() {
		// These arrays are indexed by currentSubject up to mQuestionCount - 1, so each needs at
		// least mQuestionCount entries.
		mQuestionType = getResources().getStringArray(R.array.arr_question_type);
		mQuestionTitle = getResources().getStringArray(R.array.arr_question_title);
		mTitleTv.setText(getString(R.string.test_title));
		mRightTv.setText(getString(R.string.skip));
		// initPager fills viewList before the adapter wraps it.
		initPager();
		mPager.setAdapter(new ViewPagerAdapter(viewList));
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	protected void initEvent() {
		mBackIbtn.setOnClickListener(this);
		mRightTv.setOnClickListener(this);
	}

	/** 初始化viewpager切换界面 ，默认两个问题*/
	private void initPager() {
		// Pages are built once and kept in viewList; the adapter reuses these same View objects.
		viewList = new ArrayList<View>();
		for (int i = 0; i < mQuestionCount; i++) {
			viewList.add(initView(i));
		}
		// Shows the first page's position, e.g. (1/2) with the default count of two.
		mPromptTv.setText(getString(R.string.test_prompt_title) + "(1/" + mQuestionCount + ")");
		mQuestionTypeTv.setText(mQuestionType[0]);
		mQuestionTitleTv.setText(mQuestionTitle[0]);
	}

	/** 创建第res页的问题视图及选项点击事件 */
	private View initView(int res) {
		// Inflated without a parent, so layout params declared on the item's root are not applied.
		View view = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.item_test_viewpager_layout, null);
		GridView mGridView = (GridView) view.findViewById(R.id.gv_test);

		mGridView.setAdapter(new QuestionsAdapter(this, getQuestionsInfoList(res)));
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Trace with mQuestionCount 2: the first tap sees currentSubject 1, moves the
				// pager to index 1, stores the tapped option's answer, shows the labels at index 1
				// and raises the counter to 2 with prompt (2/2). The next tap sees 2 and takes the
				// completion branch.
				if (currentSubject < mQuestionCount) {
					mPager.setCurrentItem(currentSubject);
					mAnswer = StringUtils.getAnswer(position);
					mQuestionTypeTv.setText(mQuestionType[currentSubject]);
					mQuestionTitleTv.setText(mQuestionTitle[currentSubject]);
					currentSubject++;
					mPromptTv.setText(getString(R.string.test_prompt_title) + "("
							+ currentSubject + "/" + mQuestionCount + ")");
				} else if (currentSubject == mQuestionCount) {
					// Appends the second answer only while mAnswer still holds one character, e.g.
					// a first answer x becomes x,y, and later taps on the last page leave it
					// unchanged. Relies on the first page's tap having set mAnswer.
					if(mAnswer.length() == 1){
						mAnswer += "," +  StringUtils.getAnswer(position);
					}
					// isComplete turns the header's skip label into a submit action in onClick.
					isComplete = true;
					mRightTv.setText(getString(R.string.finish));
					FDialog.showAlertView(TestActivity.this, "", "测试完成，立即提交", new FDialog.OnAlertViewClickListener() {
						
						@Override
						public void confirm() {
							showProgressDialog("测试题提交中...");
							Map<String, String> map = new HashMap<>();
							String mCustomerId = ConfigManager.instance().getCustomerId();
							if(StringUtils.stringIsEmpty(mCustomerId)){
								// Users without a customer id are identified by the device id.
								mCustomerId = APPUtils.getDeviceId(TestActivity.this);
							}
							map.put("customerId", mCustomerId);
							map.put("customerFlag", mAnswer);
							// The action tag UPLOAD_QUESTION is how notify recognises this
							// response.
							DataRequest.instance().request(Urls.getCustomerAnswerUrl(), TestActivity.this,
									HttpRequest.POST_JSON, UPLOAD_QUESTION, new BlogsInfoHandler(),
									APPUtils.getRequestParam(TestActivity.this, map));
						}
						
						@Override
						public void cancel() {
							
						}
					});
					
				}
			}
		});
		return view;
	}

	/** 获取第res页问题的选项数据 */
	private List<QuestionsInfo> getQuestionsInfoList(int res) {
		// Returns one option per entry of arr_question01: page 0 pairs arr_question01 titles with
		// the icon_test1 drawables, page 1 pairs arr_question02 titles with the icon_test2
		// drawables, and any other page index yields an empty list.
		List<QuestionsInfo> mQuestionsInfoList = new ArrayList<QuestionsInfo>();

		String[] mQuestion01 = getResources().getStringArray(
				R.array.arr_question01);
		int[] mPic01 = new int[] { R.drawable.icon_test1_01,
				R.drawable.icon_test1_02, R.drawable.icon_test1_03,
				R.drawable.icon_test1_04 };
		String[] mQuestion02 = getResources().getStringArray(
				R.array.arr_question02);
		int[] mPic02 = new int[] { R.drawable.icon_test2_01,
				R.drawable.icon_test2_02, R.drawable.icon_test2_03,
				R.drawable.icon_test2_04 };
		if (res == 0) {
			// The drawable arrays hold four entries, so arr_question01 may have at most four
			// strings, and for page 1 arr_question02 needs at least as many as arr_question01.
			for (int i = 0; i < mQuestion01.length; i++) {
				QuestionsInfo mQuestionsInfo = new QuestionsInfo();
				mQuestionsInfo.setRes(mPic01[i]);
				mQuestionsInfo.setTitle(mQuestion01[i]);
				mQuestionsInfoList.add(mQuestionsInfo);
			}
		} else if (1 == res) {
			for (int i = 0; i < mQuestion01.length; i++) {
				QuestionsInfo mQuestionsInfo = new QuestionsInfo();
				mQuestionsInfo.setRes(mPic02[i]);
				mQuestionsInfo.setTitle(mQuestion02[i]);
				mQuestionsInfoList.add(mQuestionsInfo);
			}
		}
		return mQuestionsInfoList;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// currentSubject is static and outlives the instance; resetting it here lets the next
		// TestActivity start at question 1.
		currentSubject = 1;
	}

	@Override
	public void onClick(View v) {
		if (v == mBackIbtn) {
			finish();
		} else if(v == mRightTv){
			if(isComplete){
				// Sends the same request as the dialog's confirm, so the finish label can resend
				// after a failure.
				showProgressDialog("测试题提交中...");
				Map<String, String> map = new HashMap<>();
				String mCustomerId = ConfigManager.instance().getCustomerId();
				if(StringUtils.stringIsEmpty(mCustomerId)){
					mCustomerId = APPUtils.getDeviceId(this);
				}
				map.put("customerId", mCustomerId);
				map.put("customerFlag", mAnswer);
				DataRequest.instance().request(Urls.getCustomerAnswerUrl(), TestActivity.this,
						HttpRequest.POST_JSON, UPLOAD_QUESTION, new BlogsInfoHandler(),
						APPUtils.getRequestParam(TestActivity.this, map));
			} else {
				// Confirming leaves for MainActivity without sending any answers; cancelling stays
				// on the test.
				FDialog.showAlertView(TestActivity.this, "测试未完成", getString(R.string.no_complete_question),  new FDialog.OnAlertViewClickListener() {
					
					@Override
					public void confirm() {
						startActivity(new Intent(TestActivity.this, MainActivity.class));
						finish();
					}
					
					@Override
					public void cancel() {
						
					}
				});
			}
		}
	}
	/**
	 * Serves the prebuilt page views: instantiateItem attaches the stored view and returns it as
	 * the key, isViewFromObject compares by identity, and destroyItem detaches the same view.
	 */
	class ViewPagerAdapter extends PagerAdapter {
		private List<View> data;

		public ViewPagerAdapter(List<View> data) {
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(data.get(position));
			return data.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(data.get(position));
		}
	}

	@Override
	public void notify(String action, String resultCode, String resultMsg,
			Object obj) {
		// The progress dialog is hidden for every response, including actions other than
		// UPLOAD_QUESTION.
		hideProgressDialog();
		if(UPLOAD_QUESTION.equals(action)){
			// Only result code 000000 counts as success; either way the server's resultMsg is
			// passed as msg.obj and shown in a toast.
			if("000000".equals(resultCode)){
				mHandler.sendMessage(mHandler.obtainMessage(HANDLER_UPLOAD_QUESTION_SUCCESS, resultMsg));
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(HANDLER_UPLOAD_QUESTION_FAIL, resultMsg));
			}
		}
	}
}
