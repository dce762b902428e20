/*
 * Records audio to a file through one shared MediaRecorder and plays recordings back with a new
 * MediaPlayer for each call. The recorder field also marks a recording in progress: startRecord
 * fills it, while stopRecord and failed starts clear it. A second startRecord while it is set
 * returns false. A recording ends either through an explicit stopRecord or through the info
 * listener when the maximum duration is reached.
 */
package com.cocos.thirdlib;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;

public class MediaRecorderHelper {
    private static MediaRecorderHelper sInstance = null;
    
    private static String TAG = "MediaRecorderHelper";

    private MediaRecorder mediaRecorder = null;
    
    /**
     * Creates the single instance on first use; the max-duration listener also reaches the
     * recorder through it.
     */
    public static MediaRecorderHelper getInstance() {
        if (sInstance == null) {
            sInstance = new MediaRecorderHelper();
        }
        return sInstance;
    }
    /**
     * The setters follow MediaRecorder's required order: source, format, encoder, then output
     * file, prepare and start. Duration is in seconds, so 1.5 becomes a 1500 ms limit.
     */
    public boolean startRecord(int audioSource, int outputFormat, int audioEncoder, float duration, String outputFile){
        if(mediaRecorder != null){
            return false;
        }
        if (mediaRecorder == null) {
            mediaRecorder = new MediaRecorder();
        }

        try {
            mediaRecorder.setAudioSource(audioSource);
            mediaRecorder.setOutputFormat(outputFormat);
            mediaRecorder.setAudioEncoder(audioEncoder);
            mediaRecorder.setMaxDuration((int)(duration * 1000));
            mediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder recorder, int what, int extra) {
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        // Stopping through the singleton clears the shared field, so the next
                        // startRecord is accepted.
                        MediaRecorderHelper.getInstance().stopRecord();
                    }
                }
            });
            mediaRecorder.setOutputFile(outputFile);
            Log.d(TAG, "准备录音:" + outputFile);
            mediaRecorder.prepare();
            Log.d(TAG, "开始录音后:" + outputFile);
            mediaRecorder.start();
            Log.d(TAG, "开始录音后:" + outputFile);

            return true;
        }
        catch (IOException e1) {
            // Releasing and clearing the field frees the microphone and lets a later startRecord
            // try again.
            mediaRecorder.release();
            mediaRecorder = null;
            Log.e(TAG, e1.toString());
            e1.printStackTrace();
        }
        catch (RuntimeException e2) {
            // Runtime failures from any setter, prepare or start get the same release-and-clear as
            // I/O failures.
            mediaRecorder.release();
            mediaRecorder = null;
            e2.printStackTrace();
        }
        return false;
    }

    public boolean stopRecord(){
        if (mediaRecorder == null) {
            return false;
        }

        // The field is cleared before stopping, so even a stop that throws leaves the helper free
        // for a new recording.
        MediaRecorder tmpMediaRecorder = mediaRecorder;
        mediaRecorder = null;

        try {
            Log.d(TAG, "停止录音");
            tmpMediaRecorder.stop();
            Log.d(TAG, "重置录音");
            tmpMediaRecorder.reset();
            Log.d(TAG, "释放录音");
            tmpMediaRecorder.release();
            Log.d(TAG, "释放录音完成");
            return true;
        } catch (RuntimeException e) {
            Log.e(TAG, e.toString());
            tmpMediaRecorder.release();
        }
        return false;
    }

    /**
     * Each call creates its own player, and the completion listener is attached only after
     * playback has started, or called at once when the file can't be played.
     */
    public void playRecord(String fileName,  MediaPlayer.OnCompletionListener event)
    {
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(fileName);
            mp.prepare();
            mp.start();
            mp.setOnCompletionListener(event);
        }
        catch(IOException e){
            e.printStackTrace();
            // A file that can't be played ends at once, so the listener releases the player.
            event.onCompletion(mp);
        }
    }
}
