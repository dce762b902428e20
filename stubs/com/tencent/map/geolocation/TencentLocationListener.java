/*
 * Stand-in for the Tencent location SDK, which no public registry serves: only the members this
 * project calls, answering from the device's own location service. Not a defect; see README.md.
 */
package com.tencent.map.geolocation;

public interface TencentLocationListener {
    /** A fix, or null with a non-zero error and its reason. */
    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
