/*
 * Uploads one local file to an object storage bucket with the Alibaba Cloud OSS Android SDK and
 * reports the outcome through UploadCallback. The client, bucket and optional callback URL are
 * fields that upload reads each time it builds a request, so the setters affect later uploads
 * only. Each upload becomes one asynchronous put request with CRC64 checking, and its completion
 * calls either callback.onSuccess or callback.onFailure.
 */
package com.bn.bniu.ali_oss;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.util.HashMap;

/**
 * 异步图片上传工具类
 */
public class AsyncImageUploader {
    private String bucketName;
    public OSS ossClient;
    private String callbackUrl;
    private OSSAsyncTask uploadTask;

    public AsyncImageUploader(OSS oss, String bucket){
        this.ossClient = oss;
        this.bucketName = bucket;
    }
    public void setBucketName(String bucketName){
        this.bucketName = bucketName;
    }
    public void setOssClient( OSS oss) {
        this.ossClient = oss;
    }
    public void setCallbackUrl(String url){
        this.callbackUrl = url;
    }
    /**
     * An empty objectName or a missing local file only logs a warning and returns, and in those
     * cases the callback is never called. A null objectName throws NullPointerException from
     * equals.
     */
    public void upload(String objectName, String localFile, final UploadCallback callback) {
        if (objectName.equals("")) {
            Log.w("AsyncPutImage", "ObjectNull");
            return;
        }

        if (!new File(localFile).exists()) {
            Log.w("AsyncPutImage", "FileNotExist");
            Log.w("LocalFile", localFile);
            return;
        }

        // 创建上传请求
        PutObjectRequest put = new PutObjectRequest(bucketName, objectName, localFile);

        // 开启 CRC64 校验
        put.setCRC64(OSSRequest.CRC64Config.YES);

        // When a callback URL is set, the OSS server posts callbackBody to that URL after storing
        // the object, with the ${object} variable replaced by the object key. Without a URL, no
        // server callback is requested.
        if (callbackUrl != null) {
            put.setCallbackParam(new HashMap<String, String>() {
                {put("callbackUrl", callbackUrl);
                    put("callbackBody", "filename=${object}");
                }
            });
        }

        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

            }
        });
        // asyncPutObject returns at once, and one of the two handlers below runs later, when the
        // request finishes.
        uploadTask = ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                callback.onSuccess();
            }

            // Either exception may be null, so each is checked on its own. onFailure is still
            // called exactly once.
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                    clientException.toString();

                }
                // Each service error field is wrapped in String.valueOf, so a null field is logged
                // as "null" instead of passing a null message to Log.e.
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", String.valueOf(serviceException.getErrorCode()));
                    Log.e("RequestId", String.valueOf(serviceException.getRequestId()));
                    Log.e("HostId", String.valueOf(serviceException.getHostId()));
                    Log.e("RawMessage", String.valueOf(serviceException.getRawMessage()));
                    serviceException.toString();
                }
                // This runs after both checks whatever their results, so the caller hears of every
                // failure but not its cause, because onFailure takes no arguments.
                callback.onFailure();
            }
        });
    }
    /**
     * Receives the upload result without detail: onSuccess once the server accepts the object, and
     * onFailure for any client or service error.
     */
    public interface UploadCallback
    {
        void onSuccess();
        void onFailure();
    }
}
