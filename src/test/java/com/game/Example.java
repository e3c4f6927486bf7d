/*
 * Runs one whole session in order against a Robolectric AppActivity: a login answered by hand, a
 * payment, a role report, a statistic, a custom event, the float menu and a logout answered by
 * hand. Lua calls travel through the GL thread's queue, so the run drains that queue before it
 * reads the shared log buffer and prints the entries under the four tags.
 */
package com.game;

import com.dh.DHSDKHelper;
import com.game.platform.PlatformDianhun;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Base64;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The example: plays the host (Android, the game's Lua, the SDK's user) and prints what reached
 * Lua, the SDK, its log service and analytics. Run it with: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        Robolectric.setupActivity(AppActivity.class);

        PlatformDianhun.login(101);
        // Type 1 with code 0 is a successful login reply, sent through the callback that the login
        // call above left in DHSDKHelper.
        DHSDKHelper.getInstance().callback.onDHSDKResult(1, 0, "{\"accountid\":\"42\",\"token\":\"tok\","
                + "\"logintype\":\"guest\",\"account\":\"player42\",\"sign\":\"sig\",\"timestamp\":\"1700000000\"}");
        PlatformDianhun.pay(102, "42", "role1", "gems60", 6, "1", "60 Gems", "player42", "order1", "http://localhost/cb");
        PlatformDianhun.submitLoginInfo("levelUp", "role1", "Hero", 1, "S", "30", "1700000000", "", 0, "2", "", "500", 900);
        PlatformDianhun.submitStatistics("loading", "success", "assets ready");
        PlatformDianhun.doCustomizeEvent("tutorial_done", "{\"step\":5}");
        PlatformDianhun.showFloatMenu(103);
        PlatformDianhun.logout(104);
        // Type 4 with code 0 answers the logout the same way.
        DHSDKHelper.getInstance().callback.onDHSDKResult(4, 0, "");

        // This countdown is posted after all earlier work and the GL looper runs posts in order,
        // so it fires only once they have run; the wait gives up after ten seconds, and its result
        // is ignored.
        CountDownLatch glThread = new CountDownLatch(1);
        Cocos2dxGLSurfaceView.getInstance().queueEvent(glThread::countDown);
        glThread.await(10, TimeUnit.SECONDS);

        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.matches("Lua|DHSDK|DHLogger|Point")) {
                System.out.println(item.tag + ": " + item.msg);
                if (item.msg.startsWith("function 101 ")) {
                    // The sixth '|' field of the login reply to handle 101 is Base64 of JSON,
                    // decoded here to show it.
                    String channel = item.msg.split("\\|")[5];
                    System.out.println("  its Base64 field: " + new String(Base64.getDecoder().decode(channel)));
                }
            }
        }
    }
}
