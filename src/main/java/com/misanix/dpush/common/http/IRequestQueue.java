/*
 * Lazily builds one Volley request queue and returns that same queue on every later call;
 * synchronization keeps two first callers from each building one.
 */
package com.misanix.dpush.common.http;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 全应用共用一个Volley请求队列
 */
public class IRequestQueue {
    private static RequestQueue requestQueue;

    public static synchronized RequestQueue getInstances(Context context) {
        if (requestQueue == null) {
            // The application context is used so the shared queue keeps no reference to the
            // calling activity.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }
}
