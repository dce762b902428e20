/*
 * Round-trips files through AliOssHelper's OSS client against a local ObjectStorageServer. Setup
 * sends aliosssdk parameters carrying the server endpoint and waits until the helper's mOss client
 * object changes. Commands go through ThirdSdkHelper.doCommand as JSON whose param is itself a
 * JSON string. Replies are awaited under the command name, and an empty reply means failure.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.cocos.thirdlib.GameTestBase;
import com.cocos.thirdlib.ThirdSdkHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import objectstorage.ObjectStorageServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** putFile and downLoadFile through the OSS SDK against the storage server on 127.0.0.1. */
public class OssTransferTest extends GameTestBase {
    private ObjectStorageServer server;

    @Before
    public void configureStorage() throws Exception {
        server = new ObjectStorageServer();
        // No retries and short timeouts keep failing calls brief.
        ThirdSdkHelper.setParameter("{\"aliosssdk\":{\"id\":\"test-id\",\"secret\":\"test-secret\",\"endPoint\":\""
                + server.getEndpoint() + "\",\"connectionTimeout\":5,\"socketTimeout\":5,\"errorRetry\":0}}");
        // The client is replaced in the background, so this polls up to 200 times 50 ms, ten
        // seconds, for mOss to become a different object; if it never changes the loop just ends.
        Object before = client();
        for (int i = 0; i < 200 && client() == before; i++) {
            Thread.sleep(50);
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static Object client() {
        // Reads the private client field by reflection, so renaming mOss breaks these tests.
        return ReflectionHelpers.getField(AliOssHelper.getInstance(), "mOss");
    }

    private static String command(String cmd, String bucket, String key, File file) throws Exception {
        JSONObject param = new JSONObject().put("buket", bucket).put("key", key).put("path", file.getAbsolutePath());
        // param is nested as a string, not an object.
        ThirdSdkHelper.doCommand(new JSONObject().put("cmd", cmd).put("param", param.toString()).toString());
        return awaitCallback(cmd);
    }

    @Test
    public void uploadThenDownloadGivesSameBytes() throws Exception {
        File local = new File(activity.getCacheDir(), "save.dat");
        byte[] bytes = "level 12, gold 3400".getBytes(StandardCharsets.UTF_8);
        Files.write(local.toPath(), bytes);

        String uploaded = command(Lxky.CMD_PUTFILE, "game-saves", "user/1/save.dat", local);
        assertNotNull(uploaded);
        // A successful upload replies with non-empty text.
        assertFalse("the reply's date", uploaded.isEmpty());

        File downloaded = new File(activity.getCacheDir(), "downloaded.dat");
        assertFalse(command(Lxky.CMD_DOWNLOADFILE, "game-saves", "user/1/save.dat", downloaded).isEmpty());
        assertArrayEquals(bytes, Files.readAllBytes(downloaded.toPath()));
    }

    @Test
    public void missingKeyOrFileSendsEmpty() throws Exception {
        File nowhere = new File(activity.getCacheDir(), "missing.dat");
        // A missing key on download and a missing local file on upload both reply "".
        assertEquals("", command(Lxky.CMD_DOWNLOADFILE, "game-saves", "no/such/key", nowhere));
        assertEquals("", command(Lxky.CMD_PUTFILE, "game-saves", "user/2/save.dat", nowhere));
    }

    @Test
    public void malformedParametersKeepTheClient() throws Exception {
        Object configured = client();
        assertNotNull(configured);
        // Truncated JSON and a document without aliosssdk must both leave the client untouched;
        // the 300 ms sleep gives any background replacement time to happen before comparing
        // identity.
        ThirdSdkHelper.setParameter("{\"aliosssdk\":");
        ThirdSdkHelper.setParameter("{\"other\":{}}");
        Thread.sleep(300);
        assertSame(configured, client());
    }
}
