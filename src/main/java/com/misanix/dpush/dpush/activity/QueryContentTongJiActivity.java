/*
 * Shows the results of a time-range query passed in as Intent string extras: the period and five
 * figures, each displayed as received. The caller must use the keys queryTime, zxzsh, zxzghs,
 * zdds, zddm and zsym. A missing extra gives null, which the TextView shows as empty text.
 */
package com.misanix.dpush.dpush.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.misanix.dpush.R;
import com.misanix.dpush.dpush.base.BaseActivity;

/**
 * 时段查询结果：查询时段与该时段的新增商户、新增供货商、订单量、订单额、收益
 */
public class QueryContentTongJiActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chaxun_jieguo);
        initView();
        initListener();
    }

    @Override
    public void initView() {
        // The extras are read once during setup, in initView.
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.jieguo_time_tv)).setText(intent.getStringExtra("queryTime"));
        ((TextView) findViewById(R.id.jieguo_zxzsh_tv)).setText(intent.getStringExtra("zxzsh"));
        ((TextView) findViewById(R.id.jieguo_zxzghs_tv)).setText(intent.getStringExtra("zxzghs"));
        ((TextView) findViewById(R.id.jieguo_zdds_tv)).setText(intent.getStringExtra("zdds"));
        ((TextView) findViewById(R.id.jieguo_zddm_tv)).setText(intent.getStringExtra("zddm"));
        ((TextView) findViewById(R.id.jieguo_zsym_tv)).setText(intent.getStringExtra("zsym"));
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        findViewById(R.id.jieguo_return_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the return button uses this listener, so any click closes the page.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Leaves the shared activity list before destruction, as the other BaseActivity pages do.
        activityList.remove(this);
        super.onDestroy();
    }
}
