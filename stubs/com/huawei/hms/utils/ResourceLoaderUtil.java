package com.huawei.hms.utils;

import android.content.Context;

/** Stand-in for HMS's ResourceLoaderUtil: it keeps the context that HMS loads resources from. */
public class ResourceLoaderUtil {
    public static Context context;

    public static void setmContext(Context mContext) {
        context = mContext;
    }
}
