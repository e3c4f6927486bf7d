/*
 * Connects the Lua game scripts to the DHSDKHelper platform SDK and the Point analytics library,
 * using one shared static Activity and one stored Lua callback handle. initPlatform must run
 * first: it stores the Activity, initialises the SDK with the single shared callback object and
 * collects device fields. Lua-facing methods such as login, pay and logout save their Lua handle
 * and post the SDK call to the UI thread. The SDK answers through DHSDKCallback, which builds a
 * reply string and hands it to recallLua, and recallLua queues it on the GL thread. Other methods
 * report role data, statistics and analytics events without replying to Lua.
 */
package com.game.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import com.dh.DHSDKHelper;
import com.dh.callback.IDHSDKCallback;
import com.dh.framework.utils.DHJsonUtils;
import com.dh.framework.utils.DHSecurityUtils;
import com.dh.log.DHLogger;
import com.dh.log.base.util.DHLogJson;
import com.google.gson.JsonObject;
import com.jtly.jtlyanalyticsV2.Point;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

public class PlatformDianhun {

    private static final String TAG = "JNI_GameSdk";
    /**
     * Platform account id with a "dj_" prefix, set by a successful login or link result and reused
     * as account_id in the logout analytics event; it stays null until one of those results
     * arrives.
     */
    private static String accountId;

    // lua回调方法
    private static int _luaFunc;

    /**
     * Only one Lua handle is held at a time: each Lua-facing request overwrites it, so an SDK
     * reply goes to whichever request stored its handle last.
     */
    public static void setLuaFunc(int luaFunc) {
        Log.e(TAG, "setLuaFunc calling...luaFunc=" + luaFunc);
        _luaFunc = luaFunc;
    }

