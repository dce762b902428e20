/*
 * Drives ThirdSdkHelper's device queries and actions against Robolectric shadows: identifiers,
 * storage paths, network and battery state, toasts, the keep-screen-on flag, opening a link and
 * system sharing. Each test sets a shadow's state, calls the helper as the script would, and
 * checks either the returned string or the Intent the activity started. Sharing goes through the
 * share helper, which unwraps the chooser to reach the ACTION_SEND Intent inside.
 */
package com.cocos.thirdlib;

import static android.Manifest.permission.READ_PHONE_STATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Device facts, and the small jobs that hand work to the device. */
public class DeviceTest extends GameTestBase {

    @Test
    public void identifiers() {
        // Build.SERIAL is a static final field, so it is set by reflection. An empty serial must
        // come back as an empty string.
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "SN0001");
        assertEquals("SN0001", ThirdSdkHelper.getSerialNumber(""));
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "");
        assertEquals("", ThirdSdkHelper.getSerialNumber(""));
        // Puts back the platform's unknown value so that later tests in the same run see the usual
        // serial.
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", Build.UNKNOWN);

        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        assertEquals("a1b2c3d4e5f60718", ThirdSdkHelper.getAndroidID(""));

        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        // Without READ_PHONE_STATE the helper answers an empty string, even though the device has
        // an ID.
        assertEquals("", ThirdSdkHelper.getIMEI(""));
        grant(READ_PHONE_STATE);
        assertEquals("860000000000001", ThirdSdkHelper.getIMEI(""));
    }

    @Test
    public void pathsNetworkAndBattery() {
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), ThirdSdkHelper.getExternalStorageDirectory(""));
        assertEquals(activity.getFilesDir().getAbsolutePath(), ThirdSdkHelper.getWritablePath(""));

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Answers are strings: "1" for an active Wi-Fi connection, and "0" when there is no active
        // network.
        assertEquals("1", ThirdSdkHelper.getNetworkType(""));
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("0", ThirdSdkHelper.getNetworkType(""));

        shadowOf((BatteryManager) activity.getSystemService(Context.BATTERY_SERVICE))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 42);
        // The battery percentage comes back as decimal text.
        assertEquals("42", ThirdSdkHelper.getBatteryLevel(""));
    }

    @Test
    public void toastKeepScreenOnAndOpenUrl() {
        ThirdSdkHelper.toast("saved");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());

        ThirdSdkHelper.setKeepScreenOn("1");
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // Only "1" turns the flag on. "true" is taken as off and clears the flag.
        ThirdSdkHelper.setKeepScreenOn("true");
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ThirdSdkHelper.openUrl("https://example.com/notice");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.com/notice", started.getDataString());
    }

    private Intent share(String param) {
        ThirdSdkHelper.nativeShare(param);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        // The chooser carries the real share request as its EXTRA_INTENT.
        Intent shared = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        return shared;
    }

    @Test
    public void nativeShareCarriesTheContentOfEachType() throws Exception {
        assertEquals("hello", share("{\"type\":0,\"content\":\"hello\"}").getStringExtra(Intent.EXTRA_TEXT));

        File picture = new File(activity.getFilesDir(), "shot.png");
        Files.write(picture.toPath(), new byte[] {1, 2, 3});
        // A type 1 share sends a file path, and the helper must turn it into a content Uri that
        // another app can open.
        Intent image = share("{\"type\":1,\"content\":\"" + picture + "\"}");
        assertEquals("image/*", image.getType());
        Uri stream = image.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            // The three bytes written above can be read through that Uri, so it points at the same
            // file.
            assertEquals(3, in.available());
        }

        // For type 2, des becomes the subject and content becomes the text.
        Intent link = share("{\"type\":2,\"content\":\"https://example.com/a\",\"des\":\"a link\"}");
        assertEquals("https://example.com/a", link.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("a link", link.getStringExtra(Intent.EXTRA_SUBJECT));
        // The script hears the completion message under the nativeShare name once the main looper
        // has run.
        assertEquals("分享完成", callback("nativeShare"));
    }

    @Test
    public void nativeShareOfMalformedJsonDoesNothing() {
        // Unparseable JSON starts no activity and sends no callback.
        ThirdSdkHelper.nativeShare("{type:");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(callback("nativeShare"));
    }
}
