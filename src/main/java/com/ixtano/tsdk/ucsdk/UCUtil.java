/*
 * Returns the game's fixed UC id and key. It also runs the sid-to-account query on a new thread,
 * then posts the answer back through Activity.runOnUiThread to an AccountIdCallBack.
 */
package com.ixtano.tsdk.ucsdk;

import android.app.Activity;

import com.ixtano.hc.u.HCNetWorkUtils;

/**
 * This game's UC parameters, and the look-up of a UC account from its sid.
 */
public class UCUtil {
    // Placeholders: the game's UC id and key are set here for a release.
    private static final int UC_GAME_ID = 0;
    private static final String UC_KEY = "uc_key";

    public static int getUcGameid() {
        return UC_GAME_ID;
    }

    public static String getUcKey() {
        return UC_KEY;
    }

    /**
     * Asks HC's server for the UC account of sid off the UI thread, and answers on the UI thread
     * with the account id, or "" when the server knows no such sid.
     */
    public static void queryUCAccountID(Activity activity, String sid, AccountIdCallBack callBack) {
        // Each call starts a new thread, so the network request never blocks the UI thread;
        // nothing limits how many queries run at once.
        new Thread(() -> {
            String accountId = HCNetWorkUtils.getInstance().queryUCAccountId(sid);
            activity.runOnUiThread(() -> callBack.getAccountId(accountId));
        }).start();
    }
}
