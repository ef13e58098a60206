/*
 * Connects a Cocos game's JavaScript to the native SDK layer and to a few Android services. Most
 * JS-facing static methods move to the UI thread through GlobalObject.getActivity().runOnUiThread
 * before calling XiPuSDKWrapper. SDK results return through the IIxvoVexSDK methods, which build a
 * JS snippet and queue it with CocosHelper.runOnGameThread so CocosJavascriptJavaBridge.evalString
 * runs on the game thread. Activity lifecycle methods forward each event to HC and report a
 * numeric action code to JS through onMLUActionCallback. All instance state lives in one lazily
 * created singleton, and OnCreate must run first because it calls Init, which sets mContext and
 * mSharedPreferences and registers this object with the wrapper.
 */
package com.ixvovex.library;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.cocos.lib.GlobalObject;
import com.ixvovex.library.localnotification.LocalNotificationFacade;
import com.ixvovex.library.utils.AppSigning;
import com.ixvovex.library.utils.IxvoVexLog;
import com.ixtano.hc.i.HC;
import com.ixtano.hc.m.RoleModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class IxvoVexGame implements IIxvoVexSDK{
    /**
     * InitGameCallByJs overwrites this with the value JS passes in.
     */
    public static boolean isDebug = true;
    public static boolean isDataCollect = true;
    // 是否展示所有的Ads
    public static boolean isShowAllHouseAds = false;
    public static boolean showBannerAd = true;

    private static final String TAG = "IxvoVexGame";
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private static boolean IsVerifyBillingInGame = true;
    private enum SkuState {
        SKU_STATE_UNPURCHASED, SKU_STATE_PENDING, SKU_STATE_PURCHASED, SKU_STATE_PURCHASED_AND_ACKNOWLEDGED
    }

    /**
     * Starts at minus the four-hour re-query interval, -14,400,000 ms. The static constant below
     * is already initialised before any instance is built, so this forward reference reads its
     * real value.
     */
    private long skuDetailsResponseTime = -SKU_DETAILS_REQUERY_TIME;
    /**
     * 4 × 60 × 60 × 1000 = 14,400,000 ms, which is four hours.
     */
    private static final long SKU_DETAILS_REQUERY_TIME = 4L * 60L * 60L * 1000L;
    /**
     * 1 × 1000 = 1,000 ms. This is also the starting value of reconnectMilliseconds.
     */
    private static final long RECONNECT_TIMER_START_MILLISECONDS = 1L * 1000L;
    private long reconnectMilliseconds = RECONNECT_TIMER_START_MILLISECONDS;
    private boolean billingSetupComplete = false;
    private int mVersionCode = 0;
    private boolean getReward = false;

    private boolean isInitGame = false;
    /**
     * These keys name the private SharedPreferences file and its two boolean entries. Init reads
     * the entries back, and RateUs and onPayResult write them.
     */
    private final String preferenceFileKey = "preference_file_key";
    private final String rateUsKey = "rate_us_key";
    private final String payUserKey = "pay_user_key";
    private SharedPreferences mSharedPreferences;
    /**
     * In-memory copies of the persisted flags. The shown code only ever sets them to true, so once
     * written they stay true across launches.
     */
    private boolean isPayUser = false;
    private boolean isRateUs = false;

    private static IxvoVexGame mInstance = null;
    private IxvoVexGame(){

    };

    /**
     * Creates the single shared instance on first use. Every static bridge method reaches instance
     * state through it.
     */
    public static IxvoVexGame getInstance() {
        if(mInstance == null) {
            mInstance = new IxvoVexGame();
        }
        return mInstance;
    }

    private String resumeTime = "";
    private String showInterstitialAdTime = "";
    private String showRewardedAdTime = "";
    private String startLevelTime = "";
    private String interstitialAdPosition = "";
    private String rewardedAdPosition = "";

    private Context mContext = null;
    /**
     * The context must be an Activity, because RateUs, JavaCopy and DHQuerySkus cast mContext to
     * Activity. OnCreate passes GlobalObject.getActivity(). Any instance method that uses mContext
     * or mSharedPreferences depends on this call having run first.
     */
    public void Init(Context context) {
        mContext =  context;
        mSharedPreferences = context.getSharedPreferences(preferenceFileKey, Context.MODE_PRIVATE);

        isRateUs = mSharedPreferences.getBoolean(rateUsKey, false);
        isPayUser = mSharedPreferences.getBoolean(payUserKey, false);

        // If the package lookup fails, the exception is only logged and mVersionCode keeps its
        // default of 0.
        try {
            PackageInfo pinfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            mVersionCode = pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            IxvoVexLog.Debug(TAG, e.toString());
        }

        IxvoVexLog.Debug("mVersionCode:"+mVersionCode);

        LocalNotificationFacade.init(mContext, "IxvoVex");

        // Registers this object as the wrapper's callback. From here on, login, pay, exit and
        // rewarded-ad results reach the IIxvoVexSDK methods below.
        XiPuSDKWrapper.getInstance().init(this);
        IxvoVexLog.Debug(TAG, "Init====>1"+isInitGame);
    }

    //活动周期
    public void OnStart(Activity activity)
    {
        IxvoVexLog.Debug("OnStart");
        HC.getInstance().onStart();
        // Action codes sent to JS are 1 for start and resume, 2 for pause and stop, 5 for destroy,
        // 6 for restart and 7 for low memory. Because codes 1 and 2 are each shared, extraData is
        // the only way to tell those events apart.
        onMLUActionCallback(1,"onStart");
    }
    public void OnRestart(Activity activity)
    {
        IxvoVexLog.Debug("OnRestart");
        HC.getInstance().onRestart(activity);
        onMLUActionCallback(6,"onRestart");
    }

    public void OnResume(Activity activity)
    {
        IxvoVexLog.Debug("onResume");
        HC.getInstance().onResume(activity);
        onMLUActionCallback(1,"onResume");
    }
    public void OnPause(Activity activity)
    {
        IxvoVexLog.Debug("OnPause");
        HC.getInstance().onPause(activity);
        onMLUActionCallback(2,"onPause");
    }
    public void OnStop(Activity activity)
    {
        IxvoVexLog.Debug("OnStop");
        HC.getInstance().onStop(activity);
        onMLUActionCallback(2,"onStop");
    }

    public void OnDestroy(Activity activity)
    {
        IxvoVexLog.Debug("OnDestroy");
        HC.getInstance().onDestroy(activity);
        onMLUActionCallback(5,"onDestroy");
    }

    public void OnActivityResult(int requestCode, int resultCode, Intent data)
    {
        HC.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void OnBackPressed(Activity activity)
    {
    }

    public void OnNewIntent(Intent intent)
    {
        IxvoVexLog.Debug("OnNewIntent");
        HC.getInstance().onNewIntent(intent);
    }

    public void OnLowMemory(Activity activity)
    {
        IxvoVexLog.Debug("OnLowMemory");
        onMLUActionCallback(7,"onLowMemory");
    }

    public void OnCreate(Activity activity) {
        IxvoVexLog.Debug("OnCreate");
        // Init receives the current Cocos activity, not the activity argument. It runs before
        // HC.onCreate, so HC.init, reached through XiPuSDKWrapper.init, happens first.
        getInstance().Init(GlobalObject.getActivity());

        HC.getInstance().onCreate(activity, activity.getIntent());
    }

    public static void RateUsCallByJs() {
        IxvoVexGame.getInstance().RateUs();
    }

    //RateUs
    public void RateUs() {
        IxvoVexLog.Debug(TAG, "RateUs");
        ((Activity)mContext).runOnUiThread(()-> {
            try {
                Uri uri = Uri.parse("market://details?id="+ mContext.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
                ((Activity)mContext).startActivity(goToMarket);
                // The flag is set and persisted only after startActivity returns. If no app
                // handles the intent, the caught exception skips both steps and isRateUs stays
                // false.
                isRateUs = true;
                mSharedPreferences.edit().putBoolean(rateUsKey, true).apply();
            }catch (Exception exception) {
                exception.printStackTrace();
            }
        });
    }

    // CallJS: DHLog
    public static void DHLogCallByJs(String event, String timeFr, String message)
    {
        IxvoVexLog.Debug(TAG,"DHLogCallByJs=====>");
    }

    // CallJS: SetFloatBallVisible
    public static void setFloatBallVisible(boolean isShow)
    {
        // Showing or hiding the float ball always happens on the UI thread, whichever thread JS
        // called from.
        GlobalObject.getActivity().runOnUiThread(() -> {
            if(isShow) {
                 XiPuSDKWrapper.getInstance().showFloatBall();
            } else {
                XiPuSDKWrapper.getInstance().hideFloatBall();
            }
        });
    }

    // CallJS: Link
    public static void linkCallByJs()
    {
        IxvoVexLog.Debug(TAG,"DHLinkCallByJs=====>");
    }

    // CallJS: OpenSysBrowser
    public static void openSysBrowser(String url)
    {
        // The URL is parsed as given and opened with ACTION_VIEW, so the system picks the handling
        // app.
        GlobalObject.getActivity().runOnUiThread(() -> {
            Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            GlobalObject.getActivity().startActivity(in);
        });
    }


    // CallJS: Login
    public static void loginByJs()
    {
        IxvoVexLog.Debug(TAG,"调用SDK登录=====>");
        // Only starts the login. The result arrives later through onLogin.
        GlobalObject.getActivity().runOnUiThread(() -> {
            XiPuSDKWrapper.getInstance().login();
        });
    }

    // CallJS: Logout
    public static void logoutByJs()
    {
        IxvoVexLog.Debug(TAG,"DHLogoutCallByJs=====>");
        GlobalObject.getActivity().runOnUiThread(() -> {
            XiPuSDKWrapper.getInstance().logout();
        });
    }

    // CallJS: Faq
    public static void faqByJs(String event, String timeFr, String message)
    {
        IxvoVexLog.Debug("IxvoVexGame","FaqCallByJs=====>");
    }

    // CallJS: Query
    public static String queryByJs(String key)
    {
        IxvoVexLog.Debug(TAG,"DHQueryCallByJs=====>");
        return "";
    }

    // CallJS: Event
    public static void EventCallByJs(String eventType)
    {
        IxvoVexLog.Debug(TAG,"EventCallByJs=====>"+eventType);
    }

    // CallJS: Event
    public static void EventCallByJs(String key, String value)
    {
        IxvoVexLog.Debug(TAG,"EvnetCallByJs=====>"+key);
        IxvoVexLog.Debug(TAG,"EvnetCallByJs=====>"+value);
    }

    // CallJS: CouldPlayAd
    public static void playADByJs(String adType, String key)
    {
        // Whatever adType and key hold, a rewarded ad is requested. Its progress comes back
        // through onRewardedADResult.
        IxvoVexLog.Debug(TAG,"DHCouldPlayAdCallByJs=====> ");
        GlobalObject.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                XiPuSDKWrapper.getInstance().showRewardedAd();
            }
        });

    }

    // CallJS: Exit
    public static void exitByJs()
    {
        IxvoVexLog.Debug(TAG,"DHExitCallByJs=====>");
        GlobalObject.getActivity().runOnUiThread(() -> {
            // If HC reports exit through the wrapper's exit callback, that callback finishes the
            // activity and ends the process.
            XiPuSDKWrapper.getInstance().exitShow();
        });
    }

    // CallJS: InitGame
    public static void InitGameCallByJs(boolean isDebug0)
    {
        IxvoVexLog.Debug( TAG,"InitGameCallByJs=====>");
        isDebug = isDebug0;
        // Runs on the thread that invoked this method and lacks the && guard the other scripts
        // use, so globalThis.onSDKInit must already exist. Formatting %b with true always yields
        // globalThis.onSDKInit(true);.
        CocosJavascriptJavaBridge.evalString(String.format("globalThis.onSDKInit(%b);", true));
    }

    // CallJS: CreateLocalNotification
    public static void CreateLocalNotificationCallByJs(int delay, String message, boolean repeatTime, boolean repeatType, String priceAmount, int type)
    {
        IxvoVexLog.Debug(TAG,"CreateLocalNotificationCallByJs=====>"+message);
        // Arguments are passed by position. So JS's message becomes the notification title,
        // priceAmount becomes its message and type becomes its id.
        IxvoVexGame.getInstance().CreateLocalNotification(delay, message, repeatTime, repeatType, priceAmount,type);
    }

    public void CreateLocalNotification(int delay, String title, boolean repeatTime, boolean repeatType, String message, int id)
    {
        IxvoVexLog.Debug(TAG,"CreateLocalNotification message:"+message+" delay:"+delay+" id:"+id);
        // The notification targets the activity class com.cocos.game.AppActivity, named by string.
        LocalNotificationFacade.createLocalNotification(mContext, "com.cocos.game.AppActivity", delay, title, repeatTime, repeatType, message, id);
    }

    // CallJS: CancelNotifications
    public static void CancelNotificationsCallByJs()
    {
        IxvoVexGame.getInstance().CancelNotifications();
    }

    public void CancelNotifications()
    {
        IxvoVexLog.Debug(TAG,"CancelNotifications");
        LocalNotificationFacade.cancelNotifications(mContext);
    }

    // 获取应用签名SHA1
    public static String GetSignSha1CallByJs() {
        // Each of the three hash getters reads the signature of mContext, so Init must have run
        // first.
        return AppSigning.getSha1(IxvoVexGame.getInstance().mContext);
    }

    public static String GetSignMD5CallByJs() {
        return AppSigning.getMD5(IxvoVexGame.getInstance().mContext);
    }

    public static String GetSignSHA256CallByJs() {
        return AppSigning.getSHA256(IxvoVexGame.getInstance().mContext);
    }


    // 从 meta-data 读取渠道名
    public static String getMLYChannelName(){
        ApplicationInfo appInfo = null;
        String packageName = GlobalObject.getContext().getPackageName();
        String channelName = "";
        try {
            appInfo = GlobalObject.getContext().getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // Returns "" when the mly_channel meta-data key is absent or when the package lookup
            // fails.
            channelName = appInfo.metaData.getString("mly_channel","");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG,"获取渠道名异常");
            e.printStackTrace();
        }
        Log.i(TAG,"当前渠道名======="+channelName);
        return channelName;
    }

    public static void JavaCopyCallByJs(String copyText){
        IxvoVexLog.Debug(TAG,"JavaCopyCallByJs=====>");
        IxvoVexGame.getInstance().JavaCopy(copyText);
    }

    //JavaCopy 复制文本到粘贴板
    public void JavaCopy(String copyText){
        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread and reads mContext through the singleton.
                ClipboardManager cm = (ClipboardManager) IxvoVexGame.getInstance().mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // kk is only the clip's label; the copied text is copyText.
                ClipData myClip = ClipData.newPlainText("kk", copyText);
                cm.setPrimaryClip(myClip);
            }
        });
    }

    // CallJS: QuerySkus
    public static void querySkusCallByJs(String skusJson)
    {
        IxvoVexLog.Debug(TAG,"DHQuerySkusCallByJs=====>");
        IxvoVexGame.getInstance().DHQuerySkus(skusJson);
    }

    public void DHQuerySkus(String skus)
    {
        IxvoVexLog.Debug(TAG,"DHQuerySku skus: "+skus);
        String[] skuArray = skus.split(",");
        Collections.addAll(new ArrayList<String>(), skuArray);
        ((Activity)mContext).runOnUiThread(() -> {
        });
    }

    @Override
    public void onInit() {

    }

    @Override
    public void onLogin(boolean result, HashMap<String, Object> userinfo) {
        String extUser = "";
        if(result) {
            // Only a successful login serializes userinfo. The JSON text is inserted unquoted, so
            // JS receives an object literal: {"openid":"x"} produces onSDKLogin(true,
            // {"openid":"x"}).
            extUser = new JSONObject(userinfo).toJSONString();
        }
        final String script = String.format("globalThis.onSDKLogin && globalThis.onSDKLogin(%b, %s);", result, extUser);
        Log.i(TAG,String.format("登陆结果== result: %b  %s", result, script));
        // Reapplies the immersive flags on the thread that delivered the callback, before the
        // script is queued.
        hideBottomUIMenu();
        // The script is built first and captured as a final local, so the game thread evaluates
        // exactly that string.
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                CocosJavascriptJavaBridge.evalString(script);
            }
        });
    }

    @Override
    public void onLogout() {
        Log.i(TAG,"登出");
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                // Always reports true with an empty string as the second argument.
                CocosJavascriptJavaBridge.evalString(String.format("globalThis.onSDKLogOut && globalThis.onSDKLogOut(%b, '%s');", true, ""));
            }
        });
    }

    @Override
    public void onExit() {
        Log.i(TAG, "退出进程");
    }

    @Override
    public void onRewardedADResult(AD_EVENT event) {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                // JS receives event.ordinal(), the constant's position in AD_EVENT. Reordering or
                // inserting constants there changes the numbers JS sees.
                CocosJavascriptJavaBridge.evalString(String.format("globalThis.onPlayRewardAd && globalThis.onPlayRewardAd(%d);", event.ordinal()));
            }
        });
    }

    @Override
    public void onPayResult(boolean result, HashMap<String, Object> orderinfo) {
        Log.i(TAG,String.format("支付结果== result: %b", result));
        // A successful payment marks the user as a payer both in memory and in preferences.
        // orderinfo is not read.
        if (result) {
            isPayUser = true;
            mSharedPreferences.edit().putBoolean(payUserKey, true).apply();
        }
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                // Only the result reaches JS; the second argument is always ''.
                CocosJavascriptJavaBridge.evalString(String.format("globalThis.onSDKPay && globalThis.onSDKPay(%b, '%s');", result, ""));
            }
        });
    }

    public void hideBottomUIMenu() {
        // 隐藏底部导航栏和状态栏（沉浸式）
        int uiFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        // With IMMERSIVE_STICKY, the hidden bars appear briefly on a swipe and then hide again
        // without resetting these flags.
        GlobalObject.getActivity().getWindow().getDecorView().setSystemUiVisibility(uiFlags);
    }

    public static void onMLUActionCallback(int action, String extraData){
        IxvoVexLog.Debug(TAG, "ixvovex action:"+ action);
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Action 2 with "onStop" gives window.onMLUActionCallback('2', 'onStop');. The
                    // number is formatted inside quotes, so JS gets a string. The && guard skips
                    // the call when JS has not defined the handler.
                    CocosJavascriptJavaBridge.evalString(String.format("window.onMLUActionCallback && window.onMLUActionCallback('%d', '%s');", action, extraData));
                } catch (Exception e) {
                    IxvoVexLog.Error(TAG, "DHTrackData JSONException: "+ e.getMessage());
                }
            }
        });
    }

    public static boolean IsRateUsCallByJs()
    {
        // Both getters return the flags Init loaded from preferences, plus any updates made since.
        return getInstance().isRateUs;
    }
    public static boolean IsPayUserCallByJs(){
        return getInstance().isPayUser;
    }

    public static void shareLinksCallByJs(String message){
        IxvoVexLog.Debug(TAG,"DHShareLinksCallByJs=====> ");
    }

    public static void payByJs(String userInfoJson, String orderInfoJson){
        IxvoVexLog.Debug(TAG,"payByJs=====>");
        GlobalObject.getActivity().runOnUiThread(() -> {
            // Parsing and building the order happen on the UI thread. proId, price, proRName and
            // xpProduct map to product_id, amount, subject and xpProduct. fastjson's getString
            // gives null for a missing key.
            JSONObject orderInfo = JSON.parseObject(orderInfoJson);
            HashMap<String,String> payOrder = new HashMap<>();
            payOrder.put("product_id", orderInfo.getString("proId"));// 商品Id
            payOrder.put("amount", orderInfo.getString("price")); // 金额
            payOrder.put("subject", orderInfo.getString("proRName")); // 商品描述
            payOrder.put("xpProduct", orderInfo.getString("xpProduct")); //小皮补录参数
            JSONObject callback = orderInfo.getJSONObject("memo");
            // memo must be a JSON object; its serialized text travels as the callback entry.
            payOrder.put("callback", callback.toJSONString());// 自定义回调信息
            JSONObject userInfo = JSON.parseObject(userInfoJson);
            // The role comes from the separate user JSON through the same key mapping the role
            // methods use.
            XiPuSDKWrapper.getInstance().pay(getRoleModel(userInfo), payOrder);
        });
    }

    /**
     * fastjson's getIntValue returns 0 for a missing key, so absent levels become "0". For
     * example, role_level 12 becomes "12". String fields stay null when absent, and remainder is
     * always "0".
     */
    private static RoleModel getRoleModel(JSONObject map){
        RoleModel roleModel = new RoleModel();
        roleModel.setServerid(map.getString("server_id"));
        roleModel.setServername(map.getString("server_name"));
        roleModel.setRoleid(map.getString("role_id"));
        roleModel.setRolename(map.getString("role_name"));
        roleModel.setRolelevel(map.getIntValue("role_level") + "");
        roleModel.setViplevel(map.getIntValue("vip_level") + "");
        roleModel.setRemainder("0");
        return roleModel;
    }

    public static void roleUpgrade(String orderInfoJson){
        JSONObject orderInfo = JSON.parseObject(orderInfoJson);
        // Like roleLogin and createRole, this runs on the caller's thread and needs the JSON keys
        // getRoleModel reads.
        HC.getInstance().upgradeRole(GlobalObject.getActivity(), getRoleModel(orderInfo));
    }

    public static void roleLogin(String orderInfoJson){
        JSONObject orderInfo = JSON.parseObject(orderInfoJson);
        HC.getInstance().loginRole(GlobalObject.getActivity(), getRoleModel(orderInfo));
    }

    public static void createRole(String orderInfoJson){
        JSONObject orderInfo = JSON.parseObject(orderInfoJson);
        HC.getInstance().createRole(GlobalObject.getActivity(), getRoleModel(orderInfo));
    }
}
