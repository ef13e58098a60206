/*
 * Debug reads IxvoVexGame.isDebug on every call, so switching the flag takes effect at once. Error
 * always logs.
 */
package com.ixvovex.library.utils;

import android.util.Log;

import com.ixvovex.library.IxvoVexGame;

/**
 * Logging over android.util.Log. Debug lines are written only while IxvoVexGame.isDebug is set.
 */
public class IxvoVexLog {
    private static final String TAG = "IxvoVex";

    public static void Debug(String tag, String msg) {
        if (IxvoVexGame.isDebug) {
            Log.d(tag, msg);
        }
    }

    public static void Debug(String msg) {
        Debug(TAG, msg);
    }

    public static void Error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
