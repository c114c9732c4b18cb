/*
 * Stand-in for the Baidu location SDK, a location service and device that can't be had here (see
 * README). start() hands the registered listeners the location that a run or test set with
 * setLocation, on the main thread, and nothing when none was set or stop() came first.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static BDLocation location;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private boolean started;

    public LocationClient(Context context) {
    }

    /** The location this device reports from now on; null for none. */
    public static void setLocation(BDLocation where) {
        location = where;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        started = true;
        final BDLocation where = location;
        if (where == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : listeners) {
                    if (started) {
                        listener.onReceiveLocation(where);
                    }
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
