package com.huawei.hms.support.account.result;

/** Stand-in for HMS's AuthAccount: a signed-in account, its display name and its id. */
public class AuthAccount {
    private final String displayName;
    private final String openId;

    public AuthAccount(String displayName, String openId) {
        this.displayName = displayName;
        this.openId = openId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getOpenId() {
        return openId;
    }
}
