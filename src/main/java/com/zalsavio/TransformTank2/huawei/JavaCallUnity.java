package com.zalsavio.TransformTank2.huawei;

import android.app.Activity;
import android.app.AlertDialog;

import com.unity3d.player.UnityPlayer;

/**
 * Java's way back to Unity: J2U_ messages to the object named by U2J_SetCbObjName, log lines,
 * alerts over the game and the game's end.
 */
public class JavaCallUnity {
    public static String cbObjName;

    public static void Call(String method, String param) {
        UnityPlayer.UnitySendMessage(cbObjName, method, param);
    }

    public static void Log(String message) {
        android.util.Log.d(MainActivity.TAG, message);
    }

    public static void ShowAlert(final String message) {
        final Activity activity = UnityPlayer.currentActivity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity).setMessage(message)
                        .setPositiveButton(android.R.string.ok, null).show();
            }
        });
    }

    public static void ExitGame() {
        UnityPlayer.currentActivity.finish();
    }
}
