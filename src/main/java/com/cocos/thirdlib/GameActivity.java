/*
 * Runs the Cocos2d-x game screen and forwards each lifecycle and system callback to the
 * ThirdSdkHelper singleton, sometimes before and sometimes after the base class handles it. At
 * startup it asks for location, phone-state and storage permissions. A picture-picker result is
 * decoded, scaled and written to a file, and its path is reported to JavaScript. Outcomes of the
 * later permission requests are also reported through NativeCallJS.nativeCallback. The output
 * path, quality, format flag and size for a selected picture are read from static fields on
 * ThirdSdkHelper, so they must be set before the picker result arrives.
 */
package com.cocos.thirdlib;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.Toast;

import com.cocos.thirdlib.pictureselector.PictureBean;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class GameActivity extends Cocos2dxActivity {

    static final String TAG = "GameActivity";
    /**
     * Request codes matched in onRequestPermissionsResult; all but the location code report their
     * outcome to JS under their own callback name.
     */
    static final int REQUEST_LOCATIONSERVICE = 100;
    static final int REQUEST_READWRITE = 101;
    static final int REQUEST_READPHONESTATE = 102;
    static final int REQUEST_RECORDAUDIO = 103;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The SDK helper receives the activity before the Cocos2d-x base setup in super.onCreate
        // runs.
        ThirdSdkHelper.getInstance().onCreate(this);
        super.onCreate(savedInstanceState);
       
        String[] permissions = {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
        // Runtime permission requests exist only from API 23, so older versions make no request;
        // code 0 matches no case in onRequestPermissionsResult, so this request's outcome is
        // ignored there.
        if (Build.VERSION.SDK_INT >= 23) {
            ActivityCompat.requestPermissions(this, permissions, 0);
        }

    }



    @Override
    protected void onStart() {
        ThirdSdkHelper.getInstance().onStart();
        super.onStart();
    }
   
    @Override
    protected void onResume() {
        super.onResume();
        ThirdSdkHelper.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ThirdSdkHelper.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ThirdSdkHelper.getInstance().onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ThirdSdkHelper.getInstance().onRestart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ThirdSdkHelper.getInstance().onActivityResult(requestCode, resultCode, data);
        // The helper has already seen every result; only request code 21 with non-null data is
        // turned into an image file here.
        if(requestCode == 21 && data != null){
            PictureBean pictureBean = data.getParcelableExtra("picture_result");
            // 是否是裁剪后的图片
            Log.i(TAG, "是否裁剪: " + pictureBean.isCut());
            Log.i(TAG, "原图地址: " + pictureBean.getPath());
            // 得到图片的 Uri
            Log.i(TAG, "图片 Uri: " + pictureBean.getUri());


            Bitmap bmp = null;
            // A cropped picture is read from its file path and an uncropped one from its Uri; if
            // decoding fails, bmp stays null and nothing is written or reported.
            if(pictureBean.isCut()){
                bmp = BitmapFactory.decodeFile(pictureBean.getPath());
            }else{
                try (InputStream is = getContentResolver().openInputStream(pictureBean.getUri())) {
                    bmp = BitmapFactory.decodeStream(is);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(bmp != null){

                // These are shared statics, so they hold whatever the last picture request stored
                // in them.
                String path = ThirdSdkHelper.selectPicPath;
                float quality = ThirdSdkHelper.selectPicQuality;
                int isPng = ThirdSdkHelper.selectPicIsPng;
                int size = ThirdSdkHelper.selectPicSize;

                // The image is scaled to a size x size square without keeping its aspect ratio.
                // The source is recycled at once because only the scaled copy is used after this;
                // a source already at size x size comes back as the copy itself and is kept.
                Bitmap bm = Bitmap.createScaledBitmap(bmp, size, size, true);
                if (bm != bmp) {
                    bmp.recycle();
                }
                if(bm != null){
                    try {
                        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(path));
                        // Quality is multiplied by 100 and truncated, so 0.75 gives 75; PNG output
                        // is lossless and ignores it; only a flag of exactly 1 selects PNG, any
                        // other value gives JPEG.
                        if (1 == isPng) {
                            bm.compress(Bitmap.CompressFormat.PNG, (int) (quality * 100), bos);
                        } else {
                            bm.compress(Bitmap.CompressFormat.JPEG, (int) (quality * 100), bos);
                        }
                        // The stream is flushed and closed before the callback so the JS side
                        // finds a complete file at the path it receives.
                        bos.flush();
                        bos.close();
                        // A file that can't be opened or written shows a toast and sends no
                        // callback to JS.
                        bm.recycle();
                        // 选择图片回调
                        NativeCallJS.nativeCallback(this, NativeCallJS.SELECT_PICTURE, path);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(this, "文件错误" + e.toString(), Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(this, "IO错误" + e.toString(), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        ThirdSdkHelper.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ThirdSdkHelper.getInstance().onDestroy();
    }
    
    @Override
    public void onBackPressed() {
        // Here the helper runs before the base class, unlike onResume or onPause, where super
        // comes first.
        ThirdSdkHelper.getInstance().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        ThirdSdkHelper.getInstance().onConfigurationChanged(newConfig);   
        super.onConfigurationChanged(newConfig);
    }

    @Override  
    protected void onRestoreInstanceState(Bundle savedInstanceState) { 
        ThirdSdkHelper.getInstance().onRestoreInstanceState(savedInstanceState);  
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override  
    protected void onSaveInstanceState(Bundle outState) { 
        // As in onRestoreInstanceState, the helper works on the bundle before the base class does.
        ThirdSdkHelper.getInstance().onSaveInstanceState(outState);    
        super.onSaveInstanceState(outState);
    }
    
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Asks for an RGB565 surface with no alpha channel, a 16-bit depth buffer and an 8-bit
        // stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        // The helper keeps the same view instance that is returned to the base class.
        ThirdSdkHelper.getInstance().setGLSurfaceView(glSurfaceView);
        return glSurfaceView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
         // Each case returns on the first granted entry, so one granted permission counts as
         // success for the whole request.
         switch (requestCode) {
            case REQUEST_LOCATIONSERVICE: {
                // A granted location permission starts location listening with a null argument;
                // denial sends nothing to JS.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        Log.d(TAG, "获得到了定位权限");
                        ThirdSdkHelper.getInstance().listenLocation(null);
                        return ;
                    }
                }
            }
            break;
            case REQUEST_READWRITE:{
                // If no entry is granted, including when grantResults is empty, an empty string is
                // sent instead of "1".
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        Log.d(TAG, "获得到了读写权限");
                        NativeCallJS.nativeCallback(this, NativeCallJS.REQUEST_READWRITEPERMISSION, "1");
                        return ;
                    }
                }
                NativeCallJS.nativeCallback(this, NativeCallJS.REQUEST_READWRITEPERMISSION, "");
            }
            break;
            case REQUEST_READPHONESTATE:{
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        Log.d(TAG, "获得到了读取手机状态权限");
                        NativeCallJS.nativeCallback(this, NativeCallJS.REQUEST_READPHONESTATEPERMISSION, "1");
                        return ;
                    }
                }
                NativeCallJS.nativeCallback(this, NativeCallJS.REQUEST_READPHONESTATEPERMISSION, "");
            }
            break;
            case REQUEST_RECORDAUDIO:{
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        Log.d(TAG, "获得到了录音权限");
                        NativeCallJS.nativeCallback(this, NativeCallJS.REQUEST_AUDIOPERMISSION, "1");
                        return ;
                    }
                }
                 NativeCallJS.nativeCallback(this, NativeCallJS.REQUEST_AUDIOPERMISSION, "");
            }
            break;
            // Any other code, including the 0 used in onCreate, is ignored.
            default:
                break;
        }
    }
    
}
