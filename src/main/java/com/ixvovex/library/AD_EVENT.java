/*
 * Sent to JS as ordinals 0 to 3 through onPlayRewardAd; AD_FINSIH is 0.
 */
package com.ixvovex.library;

/**
 * Rewarded ad results. JS receives the ordinal, so the order of the constants is part of the
 * contract with the game.
 */
public enum AD_EVENT {
    AD_FINSIH, AD_SHOWING, AD_CLOSE, AD_ERROR
}