    /**
     * Delivers an SDK result to the stored Lua handle. The handle is read at call time and copied
     * into the runnable, so a later setLuaFunc cannot redirect a reply that is already queued.
     */
    public static void recallLua(String data) {
        class LuaRunnable implements Runnable {
            public int luaFunc;
            public String data;

            public LuaRunnable(int luaFunc, String data) {
                this.luaFunc = luaFunc;
                this.data = data;
            }

            @Override
            public void run() {
                try {
                    // data 可能包含登录token，不写入日志
                    Log.e(TAG, "recallLua calling...luaFunc=" + luaFunc);

                    // Runs on the GL thread, where queueEvent places its events. The handle is
                    // released right after the call, so each stored handle receives one reply.
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, data);
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        }
        LuaRunnable luaRunnable = new LuaRunnable(_luaFunc, data);
        Cocos2dxGLSurfaceView.getInstance().queueEvent(luaRunnable);
    }


    /**
     * 调用 lua
     *
     * @param luaFunctionName
     * @param value
     */
    public static void javaCallLuaFunc(String luaFunctionName, String value) {
        // Unlike recallLua, this calls a Lua global function by name and releases nothing, so the
        // same function can be called many times; for example, floatSwitchAccount is called with
        // an empty value.
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e(TAG, "javaCallLuaFunc calling...;luaFunctionName=" + luaFunctionName + ";value=" + value);
                    Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(luaFunctionName, value);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        });
    }




    /**
     * Shows a modal prompt on the stored Activity. It cannot be cancelled, so the confirm button
     * is the only way out, and that button tells Lua to switch account through the global
     * floatSwitchAccount. The dialog is built and shown directly, so the method must be called on
     * the UI thread after initPlatform.
     */
    public static void changeAccountTip() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(_gameActivity);
        dialog.setMessage("请重新登录游戏！");
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                javaCallLuaFunc("floatSwitchAccount", "");  //通知lua切换账号
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 销毁游戏
     */
    public static void destroyGame() {
        // finish asks the Activity to close, and System.exit(0) then ends the whole process at
        // once, so nothing after it runs.
        _gameActivity.finish();
        System.exit(0);
    }

    /**
     * 关联对应平台sdk的activity,必须初始化
     */
    private static Activity _gameActivity = null;

    /**
     * Returns null until initPlatform or setCurrentActivity has stored an Activity.
     */
    public static Activity getGameActivity() {
        return _gameActivity;
    }


    /**
     * 初始化平台sdk并采集设备参数
     *
     * @param activity
     */
    public static void initPlatform(Activity activity) {

        // Must be stored before any other method here runs, because every SDK call, dialog and
        // runOnUiThread post uses this Activity.
        _gameActivity = activity;

        try {
            // The SDK is initialised first and shares mCallback, so its result arrives as type 0.
            // If init throws, the catch below also skips collecting the device fields, and they
            // stay null.
            DHSDKHelper.getInstance().init(_gameActivity, mCallback);

            // Keys missing from this map come back as null. getLoginParam5 later drops null
            // fields, because JSONObject.put with a null value removes the key.
            HashMap<String, String> publicData = Point.getPublicData(_gameActivity);
            // getLoginParam5需要的参数
            idfa_imei = publicData.get("imei");
            idfv = "";
            AN_id = publicData.get("android_id");
            phone_os = "2"; // 固定android的值为2
            // Takes the default locale's country and upper-cases it; for example, the locale zh_CN
            // gives CN.
            country_code = Locale.getDefault().getCountry().toUpperCase();

            cmgeSDK_id = "";
            package_name = publicData.get("package_name");
            uuid = publicData.get("uuid");
            // These are fixed values, not device data: idfv, cmgeSDK_id and imsi are empty
            // strings, and game_version and test_version are constants.
            game_version = "1.0.0";
            session_id = publicData.get("session_id");
            channel = publicData.get("channel_sort_id");
            imsi = "";
            test_version = "3.0";
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
        }
    }


    /**
     * 切换当前关联的activity
     *
     * @param activity
     */
    public static void setCurrentActivity(Activity activity) {
        Log.e(TAG, "setCurrentActivity calling...");
        // Replaces the Activity used by all later SDK calls, dialogs and UI-thread posts. The SDK
        // is not re-initialised, and mCallback stays the same.
        _gameActivity = activity;
    }


    /**
     * sdk回调
     */
    private static final IDHSDKCallback mCallback = new DHSDKCallback();

    /**
     * Single receiver for SDK results. type selects the operation (0 init, 1 login, 2 pay, 3 exit,
     * 4 logout, 23 link), and code 0 means success. Login, link and pay reply to the stored Lua
     * handle through recallLua. Logout notifies Lua through the global floatSwitchAccount instead,
     * and init and exit send nothing to Lua.
     */
    private static class DHSDKCallback implements IDHSDKCallback {

        @Override
        public void onDHSDKResult(int type, int code, String data) {
            switch (type) {
                case 0://初始化
                    Log.i(TAG, "=====Dianhun init result code: " + code);
                    switch (code) {
                        case 0:
                            Log.i(TAG, "=====Dianhun Init success.");
                            break;
                        default:
                            Log.e(TAG, "=====Dianhun Init failed.");
                            break;
                    }
                    // Sent whatever the init code was. The JSON string is empty, so the event
                    // carries an empty parameter map.
                    doCustomizeEvent("sdk_activate", "");
                    break;

                case 1://登录，结果通过data返回
                    Log.i(TAG, "=====Dianhun login result code: " + code);
                    if (code == 0) {
                        try {
                            JSONObject dataObj = new JSONObject(data);
                            String logintype = dataObj.optString("logintype");
                            String accountid = dataObj.optString("accountid");
                            // The prefixed id feeds analytics only; the reply to Lua below uses
                            // the raw accountid.
                            accountId = "dj_"+accountid;
                            HashMap<String,Object> eventMap = new HashMap<>();
                            eventMap.put("account_id", accountId);
                            Point.doCustomizeEvent(_gameActivity, "sdk_login", eventMap);
                            String token = dataObj.optString("token");
                            String account = dataObj.optString("account");
                            String sign = dataObj.optString("sign");
                            String timestamp = dataObj.optString("timestamp");
                            String deviceParams = getLoginParam5();
                            // The reply has eight pipe-separated fields: success, accountid,
                            // token, logintype, sign, Base64 of the ts/channel JSON, account, and
                            // Base64 of the device JSON. optString turns any key missing from data
                            // into an empty string, so the count stays at eight; for example, with
                            // no account key the seventh field is empty.
                            String ret = "success"  + "|" + accountid + "|" + token + "|" + logintype + "|" + sign + "|" + getLoginParam(timestamp) + "|" + account + "|" + deviceParams;
                            Log.d(TAG, "=====Dianhun ret: success, accountid:" + accountid);
                            recallLua(ret);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Any non-zero code sends a plain "fail" with no further fields.
                        recallLua("fail");
                    }
                    break;

                case 4://登出
                    // Only a successful logout is acted on, and Lua is told through the global
                    // floatSwitchAccount rather than through the stored handle.
                    if (code == 0) {
                        Log.i(TAG, "=========Dianhun logout success.");
                        javaCallLuaFunc("floatSwitchAccount", "");
                        try {
                            HashMap<String,Object> eventMap = new HashMap<>();
                            eventMap.put("account_id", accountId);
                            // accountId here is the value from the last login or link, or null if
                            // neither has happened. A failure of this analytics call is rethrown
                            // as an unchecked exception out of the callback.
                            Point.doCustomizeEvent(_gameActivity, "sdk_account_logout", eventMap);
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                    break;

                case 2://支付结果
                    // The pay result carries only success or fail; any non-zero code maps to fail.
                    switch (code) {
                        case 0:
                            recallLua("success");
                            break;
                        default:
                            recallLua("fail");
                            break;
                    }
                    break;

                case 23://绑定
                    Log.i(TAG, "=====Dianhun link result code: " + code);
                    if (code == 0) {
                        try {
                            // Link results are handled the same way as login, with the same reply
                            // format and the same sdk_login analytics event.
                            JSONObject dataObj = new JSONObject(data);
                            String logintype = dataObj.optString("logintype");
                            String accountid = dataObj.optString("accountid");
                            accountId = "dj_"+accountid;
                            HashMap<String,Object> eventMap = new HashMap<>();
                            eventMap.put("account_id", accountId);
                            Point.doCustomizeEvent(_gameActivity, "sdk_login", eventMap);
                            String token = dataObj.optString("token");
                            String account = dataObj.optString("account");
                            String sign = dataObj.optString("sign");
                            String timestamp = dataObj.optString("timestamp");
                            String deviceParams = getLoginParam5();
                            String ret = "success"  + "|" + accountid + "|" + token + "|" + logintype + "|" + sign + "|" + getLoginParam(timestamp) + "|" + account + "|" + deviceParams;
                            Log.d(TAG, "=====Dianhun ret: success, accountid:" + accountid);
                            recallLua(ret);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        recallLua("fail");
                    }
                    break;

                case 3:// 退出
                    switch (code) {
                        case 0:
                            // An exit confirmed with code 0 closes the Activity and ends the
                            // process; any other code leaves the game running.
                            _gameActivity.finish();
                            System.exit(0);
                            break;
                        default:
                            break;
                    }
                    break;
            }
        }
    }


    /**
     * 登录
     *
     * @param luaFunc
     */
    public static void login(final int luaFunc) {
        Log.e(TAG, "login calling...");
        _gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e(TAG, "login run calling...");
                    // The handle is stored on the UI thread just before the SDK call. A type 1
                    // reply then finds this handle, unless another request stores one in between.
                    PlatformDianhun.setLuaFunc(luaFunc);
                    DHSDKHelper.getInstance().getPlatform().login(_gameActivity, mCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        });
    }

    /**
     * 绑定账号
     *
     * @param luaFunc
     */
    public static void linkAccount(final int luaFunc) {
        Log.e(TAG, "linkAccount calling...");
        _gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e(TAG, "linkAccount run calling...");
                    PlatformDianhun.setLuaFunc(luaFunc);
                    // Link replies arrive as type 23 and use the login reply format.
                    DHSDKHelper.getInstance().getPlatform().link(_gameActivity, mCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        });
    }

    /**
     * 注销(切换账号)
     *
     * @param luaFunc
     */
    public static void logout(final int luaFunc) {
        Log.e(TAG, "logout calling..." + "luaFunc=" + luaFunc);

        _gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e(TAG, "logout run calling...");
                    // The handle is stored, but a successful logout answers through the global
                    // floatSwitchAccount, not through recallLua.
                    PlatformDianhun.setLuaFunc(luaFunc);
                    DHSDKHelper.getInstance().getPlatform().logout(_gameActivity, mCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        });
    }

    /**
     * 显示悬浮球
     */
    public static void showFloatMenu(final int luaFunc) {
        Log.e(TAG, "lua 调用显示悬浮球 =" + luaFunc);
        _gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e(TAG, "lua 开始调用...");
                    // showFloat is given no callback here, so this only stores the handle,
                    // replacing any earlier one.
                    PlatformDianhun.setLuaFunc(luaFunc);
                    DHSDKHelper.getInstance().getPlatform().showFloat(_gameActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        });
    }

    /**
     * 隐藏悬浮球
     */
    public static void hideFloatMenu(final int luaFunc) {
        Log.e(TAG, "lua 调用隐藏悬浮球 =" + luaFunc);
        _gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e(TAG, "lua 开始调用...");
                    PlatformDianhun.setLuaFunc(luaFunc);
                    DHSDKHelper.getInstance().getPlatform().hideFloat(_gameActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        });
    }

    /**
     * 支付
     *
     * @param luaFunc
     * @param uid
     * @param roleId
     * @param productID
     * @param money
     * @param serverId
     * @param productName
     * @param account
     * @param orderId
     * @param backUrl
     */
    public static void pay(final int luaFunc, final String uid, final String roleId, final String productID, final int money, final String serverId,
                           final String productName, final String account, final String orderId, final String backUrl) {
        Log.e(TAG, "pay calling...");
        Log.e(TAG, "luaFunc=" + luaFunc);
        _gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e(TAG, "pay run calling...");
                    // Receives "success" or "fail" through the type 2 branch of the callback.
                    PlatformDianhun.setLuaFunc(luaFunc);

                    // Every value must be a string: the int money becomes price (for example, 60
                    // becomes "60"), and the quantity is fixed at "1".
                    HashMap<String, String> params = new HashMap<String, String>(11);
                    params.put("uid", uid); //平台uid
                    //   搜集好需要上传到平台支付的参数   注意参数类型必须为字符串String
                    params.put("proId", productID);//商品id
                    params.put("price", String.valueOf(money));// 礼包（商品）价格
                    params.put("proNum", "1");// 商品数量
                    params.put("roleId", roleId);//角色id
                    params.put("uname", account);//账号
                    params.put("areaId", serverId);//游戏区服
                    // trim() throws on a null productName; the catch below then logs the error and
                    // the pay request is never sent.
                    params.put("proName", productName.trim());// 商品名字
                    params.put("rate", "10");//兑换比率
                    params.put("memo", orderId);//自定义字段 上传游戏的掉单id
                    JsonObject jsonObject = new JsonObject();
                    // remark holds a JSON object with one callback_url key, serialised to a string
                    // and nested inside the outer JSON.
                    jsonObject.addProperty("callback_url", backUrl);
                    params.put("remark", jsonObject.toString());//自定义字段 上传掉单回调地址

                    params.put("currency", PlatformConfig.currency);//上传货币名字
                    // The whole map is serialised into one JSON string, which is the form the SDK
                    // pay call takes.
                    String payInfo = DHJsonUtils.toJson(params);

                    Log.e(TAG, "pay log call payInfo: " + payInfo);
                    DHSDKHelper.getInstance().getPlatform().pay(_gameActivity, payInfo, mCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        });
    }

    /**
     * 退出游戏
     */
    public static void exitGame(final int luaFunc) {
        Log.e(TAG, "exit calling...");
        Log.e(TAG, "luaFunc=" + luaFunc);

        _gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e(TAG, "exitGame run calling...");

                    // luaFunc is only logged, not stored; the exit result (type 3) is handled in
                    // the callback without calling Lua.
                    DHSDKHelper.getInstance().exit(_gameActivity, mCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        });
    }


    /**
     * 提交游戏数据
     *
     * @param eventName 事件名称
     * @param result    执行结果（为 "success" 时记为 debug 日志，否则记为 error 日志）
     * @param logInfo   日志内容
     */
    public static void submitStatistics(final String eventName, final String result, final String logInfo) {
        Log.e(TAG, "submitStatistics calling...");
        _gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e(TAG, "submitStatistics run calling...");

                    // A null result skips logging entirely. Exactly "success" logs at debug level,
                    // and any other value, including an empty string, logs at error level.
                    if (result != null) {
                        Log.i(TAG, "=====eventName: " + eventName + "   result: " + result + "   logInfo: " + logInfo);
                        if (result.equals("success")) {
                            DHLogger.d(eventName, "401", DHLogJson.Json()
                                    .log(logInfo)
                                    .toJson());
                        } else {
                            DHLogger.e(eventName, "401", DHLogJson.Json()
                                    .log(logInfo)
                                    .toJson());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        });
    }


    /**
     * 数据上报
     *
     * @param action     行为结果
     * @param roleId     角色id
     * @param roleName   角色名字
     * @param serverId   区服id
     * @param serverName 区服名字
     * @param lv         角色当前等级
     * @param createTime 角色创建时间
     * @param orderId    订单id
     * @param money      消费额度
     * @param vipLv      vip等级
     * @param unionName  工会名字
     * @param cash       元宝余额
     * @param power      战斗力
     */
    public static void submitLoginInfo(final String action, final String roleId, final String roleName, final int serverId,
                                       final String serverName, final String lv, final String createTime,
                                       final String orderId, final int money, final String vipLv,
                                       final String unionName, final String cash, final int power

    ) {
        Log.e(TAG, "submitLoginInfo calling...");
        Log.v(TAG, "submitLoginInfo action: " + action);     // 'createRole', 'onChargeSuccess', 'completeTutorial'
        Log.v(TAG, "submitLoginInfo roleId: " + roleId);
        Log.v(TAG, "submitLoginInfo roleName: " + roleName);
        Log.v(TAG, "submitLoginInfo serverId: " + serverId);
        Log.v(TAG, "submitLoginInfo serverName: " + serverName);
        Log.v(TAG, "submitLoginInfo lv: " + lv);
        Log.v(TAG, "submitLoginInfo createTime: " + createTime);
        Log.v(TAG, "submitLoginInfo orderId: " + orderId);
        Log.v(TAG, "submitLoginInfo money: " + money);
        Log.v(TAG, "submitLoginInfo vipLv: " + vipLv);
        Log.v(TAG, "submitLoginInfo unionName: " + unionName);
        Log.v(TAG, "submitLoginInfo cash: " + cash);
        Log.v(TAG, "submitLoginInfo power: " + power);

        // The log lines above run on the caller's thread; the mapping below runs on the UI thread.
        _gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String gameStatus = "";
                    HashMap<String, Object> param = new HashMap<>();
                    // A null action throws here and is caught below. Only createRole,
                    // loginSuccess, levelUp and exitGame set a status. Any other action,
                    // onChargeSuccess included, leaves the status empty, so nothing reaches
                    // setGameUserInfo.
                    switch (action) {
                        case "createRole":
                            gameStatus = "CREATE_ROLE";
                            break;
                        case "onChargeSuccess":
                            param.put("revenue", money);
                            param.put("currency", PlatformConfig.currency);
                            param.put("orderId", orderId);
                            break;
                        case "loginSuccess":
                            gameStatus = "LOGIN_GAME";
                            break;
                        case "levelUp":
                            gameStatus = "LEVEL_UP";
                            break;
                        case "exitGame":
                            gameStatus = "EXIT_GAME";
                            break;
                    }
                    Log.e(TAG, "submitLoginInfo log GameType: " + gameStatus);
                    if (!gameStatus.equals("")) {
                        Log.e(TAG, "submitLoginInfo log setGameType");
                        // The area name joins the server name, the id and 区; for example, "Dragon"
                        // and 5 give "Dragon5区". The id is also sent on its own as a decimal
                        // string.
                        setGameUserInfo(gameStatus, Integer.toString(serverId), serverName + serverId + "区",
                                roleId, roleName, lv, vipLv, unionName, cash, createTime, power);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        });
    }


    // 自用方法
    private static void setGameUserInfo(String type, String serverId, String serverName, String roleId,
                                        String roleName, String lv, String vipLv, String unionName,
                                        String cash, String createTime, int power) {

        // An empty guild name is sent as 无, so the SDK never receives an empty userGuild.
        if (unionName.equals("")) {
            unionName = "无";
        }

        Log.e(TAG, "setGameUserInfo log type: " + type);
        Log.e(TAG, "setGameUserInfo log serverId: " + serverId);
        Log.e(TAG, "setGameUserInfo log serverName: " + serverName);
        Log.e(TAG, "setGameUserInfo log roleId: " + roleId);
        Log.e(TAG, "setGameUserInfo log roleName: " + roleName);
        Log.e(TAG, "setGameUserInfo log lv: " + lv);
        Log.e(TAG, "setGameUserInfo log vipLv: " + vipLv);
        Log.e(TAG, "setGameUserInfo log unionName: " + unionName);
        Log.e(TAG, "setGameUserInfo log cash: " + cash);
        Log.e(TAG, "setGameUserInfo log createTime: " + createTime);
        Log.e(TAG, "setGameUserInfo log power: " + power);
        // All values are strings; power, the only int, is converted with String.valueOf, so 15300
        // becomes "15300".
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("areaId", serverId);//游戏区服
        params.put("areaName", serverName);//游戏区服名称
        params.put("roleId", roleId);//角色id
        params.put("roleName", roleName);//角色名字
        params.put("roleLevel", lv);// 角色玩家等级
        params.put("roleVipLevel", vipLv);// vip等级
        params.put("userGuild", unionName);// 所属社团/公会
        params.put("roleBalance", cash);// 账号余额 (玩家充值购买到游戏中的货币，如钻石、水晶等)
        params.put("roleCTime", createTime);// 角色创建时间
        params.put("rolePower", String.valueOf(power));// 角色战力
        String json = DHJsonUtils.toJson(params);

        Log.e(TAG, "setGameUserInfo log call dhsetGameUserInfo: " + json);
        // type is one of the status strings chosen in submitLoginInfo and is passed separately
        // from the JSON.
        DHSDKHelper.getInstance().getPlatform().setGameUserInfo(_gameActivity, type, json);
    }


    // ---------------------------------SDK相关参数
    private static String idfa_imei; // idfa为ios的关键识别字段，imei为android的关键识别字段
    private static String idfv; // (选填) ios的关键识别字段，安卓不上传
    private static String AN_id; // (选填) 安卓的关键识别字段
    private static String phone_os; // 操作系统。1为ios，2为android
    private static String country_code; // 国家代码，如中国CN
    private static String cmgeSDK_id; // cmge sdk id
    private static String package_name; // 游戏的包名
    private static String uuid; // uuid
    private static String game_version; // 游戏的version
    private static String session_id; // 玩家游戏期次
    private static String channel; // 玩家渠道分类
    private static String imsi; // imsi用户手机的唯一号码
    private static String test_version; // 游戏测试版本

    /**
     * These lifecycle hooks have empty bodies, so nothing is forwarded to the SDK from them.
     */
    public static void onResume() {
    }

    public static void onPause() {
    }

    public static void onDestroy() {
    }


    /**
     * SDK登录后上报的参数
     *
     * @param ts 时间戳
     * @return Base64格式的参数串
     */
    public static String getLoginParam(String ts) {
        // Starts as an empty string, so if building the JSON fails, an encoded empty string is
        // returned instead of null.
        String paramStr = "";
        // Reads three channel values from the SDK configuration by key; a null value drops its key
        // from the JSON.
        String fch = DHSDKHelper.query("dh_channelId");
        String adch = DHSDKHelper.query("dh_mainchannel");
        String adSub = DHSDKHelper.query("dh_secochannel");
        try {
            JSONObject json = new JSONObject();
            json.put("ts", ts);
            json.put("fch", fch);
            json.put("adch", adch);
            json.put("adsub", adSub);

            paramStr = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.v(TAG, "=====Dianhun getLoginParam paramStr: " + paramStr);

        // getBytes uses the platform default charset. Base64 output never contains a | character,
        // so the value fits as one field of the pipe-separated login reply.
        return DHSecurityUtils.Base64Utils.encode(paramStr.getBytes());
    }

    /**
     * SDK登录后上报的设备参数
     *
     * @return Base64格式的参数串
     */
    public static String getLoginParam5() {
        // Packs the device fields collected by initPlatform. Before initPlatform, or after a
        // failed init, those fields are null and JSONObject.put drops them, so all-null fields
        // produce {}.
        String paramStr = "";
        try {
            JSONObject json = new JSONObject();
            json.put("idfv", idfv);
            json.put("idfa_imei", idfa_imei);
            json.put("AN_id", AN_id);
            json.put("phone_os", phone_os);
            json.put("country_code", country_code);
            json.put("cmgeSDK_id", cmgeSDK_id);
            json.put("package_name", package_name);
            json.put("uuid", uuid);
            json.put("game_version", game_version);
            json.put("session_id", session_id);
            json.put("channel", channel);
            json.put("imsi", imsi);
            json.put("test_version", test_version);

            paramStr = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.v(TAG, "=====Dianhun getLoginParam paramStr: " + paramStr);

        return DHSecurityUtils.Base64Utils.encode(paramStr.getBytes());
    }

    // ----------------------------------- Point ----------------------------------- //
    public static void doCustomizeEvent(String eventName, String jsonStr) {
        // Copies the top-level keys of jsonStr into the map; for example, {"lv":5} maps lv to 5.
        // Nested objects are passed as JSONObject values and are not flattened.
        HashMap<String, Object> params = new HashMap<>();
        // A null or empty jsonStr sends the event with no parameters. Malformed JSON is logged and
        // no event is sent.
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    params.put(key, jsonObject.get(key));
                }
                Log.e(TAG, "doCustomizeEvent jsonStr:" + jsonStr);
                Point.doCustomizeEvent(_gameActivity, eventName, params);
            } catch (Exception e) {
                Log.e(TAG, "doCustomizeEvent: Exception1: " + e.getMessage());
            }
        } else {
            try {
                Point.doCustomizeEvent(_gameActivity, eventName, params);
            } catch (Exception e) {
                Log.e(TAG, "doCustomizeEvent: Exception2: " + e.getMessage());
            }
        }
    }
}
