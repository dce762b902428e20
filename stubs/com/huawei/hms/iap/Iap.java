/*
 * Stand-in for the Huawei mobile services SDK, which no public registry serves: only the members
 * this project calls, doing the work on this machine. Not a defect; see README.md.
 */
package com.huawei.hms.iap;

import android.app.Activity;

/** Hands out the billing client. */
public class Iap {
    public static IapClient getIapClient(Activity activity) {
        return new IapClient();
    }
}
