package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for Unity's UnityPlayer. UnitySendMessage stands for the game's scripts receiving
 * the message: it logs it under the tag "Unity" as "object.method(param)".
 */
public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String object, String method, String param) {
        Log.i("Unity", object + "." + method + "(" + param + ")");
    }
}
