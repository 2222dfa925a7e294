/*
 * Parses sign-in JSON into a status and, when an "account" object exists, an account.
 */
package com.huawei.hms.support.account.result;

import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for HMS's AccountAuthResult, read from the sign-in screen's JSON:
 * {"status":CODE,"account":{"displayName":NAME,"openId":ID}}.
 */
public class AccountAuthResult {
    private Status status;
    private AuthAccount account;

    public AccountAuthResult fromJson(String json) throws JSONException {
        JSONObject result = new JSONObject(json);
        status = new Status(result.getInt("status"));
        JSONObject signedIn = result.optJSONObject("account");
        if (signedIn != null) {
            account = new AuthAccount(signedIn.getString("displayName"), signedIn.getString("openId"));
        }
        return this;
    }

    public Status getStatus() {
        return status;
    }

    public AuthAccount getAccount() {
        return account;
    }
}
