/*
 * Stand-in for the JPush SDK, a push service that can't be had here (see README). The app calls it
 * to start the service and to report its screens' visibility; nothing is pushed by it.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void init(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
