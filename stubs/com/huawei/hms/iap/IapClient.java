/*
 * Stand-in for the Huawei mobile services SDK, which no public registry serves: only the members
 * this project calls, doing the work on this machine. Not a defect; see README.md.
 */
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Billing that answers unpaid: the environment is ready, there is no product catalogue, and the
 * purchase screen is an intent that nothing on this machine answers, so nothing is ever bought.
 */
public class IapClient {
    public static final String ACTION_PURCHASE = "com.huawei.hms.iap.action.PURCHASE";
    public static final int STATUS_NO_PRODUCT = 1;
    public static final int STATUS_NOT_OWNED = 2;

    /** The purchase data of the items owned and not yet consumed: empty, as nothing is bought here. */
    public static final List<String> OWNED_PURCHASES = new ArrayList<>();

    public Task<IsEnvReadyResult> isEnvReady() {
        return Task.success(new IsEnvReadyResult());
    }

    public Task<ProductInfoResult> obtainProductInfo(ProductInfoReq req) {
        return Task.failure(new IapApiException(new Status(STATUS_NO_PRODUCT, null)));
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        Intent purchaseScreen = new Intent(ACTION_PURCHASE)
                .putExtra("productId", req.getProductId())
                .putExtra("priceType", req.getPriceType())
                .putExtra("developerPayload", req.getDeveloperPayload());
        return Task.success(new PurchaseIntentResult(new Status(0, purchaseScreen)));
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        List<String> signatures = new ArrayList<>();
        for (int i = 0; i < OWNED_PURCHASES.size(); i++) {
            signatures.add("");
        }
        return Task.success(new OwnedPurchasesResult(new ArrayList<>(OWNED_PURCHASES), signatures));
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        for (String purchase : OWNED_PURCHASES) {
            try {
                if (new InAppPurchaseData(purchase).getPurchaseToken().equals(req.getPurchaseToken())) {
                    OWNED_PURCHASES.remove(purchase);
                    return Task.success(new ConsumeOwnedPurchaseResult());
                }
            } catch (JSONException e) {
                // Not purchase data: it matches no token.
            }
        }
        return Task.failure(new IapApiException(new Status(STATUS_NOT_OWNED, null)));
    }
}
