/*
 * Drives selectPicture end to end, with the test playing the gallery. GameActivity starts
 * PictureSelectorActivity with request code 21. pick builds that activity from the started intent
 * and answers its ACTION_PICK request, then relays the picker's result code and intent back to
 * GameActivity. The gallery image is a red PNG that galleryHolds registers under one content URI.
 * Assertions read the saved file's first bytes and decoded size, and the path sent to script.
 */
package com.cocos.thirdlib;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.cocos.thirdlib.pictureselector.PictureSelectorActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** selectPicture through the picker activity; the test plays the gallery. */
public class PictureSelectTest extends GameTestBase {
    /**
     * Compared with the first bytes of the saved file to tell which format the picker wrote.
     */
    private static final byte[] PNG_MAGIC = {(byte) 0x89, 'P', 'N', 'G'};
    private static final byte[] JPEG_MAGIC = {(byte) 0xFF, (byte) 0xD8};

    /**
     * The gallery answer points here, and galleryHolds registers the image bytes under this same
     * URI so the picker can open it.
     */
    private final Uri galleryImage = Uri.parse("content://media/external/images/media/12");

    /** Opens the picker as GameActivity asked, answers its gallery, and hands its result back. */
    private void pick(Intent galleryAnswer, int galleryResult) {
        // Must run after selectPicture: it takes the next activity GameActivity started for a
        // result.
        ShadowActivity.IntentForResult selector = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(21, selector.requestCode);
        ActivityController<PictureSelectorActivity> picker =
                Robolectric.buildActivity(PictureSelectorActivity.class, selector.intent).setup();
        ShadowActivity.IntentForResult gallery = shadowOf(picker.get()).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // The picker gets its gallery answer first; only then do its result code and intent exist
        // to relay, and without the relay GameActivity never sees the picture.
        shadowOf(picker.get()).receiveResult(gallery.intent, galleryResult, galleryAnswer);
        shadowOf(activity).receiveResult(selector.intent, shadowOf(picker.get()).getResultCode(),
                shadowOf(picker.get()).getResultIntent());
    }

    /**
     * The source size differs from the asked size on purpose, so the saved picture shows that it
     * was rescaled.
     */
    private void galleryHolds(int width, int height) {
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(activity.getContentResolver()).registerInputStream(galleryImage, new ByteArrayInputStream(png.toByteArray()));
    }

    private File target(String name) {
        return new File(activity.getCacheDir(), name);
    }

    /**
     * Checks the file's leading bytes for the format, then decodes it and expects a square of the
     * asked size.
     */
    private static void assertPicture(File file, byte[] magic, int size) throws Exception {
        byte[] bytes = Files.readAllBytes(file.toPath());
        assertArrayEquals(magic, Arrays.copyOf(bytes, magic.length));
        Bitmap saved = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(size, saved.getWidth());
        assertEquals(size, saved.getHeight());
    }

    /**
     * The picker saves a 200 x 200 picture, so asking 200 scales it to itself, as on a device
     * with native graphics.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedImageIsSavedAtAskedSizeAsPng() throws Exception {
        // A 300 x 120 source asked at size 200 must come out as a 200 x 200 PNG.
        galleryHolds(300, 120);
        File avatar = target("avatar.png");
        // The options are png, size, quality and path; png 1 chooses PNG.
        ThirdSdkHelper.selectPicture("{\"png\":1,\"size\":200,\"quality\":0.8,\"path\":\"" + avatar + "\"}");
        pick(new Intent().setData(galleryImage), RESULT_OK);

        assertPicture(avatar, PNG_MAGIC, 200);
        assertEquals(avatar.getAbsolutePath(), callback(NativeCallJS.SELECT_PICTURE));
    }

    @Test
    public void pngZeroWritesJpeg() throws Exception {
        // An 80 x 200 source asked at size 50 must come out as a 50 x 50 JPEG, since png is 0.
        galleryHolds(80, 200);
        File avatar = target("avatar.jpg");
        ThirdSdkHelper.selectPicture("{\"png\":0,\"size\":50,\"quality\":0.7,\"path\":\"" + avatar + "\"}");
        pick(new Intent().setData(galleryImage), RESULT_OK);

        assertPicture(avatar, JPEG_MAGIC, 50);
    }

    @Test
    public void cancelledPickWritesAndSendsNothing() {
        File avatar = target("cancelled.png");
        ThirdSdkHelper.selectPicture("{\"path\":\"" + avatar + "\"}");
        // A cancelled gallery answers with no data intent.
        pick(null, RESULT_CANCELED);

        assertFalse(avatar.exists());
        assertNull(callback(NativeCallJS.SELECT_PICTURE));
    }

    @Test
    public void malformedJsonOpensNoPicker() {
        // Truncated JSON must fail before any activity is started.
        ThirdSdkHelper.selectPicture("{\"path\":");
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
