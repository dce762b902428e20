/*
 * Bridges a game activity to platform services through one lazily created singleton and a
 * ThirdSdkInterface set by init. The instance lifecycle methods forward each activity event to
 * that interface, so init must run before the first of them. onCreate stores the GameActivity that
 * nearly every static entry point reads, and it also captures the clipboard text and any launch
 * URI data. Each static entry point takes a String and returns a String; the ones that work later
 * on the UI thread return "" at once and report through NativeCallJS.nativeCallback under their
 * own name. The instance is also the LocationListener for GPS updates, and it keeps the last
 * Tencent SDK fix for reuse.
 */
package com.cocos.thirdlib;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.cocos.thirdlib.pictureselector.PictureSelector;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing LocationListener lets the singleton itself receive the GPS fixes that
 * listenLocation and onProviderEnabled register for.
 */
public class ThirdSdkHelper implements LocationListener {

    public static final String TAG = "ThirdSdkHelper";
    /**
     * Clipboard text read once in onCreate; getDebugInfo returns this snapshot and not the current
     * clipboard.
     */
    public static String sDebugInfo = "";
    /**
     * The four selectPic fields are written by selectPicture from its JSON; their initial values
     * match the defaults it uses for missing keys.
     */
    public static String selectPicPath = "";
    public static float selectPicQuality = 1;
    public static int selectPicSize = 160;
    public static int selectPicIsPng = 1;
    private static ThirdSdkHelper mInstance = null;
    public GameActivity mGameActivity = null;
    public ThirdSdkInterface mInterface = null;
    /**
     * Last fix delivered by the Tencent single-shot request in getLastKnownLocation, reused by
     * later calls when the system has no cached fix.
     */
    protected TencentLocation mTencentLocation = null;
    /**
     * JSON holding oldUid and oldToken from the launch or new intent's URI, or "" when none has
     * arrived or after clearOtherAppLaunchData.
     */
    public String launchData = "";
    public String launchClipboardInfo = "";
    /**
     * The same listener object is passed to every requestLocationUpdates and to removeUpdates in
     * onDestroy, so removal matches each registration.
     */
    protected LocationListener mLocationListener = this;

    /**
     * Creates the instance on the first call, and every later call returns that same object.
     */
    public static ThirdSdkHelper getInstance () {
        if (mInstance == null) {
            mInstance = new ThirdSdkHelper();
        }
        return mInstance;
    }

    /**
     * 检测权限
     */
    public static boolean checkPermission (Context context, String permission) {

        // 检查权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //当前应用是否开启了指定的权限
            int isGranted = ContextCompat.checkSelfPermission(context, permission);
            // On M and above this is the runtime grant state, so a permission the user denied in a
            // dialog reads false here.
            return isGranted == PackageManager.PERMISSION_GRANTED;      //允许
        } else {
            // Below M there is no runtime grant, so this reflects only what the manifest declared
            // at install.
            return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
    }

    public void init (ThirdSdkInterface sdkInterface) {
        // Every lifecycle forwarder below dereferences mInterface, so calling any of them before
        // init throws NullPointerException.
        mInterface = sdkInterface;
    }

    public GameActivity getGameActivity () {
        return mGameActivity;
    }

    public void onApplicationCreate (Application application) {
        getInstance().mInterface.onApplicationCreate(application);
    }

