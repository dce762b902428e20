/*
 * Wraps an OSS client for asynchronous upload and download of one file per call, addressed by
 * bucket and object key. The client must be handed in through setClient before either transfer,
 * because both call it directly. Each transfer reports through its TransferCallback's onFinish:
 * the reply's Date header on success, or an empty string when the request or the local file write
 * fails.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Moves files to and from object storage through the client that setParameter built. A lazily
 * created singleton without synchronization, like the other helpers. Both transfers run on the
 * SDK's threads and end in the callback: the date of the server's reply, or "" on failure.
 */
public class AliOssHelper {
    private static final String TAG = "AliOssHelper";
    private static AliOssHelper sInstance = null;

    /**
     * Null until setClient is called. upload and download use it without a check.
     */
    private OSSClient mOss = null;

    public static AliOssHelper getInstance() {
        if (sInstance == null) {
            sInstance = new AliOssHelper();
        }
        return sInstance;
    }

    public void setClient(OSSClient oss) {
        mOss = oss;
    }

    /**
     * Uploads the file at cb.getPath() to bucket/key.
     */
    public void upload(String bucket, String key, final TransferCallback cb) {
        // The local file to send comes from the callback, so one object both names the file and
        // hears the outcome.
        PutObjectRequest request = new PutObjectRequest(bucket, key, cb.getPath());
        mOss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                cb.onFinish(replyDate(result));
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                Log.e(TAG, "上传失败:" + request.getObjectKey() + " " + clientException + " " + serviceException);
                cb.onFinish("");
            }
        });
    }

    /**
     * Downloads bucket/key into the file at cb.getPath().
     */
    public void download(String bucket, String key, final TransferCallback cb) {
        GetObjectRequest request = new GetObjectRequest(bucket, key);
        mOss.asyncGetObject(request, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                try (InputStream in = result.getObjectContent(); OutputStream out = new FileOutputStream(cb.getPath())) {
                    byte[] buffer = new byte[8192];
                    // read returns -1 at the end of the stream, which ends the loop. Each chunk of
                    // up to 8192 bytes is written as soon as it is read.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } catch (IOException e) {
                    Log.e(TAG, "写入下载文件失败:" + cb.getPath() + " " + e);
                    cb.onFinish("");
                    // Returning here keeps the success report below from also firing after a
                    // failed write.
                    return;
                }
                cb.onFinish(replyDate(result));
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                Log.e(TAG, "下载失败:" + request.getObjectKey() + " " + clientException + " " + serviceException);
                cb.onFinish("");
            }
        });
    }

    private static String replyDate(OSSResult result) {
        // Uses the server's Date response header as the transfer time. When the header is absent
        // the callback gets an empty string, the same value it gets on failure.
        String date = result.getResponseHeader().get("Date");
        return date == null ? "" : date;
    }

    /**
     * A transfer's local file, and what is told when it ends.
     */
    public interface TransferCallback {
        String getPath();

        /**
         * createDate is replyDate's value: the text of the server's Date header, or empty on
         * failure or when the header is missing.
         */
        void onFinish(String createDate);
    }
}
