package a.a.a;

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
public class a_2 {
    private static final String TAG = "a_2";
    private static a_2 sInstance = null;

    private OSSClient mOss = null;

    public static a_2 a() {
        if (sInstance == null) {
            sInstance = new a_2();
        }
        return sInstance;
    }

    public void a(OSSClient oss) {
        mOss = oss;
    }

    /**
     * Uploads the file at cb.a() to bucket/key.
     */
    public void a(String bucket, String key, final a_3 cb) {
        PutObjectRequest request = new PutObjectRequest(bucket, key, cb.a());
        mOss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                cb.a(replyDate(result));
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                Log.e(TAG, "上传失败:" + request.getObjectKey() + " " + clientException + " " + serviceException);
                cb.a("");
            }
        });
    }

    /**
     * Downloads bucket/key into the file at cb.a().
     */
    public void b(String bucket, String key, final a_3 cb) {
        GetObjectRequest request = new GetObjectRequest(bucket, key);
        mOss.asyncGetObject(request, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                try (InputStream in = result.getObjectContent(); OutputStream out = new FileOutputStream(cb.a())) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } catch (IOException e) {
                    Log.e(TAG, "写入下载文件失败:" + cb.a() + " " + e);
                    cb.a("");
                    return;
                }
                cb.a(replyDate(result));
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                Log.e(TAG, "下载失败:" + request.getObjectKey() + " " + clientException + " " + serviceException);
                cb.a("");
            }
        });
    }

    private static String replyDate(OSSResult result) {
        String date = result.getResponseHeader().get("Date");
        return date == null ? "" : date;
    }

    /**
     * A transfer's local file, and what is told when it ends.
     */
    public interface a_3 {
        String a();

        void a(String createDate);
    }
}
