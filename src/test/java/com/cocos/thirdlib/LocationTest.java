/*
 * Exercises ThirdSdkHelper's location calls against a shadowed LocationManager and a Geocoder
 * shadow that gives one fixed address. getLastKnownLocation returns JSON with coordinates plus
 * address fields when the geocoder answers, and sends that same JSON to the script. When GPS is
 * enabled but has no fix, it answers empty, and the script instead hears a location under
 * LISTENLOCATION that later calls return. listenLocation first asks for permission, and only once
 * permission is granted does it register for fixes that reach the script.
 */
package com.cocos.thirdlib;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.location.LocationManager.GPS_PROVIDER;
import static android.location.LocationManager.NETWORK_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * Installs AnsweringGeocoder for every test in this class, so geocoding needs no real backend.
 */
@Config(shadows = LocationTest.AnsweringGeocoder.class)
public class LocationTest extends GameTestBase {

    /** The geocoder's answer for any place. */
    @Implements(Geocoder.class)
    public static class AnsweringGeocoder {
        /** A device without a geocoder backend answers null. */
        static boolean noBackend;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Answers null when noBackend is set, the way a device without a geocoder backend
            // does.
            if (noBackend) {
                return null;
            }
            // Only locality, country and thoroughfare are set, so the admin area stays empty.
            Address address = new Address(Locale.CHINA);
            address.setLocality("Shanghai");
            address.setCountryName("China");
            address.setThoroughfare("Nanjing Road");
            return Collections.singletonList(address);
        }
    }

    private ShadowLocationManager locations;

    @Before
    public void locationService() {
        // The flag is static and outlives each test, so it is reset before every test.
        AnsweringGeocoder.noBackend = false;
        locations = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
    }

    private static Location fix(String provider, double latitude, double longitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void isOpenGpsWhenEitherProviderIsOn() {
        locations.setProviderEnabled(GPS_PROVIDER, false);
        locations.setProviderEnabled(NETWORK_PROVIDER, false);
        assertEquals("0", ThirdSdkHelper.isOpenGPS(""));
        locations.setProviderEnabled(NETWORK_PROVIDER, true);
        assertEquals("1", ThirdSdkHelper.isOpenGPS(""));
    }

    @Test
    public void gpsFixComesWithGeocoderFields() throws Exception {
        grant(ACCESS_FINE_LOCATION);
        locations.setProviderEnabled(GPS_PROVIDER, true);
        locations.setLastKnownLocation(GPS_PROVIDER, fix(GPS_PROVIDER, 31.23, 121.47));

        JSONObject json = new JSONObject(ThirdSdkHelper.getLastKnownLocation(""));
        assertEquals(31.23, json.getDouble("latitude"), 1e-9);
        assertEquals(121.47, json.getDouble("longitude"), 1e-9);
        assertEquals("Shanghai", json.getString("locality"));
        assertEquals("China", json.getString("countryname"));
        assertEquals("Nanjing Road", json.getString("thoroughfare"));
        // On the GPS path an empty field is left out of the JSON instead of being sent as empty
        // text.
        assertFalse("an empty admin area is left out", json.has("adminarea"));
        // The same JSON string also goes to the script under GET_LASTKNOWNLOCATION.
        assertEquals(json.toString(), callback(NativeCallJS.GET_LASTKNOWNLOCATION));
    }

    @Test
    public void fixWithoutGeocoderBackendStillGivesCoordinates() throws Exception {
        AnsweringGeocoder.noBackend = true;
        grant(ACCESS_FINE_LOCATION);
        locations.setProviderEnabled(GPS_PROVIDER, true);
        locations.setLastKnownLocation(GPS_PROVIDER, fix(GPS_PROVIDER, 31.23, 121.47));

        JSONObject json = new JSONObject(ThirdSdkHelper.getLastKnownLocation(""));
        assertEquals(121.47, json.getDouble("longitude"), 1e-9);
        // A null geocoder answer only drops the address fields; the coordinates remain.
        assertFalse(json.has("locality"));
    }

    @Test
    public void networkFixWhenGpsIsOff() throws Exception {
        grant(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        locations.setProviderEnabled(GPS_PROVIDER, false);
        locations.setProviderEnabled(NETWORK_PROVIDER, true);
        locations.setLastKnownLocation(NETWORK_PROVIDER, fix(NETWORK_PROVIDER, 39.9, 116.4));

        JSONObject json = new JSONObject(ThirdSdkHelper.getLastKnownLocation(""));
        // With GPS off, the network provider's last fix is used.
        assertEquals(39.9, json.getDouble("latitude"), 1e-9);
    }

    @Test
    public void gpsWithoutFixAsksTencentAndKeepsItsAnswer() throws Exception {
        grant(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        locations.setProviderEnabled(GPS_PROVIDER, true);
        locations.setProviderEnabled(NETWORK_PROVIDER, true);
        locations.setLastKnownLocation(NETWORK_PROVIDER, fix(NETWORK_PROVIDER, 22.54, 114.06));

        // GPS is on but has no fix, so the call answers empty and the location arrives later
        // through the LISTENLOCATION callback.
        assertEquals("", ThirdSdkHelper.getLastKnownLocation(""));
        JSONObject heard = new JSONObject(callback(NativeCallJS.LISTENLOCATION));
        assertEquals(22.54, heard.getDouble("latitude"), 1e-9);
        // Unlike the GPS path, this answer keeps empty fields, here an empty admin area.
        assertEquals("", heard.getString("adminarea"));

        // The heard answer is kept in mTencentLocation, so the next call returns it directly.
        assertEquals(heard.toString(), ThirdSdkHelper.getLastKnownLocation(""));
    }

    @Test
    public void nothingKnownAnswersEmpty() {
        grant(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        locations.setProviderEnabled(GPS_PROVIDER, true);

        assertEquals("", ThirdSdkHelper.getLastKnownLocation(""));
        // With nothing known, the script still gets an empty GET_LASTKNOWNLOCATION answer and
        // hears nothing under LISTENLOCATION.
        assertEquals("", callback(NativeCallJS.GET_LASTKNOWNLOCATION));
        assertEquals(null, callback(NativeCallJS.LISTENLOCATION));
    }

    @Test
    public void listenLocationAsksThenHearsNewFixes() throws Exception {
        locations.setProviderEnabled(GPS_PROVIDER, true);
        ThirdSdkHelper.listenLocation("");
        // Without permission, the helper requests it under request code 100 and registers no
        // listener.
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertTrue(locations.getLocationUpdateListeners(GPS_PROVIDER).isEmpty());

        grant(ACCESS_FINE_LOCATION);
        ThirdSdkHelper.listenLocation("");
        // After the grant, the second call registers a listener, and a simulated fix reaches the
        // script as JSON.
        locations.simulateLocation(fix(GPS_PROVIDER, 30.5, 114.3));
        assertEquals(30.5, new JSONObject(callback(NativeCallJS.LISTENLOCATION)).getDouble("latitude"), 1e-9);
    }
}
