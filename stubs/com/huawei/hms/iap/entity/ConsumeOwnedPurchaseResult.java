package com.huawei.hms.iap.entity;

/** Stand-in for HMS's ConsumeOwnedPurchaseResult: an order was consumed. */
public class ConsumeOwnedPurchaseResult {
}
