/*
 * Stand-in for the Huawei mobile services SDK, which no public registry serves: only the members
 * this project calls, doing the work on this machine. Not a defect; see README.md.
 */
package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

/**
 * Sign-in. The sign-in screen is an intent that nothing on this machine answers; a result intent
 * that carries an account (its open id, and its access token where asked for) signs it in.
 */
public class HuaweiIdAuthManager {
    public static final String ACTION_SIGN_IN = "com.huawei.hms.hwid.action.SIGN_IN";
    public static final String EXTRA_ACCESS_TOKEN_REQUESTED = "accessTokenRequested";
    public static final String EXTRA_OPEN_ID = "openId";
    public static final String EXTRA_ACCESS_TOKEN = "accessToken";

    public static Service getService(Activity activity, HuaweiIdAuthParams params) {
        return new Service(params);
    }

    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_OPEN_ID) == null) {
            return Task.failure(new Exception("sign-in cancelled or failed: no account in the result"));
        }
        String accessToken = data.getStringExtra(EXTRA_ACCESS_TOKEN);
        return Task.success(new AuthHuaweiId(data.getStringExtra(EXTRA_OPEN_ID), accessToken == null ? "" : accessToken));
    }

    /** The sign-in service for one set of parameters. */
    public static class Service {
        private final HuaweiIdAuthParams params;

        Service(HuaweiIdAuthParams params) {
            this.params = params;
        }

        public Intent getSignInIntent() {
            return new Intent(ACTION_SIGN_IN).putExtra(EXTRA_ACCESS_TOKEN_REQUESTED, params.isAccessTokenRequested());
        }
    }
}
