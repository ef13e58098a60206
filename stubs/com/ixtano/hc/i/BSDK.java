// Stand-in for the HC SDK's base channel SDK (a sign-in and billing service, not rebuilt). HC's
// server is played here: it logs a third-party account in, makes pay orders, and answers on the
// main thread as a network callback through a Handler would. Lifecycle and report hooks only log.
package com.ixtano.hc.i;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.ixtano.hc.c.HCCallback;
import com.ixtano.hc.c.HCInsideCallback;
import com.ixtano.hc.m.AppModel;
import com.ixtano.hc.m.RoleModel;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.util.log.SOLogUtil;
import com.xipu.common.ttad.callback.TTAdErrorCallback;
import com.xipu.common.ttad.callback.TTAdRewardedAdCallback;

import org.json.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class BSDK {
    protected Activity mActivity;
    protected boolean isInitSDK = false;
    HCCallback callback;
    private AppModel appModel;
    private String openId;
    private int orderCount = 0;
    private final Handler serverHandler = new Handler(Looper.getMainLooper());

    public void init(Activity activity, AppModel appModel) {
        mActivity = activity;
        this.appModel = appModel;
        isInitSDK = true;
    }

    public void onCreate(Activity activity, Intent intent) {
        checkConfigData(activity);
    }

    public void checkConfigData(Activity activity) {
        SOLogUtil.d("checkConfigData");
    }

    public void login(Activity activity) {
        if (HCUtils.isUseThirdSDK) {
            UseThirdSDKLogin(activity);
        }
    }

    public void UseThirdSDKLogin(Activity activity) {
    }

    /** HC's server logs the third-party account in and answers with the HC user. */
    public void sendLoginUID(Activity activity, HashMap<String, String> params, int code) {
        serverHandler.post(() -> {
            openId = params.get("third_type") + "_" + params.get("third_openid");
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            HashMap<String, Object> user = new HashMap<>();
            user.put("openid", openId);
            user.put("timestamp", timestamp);
            user.put("sign", md5(openId + timestamp));
            getInsideCallback().loginSuccess(user);
            getCallback().loginSuccess(user);
        });
    }

    public void loginSuccess() {
        SOLogUtil.d("loginSuccess");
    }

    public void loginFailure(String errorMsg) {
        getCallback().loginFailure(errorMsg);
    }

    /** Logs a logged-in user out, which the game hears as an account switch. */
    public void logout() {
        if (openId != null) {
            openId = null;
            getCallback().switchAccount();
        }
    }

    public void switchAccount() {
        getCallback().switchAccount();
    }

    /** HC's server makes the order and hands its third_result to the channel's pay. */
    public void pay(Activity activity, RoleModel roleModel, HashMap<String, String> params) {
        if (openId == null) {
            payFailure("not logged in");
            return;
        }
        serverHandler.post(() -> {
            Map<String, String> result = new LinkedHashMap<>();
            result.put("callbackInfo", params.get("callback"));
            result.put("notifyUrl", appModel.getHosts().get("send_pay_success"));
            result.put("amount", params.get("amount"));
            result.put("cpOrderId", "HC" + (++orderCount));
            result.put("accountId", params.get("third_openid"));
            result.put("signType", "MD5");
            result.put("sign", md5(result.get("cpOrderId") + result.get("amount") + result.get("accountId")));
            HashMap<String, String> order = new HashMap<>(params);
            order.put("third_result", new JSONObject(result).toString());
            UseThirdSDKPay(activity, order);
        });
    }

    public void UseThirdSDKPay(Activity activity, HashMap<String, String> params) {
    }

    public void payFailure(String errorMsg) {
        getCallback().payFailure(errorMsg);
    }

    protected void handlerPaySuccessOrder() {
        SOLogUtil.d("handlerPaySuccessOrder");
    }

    public void exit(Activity activity) {
        getCallback().exit();
    }

    public HCCallback getCallback() {
        return callback;
    }

    public HCInsideCallback getInsideCallback() {
        return HCUtils.getHCInsideCallback();
    }

    public void onAdShow(Activity activity, TTAdRewardedAdCallback adRewardedAdCallback, TTAdErrorCallback errorCallback) {
    }

    public void createRole(Activity activity, RoleModel roleModel) {
        reportRole("createRole", roleModel);
    }

    public void loginRole(Activity activity, RoleModel roleModel) {
        reportRole("loginRole", roleModel);
    }

    public void upgradeRole(Activity activity, RoleModel roleModel) {
        reportRole("upgradeRole", roleModel);
    }

    private void reportRole(String report, RoleModel roleModel) {
        SOLogUtil.d(report + " " + roleModel.getRoleid() + " level " + roleModel.getRolelevel());
    }

    public void splash(Activity activity) {
    }

    public void saveUserInfo(Activity activity) {
    }

    public void initYingHeSDK(Activity activity) {
    }

    public void identity(Activity activity) {
    }

    public void onStart() {
        SOLogUtil.d("onStart");
    }

    public void onRestart(Activity activity) {
        SOLogUtil.d("onRestart");
    }

    public void onResume(Activity activity) {
        SOLogUtil.d("onResume");
    }

    public void onPause(Activity activity) {
        SOLogUtil.d("onPause");
    }

    public void onStop(Activity activity) {
        SOLogUtil.d("onStop");
    }

    public void onDestroy(Activity activity) {
        SOLogUtil.d("onDestroy");
    }

    public void onNewIntent(Intent intent) {
        SOLogUtil.d("onNewIntent");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SOLogUtil.d("onActivityResult " + requestCode);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes());
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
