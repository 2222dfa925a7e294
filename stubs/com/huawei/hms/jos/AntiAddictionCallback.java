package com.huawei.hms.jos;

/** Stand-in for HMS's AntiAddictionCallback: HMS calls onExit when the player must stop. */
public interface AntiAddictionCallback {
    void onExit();
}
