package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AMap location SDK (定位 SDK, a device and remote service that cannot run here).
 * startLocation() reads the last known position from Android's LocationManager (GPS first, then
 * network; under Robolectric a test sets it with ShadowLocationManager.setLastKnownLocation) and
 * reports it on the main thread to the listener set at that time: error code 0 with the position,
 * or a non-zero error code when there is none. Unless the option says once, it reports again every
 * interval until stopLocation().
 */
public class AMapLocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocation location = readLocation();
            if (option.isOnce()) {
                started = false;
            } else {
                handler.postDelayed(this, Math.max(option.getInterval(), 1));
            }
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** The first report is posted, so a listener set right after this call still receives it. */
    public void startLocation() {
        handler.removeCallbacks(report);
        started = true;
        handler.post(report);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    /** Stops the reports and lets go of the listener; the client is not used again. */
    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation readLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return new AMapLocation(AMapLocation.ERROR_CODE_NO_POSITION, "没有定位服务");
        }
        try {
            Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (gps != null) {
                return new AMapLocation(gps, AMapLocation.LOCATION_TYPE_GPS);
            }
            Location network = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (network != null) {
                return new AMapLocation(network, AMapLocation.LOCATION_TYPE_NETWORK);
            }
        } catch (SecurityException e) {
            return new AMapLocation(AMapLocation.ERROR_CODE_NO_PERMISSION, "没有定位权限");
        } catch (IllegalArgumentException e) {
            // A device without one of the providers.
        }
        return new AMapLocation(AMapLocation.ERROR_CODE_NO_POSITION, "没有可用的位置");
    }
}
