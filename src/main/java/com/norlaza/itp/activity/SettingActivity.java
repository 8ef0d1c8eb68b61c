/*
 * Settings screen that shows the signed-in customer id and toggles one button between logging in
 * and logging out, with links to the about and feedback screens. The click handler reads only the
 * button's label text as login state. onCreate sets that label from ConfigManager's customer id,
 * and onActivityResult can switch it to 注销. Logging out removes the third-party OAuth grant
 * through the social SDK controller when the stored login flag names a platform, clears the
 * customer id, then reopens the login screen.
 */
package com.norlaza.itp.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norlaza.itp.R;
import com.norlaza.itp.utils.ConfigManager;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

// 设置界面：关于，意见反馈，用户登录/注销
public class SettingActivity extends Activity  {
	
	private LinearLayout about;// 关于界面
	private LinearLayout advice;// 意见反馈界面

	private ImageView back;// 返回按钮
	private SharedPreferences sp;
	private TextView login;
 	private TextView username;
 	/**
 	 * Request code that onActivityResult compares against; only a result carrying 100 changes the
 	 * button.
 	 */
 	private static int mRequestCode = 100;
 	
 	// 友盟社会化服务，用于解除第三方授权
 	public UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");
 	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		
		username = (TextView) findViewById(R.id.username);
		login = (TextView) findViewById(R.id.login_);
		
		// An empty customer id offers 登录; any other id is displayed in username and the button
		// offers 注销.
		if("".equals(ConfigManager.instance().getCustomerId()))
		{
			login.setText("登录");
		}
		else
		{
			username.setVisibility(View.VISIBLE);
			username.setText(ConfigManager.instance().getCustomerId());
			login.setText("注销");
		}
		// 点击登录按钮
		login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Branches on the label text, so any text other than exactly 登录 takes the logout
				// path.
				if(login.getText().equals("登录"))
				{	
					// Starts the login screen without requesting a result, then finishes this
					// screen.
					Intent intent = new Intent(SettingActivity.this,LoginNActivity.class);
					startActivity(intent);
					finish();
				}
				else
				{
					// Only the flag values qq and weixin trigger an OAuth removal; with any other
					// flag only the customer id is cleared.
					if("qq".equals(ConfigManager.instance().getFLAG_LOGIN()))
					{
						logout(SHARE_MEDIA.QQ);
						ConfigManager.instance().setFLAG_LOGIN("");
					}
					else if("weixin".equals(ConfigManager.instance().getFLAG_LOGIN()))
					{
						logout(SHARE_MEDIA.WEIXIN);
						ConfigManager.instance().setFLAG_LOGIN("");
					}
					// The next onCreate reads this cleared customer id as logged out.
					ConfigManager.instance().setCustomerId("");
					finish();
					startActivity(new Intent(SettingActivity.this, LoginNActivity.class));
				}
			}
		});

		// 返回按钮
		back = (ImageView) findViewById(R.id.user_headPic);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 初始化关于
		about = (LinearLayout) findViewById(R.id.about);
		// 初始化意见反馈
		advice = (LinearLayout) findViewById(R.id.yonghufk);

		// 点击关于跳转到关于界面
		about.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingActivity.this,
						AboutActivity.class);
				startActivity(intent);
			}
		});

		// 点击意见反馈跳转到意见反馈界面
		advice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingActivity.this,
						FeedBackActivity.class);
				startActivity(intent);
			}
		});

	}
	/**
	 * 登录成功返回时，按钮改为注销
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both checks must pass; a cancelled result or another request code leaves the label as it
		// was, and the username view is not refreshed here.
		if (requestCode == mRequestCode && resultCode == RESULT_OK) {
			login.setText("注销");
		}
		
	}
	/**
	 * 删除第三方的oauth信息
	 * @param platform 平台
	 */
	private void logout(final SHARE_MEDIA platform) {
		
		// The outcome arrives later in onComplete: status 200 shows the success text, and any
		// other status shows the failure text with the code in brackets, e.g. status 500 ends in
		// [500].
		mController.deleteOauth(SettingActivity.this, platform,
				new SocializeListeners.SocializeClientListener() {

					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(int status, SocializeEntity entity) {
						String showText = "解除" + platform.toString() + "平台授权成功";
						if (status != 200) {
							showText = "解除" + platform.toString() + "平台授权失败["
									+ status + "]";
						}
						Toast.makeText(SettingActivity.this, showText, Toast.LENGTH_SHORT).show();
					}
				});

	}
     
    
}
