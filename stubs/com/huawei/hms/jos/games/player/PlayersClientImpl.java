package com.huawei.hms.jos.games.player;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;

/**
 * Stand-in for HMS's players client: before a successful init it fails with 7018, with no
 * account signed in with 2002, else it answers the signed-in account's player.
 */
public class PlayersClientImpl {
    public Task<Player> getCurrentPlayer() {
        AuthAccount account = AccountAuthService.signedIn;
        if (!JosAppsClient.initialized) {
            return Task.failed(new ApiException(new Status(7018)));
        }
        if (account == null) {
            return Task.failed(new ApiException(new Status(AccountAuthService.SIGN_IN_REQUIRED)));
        }
        return Task.succeeded(new Player(account.getDisplayName(), account.getOpenId()));
    }
}
