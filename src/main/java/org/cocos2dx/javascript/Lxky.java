/*
 * Connects the game's script layer to HMS sign-in, HMS in-app purchases and OSS file transfer, and
 * sends every result back to the script through NativeCallJS callbacks. setParameter builds an OSS
 * client on a background thread and hands it to AliOssHelper. putFile and downLoadFile later use
 * that client when doCommand dispatches their commands on the UI thread. login opens the sign-in
 * screen with request code 3000, and pay checks the purchase environment before startPay opens the
 * payment screen with request code 6666; onActivityResult handles the return from both screens.
 * After a payment screen closes, budan reports owned consumables in purchased state, and
 * completePay consumes a purchase using the token inside its JSON. The static payState is "paying"
 * while a purchase is in flight and is reset to empty on failures and on return.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.cocos.thirdlib.GameActivity;
import com.cocos.thirdlib.NativeCallJS;
import com.cocos.thirdlib.ThirdSdkDefault;
import com.cocos.thirdlib.ThirdSdkHelper;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 华为
 */
public class Lxky extends ThirdSdkDefault {

    /**
     * Filled from the account on a successful sign-in, together with accessToken, just before both
     * are sent to the script.
     */
    private String user_openId;

    private String accessToken;
    private String refreshToken, scope;
    /**
     * Log tag shared by every log call in this class and its callbacks.
     */
    private static String TAG = "ThirdSdkHelper";

    /**
     * Command names that doCommand compares against the "cmd" field; the two transfer names are
     * also the callback names under which results return to the script.
     */
    static final String CMD_PUTFILE = "putFile";
    static final String CMD_DOWNLOADFILE = "downLoadFile";
    static final String CMD_ISWXINSTALLED = "isWXInstalled";// 判断微信是否安装
    static final String CMD_GETCHANNEL = "getChannel";// 获取渠道号信息

