// Stand-in for the HC SDK's log helper, over android.util.Log.
package com.ixtano.util.log;

import android.util.Log;

public class SOLogUtil {
    public static final String TAG = "HCSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
