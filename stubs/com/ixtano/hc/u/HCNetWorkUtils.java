// Stand-in for the HC SDK's server calls: the UC account of a sid, from the UC stand-in's sessions,
// and the pay order query, which answers unpaid unless a test said the player paid.
package com.ixtano.hc.u;

import android.os.Handler;
import android.os.Looper;

import com.ixtano.hc.i.BSDK;
import com.ixtano.hc.i.HC;

import cn.uc.gamesdk.UCGameSdk;

public class HCNetWorkUtils {
    private static HCNetWorkUtils instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean playerPaid = false;

    public static synchronized HCNetWorkUtils getInstance() {
        if (instance == null) {
            instance = new HCNetWorkUtils();
        }
        return instance;
    }

    /** For tests only: the player paid in UC's pay window. */
    public void setPlayerPaid(boolean paid) {
        playerPaid = paid;
    }

    /** A blocking server call: the UC account of sid, or "" when there is no such sid. */
    public String queryUCAccountId(String sid) {
        String accountId = UCGameSdk.defaultSdk().getSessionAccount(sid);
        return accountId == null ? "" : accountId;
    }

    public void queryPayOrder(String orderId, boolean isThirdPay) {
        mainHandler.post(() -> {
            BSDK sdk = HC.getInstance().getChannelSDK();
            if (playerPaid) {
                sdk.getCallback().paySuccess();
            } else {
                sdk.payFailure("order " + orderId + " unpaid");
            }
        });
    }
}
