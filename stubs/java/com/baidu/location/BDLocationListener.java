package com.baidu.location;

/** Stand-in for the Baidu location SDK's listener. */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
