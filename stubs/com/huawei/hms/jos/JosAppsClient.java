package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;

/**
 * Stand-in for HMS's game service init. The phone's state decides the answer: on a phone that
 * is set up init succeeds; the host sets initFailure to what HMS answers on one that is not (an
 * ApiException such as 7401 terms not agreed or 7002 no network, or another exception). HMS asks
 * for init again (907135003) once only. The anti-addiction callback that init was given is kept:
 * the host calls its onExit when the player's time is up.
 */
public class JosAppsClient {
    public static final int INIT_AGAIN = 907135003;
    public static Exception initFailure;
    public static boolean initialized;
    public static AntiAddictionCallback antiAddiction;

    public Task<Void> init(AppParams params) {
        antiAddiction = params.antiAddictionCallback;
        Exception failure = initFailure;
        if (failure instanceof ApiException && ((ApiException) failure).getStatusCode() == INIT_AGAIN) {
            initFailure = null;
        }
        if (failure != null) {
            return Task.failed(failure);
        }
        initialized = true;
        return Task.succeeded(null);
    }
}
