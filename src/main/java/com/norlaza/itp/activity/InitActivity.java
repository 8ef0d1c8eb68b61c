/*
 * Startup screen that must run ConfigManager.init before anything reads settings. It then sends a
 * first-time user to GuideActivity and anyone else to SplashActivity, and finishes itself.
 */
package com.norlaza.itp.activity;

import android.content.Intent;
import android.os.Bundle;

import com.norlaza.itp.R;
import com.norlaza.itp.utils.ConfigManager;

/**
 * 初始化ConfigManager类
 * 
 * 
 */
public class InitActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.init);
        ConfigManager.instance().init(this);
        init();
    }

    private void init() {

        // The first-start flag is cleared only on the non-first branch, after the Guide screen has
        // already been skipped.
        if (ConfigManager.instance().getIsFirstStart()) {
            startActivity(new Intent(this, GuideActivity.class));
            // Finishing here takes this screen off the back stack, so Back from the next page
            // doesn't return to it.
            this.finish();
        } else {
            ConfigManager.instance().setNotFirstStart();
            startActivity(new Intent(this, SplashActivity.class));
            this.finish();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initViewData() {

    }

    @Override
    protected void initEvent() {

    }

}
