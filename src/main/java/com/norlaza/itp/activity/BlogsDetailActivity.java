/*
 * Loads one footprint's day entries from the server and lists them, and can share to WeChat
 * friends, WeChat Moments or Sina Weibo through the Umeng social SDK. The footprint id comes in
 * the launching Intent. initViewData sends a POST_JSON request tagged GET_BLOGS_DETAIL_REQUEST,
 * and notify passes the result to mHandler, which either replaces the adapter's rows or shows the
 * error and closes. A result from EDIT_REQUESTCODE with PUBLISHED_SUCCESS repeats the same
 * request. mController is created in initViewData and shared by all three share callbacks.
 */
package com.norlaza.itp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.norlaza.itp.R;
import com.norlaza.itp.adapter.BlogsDetailAdapter;
import com.norlaza.itp.entity.BlogsDayInfo;
import com.norlaza.itp.entity.BlogsInfo;
import com.norlaza.itp.http.DataRequest;
import com.norlaza.itp.http.HttpRequest;
import com.norlaza.itp.http.IRequestListener;
import com.norlaza.itp.json.BlogsInfoHandler;
import com.norlaza.itp.utils.APPUtils;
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
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlogsDetailActivity extends BaseActivity implements View.OnClickListener,IRequestListener{
    /**
     * Action tag sent with the request and checked in notify, so only responses to this request
     * update the list.
     */
    private static final String GET_BLOGS_DETAIL_REQUEST = "get_blogs_detail_request";
    /**
     * Message codes for mHandler. They are separate from the request tag and from the server
     * result code.
     */
    private static final int HANDLER_GET_BLOGS_SUCCESS = 1;
    private static final int HANDLER_GET_BLOGS_FAIL = 2;
    /**
     * Together with EDIT_REQUESTCODE, this result code triggers a reload in onActivityResult. 0x11
     * is 17.
     */
    private static final int PUBLISHED_SUCCESS = 0x11;
    public static final int EDIT_REQUESTCODE = 1;
    private ImageButton mBackIb;
    private ImageView mShareIv;
    private ListView mListView;
    /**
     * Backing list shared with mBlogsDetailAdapter. It is cleared and refilled in place, so the
     * adapter keeps the same reference and only needs notifyDataSetChanged.
     */
    private List<BlogsDayInfo> mBlogsDayInfoList = new ArrayList<BlogsDayInfo>();
    private BlogsDetailAdapter mBlogsDetailAdapter;
    private String mFootprintId;

    /**
     * Created with the no-argument constructor while the activity is built, so messages run on the
     * main thread, where the list and adapter may be changed.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case HANDLER_GET_BLOGS_SUCCESS:
                    // The cast relies on notify passing the BlogsInfoHandler given to the request
                    // as obj.
                    BlogsInfoHandler mBlogsInfoHandler = (BlogsInfoHandler) msg.obj;
                    BlogsInfo mBlogsInfo = mBlogsInfoHandler.getmBlogsInfo();
                    // If BlogsInfo or its day list is null, the current rows stay as they are
                    // instead of being cleared.
                    if(mBlogsInfo != null && mBlogsInfo.getBlogsDayList() != null){
                        mBlogsDayInfoList.clear();
                        mBlogsDayInfoList.addAll(mBlogsInfo.getBlogsDayList());
                        mBlogsDetailAdapter.notifyDataSetChanged();
                    }
                    break;
                case HANDLER_GET_BLOGS_FAIL:
                    // On failure the message from notify is shown and the screen closes, because
                    // there is nothing to list.
                    ToastUtil.show(BlogsDetailActivity.this, msg.obj.toString());
                    finish();
                    break;
            }
        }
    };

    /**
     * Created in initViewData, which runs in onCreate before initEvent attaches the share
     * listener, so it is set before any share button can be pressed.
     */
    private UMSocialService mController;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blogs_detail);
        initData();
        initView();
        initViewData();
        initEvent();
    }

    @Override
    protected void initData() {
        // May be null if the extra is absent. It is put into the request map as is.
        mFootprintId = getIntent().getStringExtra("footprintId");
    }

    @Override
    protected void initView() {
        mBackIb = (ImageButton) findViewById(R.id.iv_head_back);
        mShareIv = (ImageView) findViewById(R.id.iv_share);
        mListView = (ListView) findViewById(R.id.lv_blogs_detail);
    }

    @Override
    protected void initViewData() {
        mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
        mBlogsDetailAdapter = new BlogsDetailAdapter(BlogsDetailActivity.this,mBlogsDayInfoList);
        mListView.setAdapter(mBlogsDetailAdapter);

        // Dismissed in notify, which hides the dialog before it checks the action tag.
        showProgressDialog(getString(R.string.loading));
        Map<String, String> map = new HashMap<String, String>();
        map.put("footprintId",mFootprintId);
        // Parameters are wrapped by APPUtils.getRequestParam. The same call is repeated in
        // onActivityResult, so any change to the request must be made in both places.
        DataRequest.instance().request(Urls.getFootPrintUrl(),BlogsDetailActivity.this, HttpRequest.POST_JSON,
                GET_BLOGS_DETAIL_REQUEST, new BlogsInfoHandler(), APPUtils.getRequestParam(BlogsDetailActivity.this, map));
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void initEvent() {
        mBackIb.setOnClickListener(BlogsDetailActivity.this);
        mShareIv.setOnClickListener(BlogsDetailActivity.this);

    }

    @Override
    public void onClick(View v) {
        // Back and share both use this listener, so the clicked view is matched by identity.
        if(v == mBackIb){
            finish();
        }else if(v == mShareIv){
            // Each option sets the shared mController's content and then posts it. Because the
            // controller is shared, whichever option ran last decides the media it holds.
            FDialog.showShareAlertDialog(BlogsDetailActivity.this, new FDialog.OnShareClickListener() {
                @Override
                public void shareToWechatFriend() {
                    // 添加微信好友SSO
                    UMWXHandler wxHandler = new UMWXHandler(BlogsDetailActivity.this,"YOUR_WECHAT_APP_ID","YOUR_WECHAT_APP_SECRET");
                    wxHandler.addToSocialSDK();
                    UMImage mUMImgBitmap = new UMImage(BlogsDetailActivity.this,"http://www.umeng.com/images/pic/banner_module_social.png");
                    WeiXinShareContent weixinContent = new WeiXinShareContent(mUMImgBitmap);
                    weixinContent.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能，微信");
                    mController.setShareMedia(weixinContent);
                    mController.postShare(BlogsDetailActivity.this, SHARE_MEDIA.WEIXIN,new SocializeListeners.SnsPostListener() {

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                            // Any code other than 200 is shown with the code in the toast. For
                            // -101 a fixed message is also appended.
                            if(eCode != 200){
                                String eMsg = "";
                                if(eCode == -101){
                                    eMsg = "没有授权";
                                }
                                Toast.makeText(BlogsDetailActivity.this, "分享失败[" + eCode + "] " + eMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }

                @Override
                public void shareToWechat() {
                    // 添加微信朋友圈SSO
                    UMWXHandler circleHandler = new UMWXHandler(BlogsDetailActivity.this,"YOUR_WECHAT_APP_ID","YOUR_WECHAT_APP_SECRET");
                    // setToCircle makes this handler target Moments rather than a single chat,
                    // matching SHARE_MEDIA.WEIXIN_CIRCLE below.
                    circleHandler.setToCircle(true);
                    circleHandler.addToSocialSDK();

                    CircleShareContent circleMedia = new CircleShareContent(
                            new UMImage(BlogsDetailActivity.this,
                                    "http://www.umeng.com/images/pic/social/chart_1.png"));
                    circleMedia.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能，朋友圈");
                    mController.setShareMedia(circleMedia);
                    mController.postShare(BlogsDetailActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE,new SocializeListeners.SnsPostListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                            if(eCode != 200){
                                String eMsg = "";
                                if(eCode == -101){
                                    eMsg = "没有授权";
                                }
                                Toast.makeText(BlogsDetailActivity.this, "分享失败[" + eCode + "] " + eMsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }

                @Override
                public void shareToSina() {
                    //设置分享内容
                    mController.setShareContent("友盟社会化组件（SDK）让移动应用快速整合社交分享功能，http://www.umeng.com/social");
                    //设置分享图片, 参数2为图片的url地址
                    mController.setShareMedia(new UMImage(BlogsDetailActivity.this, "http://www.umeng.com/images/pic/banner_module_social.png"));
                    // Uses directShare instead of postShare, and its failure toast leaves out the
                    // error code.
                    mController.directShare(BlogsDetailActivity.this, SHARE_MEDIA.SINA,new SocializeListeners.SnsPostListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                            if(eCode != 200){
                                Toast.makeText(BlogsDetailActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must match. Any other result leaves the list
        // unchanged.
        if(requestCode == EDIT_REQUESTCODE && resultCode == PUBLISHED_SUCCESS){
            showProgressDialog(getString(R.string.loading));
            Map<String, String> map = new HashMap<String, String>();
            map.put("footprintId",mFootprintId);
            DataRequest.instance().request(Urls.getFootPrintUrl(),BlogsDetailActivity.this, HttpRequest.POST_JSON,
                    GET_BLOGS_DETAIL_REQUEST, new BlogsInfoHandler(), APPUtils.getRequestParam(BlogsDetailActivity.this, map));
        }
    }

    @Override
    public void notify(String action, String resultCode, String resultMsg, Object obj) {
        // Hidden before the tag check, so a response for any action closes the dialog.
        hideProgressDialog();
        if(GET_BLOGS_DETAIL_REQUEST.equals(action)){
            // "000000" is the only result code treated as success. Any other code sends resultMsg
            // to the failure branch, which closes the screen.
            if("000000".equals(resultCode)){
                mHandler.sendMessage(mHandler.obtainMessage(HANDLER_GET_BLOGS_SUCCESS,obj));
            }else{
                mHandler.sendMessage(mHandler.obtainMessage(HANDLER_GET_BLOGS_FAIL,resultMsg));
            }
        }
    }
}
