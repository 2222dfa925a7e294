package com.huawei.hms.support.account.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for HMS's sign-in service. HMS holds the account that last signed in on its sign-in
 * screen; silent sign-in fails with 2002 (sign-in needed) until one has. signInScreen plays that
 * screen for the host: the account signs in, and it returns the screen's result intent.
 */
public class AccountAuthService {
    public static final int SIGN_IN_REQUIRED = 2002;
    public static AuthAccount signedIn;

    public Task<AuthAccount> silentSignIn() {
        if (signedIn == null) {
            return Task.failed(new ApiException(new Status(SIGN_IN_REQUIRED)));
        }
        return Task.succeeded(signedIn);
    }

    public Intent getSignInIntent() {
        return new Intent("com.huawei.hms.account.SIGN_IN");
    }

    public static Intent signInScreen(String openId, String displayName) throws JSONException {
        signedIn = new AuthAccount(displayName, openId);
        JSONObject account = new JSONObject().put("displayName", displayName).put("openId", openId);
        String result = new JSONObject().put("status", 0).put("account", account).toString();
        return new Intent().putExtra("HUAWEIID_SIGNIN_RESULT", result);
    }
}
