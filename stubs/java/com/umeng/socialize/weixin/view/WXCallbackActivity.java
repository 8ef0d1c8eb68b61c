/*
 * Stand-in for the Umeng social share and sign-in SDK (com.umeng.socialize), which is not available
 * here: WXCallbackActivity, the screen WeChat calls back (never called here). No platform is
 * reachable: every share, sign-in and user-info call answers through the listener the app passes
 * with a "not available" status (not granted).
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
