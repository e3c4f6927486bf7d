package org.cocos2dx.lib;

import android.os.Handler;
import android.os.HandlerThread;

/** Stand-in for the engine's GL view (not rebuilt): queueEvent posts to a looper that stands for the GL thread. */
public class Cocos2dxGLSurfaceView {

    private static Cocos2dxGLSurfaceView instance;
    private final Handler glThread;

    private Cocos2dxGLSurfaceView() {
        HandlerThread thread = new HandlerThread("GLThread");
        thread.start();
        glThread = new Handler(thread.getLooper());
    }

    /**
     * This stub creates its own view on first call; in cocos2d-x, getInstance only returns the
     * view the activity created.
     */
    public static synchronized Cocos2dxGLSurfaceView getInstance() {
        if (instance == null) {
            instance = new Cocos2dxGLSurfaceView();
        }
        return instance;
    }

    public void queueEvent(Runnable runnable) {
        glThread.post(runnable);
    }
}
