/*
 * Stand-in for the Cocos2d-x engine's Java side, which no public registry serves: only the members
 * this project calls. It has no renderer and no GL thread. Not a defect; see README.md.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/** Shows the game view and sets up Cocos2dxHelper. */
public class Cocos2dxActivity extends Activity {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.init(this);
        setContentView(onCreateView());
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    /** With no GL thread here, the task is posted to the main thread. */
    public void runOnGLThread(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
