/*
 * Checks what the application and GameActivity set up at start: the channel SDK in ThirdSdkHelper,
 * its channel name and its quit. It also checks that script calls and callbacks pass between Java
 * and JavaScript intact.
 */
package com.cocos.thirdlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.javascript.Lxky;
import org.junit.Test;

public class AppStartTest extends GameTestBase {

    @Test
    public void applicationInitsChannelSdkWhichAnswersChannelAndQuits() {
        assertTrue(ThirdSdkHelper.getInstance().mInterface instanceof Lxky);
        assertEquals(activity, ThirdSdkHelper.getInstance().getGameActivity());
        assertEquals("xiaoyao_huawei", ThirdSdkHelper.getChannel(""));
        ThirdSdkHelper.quit("");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void callbackValueReachesScriptUnchanged() {
        // Backticks, a template placeholder and backslashes break a value spliced into script text
        // unless they are escaped.
        String value = "a`b ${window} c\\d \\`";
        NativeCallJS.nativeCallback(activity, "anything", value);
        assertEquals(value, callback("anything"));
    }

    @Test
    public void evalStringReportsWhetherScriptRan() {
        ThirdSdkHelper.evalString("var ran = 1;");
        assertEquals("1", callback(NativeCallJS.EVALSTRING));
        ThirdSdkHelper.evalString("throw new Error('broken');");
        assertEquals("0", callback(NativeCallJS.EVALSTRING));
    }
}
