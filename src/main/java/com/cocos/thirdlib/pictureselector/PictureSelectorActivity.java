/*
 * Sits briefly between the caller and the gallery. onCreate starts the system picker, and
 * onActivityResult turns the picker's answer into this activity's own result and then finishes.
 * When the launching Intent asks to cut, cut decodes the picked image, takes the largest centred
 * rectangle of the asked aspect, scales it and writes a PNG into the cache directory. Any failure
 * along the way yields null, which becomes RESULT_CANCELED.
 */
package com.cocos.thirdlib.pictureselector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user pick an image from the gallery and, when asked to cut, crops it about its centre
 * to the asked aspect, scales it to the asked size and saves it as PNG in the app's cache.
 * Answers RESULT_OK with a PictureBean, or RESULT_CANCELED with no data.
 */
public class PictureSelectorActivity extends Activity {
    static final String TAG = "PictureSelectorActivity";
    static final String EXTRA_CUT = "cut";
    static final String EXTRA_WIDTH = "width";
    static final String EXTRA_HEIGHT = "height";
    static final String EXTRA_ASPECT_X = "aspectX";
    static final String EXTRA_ASPECT_Y = "aspectY";
    static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start, so an activity that is re-created while the picker is open does
        // not launch a second picker.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_PICK);
            pick.setType("image/*");
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PictureBean picture = null;
        // A picker that is backed out of, or that returns no data or no Uri, leaves picture null,
        // so the caller sees RESULT_CANCELED.
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri picked = data.getData();
            if (getIntent().getBooleanExtra(EXTRA_CUT, false)) {
                picture = cut(picked);
            } else {
                picture = new PictureBean("", picked, false);
            }
        }
        if (picture != null) {
            setResult(RESULT_OK, new Intent().putExtra(PictureSelector.PICTURE_RESULT, picture));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private PictureBean cut(Uri picked) {
        Intent intent = getIntent();
        int width = intent.getIntExtra(EXTRA_WIDTH, 0);
        int height = intent.getIntExtra(EXTRA_HEIGHT, 0);
        int aspectX = intent.getIntExtra(EXTRA_ASPECT_X, 1);
        int aspectY = intent.getIntExtra(EXTRA_ASPECT_Y, 1);
        try (InputStream in = getContentResolver().openInputStream(picked)) {
            Bitmap source = BitmapFactory.decodeStream(in);
            if (source == null) {
                Log.e(TAG, "不是图片:" + picked);
                return null;
            }
            // The largest aspectX:aspectY rectangle that fits, about the image's centre.
            int cropWidth = source.getWidth();
            // Example: a 1000x600 image at 1:1 first gives a height of 1000, which is too tall, so
            // the crop becomes 600x600 starting at x 200, y 0. At 16:9 the crop stays 1000 wide
            // and 562 high (integer division), starting at y 19.
            int cropHeight = cropWidth * aspectY / aspectX;
            if (cropHeight > source.getHeight()) {
                cropHeight = source.getHeight();
                cropWidth = cropHeight * aspectX / aspectY;
            }
            Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - cropWidth) / 2,
                    (source.getHeight() - cropHeight) / 2, cropWidth, cropHeight);
            // Scales to the asked width and height even when that changes the aspect. The true
            // argument asks for filtering.
            Bitmap scaled = Bitmap.createScaledBitmap(cropped, width, height, true);
            // The millisecond timestamp keeps files from cuts made at different moments apart.
            File file = new File(getCacheDir(), "picture_" + System.currentTimeMillis() + ".png");
            try (OutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument of 100 does not change the output.
                scaled.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return new PictureBean(file.getAbsolutePath(), Uri.fromFile(file), true);
        } catch (IOException | SecurityException e) {
            Log.e(TAG, "裁剪图片失败:" + picked + " " + e);
            return null;
        }
    }
}
