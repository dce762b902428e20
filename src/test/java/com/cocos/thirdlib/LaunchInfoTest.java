/*
 * Checks how ThirdSdkHelper reads and writes the clipboard, keeps the clipboard text seen when
 * GameActivity starts, and turns VIEW intents carrying oldUid and oldToken into launch data for
 * the script.
 */
package com.cocos.thirdlib;

import static org.junit.Assert.assertEquals;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;

/** The clipboard, and what the game was launched with. */
public class LaunchInfoTest extends GameTestBase {

    private ClipboardManager clipboard() {
        return (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private static Intent view(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    @Test
    public void clipboardIsReadThroughCallbackAndWritten() {
        clipboard().setPrimaryClip(ClipData.newPlainText("label", "invite code 42"));
        // Reading is asynchronous: the direct answer is empty, and the text arrives through the
        // GET_CLIPBOARDTEXT callback.
        assertEquals("", ThirdSdkHelper.getClipboardText(""));
        assertEquals("invite code 42", callback(NativeCallJS.GET_CLIPBOARDTEXT));

        ThirdSdkHelper.setClipboardText("copied by the game");
        assertEquals("copied by the game", clipboard().getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void clipboardAtLaunchIsKeptUntilCleared() {
        clipboard().setPrimaryClip(ClipData.newPlainText("label", "room 7"));
        // Launching again captures the current clipboard text, and the later change to the
        // clipboard must not replace it.
        launch(null);
        clipboard().setPrimaryClip(ClipData.newPlainText("label", "later"));
        assertEquals("room 7", ThirdSdkHelper.getDebugInfo(""));
        assertEquals("room 7", ThirdSdkHelper.getLaunchClipboardInfo(""));

        ThirdSdkHelper.clearLaunchClipboardInfo("");
        assertEquals("", ThirdSdkHelper.getLaunchClipboardInfo(""));
        // Clearing empties only the launch clipboard info; getDebugInfo still answers the captured
        // text.
        assertEquals("room 7", ThirdSdkHelper.getDebugInfo(""));
    }

    @Test
    public void launchDataNeedsBothUidAndToken() {
        launch(view("game://open?oldUid=7&oldToken=ab"));
        assertEquals("{\"oldUid\":\"7\",\"oldToken\":\"ab\"}", ThirdSdkHelper.getOtherAppLaunchData(""));

        // A new intent without oldToken leaves the earlier launch data in place, while a complete
        // one replaces it.
        controller.newIntent(view("game://open?oldUid=8"));
        assertEquals("{\"oldUid\":\"7\",\"oldToken\":\"ab\"}", ThirdSdkHelper.getOtherAppLaunchData(""));

        controller.newIntent(view("game://open?oldUid=9&oldToken=cd"));
        assertEquals("{\"oldUid\":\"9\",\"oldToken\":\"cd\"}", ThirdSdkHelper.getOtherAppLaunchData(""));

        ThirdSdkHelper.clearOtherAppLaunchData("");
        assertEquals("", ThirdSdkHelper.getOtherAppLaunchData(""));
    }
}
