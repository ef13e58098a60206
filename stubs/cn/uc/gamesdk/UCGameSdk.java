// Stand-in for the UC game SDK (a sign-in and billing service, not rebuilt). Its windows are played
// here: the player's account is the one a test or run names. Each event goes to the registered
// receivers' @Subscribe methods on the main thread, after the call returns; each call is logged
// under TAG.
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class UCGameSdk {
    public static final String TAG = "UCGameSdk";
    private static UCGameSdk instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<SDKEventReceiver> receivers = new LinkedHashSet<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private boolean inited = false;
    private String playerAccount;
    private int count = 0;

    public static synchronized UCGameSdk defaultSdk() {
        if (instance == null) {
            instance = new UCGameSdk();
        }
        return instance;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.add(receiver);
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        checkActivity(activity);
        Log.i(TAG, "initSdk " + params);
        inited = true;
        sendEvent(1);
    }

    /** The player types this account into UC's login window; null closes the window. */
    public void setPlayerAccount(String account) {
        playerAccount = account;
    }

    /** UC's login window: event 4 with a new sid for the player's account, or 5 when closed. */
    public void login(Activity activity, SDKParams params) throws AliLackActivityException {
        checkActivity(activity);
        Log.i(TAG, "login");
        if (playerAccount == null) {
            sendEvent(5, "login window closed");
        } else {
            sendEvent(4, newSession(playerAccount));
        }
    }

    /** The player switches to account in UC's window: event 23 with its new sid. */
    public void playerSwitchesAccount(String account) {
        sendEvent(23, newSession(account));
    }

    /** UC's server side: the account of sid, or null. */
    public String getSessionAccount(String sid) {
        return sessions.get(sid);
    }

    public void switchAccountCallback(Activity activity, SDKParams params) {
        Log.i(TAG, "switchAccountCallback " + params);
    }

    public void logout(Activity activity, SDKParams params) {
        Log.i(TAG, "logout");
        sendEvent(13);
    }

    public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        checkActivity(activity);
        Log.i(TAG, "exit");
        sendEvent(15, "exit confirmed");
    }

    /** UC's pay window: the order is made (event 7), then the player leaves the window (event 8). */
    public void pay(Activity activity, SDKParams params) throws AliLackActivityException {
        checkActivity(activity);
        Log.i(TAG, "pay " + params);
        OrderInfo order = new OrderInfo("UC" + (++count), Float.parseFloat(String.valueOf(params.get("amount"))), 1, "uc");
        sendEvent(7, order);
        sendEvent(8, order);
    }

    public void submitRoleData(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        if (!inited) {
            throw new AliNotInitException();
        }
        checkActivity(activity);
        Log.i(TAG, "submitRoleData " + params);
    }

    /** Delivers event to the receivers' @Subscribe(event) methods on the main thread. */
    public void sendEvent(int event, Object... args) {
        mainHandler.post(() -> {
            for (SDKEventReceiver receiver : new ArrayList<>(receivers)) {
                for (Method method : receiver.getClass().getDeclaredMethods()) {
                    Subscribe subscribe = method.getAnnotation(Subscribe.class);
                    if (subscribe != null && subscribe.event() == event) {
                        method.setAccessible(true);
                        try {
                            method.invoke(receiver, args);
                        } catch (InvocationTargetException e) {
                            throw new RuntimeException(e.getCause());
                        } catch (IllegalAccessException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }
            }
        });
    }

    private String newSession(String account) {
        String sid = "sid" + (++count);
        sessions.put(sid, account);
        return sid;
    }

    private static void checkActivity(Activity activity) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
    }
}
