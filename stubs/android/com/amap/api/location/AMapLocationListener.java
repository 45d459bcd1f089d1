package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK (定位 SDK). Receives each location result on the main thread.
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
