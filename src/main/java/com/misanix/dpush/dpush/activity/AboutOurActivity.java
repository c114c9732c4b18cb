/*
 * Shows the app's version name from UpdateManager and closes when the return button is pressed.
 * Setup follows BaseActivity's order of layout, initView and then initListener, and initData is
 * left empty.
 */
package com.misanix.dpush.dpush.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.misanix.dpush.R;
import com.misanix.dpush.dpush.base.BaseActivity;
import com.misanix.dpush.dpush.base.UpdateManager;

/**
 * 关于页面：应用名称与版本
 */
public class AboutOurActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initView();
        initListener();
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.about_version_tv)).setText("版本 " + UpdateManager.getVersionName(this));
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        findViewById(R.id.about_return_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The return button is the only view that uses this listener, so any click closes the
        // page.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Removes the page from the shared list that RecycleUtil.closeAllActivitys walks, so that
        // list does not keep a destroyed page.
        activityList.remove(this);
        super.onDestroy();
    }
}
