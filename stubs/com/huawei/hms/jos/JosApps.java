package com.huawei.hms.jos;

import android.app.Activity;
import android.content.Context;

/** Stand-in for HMS's JosApps: it hands out the game service's and the app update's clients. */
public class JosApps {
    public static JosAppsClient getJosAppsClient(Activity activity) {
        return new JosAppsClient();
    }

    public static AppUpdateClient getAppUpdateClient(Context context) {
        return new AppUpdateClient();
    }
}
