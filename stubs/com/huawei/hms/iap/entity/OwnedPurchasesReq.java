package com.huawei.hms.iap.entity;

/** Stand-in for HMS's OwnedPurchasesReq: the price type whose owned orders are asked for. */
public class OwnedPurchasesReq {
    private int priceType;

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public int getPriceType() {
        return priceType;
    }
}
