/*
 * Shows one tour line's day-by-day itinerary. The id arrives in the launching intent, loadData
 * posts it with the stored customer id, and notify hands the parsed reply to mHandler, which
 * refills the list shared with TripDetailAdapter and fills the header. The map button passes the
 * loaded days to SeeRouteActivity. The adjustment area needs a customer id and a loaded tour line;
 * it opens AdjustRouteActivity for a result, and an OK result triggers loadData again. The share
 * button opens a dialog that posts through the Umeng social service to WeChat friends, WeChat
 * Moments or Sina, and onActivityResult forwards other results to Umeng's SSO handler.
 */
package com.norlaza.itp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlaza.itp.R;
import com.norlaza.itp.adapter.TripDetailAdapter;
import com.norlaza.itp.entity.TourDayInfo;
import com.norlaza.itp.entity.TourlineInfo;
import com.norlaza.itp.http.DataRequest;
import com.norlaza.itp.http.HttpRequest;
import com.norlaza.itp.http.IRequestListener;
import com.norlaza.itp.json.TourlineInfoHandler;
import com.norlaza.itp.utils.APPUtils;
import com.norlaza.itp.utils.ConfigManager;
import com.norlaza.itp.utils.StringUtils;
import com.norlaza.itp.utils.ToastUtil;
import com.norlaza.itp.utils.Urls;
import com.norlaza.itp.view.FDialog;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TripDetailActivity extends BaseActivity implements View.OnClickListener, IRequestListener{    
    
    
    /**
     * Request code for AdjustRouteActivity; onActivityResult reloads only when this code comes
     * back with RESULT_OK, and any other combination goes to the SSO handler lookup.
     */
    private static final int  TO_ADJUSTROUTEACTIVITY = 99;
    /**
     * Action tag passed with the request and echoed back to notify, which ignores replies carrying
     * any other tag.
     */
    private static final String GET_TOURDAYINFO_DETAIL_REQUEST = "get_tourdayinfo_detail_request";

    /** 获取日期详情我的口袋行程*/
    private static final int HANDLER_GET_TOURDAYINFO_DETAIL_SUCCESS = 0x01;
    /**
     * Message code whose obj is the server's result message, shown to the user as a toast.
     */
    private static final int HANDLER_REQUEST_FAIL = 0x02;
    private ImageButton mBackIv;
    
    private ImageView mLocationIv;
    
    private RelativeLayout mTopLayout;
    
    /**分享控件*/
    private ImageView mShareIv;
    
    private ListView mListView;
    
    private TripDetailAdapter mTripDetailAdapter;
    
    /**
     * This same list instance is handed to TripDetailAdapter, so it is cleared and refilled in
     * place on each load rather than reassigned; a new list here would leave the adapter showing
     * the old one.
     */
    private ArrayList<TourDayInfo> mTourDayInfoList = new ArrayList<TourDayInfo>();
    
    /**
     * Read from the "tourlineId" intent extra; if the extra is absent it stays null and is put
     * into the request map as null.
     */
    private String mTourlineId;
    /**调整布局*/
    private LinearLayout mAdjustmentLayout;
    
    //行程名
    private TextView mTripNameTv;
    //出发日期
    private TextView mTripDateTv;
    //用户名
    private TextView mUserAccount;
    
    /**
     * Null until a successful load returns a tour line; while it is null, tapping the adjustment
     * area does nothing.
     */
    private TourlineInfo mTourlineInfo = null;
	/**
	 * Umeng social service used by every share branch and by onActivityResult to look up the SSO
	 * handler for an authorization result.
	 */
	private UMSocialService mController;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_detail);
        // initData must run before initViewData, because initViewData calls loadData, which sends
        // mTourlineId.
        initData();
        initView();
        initViewData();
        initEvent();
    }

    @Override
    protected void initData() {
    	mTourlineId = getIntent().getStringExtra("tourlineId");    	
    }

    @Override
    protected void initView() {
        mBackIv = (ImageButton)findViewById(R.id.iv_head_back);
        mLocationIv = (ImageView)findViewById(R.id.iv_location);
        mShareIv= (ImageView)findViewById(R.id.iv_share);
        mTopLayout = (RelativeLayout)findViewById(R.id.rl_top);
        mListView = (ListView)findViewById(R.id.lv_trip);
        mAdjustmentLayout = (LinearLayout)findViewById(R.id.ll_adjustment);
        mTripNameTv = (TextView)findViewById(R.id.tv_tripName);
        mTripDateTv = (TextView)findViewById(R.id.tv_tripDate);
        mUserAccount = (TextView)findViewById(R.id.tv_userAccout);
        // Obtained in initView, before initEvent wires the share button, so the share callbacks
        // always find it set.
        mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
    }

    @Override
    protected void initViewData() {    	
    	//用户ID
    	mUserAccount.setText(ConfigManager.instance().getCustomerId());
    	//客制化背景
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The header height is 35.3% of the screen width, truncated to int; for example, a 1080 px
        // wide screen gives 381.24, so 381 px.
        int width = (int) (dm.widthPixels * 0.353);
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, width);
        mTopLayout.setLayoutParams(mParams);
        // The adapter receives mTourDayInfoList itself, so later in-place changes to that list
        // show up after notifyDataSetChanged.
        mTripDetailAdapter = new TripDetailAdapter(this,  mListView, mTourDayInfoList);
        mListView.setAdapter(mTripDetailAdapter);
        // Without a stored customer id the login prompt appears, but loadData below still runs
        // whether or not the user logs in.
        if (StringUtils.stringIsEmpty(ConfigManager.instance().getCustomerId())) {
        	showLoginDialog();
        }
        loadData();
    }
    
   

	@Override
    protected void initEvent() { 
    	mBackIv.setOnClickListener(this);
    	mLocationIv.setOnClickListener(this);
    	mShareIv.setOnClickListener(this);
    	mAdjustmentLayout.setOnClickListener(this);
    }
    
    /**
     * Confirm opens LoginActivity with bsType "1" and leaves this activity on the stack; cancel
     * only closes the dialog.
     */
    private void showLoginDialog() {
    	FDialog.showAlertView(this, "",
		"是否登录并保存该行程？", new FDialog.OnAlertViewClickListener() {
			@Override
			public void confirm() {
				Intent intent = new Intent(TripDetailActivity.this,
						LoginActivity.class);
				intent.putExtra("bsType", "1");
				startActivity(intent);
			}
			@Override
			public void cancel() {
					
			}
		});
	}
    
    @Override
    protected void onResume() {
    	super.onResume();
    }
    
    
	/**
	 * 加载行程详情
	 */
	private void loadData() {
		// The customer id is put into the map even when it is empty, so guests still get the
		// details request.
		Map<String, String> map = new HashMap<String, String>();
		map.put("tourlineId", mTourlineId);
		map.put("customerId", ConfigManager.instance().getCustomerId());
		String json = APPUtils.getRequestParam(this, map);		
		// The progress dialog opened here is closed in notify, which hides it before it checks the
		// action.
		showProgressDialog(getString(R.string.loading));
		DataRequest.instance().request(Urls.getTourLineDetailUrl(), this,
				HttpRequest.POST_JSON, GET_TOURDAYINFO_DETAIL_REQUEST,
				new TourlineInfoHandler(), json);	
		// Once a customer id exists, the account label is replaced with the id plus the suffix
		// "出品", overriding the bare id set in initViewData.
		if (!StringUtils.stringIsEmpty(ConfigManager.instance().getCustomerId())) {			
			mUserAccount.setText(ConfigManager.instance().getCustomerId() + "出品");
		}
	}
    
   
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Request code 99 with any result other than RESULT_OK also falls to the else branch and
    	// is offered to the SSO lookup, which is skipped when no handler is found.
    	if(requestCode == TO_ADJUSTROUTEACTIVITY && resultCode == RESULT_OK) {  //重新加载数据
    		loadData();
    	}else {
	    	//根据授权请求码得到对应的处理回调
	        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
	        if (ssoHandler != null) {
	        	ssoHandler.authorizeCallBack(requestCode, resultCode, data);
	        }
    	}
    		
	}

	@Override
    public void onClick(View v) {
        if (v == mBackIv) {
            finish();
        } else if (v == mLocationIv) {
        	// The map view opens only after at least one day has loaded. The list goes as a
        	// Serializable extra, and the id goes under the key "mTourlineId".
        	if(mTourDayInfoList != null && mTourDayInfoList.size() >0 ) {
	            Intent intent = new Intent(this, SeeRouteActivity.class);
	            Bundle b = new Bundle();
	            b.putSerializable("tourDayInfoList", mTourDayInfoList);
	            intent.putExtras(b);
				intent.putExtra("mTourlineId", mTourlineId);
	            startActivity(intent);
        	}
        } else if (v == mShareIv) {
			// Each of the three callbacks sets the share media on the shared mController before
			// posting, so the latest choice replaces any earlier one.
			FDialog.showShareAlertDialog(this, new FDialog.OnShareClickListener() {
				
				@Override
				public void shareToWechatFriend() {
					//添加微信平台
					UMWXHandler wxHandler = new UMWXHandler(TripDetailActivity.this, "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
					wxHandler.addToSocialSDK();
					
					//设置微信好友分享内容
					UMImage mUMImgBitmap = new UMImage(TripDetailActivity.this," ");
					WeiXinShareContent weixinContent = new WeiXinShareContent(mUMImgBitmap);	
					weixinContent.setShareContent("来自小Q分享的旅游资讯");
					mController.setShareMedia(weixinContent);
					mController.getConfig().closeToast();
					mController.postShare(TripDetailActivity.this, SHARE_MEDIA.WEIXIN , new SocializeListeners.SnsPostListener() {
					
					@Override
						public void onStart() {
							
					     }
					
					@Override
						public void onComplete(SHARE_MEDIA platform, int eCode,SocializeEntity entity) {
						// Code 200 counts as success and shows nothing. Any other code shows a
						// toast with the code, and -101 adds an extra label; for example, -101
						// gives "分享失败[-101] " followed by that label.
						if (eCode == 200) {
						      } else {
						         String eMsg = "";
						         if (eCode == -101) {
						           eMsg = "没有授权";
						         }
						         Toast.makeText(TripDetailActivity.this,"分享失败[" + eCode + "] " + 
						             eMsg,Toast.LENGTH_SHORT).show();
									}
					    }
					});
				}
				
				@Override
				public void shareToWechat() {
					//参数1为当前Activity， 参数2为开发者在微信开放平台注册的appId， 参数3为开发者在微信开放平台注册的appkey
			           UMWXHandler circleHandler = new UMWXHandler(TripDetailActivity.this,"YOUR_WECHAT_APP_ID","YOUR_WECHAT_APP_SECRET");
			           // setToCircle(true) makes this handler post to WeChat Moments instead of a
			           // friend chat; otherwise the steps match shareToWechatFriend.
			           circleHandler.setToCircle(true);
			           circleHandler.addToSocialSDK();
			           //微信朋友圈内容设置
			           CircleShareContent circleMedia = new CircleShareContent(new UMImage(TripDetailActivity.this,"图片的地址 "));
			           circleMedia.setShareContent("来自小Q分享的旅游资讯");
			          	mController.setShareMedia(circleMedia);
				        //分享微信朋友圈
			          	mController.getConfig().closeToast();
			          	mController.postShare(TripDetailActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE,
			                    new SocializeListeners.SnsPostListener() {
			                       @Override
			                       public void onStart() {
				
			                       }
									
			                       @Override
			                       public void onComplete(SHARE_MEDIA platform, int eCode,SocializeEntity entity) {
			                         if (eCode == 200) {
			        
						           } else {
						                String eMsg = "";
						                if (eCode == -101) {
						                  eMsg = "没有授权";
						                }
						                   Toast.makeText(TripDetailActivity.this,"分享失败[" + eCode + "] " + 
						                     eMsg,Toast.LENGTH_SHORT).show();
						              }
						     }
			       });
				}
				
				@Override
				public void shareToSina() {
					//设置分享内容
				      mController.setShareContent("来自小Q分享的旅游资讯 ");
				      //设置分享图片, 参数2为图片的url地址
				      mController.setShareMedia(new UMImage(TripDetailActivity.this, "图片的地址"));
				      // Unlike the WeChat branches, this calls directShare with the text and image
				      // set straight on mController, and its failure toast carries no error code.
				      mController.directShare(TripDetailActivity.this, SHARE_MEDIA.SINA,new SocializeListeners.SnsPostListener() {
				        
						@Override
						public void onStart() {
							
						}
						
						@Override
						public void onComplete(SHARE_MEDIA platform, int eCode,SocializeEntity entity) {
							if (eCode == 200) {
							        } else {
							           Toast.makeText(TripDetailActivity.this, "分享失败",Toast.LENGTH_SHORT).show();
							        }
							}
				 });
				}
			});
		}else if(v == mAdjustmentLayout) {  //进入调整页面	
			// Adjusting needs a login, so without a customer id the login prompt appears instead.
			if (StringUtils.stringIsEmpty(ConfigManager.instance().getCustomerId())) {
	        	showLoginDialog();
	        }else {
	        	// The loaded TourlineInfo goes as a Serializable extra, and the result comes back
	        	// to onActivityResult under TO_ADJUSTROUTEACTIVITY.
	        	if(mTourlineInfo != null) {
	            Intent intent = new Intent(this, AdjustRouteActivity.class);
	            Bundle b = new Bundle();
	            b.putSerializable("tourlineInfo", mTourlineInfo);
	            intent.putExtras(b);
				startActivityForResult(intent, TO_ADJUSTROUTEACTIVITY);
	        	}
			}
		}
    }

	@Override
	public void notify(String action, String resultCode, String resultMsg,
			Object obj) {
		// The dialog is hidden for every reply, including replies whose action is not matched
		// below.
		hideProgressDialog();
		if (GET_TOURDAYINFO_DETAIL_REQUEST.equals(action)) {
			// Only result code "000000" counts as success; in that case obj is the
			// TourlineInfoHandler given to the request, and otherwise resultMsg is forwarded.
			if ("000000".equals(resultCode)) {
				mHandler.sendMessage(mHandler.obtainMessage(
						HANDLER_GET_TOURDAYINFO_DETAIL_SUCCESS, obj));
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(
						HANDLER_REQUEST_FAIL, resultMsg));
			}
		}	
	}
	
	/**
	 * Built with the no-argument constructor during field initialization, so messages are handled
	 * on the thread that created the activity, where its views may be changed.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLER_GET_TOURDAYINFO_DETAIL_SUCCESS:
				TourlineInfoHandler mTourlineInfoHandler = (TourlineInfoHandler) msg.obj;
				// The list is cleared before it is refilled, so a reload after adjustment does not
				// duplicate days. If the response has no tour line, the list stays empty (the adapter
				// is told either way) and the header is not touched.
				mTourDayInfoList.clear();
				//行程详情
				mTourlineInfo = mTourlineInfoHandler.getTourlineInfo();
				if(mTourlineInfo != null) {
					mTourDayInfoList.addAll(mTourlineInfo.getTourDayList());
				}
				mTripDetailAdapter.notifyDataSetChanged();
				if(mTourlineInfo == null) {
					break;
				}
				//行程名
	        	mTripNameTv.setText(mTourlineInfo.getTourlineName());
	        	//行程天数和出发日期
	        	String mTourlineStartdate = mTourlineInfo.getTourlineStartdate();
	        	// The header shows visit days plus the start date. With 3 days and no date it
	        	// reads "3 天| " followed by the not-set text; when a date exists, "出发" is appended
	        	// to it.
	        	if(StringUtils.stringIsEmpty(mTourlineStartdate)) {
	        		mTourlineStartdate = "未设置出发日期";
	        	}else {
	        		mTourlineStartdate = mTourlineStartdate+"出发";	        				
	        	}
	        	mTripDateTv.setText(mTourlineInfo.getVisitDays()+" 天| "+mTourlineStartdate);
				break;
			case HANDLER_REQUEST_FAIL:
				ToastUtil.show(TripDetailActivity.this, msg.obj.toString());		
				break;
			}
			
		};
	};
}
