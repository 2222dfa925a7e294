package com.huawei.hms.iap.entity;

/** Stand-in for HMS's ConsumeOwnedPurchaseReq: the token of the order to consume. */
public class ConsumeOwnedPurchaseReq {
    private String purchaseToken;

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
