/*
 * Every test starts with a fresh AppActivity and calls the static bridge as Lua would. It then
 * plays the SDK by replying through the callback that DHSDKHelper kept last, and reads what
 * reached Lua, the SDK, the log service and analytics from ShadowLog by tag. Lua calls are queued
 * on the GL thread, so Lua messages are read only after luaAfterGlThread has drained that queue.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.util.Log;

import com.dh.DHSDKHelper;
import com.game.platform.PlatformDianhun;
import com.google.gson.JsonParser;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** PlatformDianhun, called as the game's Lua and activity call it. */
@RunWith(RobolectricTestRunner.class)
public class PlatformDianhunTest {

    /**
     * Login reply shared by the tests: accountid 42 turns up in analytics as dj_42, and timestamp
     * 1700 turns up as the ts field of the Base64 login param.
     */
    private static final String LOGIN = "{\"accountid\":\"42\",\"token\":\"tok\",\"logintype\":\"guest\","
            + "\"account\":\"acc\",\"sign\":\"sig\",\"timestamp\":\"1700\"}";

    private Activity activity;

    @Before
    public void start() {
        // setupActivity runs onCreate, so initPlatform and DHSDKHelper's immediate init reply have
        // both happened before every test body.
        activity = Robolectric.setupActivity(AppActivity.class);
    }

    @Test
    public void startInitsTheSdkAndFillsTheDeviceFields() throws Exception {
        // The only analytics event so far is sdk_activate, with no params, which follows init's
        // success reply.
        assertEquals(Arrays.asList("sdk_activate {}"), messages("Point"));
        // getLoginParam5 gives Base64 of a JSON object of device fields, which decode turns back
        // into JSON.
        JSONObject device = decode(PlatformDianhun.getLoginParam5());
        assertEquals("com.game", device.getString("package_name"));
        assertEquals("2", device.getString("phone_os"));
        assertFalse(device.getString("uuid").isEmpty());
    }

    @Test
    public void aSwitchedActivityGetsLaterSdkCalls() {
        Activity other = Robolectric.setupActivity(Activity.class);
        // After the switch, SDK calls carry the other activity, and the logged message ends with
        // its toString.
        PlatformDianhun.setCurrentActivity(other);
        PlatformDianhun.showFloatMenu(1);
        assertEquals(Arrays.asList("showFloat " + other), messages("DHSDK"));
    }

    @Test
    public void loginGivesLuaTheEightFieldsAndReleasesTheHandle() throws Exception {
        PlatformDianhun.login(7);
        answer(1, 0, LOGIN);
        List<String> lua = luaAfterGlThread();
        // There are two entries: the reply to handle 7, then its release.
        assertEquals(2, lua.size());
        // The reply is "function 7 " followed by eight '|' fields: success, accountid, token,
        // logintype, sign, Base64 JSON of ts and three channel fields, account, and Base64 device
        // fields.
        String[] fields = lua.get(0).substring("function 7 ".length()).split("\\|");
        assertEquals(Arrays.asList("success", "42", "tok", "guest", "sig"), Arrays.asList(fields).subList(0, 5));
        assertEquals("{\"ts\":\"1700\",\"fch\":\"1001\",\"adch\":\"official\",\"adsub\":\"store\"}",
                decode(fields[5]).toString());
        assertEquals("acc", fields[6]);
        assertEquals("com.game", decode(fields[7]).getString("package_name"));
        assertEquals("release 7", lua.get(1));
        assertTrue(messages("Point").contains("sdk_login {account_id=dj_42}"));
    }

    @Test
    public void linkReportsBackLikeLogin() {
        PlatformDianhun.linkAccount(8);
        // Type 23 is the link reply, and it is expected to give Lua the same fields as a login.
        answer(23, 0, LOGIN);
        List<String> lua = luaAfterGlThread();
        assertTrue(lua.get(0).startsWith("function 8 success|42|tok|guest|sig|"));
        assertTrue(messages("Point").contains("sdk_login {account_id=dj_42}"));
    }

    @Test
    public void loginOrLinkWithAnotherCodeGivesFail() {
        PlatformDianhun.login(7);
        // Any code but 0 is expected to give Lua only fail, still followed by the release.
        answer(1, 5, LOGIN);
        PlatformDianhun.linkAccount(8);
        answer(23, 5, LOGIN);
        assertEquals(Arrays.asList("function 7 fail", "release 7", "function 8 fail", "release 8"),
                luaAfterGlThread());
    }

    @Test
    public void logoutSwitchesLuaAccountAndReportsTheLastAccount() {
        PlatformDianhun.login(7);
        answer(1, 0, LOGIN);
        PlatformDianhun.logout(9);
        answer(4, 0, "");
        // The index is 2 because the login's reply and release come first. A logout with type 4
        // and code 0 calls the global floatSwitchAccount with an empty string and logs the last
        // account to analytics.
        assertEquals("global floatSwitchAccount(\"\")", luaAfterGlThread().get(2));
        assertTrue(messages("Point").contains("sdk_account_logout {account_id=dj_42}"));
    }

