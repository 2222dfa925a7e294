package com.huawei.hms.iap.entity;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for HMS's OwnedPurchasesResult: owned orders' purchase JSON and, at the same index, signatures. */
public class OwnedPurchasesResult {
    private final List<String> inAppPurchaseDataList = new ArrayList<>();
    private final List<String> inAppSignature = new ArrayList<>();

    public List<String> getInAppPurchaseDataList() {
        return inAppPurchaseDataList;
    }

    public List<String> getInAppSignature() {
        return inAppSignature;
    }
}
