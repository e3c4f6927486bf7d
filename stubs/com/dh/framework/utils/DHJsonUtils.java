package com.dh.framework.utils;

import com.google.gson.Gson;

/** Stand-in for the platform SDK's JSON helper (the SDK is not rebuilt): hands on to Gson. */
public class DHJsonUtils {

    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }
}
