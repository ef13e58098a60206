package com.ixvovex.library;

import java.util.HashMap;

/**
 * Callbacks the SDK wrapper raises; IxvoVexGame forwards each into JS.
 */
public interface IIxvoVexSDK {
    void onInit();
    void onLogin(boolean result, HashMap<String, Object> userinfo);
    void onLogout();
    void onExit();
    void onRewardedADResult(AD_EVENT event);
    void onPayResult(boolean result, HashMap<String, Object> orderinfo);
}
