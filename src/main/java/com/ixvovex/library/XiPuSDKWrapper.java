/*
 * Drives HC with the current Cocos activity, and turns HC's account, payment and exit callbacks
 * and the rewarded-ad callbacks into IIxvoVexSDK calls. init must come first, because it stores
 * the receiver and registers sdkCallback with HC. login, pay, showRewardedAd and the other methods
 * then forward to HC, and results return through the callback fields below.
 */
package com.ixvovex.library;

import com.cocos.lib.GlobalObject;
import com.ixtano.hc.c.HCCallback;
import com.ixtano.hc.i.HC;
import com.ixtano.hc.m.RoleModel;
import com.ixtano.util.log.SOLogUtil;
import com.xipu.common.ttad.callback.TTAdErrorCallback;
import com.xipu.common.ttad.callback.TTAdRewardedAdCallback;

import java.util.HashMap;

/**
 * Adapts HC SDK and ad callbacks to IIxvoVexSDK. Every callback is dropped while mCallback is
 * null, that is, until init has been called.
 */
public class XiPuSDKWrapper {
    private static XiPuSDKWrapper instance = null;
    private IIxvoVexSDK mCallback = null;
    /**
     * Creates the single instance on first use; IxvoVexGame and these callbacks share it.
     */
    public static XiPuSDKWrapper getInstance() {
        if(instance == null) {
            instance = new XiPuSDKWrapper();
        }
        return instance;
    }
    private XiPuSDKWrapper(){}

    private HCCallback sdkCallback = new HCCallback() {
        @Override
        public void loginSuccess(HashMap<String, Object> userInfo) {
            userInfo.get("sign").toString();
            userInfo.get("openid").toString();
            userInfo.get("timestamp").toString();
            if(mCallback != null) {
                // userInfo is forwarded unchanged, so IxvoVexGame serializes every entry it holds,
                // not just these three.
                mCallback.onLogin(true, userInfo);
            }
        }

        @Override
        public void loginFailure(String failMsg) {
            if (mCallback != null) {
                // A failed login sends null user info, and failMsg is not passed on.
                mCallback.onLogin(false, null);
            }
        }

        @Override
        public void paySuccess() {
            if(mCallback != null) {
                // Success reports true with null orderinfo.
                mCallback.onPayResult(true, null);
            }
        }

        @Override
        public void payFailure(String code) {
            if(mCallback != null) {
                // Failure and cancel both report false, so the receiver cannot tell them apart.
                // The failure code is dropped.
                mCallback.onPayResult(false, null);
            }
        }

        @Override
        public void payCancel() {
            if(mCallback != null) {
                mCallback.onPayResult(false, null);
            }
        }

        @Override
        public void queryH5Success(String url) {

        }

        @Override
        public void queryH5Failure() {

        }

        @Override
        public void shareSuccess(String code) {

        }

        @Override
        public void shareFailure(String code) {

        }

        @Override
        public void shareCancel() {

        }

        @Override
        public void exit() {
            if(mCallback != null) {
                // onExit runs synchronously before finish and System.exit(0), so any exit work
                // must complete inside it.
                mCallback.onExit();
            }
            GlobalObject.getActivity().finish();
            System.exit(0);
        }

        @Override
        public void switchAccount() {
            //重新切换账号
            GlobalObject.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // onLogout is delivered on the UI thread; IxvoVexGame then queues its JS call
                    // onto the game thread.
                    if(mCallback != null) {
                        mCallback.onLogout();
                    }
                }
            });
        }

        @Override
        public void onAgreePrivacy() {

        }
    };

    public void init(IIxvoVexSDK callback) {
        // The receiver is stored before HC.init, so callbacks fired from then on already find it.
        this.mCallback = callback;
        HC.getInstance().init(GlobalObject.getActivity(), sdkCallback);
        HC.getInstance().setJGIntentClass(GlobalObject.getActivity().getClass());
    }

    public void login() {
        HC.getInstance().login(GlobalObject.getActivity());
    }

    public void logout() {
        HC.getInstance().logout();
    }

    public void exitShow() {
        HC.getInstance().exit(GlobalObject.getActivity());
    }

    public void showFloatBall() {
        // The activity is the current Cocos activity; 104 is passed to HC as is.
        HC.getInstance().showBallMenu(GlobalObject.getActivity(), 104);
    }

    public void hideFloatBall() {
        HC.getInstance().hideBallMenu();
    }

    public void share() {
    }

    public void pay(RoleModel roleModel, HashMap<String, String> order) {
        HC.getInstance().pay(GlobalObject.getActivity(), roleModel, order);
    }

    private String[] grantPermission = new String[] {
    };

    public void showRewardedAd() {
        // Both callback objects are fields, so every rewarded-ad request shares the same pair.
        HC.getInstance().showRewardedAd(GlobalObject.getActivity(), adRewardedAdCb, adErrorCb);
    }

    private TTAdRewardedAdCallback adRewardedAdCb = new TTAdRewardedAdCallback() {
        @Override
        public void onUserEarnedReward(String rewardName, int rewardAmount) {
            if(mCallback != null) {
                // One ad can raise several events: AD_SHOWING when shown, AD_FINSIH when the
                // reward is earned, AD_CLOSE when closed, and AD_ERROR through adErrorCb.
                mCallback.onRewardedADResult(AD_EVENT.AD_FINSIH);
            }
        }

        @Override
        public void onAdShow() {
            if(mCallback != null) {
                mCallback.onRewardedADResult(AD_EVENT.AD_SHOWING);
            }
        }

        @Override
        public void onAdClose() {
            if(mCallback != null) {
                mCallback.onRewardedADResult(AD_EVENT.AD_CLOSE);
            }
        }
    };

    private TTAdErrorCallback adErrorCb = new TTAdErrorCallback() {
        @Override
        public void onError(int code, String message) {
            // Code and message are joined with no separator; code 5 with message "timeout" logs
            // 5timeout.
            SOLogUtil.d("HCSDK >>>>","广告加载失败："+code+message);
            if(mCallback != null) {
                mCallback.onRewardedADResult(AD_EVENT.AD_ERROR);
            }
        }
    };

}
