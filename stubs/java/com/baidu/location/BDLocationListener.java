/* Stand-in for the Baidu location SDK, a location service (see LocationClient). */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
