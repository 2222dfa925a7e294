package com.huawei.hms.iap.entity;

import java.util.List;

/** Stand-in for HMS's ProductInfoResult: it names the products asked for. */
public class ProductInfoResult {
    private final List<String> productInfoList;

    public ProductInfoResult(List<String> productInfoList) {
        this.productInfoList = productInfoList;
    }

    public List<String> getProductInfoList() {
        return productInfoList;
    }
}
