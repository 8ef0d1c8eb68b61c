package com.norlaza.itp.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * WeChat callback entry, handled by Umeng's WXCallbackActivity.
 */
public class WXEntryActivity extends WXCallbackActivity {
}
