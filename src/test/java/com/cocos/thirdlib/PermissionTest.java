/*
 * Checks ThirdSdkHelper's permission checks and requests under Robolectric. The test grants
 * permissions itself and plays the system dialog by calling onRequestPermissionsResult on the
 * activity. The checks answer "1" once granted, and each request asks for a fixed request code and
 * set of permissions. The dialog's answer then reaches script under a NativeCallJS name, or, for
 * the location code, starts GPS updates.
 */
package com.cocos.thirdlib;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class PermissionTest extends GameTestBase {

    @Test
    public void checksAnswerWhetherGranted() {
        // With nothing granted, havePermission and haveLocationPermission answer "0", while the
        // audio and read/write checks answer "", so the checks use two different values for not
        // granted.
        assertEquals("0", ThirdSdkHelper.havePermission(RECORD_AUDIO));
        assertEquals("0", ThirdSdkHelper.haveLocationPermission(""));
        assertEquals("", ThirdSdkHelper.haveRecordAudioPermission(""));
        // Read access alone still answers "", so the read/write check needs the write permission
        // as well.
        grant(READ_EXTERNAL_STORAGE);
        assertEquals("", ThirdSdkHelper.haveReadWritePermission(""));

        // After the remaining grants every check answers "1".
        grant(WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION, RECORD_AUDIO);
        assertEquals("1", ThirdSdkHelper.havePermission(RECORD_AUDIO));
        assertEquals("1", ThirdSdkHelper.haveLocationPermission(""));
        assertEquals("1", ThirdSdkHelper.haveReadWritePermission(""));
        assertEquals("1", ThirdSdkHelper.haveRecordAudioPermission(""));
    }

    @Test
    public void requestsAskWithTheirCodesAndTheAnswerReachesScript() {
        ThirdSdkHelper.requestReadWritePermission("");
        assertRequested(101, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        // One denied and one granted result still sends "1" to script, so a single granted storage
        // permission is enough for this answer.
        activity.onRequestPermissionsResult(101, new String[] {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE},
                new int[] {PERMISSION_DENIED, PERMISSION_GRANTED});
        assertEquals("1", callback(NativeCallJS.REQUEST_READWRITEPERMISSION));

        ThirdSdkHelper.requestAudioPermission("");
        assertRequested(103, RECORD_AUDIO);
        // A denied audio request sends "" rather than "0".
        activity.onRequestPermissionsResult(103, new String[] {RECORD_AUDIO}, new int[] {PERMISSION_DENIED});
        assertEquals("", callback(NativeCallJS.REQUEST_AUDIOPERMISSION));

        ThirdSdkHelper.requestReadPhoneStatePermission("");
        assertRequested(102, READ_PHONE_STATE);
        // A dismissed dialog answers with no results at all.
        activity.onRequestPermissionsResult(102, new String[0], new int[0]);
        // An empty result array counts as not granted and still sends an answer, "".
        assertEquals("", callback(NativeCallJS.REQUEST_READPHONESTATEPERMISSION));
    }

    @Test
    public void locationGrantStartsListening() {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled and the permission granted before the result arrives, and code 100 is
        // then expected to register the helper singleton as a GPS listener.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        grant(ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(100, new String[] {ACCESS_FINE_LOCATION}, new int[] {PERMISSION_GRANTED});
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER)
                .contains(ThirdSdkHelper.getInstance()));
    }

    /**
     * Only the last request is read, so each request must be checked before the next one replaces
     * it.
     */
    private void assertRequested(int requestCode, String... permissions) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(requestCode, request.requestCode);
        assertArrayEquals(permissions, request.requestedPermissions);
    }
}
