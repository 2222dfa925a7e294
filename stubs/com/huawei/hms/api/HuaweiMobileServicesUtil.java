package com.huawei.hms.api;

import android.app.Application;

/** Stand-in for HMS's HuaweiMobileServicesUtil: it keeps the application that HMS is given. */
public class HuaweiMobileServicesUtil {
    public static Application application;

    public static void setApplication(Application app) {
        application = app;
    }
}
