package org.cocos2dx.lib;

import android.util.Log;

/** Stand-in for the engine's Lua-Java bridge (not rebuilt): no Lua stands behind it, so each call logs what reached Lua. */
public class Cocos2dxLuaJavaBridge {

    private static final String TAG = "Lua";

    /**
     * These only log and return void; cocos2d-x's native versions call into Lua and return int.
     */
    public static void callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i(TAG, "function " + luaFunctionId + " " + value);
    }

    public static void callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        Log.i(TAG, "global " + luaFunctionName + "(\"" + value + "\")");
    }

    public static void releaseLuaFunction(int luaFunctionId) {
        Log.i(TAG, "release " + luaFunctionId);
    }
}
