// Stand-in for the XiPu ad SDK's error callback.
package com.xipu.common.ttad.callback;

public interface TTAdErrorCallback {
    void onError(int code, String message);
}
