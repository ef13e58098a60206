// Stand-in for the HC SDK's callback to the game.
package com.ixtano.hc.c;

import java.util.HashMap;

public interface HCCallback {
    void loginSuccess(HashMap<String, Object> userInfo);

    void loginFailure(String failMsg);

    void paySuccess();

    void payFailure(String code);

    void payCancel();

    void queryH5Success(String url);

    void queryH5Failure();

    void shareSuccess(String code);

    void shareFailure(String code);

    void shareCancel();

    void exit();

    void switchAccount();

    void onAgreePrivacy();
}
