// Stand-in for the HC SDK's facade (a sign-in, billing and ad service, not rebuilt): every call goes
// to its channel SDK, UCSDK; the float menu only keeps its state, and the rewarded ad is played at
// once.
package com.ixtano.hc.i;

import android.app.Activity;
import android.content.Intent;

import com.ixtano.hc.c.HCCallback;
import com.ixtano.hc.m.AppModel;
import com.ixtano.hc.m.RoleModel;
import com.ixtano.tsdk.ucsdk.UCSDK;
import com.ixtano.util.log.SOLogUtil;
import com.xipu.common.ttad.callback.TTAdErrorCallback;
import com.xipu.common.ttad.callback.TTAdRewardedAdCallback;

import java.util.HashMap;

public class HC {
    private static HC instance;
    private final BSDK channelSDK = new UCSDK();
    private boolean ballMenuShowing = false;

    public static HC getInstance() {
        if (instance == null) {
            instance = new HC();
        }
        return instance;
    }

    public BSDK getChannelSDK() {
        return channelSDK;
    }

    public void init(Activity activity, HCCallback callback) {
        channelSDK.callback = callback;
        channelSDK.init(activity, new AppModel());
    }

    public void setJGIntentClass(Class<?> intentClass) {
        SOLogUtil.d("JG intent class " + intentClass.getName());
    }

    public void onCreate(Activity activity, Intent intent) {
        channelSDK.onCreate(activity, intent);
    }

    public void login(Activity activity) {
        channelSDK.login(activity);
    }

    public void logout() {
        channelSDK.logout();
    }

    public void exit(Activity activity) {
        channelSDK.exit(activity);
    }

    public void pay(Activity activity, RoleModel roleModel, HashMap<String, String> order) {
        channelSDK.pay(activity, roleModel, order);
    }

    public void createRole(Activity activity, RoleModel roleModel) {
        channelSDK.createRole(activity, roleModel);
    }

    public void loginRole(Activity activity, RoleModel roleModel) {
        channelSDK.loginRole(activity, roleModel);
    }

    public void upgradeRole(Activity activity, RoleModel roleModel) {
        channelSDK.upgradeRole(activity, roleModel);
    }

    public void showBallMenu(Activity activity, int y) {
        ballMenuShowing = true;
    }

    public void hideBallMenu() {
        ballMenuShowing = false;
    }

    public boolean isBallMenuShowing() {
        return ballMenuShowing;
    }

    /**
     * The ad is not displayed. Once HC is initialized, onAdShow, onUserEarnedReward with the fixed
     * name "reward" and amount 1, and onAdClose all run in that order on the caller's thread
     * before this method returns. A real rewarded ad reports these later, as the player watches
     * the ad and closes it.
     */
    public void showRewardedAd(Activity activity, TTAdRewardedAdCallback adCallback, TTAdErrorCallback errorCallback) {
        if (!channelSDK.isInitSDK) {
            errorCallback.onError(-1, "HC is not initialized");
            return;
        }
        channelSDK.onAdShow(activity, adCallback, errorCallback);
        adCallback.onAdShow();
        adCallback.onUserEarnedReward("reward", 1);
        adCallback.onAdClose();
    }

    public void onStart() {
        channelSDK.onStart();
    }

    public void onRestart(Activity activity) {
        channelSDK.onRestart(activity);
    }

    public void onResume(Activity activity) {
        channelSDK.onResume(activity);
    }

    public void onPause(Activity activity) {
        channelSDK.onPause(activity);
    }

    public void onStop(Activity activity) {
        channelSDK.onStop(activity);
    }

    public void onDestroy(Activity activity) {
        channelSDK.onDestroy(activity);
    }

    public void onNewIntent(Intent intent) {
        channelSDK.onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        channelSDK.onActivityResult(requestCode, resultCode, data);
    }
}
