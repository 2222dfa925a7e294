/*
 * Drives MainActivity under Robolectric the way Unity does, through its U2J_ methods and the
 * screens it opens for a result, and checks what reaches Unity, the HMS log, the alerts and
 * whether the activity finishes. Messages to Unity and HMS's buoy and product calls are read back
 * from ShadowLog under the tags "Unity" and "HMS". The HMS classes keep their switches and data in
 * static fields, which can outlive a test, so setUp puts them back before building the activity.
 * Each screen is answered by passing receiveResult the Intent that HMS's sign-in or payment screen
 * would return.
 */
package com.zalsavio.TransformTank2.huawei;

import static com.zalsavio.TransformTank2.huawei.UnityExample.unityMessages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** The jobs of the game's Android side, driven as Unity drives MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The ID comes first, then the display name, the order AccountAuthService.signInScreen takes;
     * J2U_OnLogin carries the ID and the signed-in account carries the name.
     */
    private static final String[] ACCOUNT = {"A1001", "Alice"};
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // This must run before UnityExample.start(), because setup() already runs onCreate and
        // onResume against these values.
        JosAppsClient.initFailure = null;
        JosAppsClient.initialized = false;
        AppUpdateClient.offer = null;
        AppUpdateClient.compulsoryUpdateRefused = false;
        AccountAuthService.signedIn = null;
        // Clears the account a previous sign-in left in the singleton, which
        // loginThroughSignInScreenThenSilently reads back.
        SignInCenter.get().updateAuthAccount(null);
        // OWNED is shared by every IapClient, so both lists of each price type are emptied,
        // keeping orders and signatures at matching indexes.
        for (OwnedPurchasesResult owned : IapClient.OWNED) {
            owned.getInAppPurchaseDataList().clear();
            owned.getInAppSignature().clear();
        }
        controller = UnityExample.start();
        activity = controller.get();
        // Every expected message names "Bridge", so a test that wants another object has to set it
        // again.
        activity.U2J_SetCbObjName("Bridge");
    }

    private List<String> hmsLog() {
        return ShadowLog.getLogsForTag("HMS").stream().map(log -> log.msg).toList();
    }

    /**
     * Gives null when no alert has been shown, which the init-again and payment tests assert.
     */
    private String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    /**
     * Each call consumes the entry it returns, so a second call gives the next started screen or
     * null.
     */
    private ShadowActivity.IntentForResult screen() {
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /**
     * The result code is always RESULT_OK; the outcome travels in the result Intent, which may be
     * null.
     */
    private void answer(ShadowActivity.IntentForResult screen, Intent result) {
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, result);
    }

    /** A paid order is test data alone: the billing stand-in never takes a payment. */
    private static String order(String token, int state) throws Exception {
        return new JSONObject().put("purchaseToken", token).put("purchaseState", state).toString();
    }

    /**
     * The signature is derived from the order's hashCode, so a test can predict the exact
     * callback, e.g. "sig-" + paid.hashCode().
     */
    private static void own(int priceType, String order) {
        IapClient.OWNED[priceType].getInAppPurchaseDataList().add(order);
        IapClient.OWNED[priceType].getInAppSignature().add("sig-" + order.hashCode());
    }

    private static String purchaseCallback(String data, String sign) throws Exception {
        return "Bridge.J2U_OnPurchaseCallBack(" + new JSONObject().put("data", data).put("sign", sign) + ")";
    }

    @Test
    public void startGivesHmsTheApplicationAndBuoyFollowsResumeAndPause() {
        // setup() has already run onCreate, which hands over the application, and onResume, which
        // shows the buoy once.
        assertSame(activity.getApplication(), HuaweiMobileServicesUtil.application);
        assertEquals(List.of("buoy shown"), hmsLog());
        controller.pause();
        assertEquals(List.of("buoy shown", "buoy hidden"), hmsLog());
    }

    @Test
    public void messagesGoToTheObjectThatUnityNamed() {
        activity.U2J_SetCbObjName("Other");
        activity.U2J_Init();
        assertEquals(List.of("Other.J2U_FinishInit()"), unityMessages());
    }

    @Test
    public void initSuccessShowsBuoyAndTellsUnity() {
        activity.U2J_Init();
        assertEquals(List.of("Bridge.J2U_FinishInit()"), unityMessages());
        // Two buoys are shown: the first on resume in setUp and the second after init succeeds.
        assertEquals(List.of("buoy shown", "buoy shown"), hmsLog());
        assertTrue(activity.hasInit);
    }

    @Test
    public void initFailuresTellUnityAndAlert() {
        // Each row holds the failure init returns, the Unity message expected (or null for none)
        // and the alert text. Only 7401 and 7002 get their own Unity message; any other status
        // only alerts with its code, and a non-API exception gives the plain alert.
        Object[][] cases = {
            {new ApiException(new Status(7401)), "Bridge.J2U_ShowNeedAgreeAlert()", "华为初始化错误，需要同意华为隐私协议：7401"},
            {new ApiException(new Status(7002)), "Bridge.J2U_ShowNetworkError()", "华为初始化错误，请检查网络：7002"},
            {new ApiException(new Status(555)), null, "华为初始化错误：555"},
            {new IllegalStateException(), null, "华为初始化错误，其他异常"},
        };
        for (Object[] c : cases) {
            // Without clearing the log, unityMessages would still hold the messages of earlier
            // cases.
            ShadowLog.clear();
            JosAppsClient.initFailure = (Exception) c[0];
            activity.U2J_Init();
            assertEquals(c[1] == null ? List.of() : List.of(c[1]), unityMessages());
            assertEquals(c[2], alert());
            assertFalse(activity.hasInit);
        }
    }

    @Test
    public void initAgainStatusRunsInitAgain() {
        // JosAppsClient clears initFailure as it returns this status, so the activity's second
        // init succeeds: one J2U_FinishInit and no alert.
        JosAppsClient.initFailure = new ApiException(new Status(907135003));
        activity.U2J_Init();
        assertEquals(List.of("Bridge.J2U_FinishInit()"), unityMessages());
        assertNull(alert());
    }

    @Test
    public void antiAddictionExitEndsTheGame() {
        activity.U2J_Init();
        assertFalse(activity.isFinishing());
        // antiAddiction is the callback that the last init was given; its onExit must finish the
        // activity.
        JosAppsClient.antiAddiction.onExit();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offeredUpdateShowsItsDialog() {
        // With an offer set, checkAppUpdate reports status 7 and the info, and the activity shows
        // the update dialog without ending.
        AppUpdateClient.offer = new ApkUpgradeInfo("2.0");
        activity.U2J_Init();
        assertEquals("Version 2.0 is out", alert());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void refusedCompulsoryUpdateEndsTheGame() {
        AppUpdateClient.compulsoryUpdateRefused = true;
        activity.U2J_Init();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginThroughSignInScreenThenSilently() throws Exception {
        activity.U2J_Init();
        activity.U2J_LoginHuaWei();
        ShadowActivity.IntentForResult signIn = screen();
        // 3000 is the sign-in request code, the same value UnityExample uses to tell the sign-in
        // screen from the payment screen.
        assertEquals(3000, signIn.requestCode);
        activity.U2J_LoginHuaWei();
        assertNull("a repeat call while one runs does nothing", screen());
        // Trace: the answered screen gives the first J2U_OnLogin; the third login opens no screen
        // yet still reports the same ID.
        answer(signIn, AccountAuthService.signInScreen(ACCOUNT[0], ACCOUNT[1]));
        assertEquals("Alice", SignInCenter.get().getAuthAccount().getDisplayName());
        activity.U2J_LoginHuaWei();
        assertNull(screen());
        assertEquals(List.of("Bridge.J2U_FinishInit()", "Bridge.J2U_OnLogin(A1001)", "Bridge.J2U_OnLogin(A1001)"),
                unityMessages());
    }

    @Test
    public void emptyOrFailedSignInTellsUnityNothingAndAllowsAnotherLogin() throws Exception {
        activity.U2J_Init();
        String failed = new JSONObject().put("status", 2012).toString();
        // The four answers are no Intent, no extra, a failed status and JSON that does not parse;
        // none of them sets an account or messages Unity.
        Intent[] results = {null, new Intent(), new Intent().putExtra("HUAWEIID_SIGNIN_RESULT", failed),
            new Intent().putExtra("HUAWEIID_SIGNIN_RESULT", "{not json")};
        for (Intent result : results) {
            activity.U2J_LoginHuaWei();
            answer(screen(), result);
        }
        // After four failed answers a new login still opens the sign-in screen, so each failure
        // lets go of the guard against repeat calls.
        activity.U2J_LoginHuaWei();
        assertEquals(3000, screen().requestCode);
        assertEquals(List.of("Bridge.J2U_FinishInit()"), unityMessages());
        assertNull(SignInCenter.get().getAuthAccount());
    }

    @Test
    public void loginBeforeInitRunsInitAgain() throws Exception {
        // With an account signed in but init not yet run, the first login only runs init and the
        // second reports the account.
        AccountAuthService.signInScreen(ACCOUNT[0], ACCOUNT[1]);
        activity.U2J_LoginHuaWei();
        assertEquals(List.of("Bridge.J2U_FinishInit()"), unityMessages());
        activity.U2J_LoginHuaWei();
        assertEquals("Bridge.J2U_OnLogin(A1001)", unityMessages().get(1));
    }

    @Test
    public void purchaseOpensPaymentScreenAndCancelShowsAlert() {
        activity.U2J_Purchase("ConsumeProduct1001", "0");
        ShadowActivity.IntentForResult payment = screen();
        // 6666 is the payment request code; the product ID reaches the screen as the "productId"
        // extra.
        assertEquals(6666, payment.requestCode);
        assertEquals("ConsumeProduct1001", payment.intent.getStringExtra("productId"));
        // paymentScreen answers with returnCode 60000, so the activity alerts that the purchase
        // was cancelled and tells Unity nothing.
        answer(payment, IapClient.paymentScreen());
        assertEquals("您已取消购买", alert());
        assertEquals(List.of(), unityMessages());
    }

    @Test
    public void paymentResultCodes() throws Exception {
        activity.U2J_Purchase("ConsumeProduct1001", "0");
        ShadowActivity.IntentForResult payment = screen();
        String paid = order("t1", 0);
        // With returnCode 0, the order and signature from the Intent go to Unity unchanged.
        answer(payment, new Intent().putExtra("returnCode", 0)
                .putExtra("inAppPurchaseData", paid).putExtra("inAppDataSignature", "s1"));
        assertEquals(List.of(purchaseCallback(paid, "s1")), unityMessages());

        own(IapClient.PriceType.IN_APP_CONSUMABLE, paid);
        // For each of these codes the activity sends the paid consumable it finds among the owned
        // orders, with that order's signature; -1 is also what a missing returnCode parses to.
        for (int code : new int[] {-1, 1, 60051}) {
            ShadowLog.clear();
            answer(payment, new Intent().putExtra("returnCode", code));
            assertEquals(List.of(purchaseCallback(paid, "sig-" + paid.hashCode())), unityMessages());
        }
        ShadowLog.clear();
        // A null result and code 60003 both send nothing and, unlike a cancel, show no alert.
        answer(payment, null);
        answer(payment, new Intent().putExtra("returnCode", 60003));
        assertEquals(List.of(), unityMessages());
        assertNull(alert());
    }

    @Test
    public void ownedCheckSendsEachPaidOrderOfBothTypes() throws Exception {
        String consumable = order("t1", 0);
        String nonConsumable = order("t2", 0);
        // The unpaid order (state 1) and the JSON that does not parse are both skipped;
        // consumables are sent before non-consumables.
        own(IapClient.PriceType.IN_APP_CONSUMABLE, order("t0", 1));
        own(IapClient.PriceType.IN_APP_CONSUMABLE, "{bad json");
        own(IapClient.PriceType.IN_APP_CONSUMABLE, consumable);
        own(IapClient.PriceType.IN_APP_NONCONSUMABLE, nonConsumable);
        activity.U2J_OwnedCheck();
        assertEquals(List.of(purchaseCallback(consumable, "sig-" + consumable.hashCode()),
                purchaseCallback(nonConsumable, "sig-" + nonConsumable.hashCode())), unityMessages());
    }

    @Test
    public void confirmPurchaseConsumesTheOrderByItsToken() throws Exception {
        String paid = order("t1", 0);
        own(IapClient.PriceType.IN_APP_CONSUMABLE, paid);
        // JSON that does not parse consumes nothing; the paid order is then matched by its token
        // t1 and removed from OWNED[0], the consumable list.
        activity.U2J_ConfirmPurchase("{bad json");
        assertEquals(List.of(paid), IapClient.OWNED[0].getInAppPurchaseDataList());
        activity.U2J_ConfirmPurchase(paid);
        assertEquals(List.of(), IapClient.OWNED[0].getInAppPurchaseDataList());
    }

    @Test
    public void initProductsAsksForTheConsumable() {
        activity.InitProducts();
        // The product list appears in the log as its List toString, hence the brackets.
        assertTrue(hmsLog().contains("product info of [ConsumeProduct1001]"));
    }
}
