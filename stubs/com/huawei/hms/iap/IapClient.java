package com.huawei.hms.iap;

import android.content.Intent;
import android.util.Log;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;

import java.util.List;

/**
 * Stand-in for HMS's in-app purchase client. It takes no payment: the payment screen always
 * ends with the player cancelling (paymentScreen), so no order is ever owned and a consume fails
 * with 60052 (not owned). OWNED holds the orders HMS keeps, by price type.
 */
public class IapClient {
    public interface PriceType {
        int IN_APP_CONSUMABLE = 0;
        int IN_APP_NONCONSUMABLE = 1;
    }

    public static final int USER_CANCEL = 60000;
    public static final int NOT_OWNED = 60052;
    public static final OwnedPurchasesResult[] OWNED = {new OwnedPurchasesResult(), new OwnedPurchasesResult()};

    public Task<ProductInfoResult> obtainProductInfo(ProductInfoReq req) {
        Log.i("HMS", "product info of " + req.getProductIds());
        return Task.succeeded(new ProductInfoResult(req.getProductIds()));
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        Intent paymentScreen = new Intent("com.huawei.hms.iap.PAY")
                .putExtra("productId", req.getProductId())
                .putExtra("priceType", req.getPriceType())
                .putExtra("developerPayload", req.getDeveloperPayload());
        return Task.succeeded(new PurchaseIntentResult(new Status(0, paymentScreen)));
    }

    public static Intent paymentScreen() {
        return new Intent().putExtra("returnCode", USER_CANCEL);
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        return new PurchaseResultInfo(data.getIntExtra("returnCode", -1),
                data.getStringExtra("inAppPurchaseData"), data.getStringExtra("inAppDataSignature"));
    }

    /**
     * Consuming here only removes the matching order and its signature from the static OWNED
     * lists; the HMS client asks Huawei's server instead.
     */
    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        for (OwnedPurchasesResult owned : OWNED) {
            List<String> orders = owned.getInAppPurchaseDataList();
            for (int i = 0; i < orders.size(); i++) {
                try {
                    if (new InAppPurchaseData(orders.get(i)).getPurchaseToken().equals(req.getPurchaseToken())) {
                        orders.remove(i);
                        owned.getInAppSignature().remove(i);
                        return Task.succeeded(new ConsumeOwnedPurchaseResult());
                    }
                } catch (JSONException e) {
                    // not an order that can be consumed
                }
            }
        }
        return Task.failed(new IapApiException(new Status(NOT_OWNED)));
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        return Task.succeeded(OWNED[req.getPriceType()]);
    }
}
