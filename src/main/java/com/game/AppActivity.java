/*
 * Passes each lifecycle step of the game's activity to PlatformDianhun after the framework's own
 * step: onCreate sets the platform up with this activity, and resume, pause and destroy then
 * follow it.
 */
package com.game;

import android.app.Activity;
import android.os.Bundle;

import com.game.platform.PlatformDianhun;

/**
 * 游戏主Activity
 */
public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlatformDianhun.initPlatform(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlatformDianhun.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlatformDianhun.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PlatformDianhun.onDestroy();
    }
}
