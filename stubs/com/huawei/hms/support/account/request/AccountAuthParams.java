package com.huawei.hms.support.account.request;

/** Stand-in for HMS's AccountAuthParams: what a sign-in asks for. */
public class AccountAuthParams {
    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM_GAME = new AccountAuthParams();
}
