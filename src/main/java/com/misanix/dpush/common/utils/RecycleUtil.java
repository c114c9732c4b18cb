/*
 * Finishes every activity recorded in BaseActivity.activityList and then empties the list.
 */
package com.misanix.dpush.common.utils;

import android.app.Activity;

import com.misanix.dpush.dpush.base.BaseActivity;

import java.util.ArrayList;

/**
 * 回收打开的页面
 */
public class RecycleUtil {

    public static void closeAllActivitys() {
        // The loop walks a copy, so removals from activityList, such as those in onDestroy, cannot
        // disturb it.
        for (Activity activity : new ArrayList<>(BaseActivity.activityList)) {
            activity.finish();
        }
        BaseActivity.activityList.clear();
    }
}
