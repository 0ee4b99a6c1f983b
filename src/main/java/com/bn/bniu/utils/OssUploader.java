/*
 * Uploads local files to an OSS bucket using temporary credentials. uploadFiles first fetches an
 * identity from the app's backend with fetchOssToken, builds one client from it, then passes each
 * path to uploadObject. uploadObject names the object with buildObjectKey and returns its public
 * URL, or "" on failure. The batch is all or nothing, and every network call here blocks its
 * caller until it completes.
 */
package com.bn.bniu.utils;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bn.bniu.base.BiNiuApplication;
import com.bn.bniu.constants.AppPreferences;
import com.bn.bniu.entity.OssEntity;
import com.example.zylaoshi.library.net.http.HttpUtils;
import com.example.zylaoshi.library.net.service.HttpResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class OssUploader {

    private static final String endPoint = "https://oss-cn-beijing.aliyuncs.com";
    private static final String bucket = "demo-bucket";

    public static String uploadFile(String path) {
        ArrayList<String> filePaths = new ArrayList<>();
        filePaths.add(path);
        // A failed token fetch or upload leaves the list empty, and "" reports the failure, as
        // uploadObject does.
        List<String> urls = uploadFiles(filePaths);
        return urls.isEmpty() ? "" : urls.get(0);
    }

    public static List<String> uploadFiles(List<String> filePathList) {
        List<String> uploadList = new ArrayList<>();
        // This is null if the request throws, the body is empty, the JSON has no "result" member,
        // or parsing fails; in that case nothing is uploaded and an empty list is returned.
        OssEntity credentialEntity = fetchOssToken();

        if (credentialEntity != null) {
            OSS oss = createOssClient(endPoint,
                    bucket,
                    credentialEntity.getAccessKeyId(),
                    credentialEntity.getAccessKeySecret(),
                    credentialEntity.getSecurityToken(),
                    credentialEntity.getExpiration());
            for (String path : filePathList) {
                String uploadUrl = uploadObject(path, oss);
                if (!("").equals(uploadUrl))
                    uploadList.add(uploadUrl);
            }
            // If any single path fails, the URLs that did succeed are dropped too. Callers get
            // either one URL per input path, in input order, or an empty list. Objects already
            // uploaded are not removed here.
            if (uploadList.size() != filePathList.size()) {
                uploadList.clear();
            }
        }
        return uploadList;
    }

    private static OSS createOssClient(String endPoint, String bucketName, final String accessKeyId, final String accessKeySecret, final String securityToken, final String expiration) {

        // The provider builds its token from the four captured values each time it is asked, so
        // the client uses this one credential set for its whole life.
        OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                return new OSSFederationToken(accessKeyId, accessKeySecret, securityToken, expiration);
            }
        };
        ClientConfiguration conf = new ClientConfiguration();
        OSS oss = new OSSClient(BiNiuApplication.getAppContext(), endPoint, credentialProvider, conf);
        // This switches on the SDK's logging each time a client is made.
        OSSLog.enableLog();
        return oss;
    }

    private static String uploadObject(String filePath, OSS mOss) {
        String uploadUrl = "";
        String objectKey = buildObjectKey(filePath);
        PutObjectRequest request = new PutObjectRequest(bucket, objectKey, filePath);
        try {
            PutObjectResult result = mOss.putObject(request);
            LogUtils.d("PutObject", "UploadSuccess");
            LogUtils.d("ETag", result.getETag());
            LogUtils.d("RequestId", result.getRequestId());
            StringBuffer sb = new StringBuffer(endPoint);
            String connect = "://";
            int start = endPoint.indexOf(connect);
            uploadUrl = SpanTextHelper.join(sb.insert(start + connect.length(), bucket + ".").toString(), File.separator + objectKey);
            LogUtils.d("uploadUrl", uploadUrl);

        } catch (ClientException e) {
            e.printStackTrace();
        } catch (ServiceException e) {
            // 服务异常
            LogUtils.error("RequestId", e.getRequestId());
            LogUtils.error("ErrorCode", e.getErrorCode());
            LogUtils.error("HostId", e.getHostId());
            LogUtils.error("RawMessage", e.getRawMessage());
        }

        return uploadUrl;
    }

    private static String buildObjectKey(String filePath) {
        // Keys take the form "bniu_pics/<yyyy-MM-dd>/<epoch millis><extension>", using the
        // device's local date and keeping the dot of the extension.
        String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        StringBuffer sb = new StringBuffer();
        // The path must contain a dot. With none, lastIndexOf gives -1 and substring throws
        // StringIndexOutOfBoundsException, which uploadObject does not catch.
        String extension = filePath.substring(filePath.lastIndexOf("."));
        String fileObjKey = SpanTextHelper.join(currentDate,
                File.separator + System.currentTimeMillis() + extension);

        sb.append("bniu_pics").append(File.separator + fileObjKey);
        return sb.toString();
    }

    private static OssEntity fetchOssToken() {
        List<Protocol> protocols = new ArrayList<>();
        protocols.add(Protocol.HTTP_1_1);
        JsonRpcUtil jsonUtil = new JsonRpcUtil();
        // This is a JSON-RPC call to "getTmpIdentity" with no parameters, posted to the base URL
        // stored in preferences under "environment_flag".
        RequestBody requestBody = jsonUtil.buildRequestBody(null, "getTmpIdentity");

        Request request = new Request.Builder()
                .url(AppPreferences.preferences.getString("environment_flag", "") + "/cms/bninfo.php?c=index")
                .post(requestBody).build();
        Call call = HttpUtils.getInstance().getOkHttpClient().newCall(request);
        try {
            // execute blocks until the whole response arrives, and body().string() reads all of it
            // into memory.
            String ossEntityStr = call.execute().body().string();
            if (!TextUtils.isEmpty(ossEntityStr)) {
                try {
                    JSONObject jsonObject = new JSONObject(ossEntityStr);
                    if (jsonObject.has("result")) {
                        // getString returns the "result" member as text, and an object comes back
                        // serialized. Gson reads that text as an HttpResponse, and its data is the
                        // OssEntity.
                        String result = jsonObject.getString("result");
                        Type type = new TypeToken<HttpResponse<OssEntity>>() {
                        }.getType();
                        HttpResponse<OssEntity> response = new Gson().fromJson(result, type);
                        return response.getData();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
