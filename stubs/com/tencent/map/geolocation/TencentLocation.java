/*
 * Stand-in for the Tencent location SDK, which no public registry serves: only the members this
 * project calls, answering from the device's own location service. Not a defect; see README.md.
 */
package com.tencent.map.geolocation;

/** One fix. */
public interface TencentLocation {
    double getLatitude();
    double getLongitude();
    String getAddress();
}