    @Test
    public void payOpensTheSdkWithThePayInfoAndUnpaidGivesFail() throws Exception {
        // The product name has spaces on both sides to show that it is trimmed before it reaches
        // the SDK.
        PlatformDianhun.pay(11, "u1", "r1", "p1", 6, "s1", " Gems ", "acc", "o1", "http://cb");
        String pay = messages("DHSDK").get(0);
        // The DHSDK message is "pay ", the pay info JSON, a space and the activity, so the JSON
        // lies between the prefix and the last space.
        JSONObject info = new JSONObject(pay.substring("pay ".length(), pay.lastIndexOf(' ')));
        assertEquals("{\"callback_url\":\"http://cb\"}", info.getString("remark"));
        assertEquals("Gems", info.getString("proName"));
        assertEquals("6", info.getString("price"));
        // Quantity 1, rate 10 and currency CNY are fixed. The memo carries the order id, and the
        // remark wraps the callback URL as JSON.
        assertEquals("1", info.getString("proNum"));
        assertEquals("10", info.getString("rate"));
        assertEquals("o1", info.getString("memo"));
        assertEquals("CNY", info.getString("currency"));
        // DHSDKHelper's pay answers at once with type 2 and code 1, which reaches Lua as fail.
        assertEquals(Arrays.asList("function 11 fail", "release 11"), luaAfterGlThread());
    }

    @Test
    public void payPaidGivesSuccessAndNullProductNameGivesNothing() {
        PlatformDianhun.pay(11, "u1", "r1", "p1", 6, "s1", null, "acc", "o1", "http://cb");
        // A null product name stops the payment before the SDK: there is no DHSDK message and no
        // Lua reply for handle 11.
        assertEquals(0, messages("DHSDK").size());
        PlatformDianhun.pay(12, "u1", "r1", "p1", 6, "s1", "Gems", "acc", "o1", "http://cb");
        // Handle 12 is answered twice, first unpaid at once and then paid here, and each answer is
        // followed by its own release.
        answer(2, 0, "");
        assertEquals(Arrays.asList("function 12 fail", "release 12", "function 12 success", "release 12"),
                luaAfterGlThread());
    }

    @Test
    public void exitEndsTheProcessOnlyOnCodeZero() {
        PlatformDianhun.exitGame(13);
        assertEquals(Arrays.asList("exit " + activity), messages("DHSDK"));
        // Code 1 keeps the game running; only code 0 finishes the activity and asks System.exit
        // for status 0.
        answer(3, 1, "");
        assertFalse(activity.isFinishing());
        assertEquals(0, exitStatus(() -> answer(3, 0, "")));
        assertTrue(activity.isFinishing());

        // destroyGame is expected to finish this newest activity and exit with status 0.
        Activity next = Robolectric.setupActivity(AppActivity.class);
        assertEquals(0, exitStatus(PlatformDianhun::destroyGame));
        assertTrue(next.isFinishing());
    }

    @Test
    public void floatMenuShowsAndHides() {
        PlatformDianhun.showFloatMenu(1);
        PlatformDianhun.hideFloatMenu(2);
        assertEquals(Arrays.asList("showFloat " + activity, "hideFloat " + activity), messages("DHSDK"));
    }

    @Test
    public void roleReportsGoToTheSdkByStatus() throws Exception {
        String[][] actions = {{"createRole", "CREATE_ROLE"}, {"loginSuccess", "LOGIN_GAME"},
                {"levelUp", "LEVEL_UP"}, {"exitGame", "EXIT_GAME"}};
        for (String[] action : actions) {
            PlatformDianhun.submitLoginInfo(action[0], "r1", "Hero", 12, "S", "30", "1690", "o1", 6, "3", "", "500", 900);
        }
        List<String> sdk = messages("DHSDK");
        for (int i = 0; i < actions.length; i++) {
            assertTrue(sdk.get(i).startsWith("setGameUserInfo " + actions[i][1] + " {"));
        }
        String sent = sdk.get(0).substring("setGameUserInfo CREATE_ROLE ".length(), sdk.get(0).lastIndexOf(' '));
        // areaName joins S, the area id 12 and 区, the empty guild becomes 无, and every number
        // arrives as a string. Both sides are parsed before comparing, so key order does not
        // matter.
        assertEquals(JsonParser.parseString("{\"areaId\":\"12\",\"areaName\":\"S12区\",\"roleId\":\"r1\",\"roleName\":\"Hero\","
                + "\"roleLevel\":\"30\",\"roleVipLevel\":\"3\",\"userGuild\":\"无\",\"roleBalance\":\"500\","
                + "\"roleCTime\":\"1690\",\"rolePower\":\"900\"}"), JsonParser.parseString(sent));
    }

    @Test
    public void chargeAndUnknownActionsSendNothing() {
        // onChargeSuccess, and any action outside the four above, sends no role report.
        PlatformDianhun.submitLoginInfo("onChargeSuccess", "r1", "Hero", 12, "S", "30", "1690", "o1", 6, "3", "G", "500", 900);
        PlatformDianhun.submitLoginInfo("completeTutorial", "r1", "Hero", 12, "S", "30", "1690", "o1", 6, "3", "G", "500", 900);
        assertEquals(0, messages("DHSDK").size());
    }

