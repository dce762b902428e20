/*
 * Sends results from Java to the game's JavaScript by building a script and evaluating it on the
 * Cocos2d-x GL thread. Every named result goes through nativeCallback. That call invokes the
 * global NativeCallback function with a result name and a string parameter, or logs a message when
 * the function is missing. The login and share callbacks are thin wrappers over nativeCallback.
 */
package com.cocos.thirdlib;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class NativeCallJS {

    public static final String NATIVE_CALLBACK_NAME = "NativeCallback";
    /**
     * Each name below is the first argument the JS function receives, so it can tell results
     * apart.
     */
    public static final String LOGIN_RESULT = "login";
    public static final String GET_CLIPBOARDTEXT = "getClipboardText";
    public static final String LISTENLOCATION = "listenLocation";
    public static final String GET_LASTKNOWNLOCATION = "getLastKnownLocation";
    public static final String EVALSTRING = "evalString";
    public static final String DO_COMMAND = "doCommand";
    public static final String SDK_SHARE = "sdkShare";//分享sdk
    public static final String STOP_RECORD = "stopRecord";
    public static final String START_RECORD = "startRecord";   
    public static final String PLAYRECORD_FINISH = "playRecord";   
    public static final String REQUEST_AUDIOPERMISSION = "requestAudioPermission";   
    public static final String REQUEST_READWRITEPERMISSION = "requestReadWritePermission";   
    public static final String REQUEST_READPHONESTATEPERMISSION = "requestReadPhoneStatePermission";   
    public static final String SELECT_PICTURE = "selectPicture";

    public static void evalString(final GameActivity activity, final String script, final boolean callback) {
        // Evaluation is queued onto the GL thread, so this method returns before the script runs;
        // with callback set, the integer result is sent back under EVALSTRING.
        activity.runOnGLThread(new Runnable()
        {
            @Override
            public void run()
            {
                int res = Cocos2dxJavascriptJavaBridge.evalString(script);
                if(callback){
                    nativeCallback(activity, EVALSTRING, "" + res);
                }
            }
        });
    }

    /**
     * 原生中间件回调函数
     */
    public static void nativeCallback(final GameActivity activity, String className, String params){
        // For example, selectPicture with params a`b produces
        // window[`NativeCallback`](`selectPicture`, `a\`b`). Null params become an empty string,
        // and a null className becomes the text null.
        String script = String.format("" +
                "if(window[`%s`]){" +
                "window[`%s`](`%s`, `%s`)" +
                "} else { cc.log(`原生回调js失败，没找到函数%s`) };",
                NativeCallJS.NATIVE_CALLBACK_NAME,
                NativeCallJS.NATIVE_CALLBACK_NAME,
                escapeTemplate(String.valueOf(className)),
                escapeTemplate(params != null ? params : ""),
                NativeCallJS.NATIVE_CALLBACK_NAME);
        // Passing false stops this evaluation's result from triggering yet another callback.
        evalString(activity, script, false);
    }

    // Escapes a value for use inside a JS template literal so it stays plain text
    private static String escapeTemplate(String value) {
        // Backslashes are doubled first, so the escapes added for backtick and dollar aren't
        // escaped again; x$` becomes x\$\`.
        return value.replace("\\", "\\\\").replace("`", "\\`").replace("$", "\\$");
    }

    /**
     * 登录回调
     */
    public static void loginResultCallback(final GameActivity activity, String params){
        NativeCallJS.nativeCallback(activity, LOGIN_RESULT, params);
    }
    
    /**
     * 分享回调
     */
    public static void shareResultCallback(final GameActivity activity, String params){
        NativeCallJS.nativeCallback(activity, SDK_SHARE, params);
    }

}
