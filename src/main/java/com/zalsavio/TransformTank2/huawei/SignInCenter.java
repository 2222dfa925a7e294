/*
 * Keeps the latest signed-in Huawei account in a static field, written after each sign-in success
 * and read through the singleton.
 */
package com.zalsavio.TransformTank2.huawei;

import com.huawei.hms.support.account.result.AuthAccount;

public class SignInCenter {
    private static SignInCenter INS = new SignInCenter();
    private static AuthAccount currentAuthAccount;
    public static SignInCenter get() {
        return INS;
    }
    public void updateAuthAccount(AuthAccount authAccount) {
        currentAuthAccount = authAccount;
    }
    public AuthAccount getAuthAccount(){
        return currentAuthAccount;
    }
}
