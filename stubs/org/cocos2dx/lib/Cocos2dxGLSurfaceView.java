/*
 * Stand-in for the Cocos2d-x engine's Java side, which no public registry serves: only the members
 * this project calls. It has no renderer and no GL thread. Not a defect; see README.md.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

/** The game's surface; nothing renders to it here. */
public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }
}
