/*
 * Exercises Lxky's sign-in and billing through ThirdSdkHelper.login, pay and completePay. The
 * Huawei screens are plain intents that the test answers by hand. Sign-in uses request code 3000
 * and sends a JSON account to LOGIN_RESULT. Pay uses 6666 and holds Lxky.payState at "paying"
 * until the screen answers. A paid result sends the owned purchase's data to
 * HuaweiPayBuDanCallback. IapClient.OWNED_PURCHASES is static and shared by all tests, so @After
 * empties it.
 */
package org.cocos2dx.javascript;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cocos.thirdlib.GameTestBase;
import com.cocos.thirdlib.NativeCallJS;
import com.cocos.thirdlib.ThirdSdkHelper;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** The channel's jobs; the test plays the sign-in and purchase screens. */
public class LxkyTest extends GameTestBase {
    /**
     * The script callback name under which purchase data is sent.
     */
    private static final String BUDAN_CALLBACK = "HuaweiPayBuDanCallback";

    @After
    public void nothingOwned() {
        IapClient.OWNED_PURCHASES.clear();
    }

    private static String purchase(String token) {
        // Purchase data with purchaseState 0 and the given token, the two fields InAppPurchaseData
        // reads.
        return "{\"productId\":\"31\",\"purchaseState\":0,\"purchaseToken\":\"" + token + "\"}";
    }

    /**
     * Takes the next started activity off the shadow's queue and requires the expected request
     * code.
     */
    private ShadowActivity.IntentForResult screen(int requestCode) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        return started;
    }

    @Test
    public void signInSendsOpenIdAndAccessToken() throws Exception {
        ThirdSdkHelper.login("");
        ShadowActivity.IntentForResult signIn = screen(3000);
        // The sign-in intent carries the access-token flag from the auth params, and login is
        // expected to set it.
        assertTrue(signIn.intent.getBooleanExtra(HuaweiIdAuthManager.EXTRA_ACCESS_TOKEN_REQUESTED, false));

        // parseAuthResultFromIntent needs the open id extra; the token defaults to "" when absent.
        shadowOf(activity).receiveResult(signIn.intent, RESULT_OK, new Intent()
                .putExtra(HuaweiIdAuthManager.EXTRA_OPEN_ID, "open-1")
                .putExtra(HuaweiIdAuthManager.EXTRA_ACCESS_TOKEN, "token-1"));
        JSONObject account = new JSONObject(callback(NativeCallJS.LOGIN_RESULT));
        assertEquals("open-1", account.getString("openId"));
        assertEquals("token-1", account.getString("accessToken"));
    }

    @Test
    public void cancelledSignInSendsEmpty() {
        ThirdSdkHelper.login("");
        // A null result fails parsing, which sends "".
        shadowOf(activity).receiveResult(screen(3000).intent, RESULT_CANCELED, null);
        assertEquals("", callback(NativeCallJS.LOGIN_RESULT));
    }

    @Test
    public void unpaidPurchaseScreenSendsNothing() {
        ThirdSdkHelper.pay("31");
        ShadowActivity.IntentForResult purchaseScreen = screen(6666);
        assertEquals("31", purchaseScreen.intent.getStringExtra("productId"));
        assertEquals("paying", Lxky.payState);

        // Cancelling resets payState to "" and sends nothing.
        shadowOf(activity).receiveResult(purchaseScreen.intent, RESULT_CANCELED, null);
        assertEquals("", Lxky.payState);
        assertNull(callback(BUDAN_CALLBACK));
    }

    @Test
    public void paidPurchaseReachesScriptAndCompletePayConsumesIt() {
        ThirdSdkHelper.pay("31");
        ShadowActivity.IntentForResult purchaseScreen = screen(6666);
        // Added after the screen opens and before RESULT_OK, as a purchase made on that screen.
        IapClient.OWNED_PURCHASES.add(purchase("token-31"));
        shadowOf(activity).receiveResult(purchaseScreen.intent, RESULT_OK, new Intent());
        assertEquals(purchase("token-31"), callback(BUDAN_CALLBACK));

        // consumeOwnedPurchase removes the entry whose token matches, emptying the list.
        ThirdSdkHelper.completePay(purchase("token-31"));
        assertTrue(IapClient.OWNED_PURCHASES.isEmpty());
    }

    @Test
    public void checkSendsOnlyUnconsumedPurchasesAndOpensNothing() {
        // State 1 is expected to be skipped, so only the state 0 purchase is sent, and "check"
        // opens no screen.
        IapClient.OWNED_PURCHASES.add("{\"purchaseState\":1,\"purchaseToken\":\"cancelled\"}");
        IapClient.OWNED_PURCHASES.add(purchase("token-7"));
        ThirdSdkHelper.pay("check");
        assertEquals(purchase("token-7"), callback(BUDAN_CALLBACK));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void completePayOfUnknownPurchaseFailsQuietly() {
        IapClient.OWNED_PURCHASES.add(purchase("token-8"));
        // token-9 matches nothing and the non-JSON text matches no token, so both consumes fail
        // and token-8 stays.
        ThirdSdkHelper.completePay(purchase("token-9"));
        ThirdSdkHelper.completePay("not purchase data");
        assertEquals(1, IapClient.OWNED_PURCHASES.size());
    }
}
