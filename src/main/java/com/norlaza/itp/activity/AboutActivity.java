/*
 * Fills the name view from the app_name resource and the version view with "版本 " plus the string
 * from APPUtils.getVersionName, then closes when the back image is tapped.
 */
package com.norlaza.itp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlaza.itp.R;
import com.norlaza.itp.utils.APPUtils;

// 关于界面：应用名称和版本号
public class AboutActivity extends Activity {

	private ImageView back;// 返回按钮
	private TextView name;// 应用名称
	private TextView version;// 版本号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		name = (TextView) findViewById(R.id.tv_name);
		version = (TextView) findViewById(R.id.tv_info);
		name.setText(getString(R.string.app_name));
		version.setText("版本 " + APPUtils.getVersionName(this));

		// 返回按钮
		back = (ImageView) findViewById(R.id.user_headPic);
		// The back control is the image with id user_headPic; a tap only calls finish, so the
		// screen below it in the task comes back.
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
