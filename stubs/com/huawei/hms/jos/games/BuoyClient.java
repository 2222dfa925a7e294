package com.huawei.hms.jos.games;

import android.util.Log;

/** Stand-in for HMS's floating buoy: its window's state is logged under the tag "HMS". */
public class BuoyClient {
    public void showFloatWindow() {
        Log.i("HMS", "buoy shown");
    }

    public void hideFloatWindow() {
        Log.i("HMS", "buoy hidden");
    }
}
