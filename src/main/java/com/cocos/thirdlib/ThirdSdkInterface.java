/*
 * Defines the contract for a third-party SDK bridge. It has hooks matching Activity and
 * Application lifecycle callbacks and a setter for the game's GL surface view. It also has actions
 * such as login, share, pay, quit and generic commands.
 */
package com.cocos.thirdlib;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

 public interface ThirdSdkInterface {

    void onCreate(Activity activity);
    void onStart();
    void onPause();    
    void onStop();
    void onResume();
    void onDestroy();
    void onRestart();
    void onApplicationCreate(Application application);  

    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onNewIntent(Intent intent);
    void handleIntent(Intent intent);
    void onBackPressed();
    void onConfigurationChanged(Configuration configuration);
    void onSaveInstanceState(Bundle outState);

    /**
     * setParameter and the actions below take one string payload and return nothing, so their
     * outcomes can't come back through these calls.
     */
    void setParameter(String data);
    void onRestoreInstanceState(Bundle savedInstanceState);   
    void completePay(String productID);

    /**
     * getChannel is the only member that returns a value, looked up by the given name.
     */
    String getChannel(String name);
    void setGLSurfaceView(GLSurfaceView view);

    void login(String data);
    void sdkShare(String data);
    void pay(String data);
    void quit(String data);
    void doCommand(String data);
}
