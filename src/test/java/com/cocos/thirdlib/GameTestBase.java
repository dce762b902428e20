package com.cocos.thirdlib;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as the host does (the application from the manifest, then GameActivity) and
 * plays the game's script: its window.NativeCallback records each callback that reaches it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    private static final List<String[]> callbacks = Collections.synchronizedList(new ArrayList<>());

    protected ActivityController<GameActivity> controller;
    protected GameActivity activity;

    /** Called by the script's window.NativeCallback. */
    public static void record(String name, String value) {
        callbacks.add(new String[] {name, value});
    }

    @Before
    public void startApp() {
        callbacks.clear();
        ThirdSdkHelper.getInstance().launchData = "";
        ThirdSdkHelper.getInstance().mTencentLocation = null;
        launch(null);
        Cocos2dxJavascriptJavaBridge.evalString("window.NativeCallback = function (name, value) {"
                + " Packages.com.cocos.thirdlib.GameTestBase.record(name, value); };");
    }

    protected GameActivity launch(Intent intent) {
        controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
        activity = controller.get();
        // What onCreate started (its own permission request) is not the test's.
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    protected void grant(String... permissions) {
        shadowOf(activity.getApplication()).grantPermissions(permissions);
    }

    /** Runs what waits on the main thread, then the last value the script got under name, or null. */
    protected static String callback(String name) {
        shadowOf(Looper.getMainLooper()).idle();
        String value = null;
        synchronized (callbacks) {
            for (String[] call : callbacks) {
                if (call[0].equals(name)) {
                    value = call[1];
                }
            }
        }
        return value;
    }

    /** As callback, waiting up to ten seconds for work on other threads. */
    protected static String awaitCallback(String name) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            String value = callback(name);
            if (value != null) {
                return value;
            }
            Thread.sleep(50);
        }
        return null;
    }
}
