/*
 * Gives the ThirdSdkInterface hooks empty bodies, so a channel SDK class overrides only the ones
 * it needs. The activity passed to onCreate is the only state it holds, and quit and any subclass
 * reach the game's screen through it.
 */
package com.cocos.thirdlib;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

/**
 * A ThirdSdkInterface whose hooks do nothing, for a channel SDK to extend. It keeps the activity
 * from onCreate; quit finishes it and getChannel answers "".
 */
public class ThirdSdkDefault implements ThirdSdkInterface {

    /**
     * Null until onCreate runs. It is protected so that subclasses can use the same activity.
     */
    protected Activity mActivity;

    @Override
    public void onCreate(Activity activity) {
        // Kept so that later calls that carry no activity argument, such as quit, can act on the
        // game's screen.
        mActivity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onApplicationCreate(Application application) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void handleIntent(Intent intent) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void setParameter(String data) {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void completePay(String productID) {
    }

    @Override
    public String getChannel(String name) {
        // Answers an empty string rather than null when no subclass names a channel. The name
        // argument is not read here.
        return "";
    }

    @Override
    public void setGLSurfaceView(GLSurfaceView view) {
    }

    @Override
    public void login(String data) {
    }

    @Override
    public void sdkShare(String data) {
    }

    @Override
    public void pay(String data) {
    }

    @Override
    public void quit(String data) {
        // Needs onCreate to have run first; otherwise mActivity is null and this throws a
        // NullPointerException. The data argument is ignored.
        mActivity.finish();
    }

    @Override
    public void doCommand(String data) {
    }
}
