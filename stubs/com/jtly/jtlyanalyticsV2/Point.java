package com.jtly.jtlyanalyticsV2;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;

import java.util.HashMap;
import java.util.UUID;

/**
 * Stand-in for the analytics service (not rebuilt): gives what the device and app give, and logs
 * each event with its params.
 */
public class Point {

    private static final String TAG = "Point";

    /** package_name, android_id and a uuid kept in the app's SharedPreferences; what can't be read is left out. */
    public static HashMap<String, String> getPublicData(Context context) {
        HashMap<String, String> data = new HashMap<>();
        data.put("package_name", context.getPackageName());
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId != null) {
            data.put("android_id", androidId);
        }
        SharedPreferences prefs = context.getSharedPreferences("point", Context.MODE_PRIVATE);
        if (!prefs.contains("uuid")) {
            prefs.edit().putString("uuid", UUID.randomUUID().toString()).apply();
        }
        data.put("uuid", prefs.getString("uuid", null));
        return data;
    }

    public static void doCustomizeEvent(Context context, String eventName, HashMap<String, Object> params) {
        Log.i(TAG, eventName + " " + params);
    }
}
