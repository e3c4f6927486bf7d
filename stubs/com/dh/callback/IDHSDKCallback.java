package com.dh.callback;

/**
 * Stand-in for the platform SDK's result callback (the SDK is not rebuilt). type names the
 * operation, code 0 is success, data carries the SDK's answer.
 */
public interface IDHSDKCallback {

    void onDHSDKResult(int type, int code, String data);
}
