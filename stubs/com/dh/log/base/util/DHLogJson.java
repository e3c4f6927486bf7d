package com.dh.log.base.util;

import com.google.gson.JsonObject;

/** Stand-in for the platform SDK's log body builder (the SDK is not rebuilt): builds {"log": …}. */
public class DHLogJson {

    private final JsonObject json = new JsonObject();

    public static DHLogJson Json() {
        return new DHLogJson();
    }

    public DHLogJson log(String log) {
        json.addProperty("log", log);
        return this;
    }

    public String toJson() {
        return json.toString();
    }
}
