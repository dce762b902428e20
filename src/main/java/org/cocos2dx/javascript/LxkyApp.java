package org.cocos2dx.javascript;

import com.cocos.thirdlib.GameApp;
import com.cocos.thirdlib.ThirdSdkHelper;

/**
 * The application named in the manifest: hands the channel SDK to the helper before GameApp
 * forwards the application's creation to it.
 */
public class LxkyApp extends GameApp {
    @Override
    public void onCreate() {
        ThirdSdkHelper.getInstance().init(new Lxky());
        super.onCreate();
    }
}
