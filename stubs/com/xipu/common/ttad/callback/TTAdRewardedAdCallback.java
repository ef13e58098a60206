// Stand-in for the XiPu ad SDK's rewarded ad callback.
package com.xipu.common.ttad.callback;

public interface TTAdRewardedAdCallback {
    void onUserEarnedReward(String rewardName, int rewardAmount);

    void onAdShow();

    void onAdClose();
}
