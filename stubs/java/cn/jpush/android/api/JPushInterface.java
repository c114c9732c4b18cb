/*
 * Stand-in for the JPush SDK, a push service that can't be had here (see README). The app calls it
 * to start the service and to report its screens' visibility. A pushed custom message reaches the
 * app as a broadcast of ACTION_MESSAGE_RECEIVED with EXTRA_MESSAGE and EXTRA_EXTRA; nothing here
 * sends one.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    public static void init(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