    /**
     * Writes launchData only when the intent URI has both oldUid and oldToken; otherwise the
     * previous value stays, so an intent without them does not clear it. Example: a URI ending
     * "?oldUid=7&oldToken=ab" gives {"oldUid":"7","oldToken":"ab"}, with both values as strings.
     */
    private void recordLaunchData (Intent intent) {
        if (intent == null) return;
        Uri uri = intent.getData();
        if (uri != null) {
            String oldUid = uri.getQueryParameter("oldUid");
            String oldToken = uri.getQueryParameter("oldToken");
            if (oldUid != null && oldToken != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("oldUid", oldUid);
                    jsonObject.put("oldToken", oldToken);
                    launchData = jsonObject.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void onCreate (GameActivity gameActivity) {

        // The activity must be stored first, because getClipboardText reaches it through the
        // singleton.
        mGameActivity = gameActivity;
        sDebugInfo = getClipboardText();
        launchClipboardInfo = sDebugInfo;
        Log.d(TAG, "调试信息:" + sDebugInfo);
        // The interface sees the activity only after the clipboard snapshot is taken, and launch
        // data is recorded after it returns.
        getInstance().mInterface.onCreate(gameActivity);

        recordLaunchData(getGameActivity().getIntent());
    }

    public void onResume () {
        getInstance().mInterface.onResume();
    }

    public void onPause () {
        getInstance().mInterface.onPause();
    }

    public void onStart () {
        getInstance().mInterface.onStart();
    }

    public void onStop () {
        getInstance().mInterface.onStop();
    }

    public void onRestart () {
        getInstance().mInterface.onRestart();
    }

    public void onDestroy () {
        getInstance().mInterface.onDestroy();
        // GPS updates that listenLocation asked for end with the activity.
        LocationManager locationManager = (LocationManager)getGameActivity().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            locationManager.removeUpdates(mLocationListener);
        }
    }

    public void onActivityResult (int requestCode, int resultCode, Intent data) {
        getInstance().mInterface.onActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged (Configuration newConfig) {
        getInstance().mInterface.onConfigurationChanged(newConfig);
    }

    public void onRestoreInstanceState (Bundle savedInstanceState) {
        getInstance().mInterface.onRestoreInstanceState(savedInstanceState);
    }

    public void onSaveInstanceState (Bundle outState) {
        getInstance().mInterface.onSaveInstanceState(outState);
    }

    public void handleIntent (Intent intent) {
        getInstance().mInterface.handleIntent(intent);
    }

    public void onNewIntent (Intent intent) {
        // Launch data is updated before forwarding, so the interface's onNewIntent already sees
        // the new value.
        recordLaunchData(intent);
        getInstance().mInterface.onNewIntent(intent);
    }

    public void onBackPressed () {
        getInstance().mInterface.onBackPressed();
    }

    public void setGLSurfaceView (GLSurfaceView gLSurfaceView) {
        getInstance().mInterface.setGLSurfaceView(gLSurfaceView);
    }

    /**
     * Builds latitude, longitude and "adminarea" from the SDK fix. That key holds the SDK's whole
     * address string, not the admin area that responseLocation puts under the same name. It
     * returns "" for a null fix or a JSON error.
     */
    public String responseTencentLocation (TencentLocation location) {
        if (location == null) {
            return "";
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("latitude", location.getLatitude());
            jsonObject.put("longitude", location.getLongitude());
            jsonObject.put("adminarea", location.getAddress());
            return jsonObject.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * Always includes latitude and longitude, then adds locality, countryname, adminarea and
     * thoroughfare from the first geocoder match, each only when non-empty.
     * Geocoder.getFromLocation blocks the calling thread until it answers.
     */
    public String responseLocation (Location location) {
        if (location == null) {
            return "";
        }

        Activity activity = getInstance().getGameActivity();
        String result = "";

        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("latitude", location.getLatitude());
            jsonObject.put("longitude", location.getLongitude());

            Geocoder gc = new Geocoder(activity);
            List<Address> locationList = null;
            try {
                // At most one address is asked for, since only the first is used.
                locationList = gc.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

                // A device without a geocoder backend answers null, which leaves the coordinates alone.
                if (locationList != null && locationList.size() > 0) {
                    Address address = locationList.get(0);
                    if (!android.text.TextUtils.isEmpty(address.getLocality())) {
                        jsonObject.put("locality", address.getLocality());
                    }
                    if (!android.text.TextUtils.isEmpty(address.getCountryName())) {
                        jsonObject.put("countryname", address.getCountryName());
                    }
                    if (!android.text.TextUtils.isEmpty(address.getAdminArea())) {
                        jsonObject.put("adminarea", address.getAdminArea());
                    }
                    if (!android.text.TextUtils.isEmpty(address.getThoroughfare())) {
                        jsonObject.put("thoroughfare", address.getThoroughfare());
                    }
                }

            } catch (IOException e) {
                Log.e(TAG, "经纬度转地址出错");
                e.printStackTrace();
            }

            result = jsonObject.toString();

        } catch (JSONException e) {
            Log.e(TAG, "Json打包出错");
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Reads only the first clip item's text and needs the activity from onCreate. It returns ""
     * when there is no clipboard service or no primary clip, and also when that item holds no
     * text, such as a URI-only item.
     */
    public static String getClipboardText () {

        Activity activity = ThirdSdkHelper.getInstance().getGameActivity();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return "";
        }

        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null) {
            return "";
        }

        ClipData.Item item = clip.getItemAt(0);
        if (item == null) {
            return "";
        }

        CharSequence text = item.getText();
        if (text != null) {
            return text.toString();
        }

        return "";
    }

    /**
     * Returns before the interface call runs, because the call is posted to the UI thread; the
     * login, pay and quit forwards below instead run on the caller's thread.
     */
    public static String setParameter (final String param) {
        ThirdSdkHelper.getInstance().getGameActivity().runOnUiThread(new Runnable() {
            public void run () {
                getInstance().mInterface.setParameter(param);
            }
        });

        return "";
    }

    public static String login (String param) {
        getInstance().mInterface.login(param);
        return "";
    }

    public static String pay (String param) {
        Log.d(TAG, "支付" + param);
        getInstance().mInterface.pay(param);
        return "";
    }

    public static String openUrl (String param) {
        Log.d(TAG, "打开链接" + param);
        Cocos2dxHelper.openURL(param);
        return "";
    }

    public static String quit (String param) {
        getInstance().mInterface.quit(param);
        return "";
    }

    public static String havePermission (String permission) {

        Log.d(TAG, "判断是否拥有权限:" + permission);
        boolean result = checkPermission(getInstance().getGameActivity(), permission);

        // Answers "1" or "0", unlike haveReadWritePermission and haveRecordAudioPermission, which
        // answer "1" or "".
        return result ? "1" : "0";
    }

    public static String haveLocationPermission (String param) {
        boolean result = checkPermission(getInstance().getGameActivity(), Manifest.permission.ACCESS_FINE_LOCATION);

        return result ? "1" : "0";
    }

    /**
     * Both storage permissions must be granted for "1"; any missing one gives "".
     */
    public static String haveReadWritePermission (String param) {
        GameActivity gameActivity = getInstance().getGameActivity();
        boolean result = checkPermission(gameActivity, Manifest.permission.READ_EXTERNAL_STORAGE);
        result = result && checkPermission(gameActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return result ? "1" : "";
    }

    /**
     * Request codes are GameActivity's REQUEST_ constants, by which onRequestPermissionsResult tells
     * the permission results apart. Below Android M the permissions come with
     * installation, so the callback is sent at once with "".
     */
    public static String requestReadWritePermission (String param) {
        GameActivity activity = getInstance().getGameActivity();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(activity,
                    new String[] {
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}
                    , GameActivity.REQUEST_READWRITE);
        } else {
            NativeCallJS.nativeCallback(activity, "requestReadWritePermission", "");
        }
        return "";
    }

    /**
     * Either provider being enabled counts, so a device with only network location on still
     * answers "1".
     */
    public static String isOpenGPS (String param) {
        GameActivity activity = getInstance().getGameActivity();
        LocationManager locationManager = (LocationManager)activity.getSystemService(Context.LOCATION_SERVICE);
        boolean isOpenGps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isOpenNet = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (isOpenGps || isOpenNet) {
            return "1";
        }
        return "0";
    }

    /**
     * With fine permission and GPS on, it takes the cached GPS fix; otherwise, with coarse
     * permission and network on, it takes the cached network fix. If the GPS fix is missing, it
     * starts a Tencent request whose answer arrives later as a "listenLocation" callback. The
     * "getLastKnownLocation" callback is sent at once, falling back to the stored Tencent fix or
     * "". Example: on a first call with no cached GPS fix, this gives "" now and a
     * "listenLocation" callback later, and a second call returns the stored Tencent fix.
     */
    public static String getLastKnownLocation (String param) {
        GameActivity activity = getInstance().getGameActivity();
        Log.d(TAG, "getLastKnownLocation");
        LocationManager locationManager = (LocationManager)activity.getSystemService(Context.LOCATION_SERVICE);

        Location location = null;
        if (checkPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                Log.d(TAG, "使用腾讯地图SDK定位");
                // The Tencent answer is delivered on the main looper, so the callback runs on the
                // UI thread.
                TencentLocationManager.getInstance(getInstance().getGameActivity()).requestSingleFreshLocation(null, new TencentLocationListener() {

                    @Override
                    public void onLocationChanged (TencentLocation tencentLocation, int error, String reason) {

                        Log.d(TAG, "使用腾讯地图SDK定位 onLocationChanged");
                        if (tencentLocation != null) {
                            // Storing the fix before responding lets the next getLastKnownLocation
                            // reuse it when the system still has none.
                            ThirdSdkHelper.getInstance().mTencentLocation = tencentLocation;
                            String result = ThirdSdkHelper.getInstance().responseTencentLocation(tencentLocation);

                            NativeCallJS.nativeCallback(activity, "listenLocation", result);

                            Log.d(TAG, tencentLocation.getAddress());
                            Log.d(TAG, error + "");
                            Log.d(TAG, reason);
                            Log.d(TAG, "纬度：" + tencentLocation.getLatitude() + "经度：" + tencentLocation.getLongitude());
                        }
                    }

                    @Override
                    public void onStatusUpdate (String name, int status, String desc) {
                        Log.d(TAG, "使用腾讯地图SDK定位 onStatusUpdate");
                        Log.d(TAG, name);
                        Log.d(TAG, status + "");
                        Log.d(TAG, desc);
                    }

                }, Looper.getMainLooper());
            }
        }
        else if (checkPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }

        String result = "";

        // A system fix, with its geocoded address fields, takes priority over the stored Tencent
        // fix.
        if (location != null) {
            Log.d(TAG, "使用系统定位");
            result = getInstance().responseLocation(location);
        } else if (getInstance().mTencentLocation != null) {
            result = getInstance().responseTencentLocation(getInstance().mTencentLocation);

            Log.d(TAG, "使用腾讯地图保存的定位地址");
            Log.d(TAG, "纬度：" + getInstance().mTencentLocation.getLatitude() + "经度：" + getInstance().mTencentLocation.getLongitude());
            Log.d(TAG, "地址：" + getInstance().mTencentLocation.getAddress());
        }

        NativeCallJS.nativeCallback(activity, "getLastKnownLocation", result);
        return result;
    }

    /**
     * Registers on the UI thread for GPS updates at most every 5000 ms or 10 m. Fixes arrive
     * through onLocationChanged as "listenLocation" callbacks until the activity is destroyed.
     * Without fine permission it asks with REQUEST_LOCATIONSERVICE on Android M and above, and
     * otherwise does nothing. Returns "" at once.
     */
    public static String listenLocation (String param) {
        final GameActivity activity = getInstance().getGameActivity();
        activity.runOnUiThread(new Runnable() {
            public void run () {

                LocationManager locationManager = (LocationManager)activity.getSystemService(Context.LOCATION_SERVICE);

                if (locationManager == null) {
                    Toast.makeText(activity, "该设备不支持定位服务", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Without fine permission no registration happens here, so fixes can only start
                // after a later call once the grant arrives.
                if (checkPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {

                    if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && checkPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        Log.d(TAG, "监听GPS定位");
                        // Arguments are the minimum interval in milliseconds and the minimum
                        // distance in meters between fixes.
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5 * 1000, 10, getInstance().mLocationListener);
                    } else {
                        Log.d(TAG, "没有可用的位置提供者");
                        Toast.makeText(activity, "请开启设备GPS定位功能", Toast.LENGTH_SHORT).show();
                    }
                }
                else {

                    // Below M a missing permission cannot be requested at run time, so the call
                    // ends silently.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        ActivityCompat.requestPermissions(activity,
                                new String[] { Manifest.permission.ACCESS_FINE_LOCATION}, GameActivity.REQUEST_LOCATIONSERVICE);
                    }
                }
            }
        });



        return "";
    }

    /**
     * This overload differs from the no-argument one by its parameter, which it ignores; it reads
     * the clipboard on the UI thread and sends the text as the "getClipboardText" callback.
     */
    public static String getClipboardText (final String param) {
        final GameActivity activity = getInstance().getGameActivity();
        activity.runOnUiThread(new Runnable() {
            public void run () {
                NativeCallJS.nativeCallback(activity, "getClipboardText", getClipboardText());
            }
        });

        return "";
    }

    public static String setClipboardText (final String param) {
        // The text to copy is the parameter itself, passed on as is.
        Cocos2dxHelper.copyTextToClipboard(param);

        return "";
    }

    public static String getNetworkType (String param) {
        // The Cocos2dxHelper code comes back as its decimal string; getBatteryLevel does the same.
        int net = Cocos2dxHelper.getNetworkType();
        return net + "";
    }

    public static String getBatteryLevel (String param) {
        int level = Cocos2dxHelper.getBatteryLevel();
        return level + "";
    }

    public static String getWritablePath (String param) {
        return Cocos2dxHelper.getWritablePath();
    }

    /**
     * The message is shown as given, for the short toast duration, on the UI thread.
     */
    public static String toast (final String message) {
        final GameActivity activity = getInstance().getGameActivity();
        activity.runOnUiThread(new Runnable() {
            public void run () {
                Log.d(TAG, "土司弹框:" + message);
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });

        return "";
    }

    /**
     * type 0 shares the text in "content", 1 the image file at path "content" (in the app's files,
     * cache or external storage, handed on through the FileProvider), and any other value the link
     * in "content" with its subject from "des". The "nativeShare" callback fires as soon as the
     * chooser opens, not when sharing finishes. Malformed JSON opens nothing and sends no callback.
     */
    public static String nativeShare (final String param) {
        final GameActivity activity = getInstance().getGameActivity();
        activity.runOnUiThread(new Runnable() {
            public void run () {

                Intent intentShare = new Intent(Intent.ACTION_SEND);

                try {

                    // Parsing inside the Runnable means a JSON error is only logged on the UI
                    // thread; the caller already has its "".
                    JSONObject jsonObject = new JSONObject(param);

                    int scene = jsonObject.optInt("scene", 0);
                    int type = jsonObject.optInt("type", 0);
                    String content = jsonObject.optString("content", "");

                    Log.d(TAG, "sdkShare:" + param);

                    if (type == 0) {
                        Log.d(TAG, "文本：" + content);

                        intentShare.setType("text/plain");
                        intentShare.putExtra(Intent.EXTRA_SUBJECT, "分享文本");
                        intentShare.putExtra(Intent.EXTRA_TEXT, content);
                    }
                    else if (1 == type) {
                        Log.d(TAG, "图片：" + content);

                        intentShare.setType("image/*");
                        // The authority is the package name plus ".fileprovider", so a provider
                        // with that authority must be declared, and the file must lie under one of
                        // its configured paths.
                        intentShare.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity,
                                activity.getPackageName() + ".fileprovider", new File(content)));
                        // Without this flag the receiving app could not open the content URI.
                        intentShare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    else {
                        Log.d(TAG, "链接：" + content);

                        intentShare.setType("text/plain");
                        intentShare.putExtra(Intent.EXTRA_SUBJECT, jsonObject.optString("des", ""));
                        intentShare.putExtra(Intent.EXTRA_TEXT, content);
                    }

                    // The chooser lets the user pick the target app; the share intent is never
                    // sent directly.
                    Intent intent = Intent.createChooser(intentShare, "请选择微信分享");
                    activity.startActivity(intent);
                    // This callback fires right after the chooser starts, whatever the user then
                    // picks or cancels.
                    NativeCallJS.nativeCallback(activity, "nativeShare", "分享完成");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return "";
    }

    public static String sdkShare (final String param) {
        getInstance().getGameActivity().runOnUiThread(new Runnable() {
            public void run () {
                getInstance().mInterface.sdkShare(param);
            }
        });

        return "";
    }

    public static String startRecord (final String param) {
        final GameActivity activity = getInstance().getGameActivity();
        activity.runOnUiThread(new Runnable() {
            public void run () {

                String result = "";
                try {

                    JSONObject jsonObject = new JSONObject(param);
                    // Defaults are source 1, format 1, encoder 3 and duration 15 when the keys are
                    // missing; they are passed unchanged to MediaRecorderHelper.
                    int source = jsonObject.optInt("source", 1);
                    int format = jsonObject.optInt("format", 1);
                    int encoder = jsonObject.optInt("encoder", 3);
                    float maxTime = (float)jsonObject.optDouble("duration", 15);
                    String path = jsonObject.optString("path", "");

                    assert (path.length() > 0);

                    if (MediaRecorderHelper.getInstance().startRecord(source, format, encoder, maxTime, path)) {
                        result = "1";
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The callback is always sent: "1" when MediaRecorderHelper reports success, and
                // "" on failure or bad JSON.
                NativeCallJS.nativeCallback(activity, "startRecord", result);
            }
        });

        return "";
    }

    public static String stopRecord (String param) {
        final GameActivity activity = getInstance().getGameActivity();
        activity.runOnUiThread(new Runnable() {
            public void run () {

                String result = "";

                // The "stopRecord" callback carries "1" only when MediaRecorderHelper reports a
                // successful stop.
                if (MediaRecorderHelper.getInstance().stopRecord()) {
                    result = "1";
                }

                NativeCallJS.nativeCallback(activity, "stopRecord", result);
            }
        });

        return "";
    }

    /**
     * The "playRecord" callback echoes the path once playback completes or the file can't be
     * played; the player is released in the completion listener before that.
     */
    public static String playRecord (final String param) {
        final GameActivity activity = getInstance().getGameActivity();
        activity.runOnUiThread(new Runnable() {
            public void run () {

                // The path in param goes straight to MediaRecorderHelper, and the listener is what
                // later sends the "playRecord" callback.
                MediaRecorderHelper.getInstance().playRecord(param, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion (MediaPlayer mp) {
                        Log.d(TAG, "播放完成");
                        mp.release();
                        Log.d(TAG, "播放完成，释放完成");
                        NativeCallJS.nativeCallback(activity, "playRecord", param);
                    }
                });
            }
        });

        return "";
    }

    public static String haveRecordAudioPermission (String param) {
        String result = "";

        GameActivity gameActivity = getInstance().getGameActivity();
        // An answer of "" here means not granted; no permission dialog is shown.
        if (checkPermission(gameActivity, Manifest.permission.RECORD_AUDIO)) {
            result = "1";
        }

        return result;
    }

    /**
     * Follows the same pattern as requestReadWritePermission, with its own request code and the
     * "requestAudioPermission" callback below M.
     */
    public static String requestAudioPermission (String param) {
        GameActivity activity = getInstance().getGameActivity();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(activity,
                    new String[] { Manifest.permission.RECORD_AUDIO}, GameActivity.REQUEST_RECORDAUDIO);
        } else {
            NativeCallJS.nativeCallback(activity, "requestAudioPermission", "");
        }
        return "";
    }

    public static String doCommand (final String param) {
        getInstance().mInterface.doCommand(param);
        return "";
    }

    public static String getSerialNumber (String param) {
        String serial = null;
        // A null or empty serial both become "".
        if (Build.SERIAL != null && Build.SERIAL.length() > 0) {
            serial = Build.SERIAL;
        }
        return serial == null ? "" : serial;
    }

    public static String getAndroidID (String param) {
        // The Secure setting is returned as read, without the "" fallback the other device-id
        // getters apply.
        return Settings.Secure.getString(getInstance().getGameActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getIMEI (String param) {
        Activity context = getInstance().getGameActivity();
        String deviceID = null;
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

        // Without READ_PHONE_STATE the device id is not read, and the method answers "".
        if (checkPermission(context, Manifest.permission.READ_PHONE_STATE)){
            deviceID = telephonyManager.getDeviceId();
        }

        return deviceID == null ? "" : deviceID;
    }

    /**
     * Uses REQUEST_READPHONESTATE on M and above; below M it sends the
     * "requestReadPhoneStatePermission" callback with "" at once.
     */
    public static String requestReadPhoneStatePermission (String param) {
        GameActivity activity = getInstance().getGameActivity();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(activity,
                    new String[] { Manifest.permission.READ_PHONE_STATE}, GameActivity.REQUEST_READPHONESTATE);
        } else {
            NativeCallJS.nativeCallback(activity, "requestReadPhoneStatePermission", "");
        }
        return "";
    }

    public static String getExternalStorageDirectory (String param) {
        File sd = Environment.getExternalStorageDirectory();

        // Returns the absolute path of the shared external storage root, not an app-specific
        // folder.
        String path = sd.getAbsolutePath();

        return path == null ? "" : path;
    }

    public static String setKeepScreenOn (final String param) {
        final GameActivity activity = getInstance().getGameActivity();
        activity.runOnUiThread(new Runnable() {
            public void run () {
                // Only the exact string "1" keeps the screen on; any other value, such as "true",
                // turns it off.
                Cocos2dxHelper.setKeepScreenOn(param.equals("1"));
            }
        });

        return "";
    }

    public static String evalString (final String param) {
        // The string goes to NativeCallJS.evalString on the calling thread, with the flag set to
        // true.
        NativeCallJS.evalString(getInstance().getGameActivity(), param, true);
        return "";
    }

    public static String getDebugInfo (String param) {
        Log.d(TAG, "获取调试信息:" + sDebugInfo);
        return sDebugInfo;
    }

    /**
     * Stores the options in the static selectPic fields before the picker opens. Malformed JSON
     * stores nothing and opens nothing, so earlier values remain.
     */
    public static String selectPicture (final String param) {
        getInstance().getGameActivity().runOnUiThread(new Runnable() {
            public void run () {

                try {

                    JSONObject jsonObject = new JSONObject(param);
                    // Missing keys fall back to png 1, size 160, quality 1.0 and an empty path.
                    selectPicIsPng = jsonObject.optInt("png", 1);
                    selectPicSize = jsonObject.optInt("size", 160);
                    selectPicQuality = (float)jsonObject.optDouble("quality", 1.0);
                    selectPicPath = jsonObject.optString("path", "");

                    PictureSelector.create(getInstance().getGameActivity(), 21)
                            .selectPicture(true, 200, 200, 1, 1);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return "";
    }

    /**
     * Callers read this and then clear it with clearOtherAppLaunchData, so the same launch data is
     * not handled twice.
     */
    public static String getOtherAppLaunchData (String param) {
        return getInstance().launchData;
    }

    public static String clearOtherAppLaunchData (String param) {
        getInstance().launchData = "";
        return "";
    }

    /**
     * Holds the clipboard text from onCreate until clearLaunchClipboardInfo empties it; unlike
     * sDebugInfo, it can be cleared.
     */
    public static String getLaunchClipboardInfo (String param) {
        return getInstance().launchClipboardInfo;
    }
    public static String clearLaunchClipboardInfo (String param) {
        getInstance().launchClipboardInfo = "";
        return "";
    }

    public static String getChannel (String param) {
        // This is the one forwarder that returns the interface's own answer instead of "".
        return getInstance().mInterface.getChannel(param);
    }

    public static String completePay (String param) {
        getInstance().mInterface.completePay(param);
        return "";
    }

    @Override
    public void onLocationChanged (Location location) {
        Log.d(TAG, "或得到了GPS定位数据");
        if (getInstance().getGameActivity() != null) {
            NativeCallJS.nativeCallback(getInstance().getGameActivity(), "listenLocation", getInstance().responseLocation(location));
        }
    }

    @Override
    public void onStatusChanged (String provider, int status, Bundle extras) {
        Log.d(TAG, provider + "状态改变成:" + status);
    }

    @Override
    public void onProviderEnabled (String provider) {
        Log.d(TAG, provider + "变为可用");
        // Re-registers for GPS with the same 5000 ms and 10 m settings when that provider comes
        // back and fine permission is held.
        LocationManager locationManager = (LocationManager)getGameActivity().getSystemService(Context.LOCATION_SERVICE);

        // Other providers coming back only get logged.
        if (provider.equals(LocationManager.GPS_PROVIDER)) {
            if (checkPermission(getGameActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5 * 1000, 10, getInstance().mLocationListener);
            }
        }
    }

    @Override
    public void onProviderDisabled (String provider) {
        Log.d(TAG, provider + "变为不可用");
    }
}
