package com.dh.log;

import android.util.Log;

/** Stand-in for the platform SDK's log service (not rebuilt): each entry goes to android.util.Log. */
public class DHLogger {

    private static final String TAG = "DHLogger";

    public static void d(String eventName, String code, String json) {
        Log.d(TAG, eventName + " " + code + " " + json);
    }

    public static void e(String eventName, String code, String json) {
        Log.e(TAG, eventName + " " + code + " " + json);
    }
}
