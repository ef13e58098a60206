/*
 * Adapts the base SDK to the UC game SDK: when HCUtils.isUseThirdSDK is set, login, payment, role
 * reporting, logout and exit go to UCGameSdk, and otherwise to BSDK. login() records a pending
 * request, and checkConfigData() then loads server config through a Handler. nextOnCreate() then
 * starts UC init and registers two event receivers. A UC login yields a sid, which UCUtil turns
 * into an account id that is sent with sendLoginUID. An account switch runs through the same
 * flags: the switch event, logout(), then either the inside loginSuccess callback or
 * loginFailure() clears them.
 */
package com.ixtano.tsdk.ucsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.ixtano.hc.c.HCCallback;
import com.ixtano.hc.c.HCInsideCallback;
import com.ixtano.hc.i.BSDK;
import com.ixtano.hc.m.AppModel;
import com.ixtano.hc.m.PayReportModel;
import com.ixtano.hc.m.RoleModel;
import com.ixtano.hc.u.ActivityUtils;
import com.ixtano.hc.u.HCJSONObject;
import com.ixtano.hc.u.HCNetWorkUtils;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.util.log.SOLogUtil;
import com.xipu.common.ttad.callback.TTAdErrorCallback;
import com.xipu.common.ttad.callback.TTAdRewardedAdCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class UCSDK extends BSDK {

    /**
     * UC account id from the last non-empty UCUtil query; sent as third_openid on login, on pay
     * and in failed switch reports, and empty until a query succeeds.
     */
    private String thirdOpenId = "";
    /**
     * Set and cleared only by the init subscribers; it keeps nextOnCreate from starting UC init
     * again and checkConfigData from opening login before UC is ready.
     */
    private boolean mIsUcInitSuc = false;
    /**
     * Session id from the UC login or switch-request event; it is queried for the account id and
     * returned to UC in switchAccountCallback.
     */
    private String mSid;
    /**
     * Pending user login request set by login(); it is consumed either by checkConfigData, when
     * config and UC init are both ready, or by the init success subscriber, whichever comes first.
     */
    private boolean isShowLogin = false;
    /**
     * True from a UC switch request until the inside loginSuccess callback or a successful
     * switch-failure report clears it; while set, logout() re-queries the account instead of
     * logging out of UC.
     */
    private boolean isChangeAccount = false;
    /**
     * One-shot flag: the next UseThirdSDKLogin call after a switch request returns without opening
     * the UC login dialog.
     */
    private boolean isChangeAccountShowLogin = false;

    public UCSDK() {
    }

    @Override
    public void loginFailure(String errorMsg) {
        // During a switch, UC must get a success=false report with the current sid and the last
        // known account id before the base failure path runs; the flag is reset only if that call
        // does not throw.
        if (isChangeAccount) {
            try {
                SDKParams params = new SDKParams();
                params.put("sid", mSid);
                params.put("success", false);
                params.put("account_id", thirdOpenId);
                UCGameSdk.defaultSdk().switchAccountCallback(mActivity, params);
                isChangeAccount = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.loginFailure(errorMsg);
    }

    private void dumpOrderInfo(OrderInfo orderInfo) {
        if (orderInfo != null) {
            StringBuilder builder = new StringBuilder();
            builder.append(String.format("'orderId':'%s'", orderInfo.getOrderId()));
            builder.append(String.format("'orderAmount':'%s'", orderInfo.getOrderAmount()));
            builder.append(String.format("'payWay':'%s'", orderInfo.getPayWay()));
            builder.append(String.format("'payWayName':'%s'", orderInfo.getPayWayName()));
            Log.d("HCSDK >>>>", "callback orderInfo = " + builder);
        }
    }

    /**
     * Registered with eventReceiver in nextOnCreate and unregistered in onDestroy when the third
     * SDK is in use.
     */
    SDKEventReceiver payReceiver = new SDKEventReceiver() {

        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo pInfo) {
            // Only logs amount, order id and pay way; no state changes and nothing is reported to
            // the base SDK or server.
            if (pInfo != null) {
                StringBuilder builder = new StringBuilder();
                builder.append(pInfo.getOrderAmount());
                builder.append(",");
                builder.append(pInfo.getOrderId());
                builder.append(",");
                builder.append(pInfo.getPayWay());
                String orinfo = builder.toString();
                Log.d("HCSDK >>>>", "UC客户端支付下单成功: " + orinfo + "\n");
            }
            Log.d("HCSDK >>>>", "UC客户端支付成功");
        }

        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo) {
            // A null order is ignored; otherwise, after 500 ms, the order id is queried on the
            // server. A new Timer runs this on its own background thread, not the main thread.
            if (orderInfo != null) {
                Log.d("HCSDK >>>>", "UC客户端onPayUserExit");
                // 延迟查询订单状态
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        HCNetWorkUtils.getInstance().queryPayOrder(orderInfo.getOrderId(), true);
                    }
                }, 500L);
            }
        }

    };

    /**
     * Drives UC init, login, switch, logout and exit results into this class's flags and the base
     * SDK.
     */
    SDKEventReceiver eventReceiver = new SDKEventReceiver() {
        @Subscribe(event = 1)
        private void onInitSucc() {
            mIsUcInitSuc = true;
            // A login requested before init finished is opened here; clearing isShowLogin stops
            // checkConfigData from opening it a second time.
            if (isShowLogin) {
                //如果是手动登录，则直接弹出登录界面
                UCSDK.super.login(mActivity);
                isShowLogin = false;
            }
            Log.d("HCSDK >>>>", "UC初始化成功");
        }

        @Subscribe(event = 2)
        private void onInitFailed(String message) {
            // Each failure calls ucSdkInit again at once, with no delay between attempts.
            mIsUcInitSuc = false;
            Log.d("HCSDK >>>>", "UC初始化失败 " + message);
            //初始化失败后重新进行初始化
            ucSdkInit();
        }

        @Subscribe(event = 23)
        private void onAccountSwitchRequest(String sid) {
            Log.d("HCSDK >>>>", "UC切换账号回调");
            // Both flags are set before logout() so that it takes the switch branch and the next
            // UseThirdSDKLogin call is skipped.
            isChangeAccount = true;
            isChangeAccountShowLogin = true;
            mSid = sid;
            logout();
        }

        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            Log.d("HCSDK >>>>", "UC登录成功");
            mSid = sid;
            // 查询用户信息
            UCUtil.queryUCAccountID(mActivity, mSid, new AccountIdCallBack() {

                @Override
                public void getAccountId(String accountId) {
                    // An empty id counts as a failed token check, so loginFailure runs; a
                    // non-empty id is stored and sent with third_type uc.
                    if (!TextUtils.isEmpty(accountId)) {
                        thirdOpenId = accountId;
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("third_openid", thirdOpenId);
                        map.put("third_type", "uc");
                        // third_ext is built by string concatenation, so the game id and key must
                        // contain no quotes or backslashes for the JSON to stay valid.
                        map.put("third_ext", "{\"uc_gameid\":\"" + UCUtil.getUcGameid() + "\",\"uc_key\":\"" + UCUtil.getUcKey() + "\"}");
                        UCSDK.this.sendLoginUID(mActivity, map, 3310);
                    } else {
                        UCSDK.this.loginFailure("uc_token校验失败");
                    }
                }
            });
        }

        @Subscribe(event = 5)
        private void onLoginFailed(String message) {
            Log.d("HCSDK >>>>", "UC登录失败");
            UCSDK.this.loginFailure(message);
        }

        @Subscribe(event = 13)
        private void onLogoutSucc() {
            Log.d("HCSDK >>>>", "UC注销成功");
            // Calls only the base logout, not this class's logout(), so no second UC logout
            // request is issued from here.
            UCSDK.super.logout();
        }

        @Subscribe(event = 14)
        private void onLogoutFailed() {
            Log.d("HCSDK >>>>", "UC注销失败");
        }

        @Subscribe(event = 15)
        private void onExitSucc(String msg) {
            Log.d("HCSDK >>>>", "UC退出成功");
            // The game callback is told first, then every tracked activity is finished.
            UCSDK.this.getCallback().exit();
            ActivityUtils.getInstance().finishAll();
        }

        @Subscribe(event = 16)
        private void onExitCanceled(String msg) {
            Log.d("HCSDK >>>>", "UC取消退出");
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler checkConfigDataHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 4005:
                    if (HCUtils.getConfigModel() != null) {
                        HCUtils.cancelProgress();
                        nextOnCreate();
                    } else {
                        HCUtils.obtainConfig(mActivity, checkConfigDataHandler);
                    }
                    break;
            }
        }
    };

    @Override
    public void UseThirdSDKLogin(Activity activity) {
        try {
            // After a switch request the account comes through logout(), so opening the UC login
            // dialog here is skipped once.
            if (isChangeAccountShowLogin){
                isChangeAccountShowLogin = false;
                return;
            }
            UCGameSdk.defaultSdk().login(activity, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 第三方SDK的支付
     */
    @Override
    public void UseThirdSDKPay(Activity activity, HashMap<String, String> params) {
        // With no third_result, nothing happens: there is no UC call and no failure report. The
        // fields are copied from the server JSON with getStringDef, and sign is added after
        // putAll. Parse or UC errors go to payFailure.
        String uc_pay = params.get("third_result");
        if (!TextUtils.isEmpty(uc_pay)){
            try {
                HCJSONObject ucResult = new HCJSONObject(uc_pay);
                Map<String, String> paramsMap = new HashMap<String, String>();
                paramsMap.put("callbackInfo", ucResult.getStringDef("callbackInfo"));
                paramsMap.put("notifyUrl", ucResult.getStringDef("notifyUrl"));
                paramsMap.put("amount", ucResult.getStringDef("amount"));
                paramsMap.put("cpOrderId", ucResult.getStringDef("cpOrderId"));
                paramsMap.put("accountId", ucResult.getStringDef("accountId"));
                paramsMap.put("signType", ucResult.getStringDef("signType"));
                SDKParams sdkParams = new SDKParams();
                sdkParams.putAll(paramsMap);
                sdkParams.put("sign", ucResult.getStringDef("sign"));
                UCGameSdk.defaultSdk().pay(activity, sdkParams);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("HCSDK >>>>", "UseThirdSDKPay:error " + e.getMessage());
                //唤起回调告诉服务端第三方SDK 支付失败
                payFailure(e.getMessage());
            }
        }
    }

    @Override
    public void onAdShow(Activity activity, TTAdRewardedAdCallback adRewardedAdCallback, TTAdErrorCallback errorCallback) {
    }

    @Override
    public void init(Activity activity, AppModel appModel) {
        // The inside callback ends any pending switch on login success and then runs
        // handlerPaySuccessOrder; paySuccess does nothing in this channel.
        HCUtils.setHCInsideCallback(new HCInsideCallback() {

            @Override
            public void paySuccess(PayReportModel payReportModel) throws JSONException {
            }

            @Override
            public void loginSuccess(HashMap<String, Object> responseMap) {
                //判断是否是UC切换账号
                if (isChangeAccount) {
                    isChangeAccount = false;
                }
                handlerPaySuccessOrder();
            }
        });
        if (HCUtils.isUseThirdSDK) {
            // UC 渠道汇率设置为 1:1
            appModel.getHosts().put("exchange_rate", "1");
            appModel.getHosts().put("send_pay_success", "third/ucNotify");
            appModel.setSdkModuleCode("6");
        }
        super.init(activity, appModel);
    }

    @Override
    public void splash(Activity activity) {
        // In UC mode the base splash is skipped entirely.
        if (!HCUtils.isUseThirdSDK) {
            super.splash(activity);
        }
    }

    @Override
    public void login(Activity activity) {
        //正常登录，非切换账号时弹出
        isShowLogin = true;
        if (!isInitSDK) {
            SOLogUtil.d("login 拦截");
            return;
        }
        checkConfigData(activity);
    }

    @Override
    public void pay(Activity activity, RoleModel roleModel, HashMap<String, String> params) {
        if (HCUtils.isUseThirdSDK) {
            // If no UC login has yet produced an account id, third_openid is sent as an empty
            // string.
            params.put("third_openid", thirdOpenId);
            params.put("third_type", "uc");
            params.put("third_ext", "{\"uc_gameid\":\"" + UCUtil.getUcGameid() + "\",\"uc_key\":\"" + UCUtil.getUcKey() + "\"}");
        }
        super.pay(activity, roleModel, params);
    }

    @Override
    public void saveUserInfo(Activity activity) {

    }

    @Override
    public void initYingHeSDK(Activity activity) {
    }

    @Override
    public void createRole(Activity activity, RoleModel roleEntity) {
        // The base report runs first, then the role is sent to UC. roleCTime is the current time
        // at this call, not a stored creation time. Only the two UC exception types are caught and
        // printed.
        super.createRole(activity, roleEntity);
        if (HCUtils.isUseThirdSDK) {
            SDKParams params = new SDKParams();
            params.put("roleId", roleEntity.getRoleid());           // 角色id
            params.put("roleName", roleEntity.getRolename());       // 角色名称
            params.put("roleLevel", roleEntity.getRolelevel());     // 角色等级
            params.put("roleCTime", System.currentTimeMillis());       // 角色创建时间
            params.put("zoneId", roleEntity.getServerid());        // 所在游戏区id
            params.put("zoneName", roleEntity.getServername());    // 所在游戏区服务器名称服务器名
            try {
                UCGameSdk.defaultSdk().submitRoleData(activity, params);
            } catch (AliNotInitException e) {
                e.printStackTrace();
            } catch (AliLackActivityException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void loginRole(Activity activity, RoleModel roleEntity) {
        // Same UC role submission as createRole, with roleCTime again taken at call time.
        super.loginRole(activity, roleEntity);
        if (HCUtils.isUseThirdSDK) {
            SDKParams params = new SDKParams();
            params.put("roleId", roleEntity.getRoleid());           // 角色id
            params.put("roleName", roleEntity.getRolename());       // 角色名称
            params.put("roleLevel", roleEntity.getRolelevel());     // 角色等级
            params.put("roleCTime", System.currentTimeMillis());       // 角色创建时间
            params.put("zoneId", roleEntity.getServerid());        // 所在游戏区id
            params.put("zoneName", roleEntity.getServername());    // 所在游戏区服务器名称服务器名
            try {
                UCGameSdk.defaultSdk().submitRoleData(activity, params);
            } catch (AliNotInitException e) {
                e.printStackTrace();
            } catch (AliLackActivityException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void upgradeRole(Activity activity, RoleModel roleEntity) {
        // Same UC role submission as createRole; the level comes from the updated RoleModel passed
        // in.
        super.upgradeRole(activity, roleEntity);
        if (HCUtils.isUseThirdSDK) {
            SDKParams params = new SDKParams();
            params.put("roleId", roleEntity.getRoleid());           // 角色id
            params.put("roleName", roleEntity.getRolename());       // 角色名称
            params.put("roleLevel", roleEntity.getRolelevel());     // 角色等级
            params.put("roleCTime", System.currentTimeMillis());       // 角色创建时间
            params.put("zoneId", roleEntity.getServerid());        // 所在游戏区id
            params.put("zoneName", roleEntity.getServername());    // 所在游戏区服务器名称服务器名
            try {
                UCGameSdk.defaultSdk().submitRoleData(activity, params);
            } catch (AliNotInitException e) {
                e.printStackTrace();
            } catch (AliLackActivityException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void identity(Activity activity) {
        super.identity(activity);
    }


    @Override
    public void exit(Activity activity) {
        // In UC mode the game is left only when the exit success subscriber runs; the base exit is
        // not called here.
        if (HCUtils.isUseThirdSDK) {
            try {
                UCGameSdk.defaultSdk().exit(activity, null);
            } catch (AliLackActivityException | AliNotInitException e) {
                e.printStackTrace();
            }
        } else {
            super.exit(activity);
        }
    }

    @Override
    public void onCreate(final Activity activity, Intent intent) {
        super.onCreate(activity, intent);
    }

    @Override
    public void checkConfigData(final Activity activity) {
        // With config present, login opens only when a request is pending and UC is initialised;
        // otherwise the init subscriber opens it later.
        if (HCUtils.getConfigModel() != null) {
            if (isShowLogin && mIsUcInitSuc) {
                //非切换账号，弹出登录
                super.login(mActivity);
                isShowLogin = false;
            }
        } else {
            //SDK信息列表没有保存，需弹出进度窗，从服务端获取配置信息，在调用回调注册
            if (isShowLogin) {
                // The progress dialog is shown only for a user-requested login; the config result
                // returns through checkConfigDataHandler.
                HCUtils.showProgress(activity, false, 0L);
            }
            HCUtils.obtainConfig(activity, checkConfigDataHandler);
        }
    }

    protected void nextOnCreate() {

        // UC init is started and both receivers are then registered; init results arrive through
        // eventReceiver's subscribers.
        if (!mIsUcInitSuc) {
            ucSdkInit();
            //注册SDK回调事件监听器
            UCGameSdk.defaultSdk().registerSDKEventReceiver(eventReceiver);
            //注册支付订单和异常时的监听器
            UCGameSdk.defaultSdk().registerSDKEventReceiver(payReceiver);
        }
    }

    private void ucSdkInit() {
        // 参数封装ParamInfo
        ParamInfo gameParamInfo = new ParamInfo();
        gameParamInfo.setGameId(UCUtil.getUcGameid());
        //UCOrientation.LANDSCAPE横屏;UCOrientation.PORTRAIT竖屏
        int screenType = HCUtils.getScreenType();
        // Sensor landscape maps to landscape and sensor portrait to portrait. Any other value leaves
        // the orientation unset.
        if (screenType == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            gameParamInfo.setOrientation(UCOrientation.LANDSCAPE);
        } else if (screenType == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
            gameParamInfo.setOrientation(UCOrientation.PORTRAIT);
        }

        try {
            //SDK初始化接口调用
            SDKParams sdkParams = new SDKParams();
            sdkParams.put("gameParams", gameParamInfo);
            sdkParams.put("game_had_request_permission", true);
            // Init always uses mActivity rather than a caller's activity; only
            // AliLackActivityException is caught, and it is logged.
            UCGameSdk.defaultSdk().initSdk(mActivity, sdkParams);
        } catch (AliLackActivityException e) {
            SOLogUtil.e("ucSdkInit AliLackActivityException" + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onRestart(Activity activity) {
        super.onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        // Both receivers are unregistered after the base teardown, and only in UC mode.
        if (HCUtils.isUseThirdSDK) {
            UCGameSdk.defaultSdk().unregisterSDKEventReceiver(eventReceiver);
            UCGameSdk.defaultSdk().unregisterSDKEventReceiver(payReceiver);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public HCCallback getCallback() {
        return super.getCallback();
    }

    @Override
    public HCInsideCallback getInsideCallback() {
        return super.getInsideCallback();
    }

    @Override
    public void logout() {
        // During a switch, the new sid is queried; a non-empty id is sent with sendLoginUID after
        // 1500 ms on a Timer thread, and an empty one goes to loginFailure. Otherwise a UC logout
        // is requested. In every case super.logout() still runs at the end, even after a caught
        // exception.
        if (HCUtils.isUseThirdSDK) {
            try {
                //当前调用UC 切换账号
                if (isChangeAccount) {
                    SOLogUtil.d("当前logout //" + thirdOpenId);
                    UCUtil.queryUCAccountID(mActivity, mSid, new AccountIdCallBack() {

                        @Override
                        public void getAccountId(String accountId) {
                            if (!TextUtils.isEmpty(accountId)) {
                                thirdOpenId = accountId;
                                SOLogUtil.d("服务端返回 logout //" + thirdOpenId);
                                new Timer().schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        HashMap<String, String> map = new HashMap<String, String>();
                                        map.put("third_openid", thirdOpenId);
                                        map.put("third_type", "uc");
                                        map.put("third_ext", "{\"uc_gameid\":\"" + UCUtil.getUcGameid() + "\",\"uc_key\":\"" + UCUtil.getUcKey() + "\"}");
                                        UCSDK.this.sendLoginUID(mActivity, map, 3310);
                                    }
                                },1500);
                            } else {
                                // As on login: the switch failed, and loginFailure() reports it to UC.
                                UCSDK.this.loginFailure("uc_token校验失败");
                            }
                        }
                    });
                } else {
                    // The UC logout success subscriber calls the base logout again, so in this
                    // branch the base logout can run twice: once below and once from the event.
                    UCGameSdk.defaultSdk().logout(mActivity, null);//参数一直为null
                }
            } catch (Exception e) {
                e.printStackTrace();
                SOLogUtil.d("HCSDK >>>>", "isChangeAccount failure444: " + e.getMessage());
            }
        }
        super.logout();
    }

    @Override
    public void loginSuccess() {
        super.loginSuccess();
    }

    @Override
    public void payFailure(String errorMsg) {
        super.payFailure(errorMsg);
    }

    @Override
    public void switchAccount() {
        super.switchAccount();
    }
}
