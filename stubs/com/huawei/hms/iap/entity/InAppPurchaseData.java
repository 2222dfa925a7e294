/*
 * Reads only purchaseToken and purchaseState, unlike HMS's class, which reads more fields.
 */
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for HMS's InAppPurchaseData: an order's purchase JSON, read. */
public class InAppPurchaseData {
    private final String purchaseToken;
    private final int purchaseState;

    public InAppPurchaseData(String json) throws JSONException {
        JSONObject data = new JSONObject(json);
        purchaseToken = data.optString("purchaseToken");
        purchaseState = data.optInt("purchaseState", -1);
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }
}
