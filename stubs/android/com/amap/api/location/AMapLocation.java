package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for the AMap location SDK (定位 SDK, a device and remote service that cannot run here).
 * One location result: a position taken from Android's LocationManager with error code 0, or an
 * empty result with a non-zero error code and an error text.
 */
public class AMapLocation extends Location {

    /** 定位成功 */
    public static final int LOCATION_SUCCESS = 0;
    /** 没有可用的位置（GPS 与网络都没有最近位置） */
    public static final int ERROR_CODE_NO_POSITION = 1;
    /** 没有定位权限 */
    public static final int ERROR_CODE_NO_PERMISSION = 2;

    /** 结果来源：GPS */
    public static final int LOCATION_TYPE_GPS = 1;
    /** 结果来源：网络 */
    public static final int LOCATION_TYPE_NETWORK = 2;

    private int errorCode = LOCATION_SUCCESS;
    private String errorInfo = "success";
    private int locationType;

    /** A successful result copied from a system location. */
    AMapLocation(Location location, int locationType) {
        super(location);
        this.locationType = locationType;
    }

    /** A failed result. */
    AMapLocation(int errorCode, String errorInfo) {
        super("");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public int getLocationType() {
        return locationType;
    }
}
