package com.cocos.thirdlib;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command's example (README): does the host's part, as another app would launch the
 * game with a VIEW intent carrying oldUid and oldToken, then asks what the game's script asks.
 * Not a test of the default run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLaunch {
    @Test
    public void launch() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("game://launch?oldUid=10086&oldToken=a1b2c3"));
        Robolectric.buildActivity(GameActivity.class, intent).setup();
        System.out.println("channel: " + ThirdSdkHelper.getChannel(""));
        System.out.println("launch data: " + ThirdSdkHelper.getOtherAppLaunchData(""));
    }
}
