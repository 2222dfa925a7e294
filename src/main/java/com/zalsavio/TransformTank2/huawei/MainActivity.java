/*
 * Bridges a Unity game activity to Huawei Mobile Services: Unity calls the public U2J_ methods,
 * and results go back through static J2U_ helpers that pass a method name and one string to
 * JavaCallUnity.Call. U2J_Init initializes the Jos apps client, then shows the buoy, starts an
 * update check and reports completion. U2J_LoginHuaWei tries silent sign-in, falls back to the
 * sign-in activity, and ends in getCurrentPlayer, which sends the player id. Purchases launch an
 * IAP intent whose result returns through onActivityResult and either forwards signed purchase
 * data or replays owned purchases. The hasInit and isLoginState flags are shared across these
 * async callbacks.
 */
package com.zalsavio.TransformTank2.huawei;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayersClientImpl;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AccountAuthResult;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.utils.ResourceLoaderUtil;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.unity3d.player.UnityPlayerActivity;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity  extends UnityPlayerActivity
{
    /**
     * Request code that onActivityResult routes to SignInCallBack; it must differ from
     * PURCHASE_INTENT_CODE or the two results would be confused.
     */
    private static final int SIGN_IN_INTENT_CODE = 3000;
    /**
     * Passed to startResolutionForResult in U2J_Purchase and matched in onActivityResult to route
     * the payment result to PurchaseCallBack.
     */
    private static final int PURCHASE_INTENT_CODE = 6666;
    /**
     * Created once in onCreate and reused by every CheckUpdate call; it holds the activity only
     * through a weak reference.
     */
    private CheckUpdateCallback checkUpdateCallback;
    static final String TAG = "TranformTank2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HuaweiMobileServicesUtil.setApplication(getApplication());
        checkUpdateCallback = new CheckUpdateCallback(this);
    }
    /**
     * Set only after JosApps init succeeds; ShowFloatWindowNewWay checks it, so that path shows
     * the buoy only after init.
     */
    boolean hasInit = false;
    /**
     * Guards U2J_LoginHuaWei against overlapping logins; it is cleared when silent sign-in fails
     * without an ApiException, when the sign-in activity returns, or when getCurrentPlayer
     * finishes either way.
     */
    boolean isLoginState = false;
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume regardless of hasInit, and is paired with hideFloatWindow in
        // onPause so the buoy shows only while the game is in the foreground.
        Games.getBuoyClient(MainActivity.this).showFloatWindow();
    }
    @Override
    protected void onPause() {
        super.onPause();
        Games.getBuoyClient(MainActivity.this).hideFloatWindow();
    }

    /*************C->Java*********************************************/

    public void U2J_SetCbObjName(String name)
    {
        // Assigned through the class name, so the value is static and outlives this activity
        // instance.
        JavaCallUnity.cbObjName = name;
    }

    public void U2J_Init()
    {
        // The game default auth params go into JosApps init; the anti-addiction callback wrapped
        // in AppParams exits the game when its onExit fires.
        AccountAuthParams authParams = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
        JosAppsClient appsClient = JosApps.getJosAppsClient(this);
        ResourceLoaderUtil.setmContext(this);

        appsClient.init(new AppParams(authParams, new AntiAddictionCallback() {

            @Override
            public void onExit() {
                JavaCallUnity.ExitGame();
            }

        })).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void v) {
                Dlog("init success");
                // Order matters: hasInit must be true before ShowFloatWindowNewWay, which
                // otherwise does nothing, and Unity hears J2U_FinishInit only after the update
                // check has been started.
                hasInit = true;
                ShowFloatWindowNewWay();
                CheckUpdate();
                J2U_FinishInit();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Only an ApiException carries a status code to branch on; any other exception
                // ends in a generic alert.
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    int result = apiException.getStatusCode();
                    // For the privacy-agreement and network cases both a Unity callback and a text
                    // alert with the code are sent, so Unity can react and the player sees the
                    // reason.
                    if (result == 7401) {// 7401:需要同意华为隐私协议。
                        Log.i(TAG, "has reject the protocol");
                        J2U_ShowNeedAgreeAlert();
                        JavaCallUnity.ShowAlert("华为初始化错误，需要同意华为隐私协议：" + result);
                    }
                    else if (result == 7002) {// 7002:网络错误。
                        Log.i(TAG, "Network error");
                        J2U_ShowNetworkError();
                        JavaCallUnity.ShowAlert("华为初始化错误，请检查网络：" + result);
                    }
                    else if (result == 907135003) // 重新初始化
                    {
                        Dlog("init statusCode=" + result);
                        // Status 907135003 restarts the whole init by calling U2J_Init again,
                        // which registers a fresh set of listeners on a new init task.
                        U2J_Init();
                    }
                    else
                    {
                        JavaCallUnity.ShowAlert("华为初始化错误："+result);
                    }
                }
                else{
                    JavaCallUnity.ShowAlert("华为初始化错误，其他异常");
                }
            }
        });
    }

    private void ShowFloatWindowNewWay(){

        if(hasInit){
            Games.getBuoyClient(MainActivity.this).showFloatWindow();
        }
    }

    public void CheckUpdate(){
        // The result arrives asynchronously in CheckUpdateCallback.onUpdateInfo.
        JosApps.getAppUpdateClient(this).checkAppUpdate(this, checkUpdateCallback);
    }

    public void U2J_LoginHuaWei()
    {
        // A call made while a login is already in progress returns at once without starting
        // another.
        if(isLoginState)
            return;
        isLoginState = true;
            Dlog("begin login and current hasInit=" + hasInit);
            // Silent sign-in needs no UI; on success the account is stored in SignInCenter and the
            // player is fetched, and on ApiException the interactive sign-in activity is started
            // instead.
            Task<AuthAccount> task = AccountAuthManager.getService(this, getHuaweiIdParams()).silentSignIn();
            task.addOnSuccessListener(new OnSuccessListener<AuthAccount>() {
                @Override
                public void onSuccess(AuthAccount authAccount) {
                    Dlog("signIn success");
                    Dlog("display:" + authAccount.getDisplayName());
                    SignInCenter.get().updateAuthAccount(authAccount);
                    getCurrentPlayer();
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    if (e instanceof ApiException) {
                        Dlog("signIn failed:" + ((ApiException) e).getStatusCode());
                            Dlog("start getSignInIntent");
                            // isLoginState stays true here; SignInCallBack clears it when the
                            // sign-in activity returns.
                            signInNewWay();
                    }
                    else{
                        isLoginState = false;
                    }
                }
            });

    }
    public AccountAuthParams getHuaweiIdParams() {
        // Built fresh on each call from the game default params; both silent and interactive
        // sign-in use it.
        AccountAuthParamsHelper accountAuthParamsHelper = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME);
        return accountAuthParamsHelper.createParams();
    }

    public void signInNewWay() {
        AccountAuthService service = AccountAuthManager.getService(this, getHuaweiIdParams());
        Intent intent = service.getSignInIntent();
        // The outcome comes back to onActivityResult under SIGN_IN_INTENT_CODE.
        startActivityForResult(intent, SIGN_IN_INTENT_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The superclass sees every result first; codes other than the two request codes are then
        // ignored here.
        super.onActivityResult(requestCode, resultCode, data);
        if (SIGN_IN_INTENT_CODE == requestCode) {
            SignInCallBack(data);
        }
        else if(PURCHASE_INTENT_CODE == requestCode)
        {
            PurchaseCallBack(data);
        }
    }

    private void SignInCallBack(Intent data) {
        // Cleared first so every return path below, including the early returns, allows a new
        // login attempt.
        isLoginState = false;

        if (data == null) {
            Dlog("signIn inetnt is null");
            return;
        }
        // The sign-in result arrives as a JSON string extra, which AccountAuthResult.fromJson
        // parses.
        String jsonSignInResult = data.getStringExtra("HUAWEIID_SIGNIN_RESULT");
        if (TextUtils.isEmpty(jsonSignInResult)) {
            Dlog( "SignIn result is empty");
            return;
        }
        try {
            AccountAuthResult signInResult = new AccountAuthResult().fromJson(jsonSignInResult);
            // Status code 0 counts as success; only then is the account stored and the player
            // fetched, otherwise the failure is just logged.
            if (0 == signInResult.getStatus().getStatusCode()) {
                Dlog( "Sign in success.");
                Dlog( "Sign in result: " + signInResult.getStatus().getStatusCode());
                SignInCenter.get().updateAuthAccount(signInResult.getAccount());
                getCurrentPlayer();
            } else {
                Dlog( "Sign in failed: " + signInResult.getStatus().getStatusCode());
            }
        } catch (JSONException e) {
            Dlog("Failed to convert json from signInResult.");
        }
    }

    public void getCurrentPlayer()
    {
        PlayersClientImpl playersClient = (PlayersClientImpl) Games.getPlayersClient(this);

        // The player id from this success path is the value Unity receives through J2U_OnLogin.
        playersClient.getCurrentPlayer().addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                isLoginState = false;
                Dlog("display:" + player.getDisplayName());
                J2U_OnLogin(player.getPlayerId());
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                isLoginState = false;
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    Dlog("rtnCode:" + apiException.getStatusCode());
                    // Status 7400 or 7018 re-runs U2J_Init; any other code is only logged, so
                    // Unity gets no login callback.
                    if(7400 == apiException.getStatusCode() || 7018 == apiException.getStatusCode())
                    {
                        U2J_Init();
                    }
                }
            }
        });
    }

    /**
     * Requests product details for the single consumable product id listed below; the success
     * handler only reads the returned list.
     */
    public void InitProducts(){

        List<String> productIds = new ArrayList<String>();
        productIds.add("ConsumeProduct1001");
        ProductInfoReq req = new ProductInfoReq();

        req.setPriceType(IapClient.PriceType.IN_APP_CONSUMABLE);

        req.setProductIds(productIds);
        Task<ProductInfoResult> task = Iap.getIapClient(MainActivity.this).obtainProductInfo(req);

        task.addOnSuccessListener(new OnSuccessListener<ProductInfoResult>() {
            @Override
            public void onSuccess(ProductInfoResult result) {
                result.getProductInfoList();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    int returnCode = ((IapApiException) e).getStatusCode();

                }
            }
        });
    }

    /**
     * priceType arrives from Unity as a string and goes through Integer.parseInt, so a non-numeric
     * value throws NumberFormatException before any request is made.
     */
    public void U2J_Purchase(String productId, String priceType){
        Dlog("Java层开始请求支付：" + productId + " " +priceType);
        PurchaseIntentReq req = new PurchaseIntentReq();

        req.setProductId(productId);//设置您在AppGallery Connect上为此商品设置的商品ID
        req.setPriceType(Integer.parseInt(priceType));
        req.setDeveloperPayload("TransformTank2");

        // Held in a local so the anonymous listener can pass the activity to
        // startResolutionForResult.
        Activity activity = this;
        Task<PurchaseIntentResult> task = Iap.getIapClient(this).createPurchaseIntent(req);
        task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                Status status = result.getStatus();
                // The payment UI is launched only when the status carries a resolution; without
                // one, success ends here with no callback.
                if (status.hasResolution()) {
                    try {
                        status.startResolutionForResult(activity, PURCHASE_INTENT_CODE);
                    } catch (IntentSender.SendIntentException exp) {
                        Dlog("支付回调错误1：" + exp.getMessage());
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {

            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException)e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                    Dlog("支付回调错误2：" + e.getMessage() + " returnCode:" + returnCode);
                }
                else
                {
                    Dlog("支付回调错误3：其他错误");
                }
            }
        });
    }

    public void PurchaseCallBack(Intent data)
    {
        if (data == null){
            Log.e(TAG, "PurchaseCallBack: data is null");
            return;
        }
        // The IAP client turns the returned intent into a return code plus purchase data and its
        // signature.
        PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(this).parsePurchaseResultInfoFromIntent(data);
        int returnCode = purchaseResultInfo.getReturnCode();
        switch (returnCode)
        {
            // Code 0 forwards the purchase JSON and its signature to Unity, packed into one JSON
            // object by J2U_OnPurchaseCallBack.
            case 0:
            {
                Dlog("收到支付回调，完成支付");
                J2U_OnPurchaseCallBack(purchaseResultInfo.getInAppPurchaseData(), purchaseResultInfo.getInAppDataSignature());
                break;
            }
            // For -1, 1 and 60051 the outcome is not read from this intent; U2J_OwnedCheck
            // re-queries owned purchases and forwards any paid ones instead.
            case -1:
            case 1:
            case 60051:
            {
                Dlog("收到支付回调，code：" + returnCode);
                U2J_OwnedCheck();
                break;
            }
            // 60000 only shows a cancellation alert; any code not listed falls to default and is
            // dropped without notice.
            case 60000:
            {
                JavaCallUnity.ShowAlert("您已取消购买");
                break;
            }
            default:
                break;
        }
    }

    /***********确认支付结果，针对消费型购买******************************************/
    public void U2J_ConfirmPurchase(String data)
    {
        // Takes the purchase JSON that J2U_OnPurchaseCallBack sent to Unity, extracts its purchase
        // token and asks the IAP client to consume that owned purchase.
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        String purchaseToken = "";
        try {
            InAppPurchaseData inAppPurchaseData = new InAppPurchaseData(data);
            purchaseToken = inAppPurchaseData.getPurchaseToken();
        } catch (JSONException e) {
        }
        req.setPurchaseToken(purchaseToken);
        Task<ConsumeOwnedPurchaseResult> task = Iap.getIapClient(this).consumeOwnedPurchase(req);
        task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult result) {
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException)e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                }
            }
        });
    }


    /*************未确认订单类******************************************/
    //检查未确认支付的商品
    public void U2J_OwnedCheck()
    {
        // Consumable and non-consumable purchases are queried as two independent async requests,
        // so their callbacks can arrive in either order.
        OwnedCheckByType(IapClient.PriceType.IN_APP_CONSUMABLE);//消费型商品需要查询有没有未消费订单
        OwnedCheckByType(IapClient.PriceType.IN_APP_NONCONSUMABLE);
    }
    void OwnedCheckByType(int type)
    {
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        req.setPriceType(type);
        // 获取已拥有的商品
        Task<OwnedPurchasesResult> task = Iap.getIapClient(this).obtainOwnedPurchases(req);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                // A null result or null data list means there is nothing to replay.
                if (result == null || result.getInAppPurchaseDataList() == null) {
                    return;
                }
                for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                    String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                    // The signature is taken at the same index, which relies on the signature list
                    // lining up with the data list.
                    String signature = result.getInAppSignature().get(i);

                    try {
                        InAppPurchaseData inAppPurchaseDataBean =
                                new InAppPurchaseData(inAppPurchaseData);
                        // Only purchase state 0 is forwarded to Unity, using the original JSON
                        // string rather than the parsed bean; entries that fail to parse are
                        // skipped.
                        switch (inAppPurchaseDataBean.getPurchaseState()) {
                            case 0:
                                // 已支付的订单交给Unity处理
                                J2U_OnPurchaseCallBack(inAppPurchaseData, signature);
                                break;
                            default:
                                // 其他状态
                                break;
                        }
                    } catch (JSONException e) {
                    }
                }

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException)e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                }
            }
        });
    }

    /***************日志******************************************/
    static void Dlog(String message)
    {
        // Routed through JavaCallUnity.Log rather than android.util.Log, unlike the TAG-based logs
        // elsewhere in this class.
        JavaCallUnity.Log(message);
    }
    /***************升级回调******************************************/
    private static class CheckUpdateCallback implements CheckUpdateCallBack{
        /**
         * Weak so a pending update check does not keep the activity alive; if the activity is
         * gone, the update dialog is skipped.
         */
        private WeakReference<Context> mContextWeakReference;
        public CheckUpdateCallback(Context context){
            mContextWeakReference = new WeakReference<>(context);
        }

        @Override
        public void onUpdateInfo(Intent intent) {
            if (intent != null) {
                // -99 is the fallback value logged when the status or failcause extra is missing.
                Log.i(TAG, "check update status is:" + intent.getIntExtra("status", -99));
                int rtnCode = intent.getIntExtra("failcause", -99);
                String rtnMessage = intent.getStringExtra("failreason");
                boolean isExit = intent.getBooleanExtra("compulsoryUpdateCancel", false);
                Log.i(TAG, "rtnCode = " + rtnCode + "rtnMessage = " + rtnMessage);
                Serializable serialExtra = intent.getSerializableExtra("updatesdk_update_info");
                // An ApkUpgradeInfo extra signals an available update and triggers the update
                // dialog on the still-live context.
                if(serialExtra instanceof ApkUpgradeInfo){
                    Context context = mContextWeakReference.get();
                    if (context != null){
                        JosApps.getAppUpdateClient(context).showUpdateDialog(context, (ApkUpgradeInfo) serialExtra, false);
                    }
                    Log.i(TAG, "check update success and there is a new update");
                }
                Log.i(TAG, "check update isExit=" + isExit);
                // When compulsoryUpdateCancel is true the game exits, whether or not an update
                // dialog was shown.
                if(isExit){
                    JavaCallUnity.ExitGame();
                }
            }
        }
        @Override
        public void onMarketInstallInfo(Intent intent) {

        }
        @Override
        public void onMarketStoreError(int i) {

        }
        @Override
        public void onUpdateStoreError(int i) {

        }
    }

    /////////////////////////////////////////////
    static void J2U_ShowNeedAgreeAlert() {JavaCallUnity.Call("J2U_ShowNeedAgreeAlert","");}

    static void J2U_ShowNetworkError() {JavaCallUnity.Call("J2U_ShowNetworkError","");}

    static void J2U_FinishInit() {JavaCallUnity.Call("J2U_FinishInit","");}
    static void J2U_OnLogin(String playerId) {JavaCallUnity.Call("J2U_OnLogin",playerId);}
    /**
     * Packs data and signature into one JSON object with keys data and sign, since
     * JavaCallUnity.Call takes a single string payload; on JSONException only a stack trace is
     * printed and nothing is sent.
     */
    static void J2U_OnPurchaseCallBack(String data, String sign) {
        try {
            JSONObject json = new JSONObject();
            json.put("data",data);
            json.put("sign",sign);
            JavaCallUnity.Call("J2U_OnPurchaseCallBack",json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
