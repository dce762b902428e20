package org.cocos2dx.javascript;

import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;

/**
 * The sign-in parameters that Lxky starts the sign-in screen with: the default request, asking
 * for the account's access token as well.
 */
public class SignInCenter {
    public static HuaweiIdAuthParams getHuaweiIdParams() {
        return new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                .setAccessToken()
                .createParams();
    }
}
