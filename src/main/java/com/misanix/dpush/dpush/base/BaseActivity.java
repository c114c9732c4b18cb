/*
 * Gives every screen two shared statics: each onCreate stores the application Context and appends
 * the activity to activityList in creation order. Subclasses supply three setup hooks, and exit
 * hands off to RecycleUtil.closeAllActivitys.
 */
package com.misanix.dpush.dpush.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.misanix.dpush.common.utils.RecycleUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有页面的基类：记录打开的页面，保存全局Context
 */
public abstract class BaseActivity extends Activity {
    public static Context context;
    public static List<Activity> activityList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        activityList.add(this);
    }

    /**
     * onCreate here calls none of the three hooks, so each subclass has to run them itself.
     */
    public abstract void initView();

    public abstract void initData();

    public abstract void initListener();

    /**
     * 关闭所有打开的页面
     */
    public void exit() {
        RecycleUtil.closeAllActivitys();
    }
}
