/*
 * Checks ThirdSdkHelper's recording and playback. startRecord and stopRecord answer "1" or "" to
 * script, and only one recording runs at a time. playRecord sends the played path once playback
 * ends.
 */
package com.cocos.thirdlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class RecordTest extends GameTestBase {

    /**
     * The recorder is a singleton, so a recording left running would make the next test's first
     * startRecord answer "".
     */
    @After
    public void stopAnyRecording() {
        MediaRecorderHelper.getInstance().stopRecord();
    }

    private String path() {
        return new File(activity.getCacheDir(), "voice.amr").getAbsolutePath();
    }

    @Test
    public void recordOnceAtATime() {
        ThirdSdkHelper.startRecord("{\"path\":\"" + path() + "\",\"duration\":5}");
        assertEquals("1", callback(NativeCallJS.START_RECORD));
        // A second start while the first recording runs answers "".
        ThirdSdkHelper.startRecord("{\"path\":\"" + path() + "\"}");
        assertEquals("", callback(NativeCallJS.START_RECORD));

        ThirdSdkHelper.stopRecord("");
        assertEquals("1", callback(NativeCallJS.STOP_RECORD));
        // Stopping when nothing records answers "".
        ThirdSdkHelper.stopRecord("");
        assertEquals("", callback(NativeCallJS.STOP_RECORD));
    }

    @Test
    public void malformedStartRecordsNothing() {
        ThirdSdkHelper.startRecord("{path:");
        assertEquals("", callback(NativeCallJS.START_RECORD));
        ThirdSdkHelper.stopRecord("");
        assertEquals("", callback(NativeCallJS.STOP_RECORD));
    }

    @Test
    public void playRecordCallsBackWhenPlaybackCompletes() {
        // Gives the shadow player a 1000 ms clip at this path; nothing is sent until the main
        // looper idles 1100 ms, past that length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ThirdSdkHelper.playRecord(path());
        assertNull(callback(NativeCallJS.PLAYRECORD_FINISH));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(path(), callback(NativeCallJS.PLAYRECORD_FINISH));
    }
}
