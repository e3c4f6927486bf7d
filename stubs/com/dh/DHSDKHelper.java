package com.dh;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.dh.callback.IDHSDKCallback;

/**
 * Stand-in for the platform SDK's entry point; its sign-in, billing and screens are not rebuilt.
 * Init answers at once. Login, link, logout and exit log what they got and keep the callback, and
 * whoever plays the SDK's user answers through {@link #callback}. Pay answers at once unpaid.
 */
public class DHSDKHelper {

    private static final String TAG = "DHSDK";
    private static final DHSDKHelper instance = new DHSDKHelper();
    private static Context appContext;

    /** The callback handed to the last login, link, logout, pay or exit. */
    public IDHSDKCallback callback;
    private final Platform platform = new Platform();

    public static DHSDKHelper getInstance() {
        return instance;
    }

    public void init(Activity activity, IDHSDKCallback callback) {
        appContext = activity.getApplicationContext();
        callback.onDHSDKResult(0, 0, "");
    }

    public Platform getPlatform() {
        return platform;
    }

    public void exit(Activity activity, IDHSDKCallback callback) {
        keep("exit", activity, callback);
    }

    /** The game's SDK setting under key, from the application's meta-data; null when unset. */
    public static String query(String key) {
        try {
            Bundle metaData = appContext.getPackageManager()
                    .getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // aapt stores a value made only of digits as an integer.
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private void keep(String what, Activity activity, IDHSDKCallback callback) {
        Log.i(TAG, what + " " + activity);
        this.callback = callback;
    }

    /** The platform object: the SDK's screens, billing and float menu. */
    public class Platform {

        public void login(Activity activity, IDHSDKCallback callback) {
            keep("login", activity, callback);
        }

        public void link(Activity activity, IDHSDKCallback callback) {
            keep("link", activity, callback);
        }

        public void logout(Activity activity, IDHSDKCallback callback) {
            keep("logout", activity, callback);
        }

        /** Billing is not rebuilt: every order answers unpaid. */
        public void pay(Activity activity, String payInfo, IDHSDKCallback callback) {
            keep("pay " + payInfo, activity, callback);
            callback.onDHSDKResult(2, 1, "unpaid");
        }

        public void showFloat(Activity activity) {
            Log.i(TAG, "showFloat " + activity);
        }

        public void hideFloat(Activity activity) {
            Log.i(TAG, "hideFloat " + activity);
        }

        public void setGameUserInfo(Activity activity, String type, String json) {
            Log.i(TAG, "setGameUserInfo " + type + " " + json + " " + activity);
        }
    }
}
