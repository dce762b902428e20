package com.cocos.thirdlib.pictureselector;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens PictureSelectorActivity for a result under the given request code. The result carries a
 * PictureBean under PICTURE_RESULT.
 */
public class PictureSelector {
    public static final String PICTURE_RESULT = "picture_result";

    private final Activity mActivity;
    private final int mRequestCode;

    private PictureSelector(Activity activity, int requestCode) {
        mActivity = activity;
        mRequestCode = requestCode;
    }

    public static PictureSelector create(Activity activity, int requestCode) {
        return new PictureSelector(activity, requestCode);
    }

    /**
     * With cut, the picked image is cropped to aspectX:aspectY about its centre and scaled to
     * width x height.
     */
    public void selectPicture(boolean cut, int width, int height, int aspectX, int aspectY) {
        Intent intent = new Intent(mActivity, PictureSelectorActivity.class)
                .putExtra(PictureSelectorActivity.EXTRA_CUT, cut)
                .putExtra(PictureSelectorActivity.EXTRA_WIDTH, width)
                .putExtra(PictureSelectorActivity.EXTRA_HEIGHT, height)
                .putExtra(PictureSelectorActivity.EXTRA_ASPECT_X, aspectX)
                .putExtra(PictureSelectorActivity.EXTRA_ASPECT_Y, aspectY);
        mActivity.startActivityForResult(intent, mRequestCode);
    }
}
