/*
 * Stand-in for the Cocos2d-x engine's Java side, which no public registry serves: only the members
 * this project calls. It has no renderer and no GL thread. Not a defect; see README.md.
 */
package org.cocos2dx.lib;

import android.util.Log;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * Runs the game's script in Rhino, in one scope that lasts for the process, where window is the
 * global object and cc.log logs.
 */
public class Cocos2dxJavascriptJavaBridge {
    private static final String TAG = "Cocos2dxJavascriptJavaBridge";
    private static ScriptableObject sScope;

    /** 1 when the script ran, 0 when it threw. */
    public static synchronized int evalString(String script) {
        Context cx = Context.enter();
        try {
            cx.setLanguageVersion(Context.VERSION_ES6);
            cx.setOptimizationLevel(-1);
            if (sScope == null) {
                sScope = cx.initStandardObjects();
                sScope.put("window", sScope, sScope);
                NativeObject cc = new NativeObject();
                cc.put("log", cc, new BaseFunction() {
                    @Override
                    public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
                        Log.d(TAG, args.length > 0 ? Context.toString(args[0]) : "");
                        return Context.getUndefinedValue();
                    }
                });
                sScope.put("cc", sScope, cc);
            }
            cx.evaluateString(sScope, script, "evalString", 1, null);
            return 1;
        } catch (RhinoException e) {
            Log.e(TAG, "script error: " + e.getMessage());
            return 0;
        } finally {
            Context.exit();
        }
    }
}
