/*
 * Carries a picked or cut image from PictureSelectorActivity back to the caller inside a result
 * Intent, which is why it is Parcelable. writeToParcel and CREATOR must keep the same field order.
 */
package com.cocos.thirdlib.pictureselector;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The picked picture: the saved file's path when it was cut ("" when not), and the Uri of the
 * saved or picked image.
 */
public class PictureBean implements Parcelable {
    private final String path;
    private final Uri uri;
    /**
     * True only for an image that was cropped and saved. In that case path is the saved PNG and
     * uri is its file Uri.
     */
    private final boolean cut;

    public PictureBean(String path, Uri uri, boolean cut) {
        this.path = path;
        this.uri = uri;
        this.cut = cut;
    }

    public String getPath() {
        return path;
    }

    public Uri getUri() {
        return uri;
    }

    public boolean isCut() {
        return cut;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeParcelable(uri, flags);
        // The flag travels as a single byte, 1 or 0, and is read back as true for any nonzero
        // byte.
        dest.writeByte((byte) (cut ? 1 : 0));
    }

    public static final Creator<PictureBean> CREATOR = new Creator<PictureBean>() {
        @Override
        public PictureBean createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads follow the write order: string,
            // then Uri, then byte.
            return new PictureBean(in.readString(), in.readParcelable(Uri.class.getClassLoader()), in.readByte() != 0);
        }

        @Override
        public PictureBean[] newArray(int size) {
            return new PictureBean[size];
        }
    };
}
