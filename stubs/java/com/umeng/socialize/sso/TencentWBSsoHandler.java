/*
 * Stand-in for the Umeng social share and sign-in SDK (com.umeng.socialize), which is not available
 * here: TencentWBSsoHandler, the Tencent Weibo handler. No platform is reachable: every share,
 * sign-in and user-info call answers through the listener the app passes with a "not available"
 * status (not granted).
 */
package com.umeng.socialize.sso;

public class TencentWBSsoHandler extends UMSsoHandler {
}