	@Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
    }

	@Override
	public void setParameter(String params){
        // Parsing and client construction run on a new thread, so setParameter returns before
        // AliOssHelper has a client.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(params);
                    // getJSONObject throws if "aliosssdk" is missing or is not an object, so
                    // control goes to the catch and no client is set.
                    JSONObject jsonObject = json.getJSONObject("aliosssdk");
                    if(null != jsonObject){
                        String id = jsonObject.optString("id", "");
                        String secret = jsonObject.optString("secret", "");
                        String endPoint = jsonObject.optString("endPoint", "");
                        // Timeouts are read in seconds with a default of 15 and converted to
                        // milliseconds below, so 15 becomes 15000.
                        int connectionTimeout = jsonObject.optInt("connectionTimeout", 15);    // 以秒为单位
                        int socketTimeout = jsonObject.optInt("socketTimeout", 15);    //  以秒为单位
                        int maxRequest = jsonObject.optInt("maxRequest", 5);    // 最大并发请求数，默认5个
                        // Number of retries OSS makes after a failed request, 2 when the key is
                        // absent.
                        int errorRetry = jsonObject.optInt("errorRetry", 2);

                        OSSPlainTextAKSKCredentialProvider credentialProvider;
                        credentialProvider = new OSSPlainTextAKSKCredentialProvider(id,secret);
                        ClientConfiguration conf = new ClientConfiguration();
                        conf.setConnectionTimeout(connectionTimeout * 1000);
                        conf.setSocketTimeout(socketTimeout * 1000);
                        conf.setMaxConcurrentRequest(maxRequest);
                        conf.setMaxErrorRetry(errorRetry);

                        // mActivity is inherited from ThirdSdkDefault; the finished client is
                        // stored in the AliOssHelper singleton, where later transfers pick it up.
                        OSSClient oss = new OSSClient(mActivity, endPoint, credentialProvider, conf);
                        AliOssHelper.getInstance().setClient(oss);
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "设置参数错误");
                    e.printStackTrace();
                }
            }
        }).start();
	}

	@Override
    public void login(String params) {
        // params is ignored; the sign-in result arrives later through onActivityResult with
        // request code 3000.
        signInNewWay();
    }

    public void signInNewWay() {
        // Start the sign-in screen. After successful sign-in, the method in onActivityResult is called.
        Intent intent = HuaweiIdAuthManager.getService(mActivity, SignInCenter.getHuaweiIdParams()).getSignInIntent();
        // Request code 3000 must match the first branch in onActivityResult, or the sign-in result
        // is never handled.
        mActivity.startActivityForResult(intent, 3000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 3000) {
            HuaweiIdAuthManager.parseAuthResultFromIntent(data)
                    .addOnSuccessListener(new OnSuccessListener<AuthHuaweiId>() {
                        @Override
                        public void onSuccess(AuthHuaweiId huaweiAccount) {
                            // The open ID and access token go into the fields and into a JSON
                            // object {"openId", "accessToken"}, which is passed to the script as
                            // text.
                            user_openId = huaweiAccount.getOpenId();
                            accessToken = huaweiAccount.getAccessToken();
                            JSONObject json = new JSONObject();
                            try {
                                json.put("openId", user_openId);
                                json.put("accessToken", accessToken);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            NativeCallJS.loginResultCallback(ThirdSdkHelper.getInstance().getGameActivity(), json.toString());
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            Log.i(TAG, "登录失败:" + e);
                            // A failed sign-in is reported as an empty string, which is how the
                            // script tells failure apart from the JSON sent on success.
                            NativeCallJS.loginResultCallback(ThirdSdkHelper.getInstance().getGameActivity(), "");
                        }
                    });
        } else if (requestCode == 6666) {
            // Back from the purchase screen: whatever was bought reaches the script through budan.
            payState = "";
            budan();
        }
    }

    @Override
	public void sdkShare(String params){
        try {
            JSONObject json = new JSONObject(params);
            // scene is read but no branch uses it; type picks the kind of share: 0 is text, 1 is
            // an image, and any other value is a link with extra title, des and img fields.
            int scene = json.optInt("scene", 0);
            int type = json.optInt("type", 0);
            String content = json.optString("content", "");

            // The request is only logged; no share is started and no callback goes back to the
            // script.
            Log.d(TAG, "sdkShare:" + params);

            if (type == 0){
                Log.d(TAG, "文本：" + content);
            }  else if (1 == type){
                Log.d(TAG, "图片：" + content);
            } else {
                Log.d(TAG, "链接：" + content);
                String title = json.optString("title", "");
                String des = json.optString("des", "");
                String img = json.optString("img", "");

            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
	}

    /**
     * data is JSON with "buket", "key" and "path"; optString turns missing keys into empty strings
     * rather than failing.
     */
    protected void putFile(String data){
        try {
            JSONObject js_data = new JSONObject(data);
            String buket = js_data.optString("buket");
            String key = js_data.optString("key");
            final String path = js_data.optString("path");

            // path is passed through getPath, and the string handed to onFinish goes to the script
            // under the putFile command name; only completion is reported from here.
            AliOssHelper.getInstance().upload(buket, key, new AliOssHelper.TransferCallback() {

                @Override
                public String getPath() {
                    return path;
                }

                @Override
                public void onFinish(String createDate) {
                    Log.d(TAG, "上传文件到alioss成功:" + createDate);

                    GameActivity activity = ThirdSdkHelper.getInstance().getGameActivity();
                    NativeCallJS.nativeCallback(activity, Lxky.CMD_PUTFILE, createDate);
                }
            });
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors putFile for the opposite direction: "buket" and "key" select the object and "path"
     * is returned to AliOssHelper through getPath.
     */
    protected void downLoadFile(String data){
        try {
            JSONObject js_data = new JSONObject(data);
            String buket = js_data.optString("buket");
            String key = js_data.optString("key");
            final String path = js_data.optString("path");

            AliOssHelper.getInstance().download(buket, key, new AliOssHelper.TransferCallback() {
                @Override
                public String getPath() {
                    return path;
                }

                @Override
                public void onFinish(String createDate) {
                    Log.d(TAG, "从alioss下载文件成功:" + createDate);

                    GameActivity activity = ThirdSdkHelper.getInstance().getGameActivity();
                    // The download result reaches the script under the downLoadFile command name,
                    // so the script can match it to its request.
                    NativeCallJS.nativeCallback(activity, CMD_DOWNLOADFILE, createDate);
                }
            });

        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

	@Override
    public void doCommand(final String params) {
        // Dispatch runs on the UI thread, so the transfer helpers are entered from there even when
        // doCommand is called from another thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(params);
                    String cmd = json.optString("cmd", "");
                    // "param" is read with optString, so it may be either a JSON string or a
                    // nested object, whose text form is returned; for example,
                    // {"cmd":"putFile","param":{"buket":"b","key":"k","path":"/p"}} gives putFile
                    // the inner object as text.
                    String param = json.optString("param", "");

                    if (cmd.equals(CMD_PUTFILE)) {
                        putFile(param);

                    } else if (cmd.equals(CMD_DOWNLOADFILE)) {
                        downLoadFile(param);

                    } else if (cmd.equals(CMD_ISWXINSTALLED)) { // 判断微信是否安装
                        // 不处理
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Static and public, so it is shared by all instances; pay sets it to "paying", and it goes
     * back to "" on an environment failure, a purchase-intent failure or the return from the
     * payment screen.
     */
    public static String payState = "";

	@Override
    public void pay(final String payParams) {
        Log.i(TAG,"支付参数"+payParams);
        // The literal "check" asks for owned purchases instead of starting a new one, so
        // unfinished orders can be resent to the script.
        if (payParams.equals("check")){
            budan();
            return;
        }
        payState = "paying";
        // env
        Iap.getIapClient(mActivity).isEnvReady()
                .addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
                    @Override
                    public void onSuccess(IsEnvReadyResult result) {
                        // Obtain the execution result.
                        int accountFlag = result.getAccountFlag();
                        // accountFlag is only logged; success alone decides that the purchase goes
                        // ahead.
                        Log.i(TAG, "获取接口请求的结果accountFlag="+accountFlag+"str="+payParams);
                        // Both calls start asynchronous tasks, so the product lookup and the
                        // purchase intent run side by side; the whole payParams string is used as
                        // the product ID.
                        getGoodsInfo("");
                        startPay(payParams);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // Obtain the result code from e and process the error.
                        Log.i(TAG, "Lxky.payState1");
                        payState = "";
                        if (e instanceof IapApiException) {
                            IapApiException apiException = (IapApiException) e;
                            Status status = apiException.getStatus();
                            // Only code 60050 with a resolution opens the screen that the status
                            // supplies, using request code 16666, which onActivityResult does not
                            // match, so pay must be called again after that screen closes.
                            if (status.getStatusCode() == 60050) {
                                // APPs can use the startResolutionForResult method to open the login screen where users will enter their email address or mobile number used in their HUAWEI ID to sign in. After the sign-in is successful, the success message will be returned. Then, proceed with service development as required.
                                if (status.hasResolution()) {
                                    try {
                                        Log.i(TAG, "启动IAP返回的登录页面");
                                        status.startResolutionForResult(mActivity, 16666);

                                    } catch (IntentSender.SendIntentException exp) {
                                    }
                                }
                            } else {
                                // Any other status code is read but leads to no callback, so the
                                // script gets no failure notice.
                                status.getStatusCode();
                            }
                        }
                    }
                });
    }

    /**
     * Asks the IAP service for owned consumables (price type 0) and hands each purchase whose
     * purchaseState is 0 to the script as the raw JSON string under "HuaweiPayBuDanCallback".
     * Passing that same string to completePay consumes it by its purchase token. An entry that
     * fails to parse is skipped, and the loop goes on to the next one.
     */
    public void budan(){
        // Obtain unconsumed products from the Huawei server.
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        // 0: consumable
        ownedPurchasesReq.setPriceType(0);
        Iap.getIapClient(mActivity).obtainOwnedPurchases(ownedPurchasesReq)
                .addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
                    @Override
                    public void onSuccess(OwnedPurchasesResult result) {
                        // Obtain the execution result.
                        if (result != null && result.getInAppPurchaseDataList() != null) {
                            for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                               String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                               // Signatures are taken from a second list at the same index i, so
                               // both lists are read in step.
                               String inAppPurchaseDataSignature = result.getInAppSignature().get(i);
                                Log.i(TAG, "查询到补单"+inAppPurchaseData);
                                InAppPurchaseData inAppPurchaseDataBean = null;
                                try {
                                    inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                                    int purchaseState = inAppPurchaseDataBean.getPurchaseState();
                                    Log.i(TAG, "purchaseState="+purchaseState);
                                    // Purchases in any state other than 0 are only logged and are
                                    // not sent to the script.
                                    if(purchaseState == 0){
                                        Log.i(TAG, "开始补单");
                                        NativeCallJS.nativeCallback(ThirdSdkHelper.getInstance().getGameActivity(), "HuaweiPayBuDanCallback", inAppPurchaseData);
                                    }
                                } catch (JSONException e) {
                                }


                            }
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // Obtain the result code and process the error.
                        if (e instanceof IapApiException) {
                            // Failure details are read but nothing is logged or sent, so a failed
                            // query is silent to the script.
                            IapApiException apiException = (IapApiException) e;
                            Status status = apiException.getStatus();
                            int returnCode = apiException.getStatusCode();
                        }

                    }
                });

    }

    /**
     * The productId argument is ignored; the query always asks for the fixed product ID "31" as a
     * consumable, and the result is only used for logging.
     */
    public void getGoodsInfo(String productId){
        Log.i(TAG,"查询商品+");
        List<String> productIds = new ArrayList<>();
        productIds.add("31");
        ProductInfoReq req = new ProductInfoReq();
        // priceType: 0: consumable; 1: non-consumable; 2: auto-renewable subscription
        req.setPriceType(0);
        req.setProductIds(productIds);
        // obtainProductInfo
        Iap.getIapClient(mActivity).obtainProductInfo(req)
                .addOnSuccessListener(new OnSuccessListener<ProductInfoResult>() {
                    @Override
                    public void onSuccess(ProductInfoResult result) {
                        // Obtain the product details returned upon a successful API call.
                        List<ProductInfo> productList = result.getProductInfoList();
                        // Only the first returned product is read for its name.
                        ProductInfo productInfo = productList.get(0);
                        String productName = productInfo.getProductName();
                        Log.i(TAG,"获取接口请求成功时返回的商品详情信息+"+productName);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // Called when the API call fails.
                        if (e instanceof IapApiException) {
                            IapApiException apiException = (IapApiException) e;
                            int returnCode = apiException.getStatusCode();
                            Log.i(TAG,"查询商品失败returnCode="+returnCode);
                        }
                    }
                });
    }

    /**
     * productId is the string pay received; the developer payload is a fixed value and the price
     * type marks the product as consumable.
     */
    public void startPay(String productId){
        Log.i(TAG,"startPay+"+productId);
        final Activity activity = mActivity;
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(productId);
        // 0: consumable
        req.setPriceType(0);
        req.setDeveloperPayload("test");
        // createPurchaseIntent
        Iap.getIapClient(activity).createPurchaseIntent(req)
                .addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
                    @Override
                    public void onSuccess(PurchaseIntentResult result) {
                        // Obtain the order details.
                        Status status = result.getStatus();
                        Log.i(TAG,"获取创建订单的结果status="+status);
                        if (status.hasResolution()) {
                            try {
                                Log.i(TAG,"获取创建订单的结果2222status="+status);
                                // Request code 6666 matches the second branch in onActivityResult,
                                // which clears payState and runs budan when the payment screen
                                // closes.
                                status.startResolutionForResult(activity, 6666);
                            } catch (IntentSender.SendIntentException exp) {
                            }
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // Clearing payState here lets a later pay start from the idle state after
                        // the purchase intent fails.
                        payState = "";
                        Log.i(TAG, "Lxky.payState2");
                        if (e instanceof IapApiException) {
                            IapApiException apiException = (IapApiException) e;
                            Status status = apiException.getStatus();
                            int returnCode = apiException.getStatusCode();
                        }
                    }
                });
    }

    @Override
    public void completePay(String inAppPurchaseData) {
        Log.i(TAG,"订单确认inAppPurchaseData="+inAppPurchaseData);

        // instantiate the ConsumeOwnedPurchaseReq object
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        // For a consumable product, only when the purchase token is obtained can the product be consumed.
        String purchaseToken = "";
        try {
           InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
            // If parsing fails, purchaseToken stays empty and the consume request is still sent
            // with it.
            purchaseToken = inAppPurchaseDataBean.getPurchaseToken();
        } catch (JSONException e) {
        }
        req.setPurchaseToken(purchaseToken);
        // The result is only logged; neither success nor failure is reported back to the script.
        Iap.getIapClient(mActivity).consumeOwnedPurchase(req)
                .addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
                    @Override
                    public void onSuccess(ConsumeOwnedPurchaseResult result) {
                        // Consume success
                        Log.i(TAG,"订单确认成功");
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (e instanceof IapApiException) {
                            IapApiException apiException = (IapApiException) e;
                            Status status = apiException.getStatus();
                            int returnCode = apiException.getStatusCode();
                            Log.i(TAG,"returnCode="+returnCode+"returnCode="+returnCode);

                        }
                    }
                });
    }

	@Override
    public String getChannel(String params){
        // Always returns the same channel string, whatever params holds.
        return "xiaoyao_huawei";
    }
}
