package com.zalsavio.TransformTank2.huawei;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import com.huawei.hms.iap.IapClient;
import com.huawei.hms.support.account.service.AccountAuthService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

/**
 * The example: it plays Unity's part. Under Robolectric it starts MainActivity as Android does
 * for the game, makes the calls given in -Dcalls (separated by ";", each a public method of
 * MainActivity and its string arguments), answers each HMS screen that opens as the player would
 * (the sign-in screen signs in -Daccount, "ID DISPLAY NAME"; the payment screen is cancelled,
 * as nothing can be paid), and prints what Unity receives, the alerts and whether the game ended.
 * It is left out of the test run: mvn test -Dtest=UnityExample -Dcalls="..." -Daccount="..."
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    static final int SIGN_IN_SCREEN = 3000;

    static ActivityController<MainActivity> start() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Unity's messages so far, as "object.method(param)". */
    static List<String> unityMessages() {
        return ShadowLog.getLogsForTag("Unity").stream().map(log -> log.msg).toList();
    }

    /** Answers the next screen that the activity opened for a result; false when none is open. */
    static boolean answerScreen(Activity activity, String[] account) throws Exception {
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        if (screen == null) {
            return false;
        }
        Intent answer = screen.requestCode == SIGN_IN_SCREEN
                ? AccountAuthService.signInScreen(account[0], account[1]) : IapClient.paymentScreen();
        System.out.println("  screen " + screen.intent.getAction() + " (" + screen.requestCode + ") answered");
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, answer);
        return true;
    }

    @Test
    public void run() throws Exception {
        String[] account = System.getProperty("account", "A1001 Alice").split(" ", 2);
        String calls = System.getProperty("calls", "U2J_SetCbObjName HuaweiBridge; U2J_Init; U2J_LoginHuaWei");
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();
        int messages = 0;
        int alerts = 0;
        for (String call : calls.split(";")) {
            String[] words = call.trim().split("\\s+");
            String[] args = Arrays.copyOfRange(words, 1, words.length);
            Class<?>[] types = new Class<?>[args.length];
            Arrays.fill(types, String.class);
            System.out.println("Unity calls " + call.trim());
            MainActivity.class.getMethod(words[0], types).invoke(activity, (Object[]) args);
            while (answerScreen(activity, account)) {
            }
            List<String> received = unityMessages();
            for (; messages < received.size(); messages++) {
                System.out.println("  Unity receives " + received.get(messages));
            }
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (; alerts < shown.size(); alerts++) {
                System.out.println("  alert: " + shadowOf((AlertDialog) shown.get(alerts)).getMessage());
            }
        }
        System.out.println("game ended: " + activity.isFinishing());
    }
}
