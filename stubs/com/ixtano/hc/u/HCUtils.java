// Stand-in for the HC SDK's utilities: the channel switch, the server config, the progress window
// and the channel's inside callback.
package com.ixtano.hc.u;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ixtano.hc.c.HCInsideCallback;
import com.ixtano.util.log.SOLogUtil;

import java.util.Collections;
import java.util.Map;

public class HCUtils {
    // This build is the UC channel.
    public static boolean isUseThirdSDK = true;
    static Activity activity;
    private static Map<String, String> configModel;
    private static HCInsideCallback insideCallback;

    public static Map<String, String> getConfigModel() {
        return configModel;
    }

    /**
     * Fetches the config: HC's server answers on the main thread, then message 4005 goes to handler.
     */
    public static void obtainConfig(Activity gameActivity, Handler handler) {
        activity = gameActivity;
        new Handler(Looper.getMainLooper()).post(() -> {
            configModel = Collections.singletonMap("channel", "uc");
            handler.sendEmptyMessage(4005);
        });
    }

    public static void showProgress(Activity activity, boolean cancelable, long delay) {
        SOLogUtil.d("progress shown");
    }

    public static void cancelProgress() {
        SOLogUtil.d("progress hidden");
    }

    public static int getScreenType() {
        return activity.getRequestedOrientation();
    }

    public static void setHCInsideCallback(HCInsideCallback callback) {
        insideCallback = callback;
    }

    public static HCInsideCallback getHCInsideCallback() {
        return insideCallback;
    }
}
