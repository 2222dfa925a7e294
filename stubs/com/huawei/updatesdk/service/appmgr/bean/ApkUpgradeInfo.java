package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

/** Stand-in for HMS's ApkUpgradeInfo: an update that the store offers. */
public class ApkUpgradeInfo implements Serializable {
    public final String version;

    public ApkUpgradeInfo(String version) {
        this.version = version;
    }
}
