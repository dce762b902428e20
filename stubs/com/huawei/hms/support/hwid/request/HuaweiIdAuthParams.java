/*
 * Stand-in for the Huawei mobile services SDK, which no public registry serves: only the members
 * this project calls, doing the work on this machine. Not a defect; see README.md.
 */
package com.huawei.hms.support.hwid.request;

/** What a sign-in asks for. */
public class HuaweiIdAuthParams {
    public static final HuaweiIdAuthParams DEFAULT_AUTH_REQUEST_PARAM = new HuaweiIdAuthParams(false);

    private final boolean accessTokenRequested;

    HuaweiIdAuthParams(boolean accessTokenRequested) {
        this.accessTokenRequested = accessTokenRequested;
    }

    public boolean isAccessTokenRequested() {
        return accessTokenRequested;
    }
}
