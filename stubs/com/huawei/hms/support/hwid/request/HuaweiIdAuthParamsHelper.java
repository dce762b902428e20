/*
 * Stand-in for the Huawei mobile services SDK, which no public registry serves: only the members
 * this project calls, doing the work on this machine. Not a defect; see README.md.
 */
package com.huawei.hms.support.hwid.request;

/** Builds sign-in parameters from a base set. */
public class HuaweiIdAuthParamsHelper {
    private boolean accessTokenRequested;

    public HuaweiIdAuthParamsHelper(HuaweiIdAuthParams base) {
        accessTokenRequested = base.isAccessTokenRequested();
    }

    public HuaweiIdAuthParamsHelper setAccessToken() {
        accessTokenRequested = true;
        return this;
    }

    public HuaweiIdAuthParams createParams() {
        return new HuaweiIdAuthParams(accessTokenRequested);
    }
}
