package com.huawei.updatesdk.service.otaupdate;

import android.content.Intent;

/** Stand-in for HMS's CheckUpdateCallBack: how the store answers an update check. */
public interface CheckUpdateCallBack {
    void onUpdateInfo(Intent intent);

    void onMarketInstallInfo(Intent intent);

    void onMarketStoreError(int responseCode);

    void onUpdateStoreError(int responseCode);
}
