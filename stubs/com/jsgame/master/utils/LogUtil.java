// Stand-in for the JSMaster base SDK (not served by any registry): its log, over android.util.Log.
package com.jsgame.master.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "JSMaster";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
