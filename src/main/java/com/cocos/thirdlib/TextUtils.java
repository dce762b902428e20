/*
 * Returns true for a null or zero-length sequence, otherwise false.
 */
package com.cocos.thirdlib;

public class TextUtils {
    public static boolean isEmpty(CharSequence str) {
        if (str == null || str.length() == 0)
            return true;
        else
            return false;
    }
}