    @Test
    public void statisticsLogAtTheLevelOfTheirResult() {
        // A success result logs at debug level, a fail result at error level, and a null result
        // logs nothing. The code is 401 each time, and the body is {"log": message}.
        PlatformDianhun.submitStatistics("load", "success", "ok");
        PlatformDianhun.submitStatistics("load", "fail", "broken");
        PlatformDianhun.submitStatistics("load", null, "dropped");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("DHLogger");
        assertEquals(2, logs.size());
        assertEquals(Log.DEBUG, logs.get(0).type);
        assertEquals("load 401 {\"log\":\"ok\"}", logs.get(0).msg);
        assertEquals(Log.ERROR, logs.get(1).type);
        assertEquals("load 401 {\"log\":\"broken\"}", logs.get(1).msg);
    }

    @Test
    public void customizeEventsSendTheTopLevelKeys() {
        // Clears the sdk_activate event logged during setup, so these events start at index 0.
        ShadowLog.reset();
        // Top-level keys become params, and a nested object passes as its JSON text. An empty
        // string gives an event with no params, and text that is not JSON gives no event.
        PlatformDianhun.doCustomizeEvent("level", "{\"lv\":3,\"map\":{\"id\":1}}");
        PlatformDianhun.doCustomizeEvent("open", "");
        PlatformDianhun.doCustomizeEvent("broken", "{lv");
        List<String> events = messages("Point");
        assertEquals(2, events.size());
        assertTrue(events.get(0).startsWith("level {"));
        assertTrue(events.get(0).contains("lv=3"));
        assertTrue(events.get(0).contains("map={\"id\":1}"));
        assertEquals("open {}", events.get(1));
    }

    @Test
    public void changeAccountTipCannotBeCancelledAndItsButtonSwitchesTheAccount() {
        PlatformDianhun.changeAccountTip();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work that the click posted to the main thread before the GL queue is drained.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("global floatSwitchAccount(\"\")"), luaAfterGlThread());
    }

    @Test
    public void luaCallsRunLaterInOrderWithTheHandleSetWhenQueued() throws Exception {
        CountDownLatch gate = new CountDownLatch(1);
        // Blocks the GL thread until the gate opens, so the calls below pile up behind it in
        // order.
        Cocos2dxGLSurfaceView.getInstance().queueEvent(() -> awaitQuietly(gate));
        PlatformDianhun.javaCallLuaFunc("onEvent", "a");
        PlatformDianhun.setLuaFunc(5);
        PlatformDianhun.recallLua("b");
        // Changing the handle after recallLua must not touch the queued call, which keeps handle
        // 5.
        PlatformDianhun.setLuaFunc(6);
        assertEquals(0, messages("Lua").size());
        gate.countDown();
        assertEquals(Arrays.asList("global onEvent(\"a\")", "function 5 b", "release 5"), luaAfterGlThread());
    }

    @Test
    public void loginParamsLeaveOutUnsetFields() throws Exception {
        assertEquals("1700", decode(PlatformDianhun.getLoginParam("1700")).getString("ts"));
        JSONObject device = decode(PlatformDianhun.getLoginParam5());
        // Device fields that could not be read are left out, while imsi is expected as an empty
        // string.
        assertFalse(device.has("idfa_imei"));
        assertFalse(device.has("session_id"));
        assertEquals("", device.getString("imsi"));
    }

    private static void answer(int type, int code, String data) {
        // Calls the callback that DHSDKHelper kept from the last login, link, logout, pay or exit,
        // the way the SDK would reply.
        DHSDKHelper.getInstance().callback.onDHSDKResult(type, code, data);
    }

    private static List<String> messages(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Waits until everything queued on the GL thread so far has run, then gives what reached Lua. */
    private static List<String> luaAfterGlThread() {
        CountDownLatch done = new CountDownLatch(1);
        Cocos2dxGLSurfaceView.getInstance().queueEvent(done::countDown);
        awaitQuietly(done);
        return messages("Lua");
    }

    private static void awaitQuietly(CountDownLatch latch) {
        try {
            // A latch still closed after ten seconds fails the test instead of hanging it.
            assertTrue(latch.await(10, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static JSONObject decode(String base64) throws Exception {
        return new JSONObject(new String(Base64.getDecoder().decode(base64)));
    }

    /** Runs the call with System.exit refused, and gives the status it asked for. */
    private static int exitStatus(Runnable call) {
        // One-element array, so the anonymous manager can write the status back.
        int[] status = {-1};
        System.setSecurityManager(new SecurityManager() {
            // Left empty so every other permission passes, including removing the manager again in
            // finally.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                // Throwing here makes System.exit fail with this exception, so the JVM running the
                // tests carries on.
                throw new SecurityException("exit " + code);
            }
        });
        try {
            call.run();
        } catch (SecurityException e) {
            // the process would end here
        } finally {
            // Removed in finally, so later tests run without it even when the call throws
            // something else.
            System.setSecurityManager(null);
        }
        // Stays -1 when the call never asked to exit.
        return status[0];
    }
}
