/*
 * Stand-in for the Tencent location SDK, which no public registry serves: only the members this
 * project calls, answering from the device's own location service. Not a defect; see README.md.
 */
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * A single fresh fix is the device's last fix from the network provider, with no address; with
 * none, the listener gets null, error 1 and the reason.
 */
public class TencentLocationManager {
    public static final int ERROR_OK = 0;
    public static final int ERROR_NO_FIX = 1;

    private final Context context;

    private TencentLocationManager(Context context) {
        this.context = context;
    }

    /** Each call reads the fix afresh through this context, so nothing needs to be kept. */
    public static TencentLocationManager getInstance(Context context) {
        return new TencentLocationManager(context);
    }

    /** Answers once on the looper's thread. The request may be null for the default one. */
    public int requestSingleFreshLocation(Object request, final TencentLocationListener listener, Looper looper) {
        new Handler(looper).post(new Runnable() {
            @Override
            public void run() {
                Location fix = null;
                String reason = "no network fix";
                try {
                    LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                    fix = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                } catch (SecurityException e) {
                    reason = "no location permission";
                }
                if (fix == null) {
                    listener.onLocationChanged(null, ERROR_NO_FIX, reason);
                } else {
                    final double latitude = fix.getLatitude();
                    final double longitude = fix.getLongitude();
                    listener.onLocationChanged(new TencentLocation() {
                        public double getLatitude() {
                            return latitude;
                        }

                        public double getLongitude() {
                            return longitude;
                        }

                        public String getAddress() {
                            return "";
                        }
                    }, ERROR_OK, "ok");
                }
            }
        });
        return 0;
    }
}
