/*
 * Forwards application startup to the ThirdSdkHelper singleton after the platform's own onCreate.
 */
package com.cocos.thirdlib;

import android.app.Application;

public class GameApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ThirdSdkHelper.getInstance().onApplicationCreate(this);
    }
}
