/*
 * Reads the pixel size of the display that an Activity's window is on. The constructor fills a
 * DisplayMetrics object once, and both getters return values from that single snapshot.
 */
package com.misanix.dpush.common.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 获取屏幕宽高
 *
 */
public class GetSysScreen {
    private Activity DisActivity;
    private Context DisContext;
    private DisplayMetrics dm;

    public GetSysScreen(Context con) {
        DisContext = con;
        // The Context passed in must be an Activity, or this cast throws ClassCastException.
        DisActivity = (Activity) DisContext;
        dm = new DisplayMetrics();
        DisActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
    }

    public int getScreenWidth() {
        return dm.widthPixels;
    }

    public int GetScreenHeight() {
        return dm.heightPixels;
    }
}
