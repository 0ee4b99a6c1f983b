/*
 * Lets the user write a post with a title, content and up to four images about the coin whose id
 * comes in the intent, then publish it. Picked images are compressed on a worker thread. On
 * publish with images, temporary storage credentials are fetched, the images are uploaded to an
 * OSS bucket one at a time, and their URLs are joined with commas and sent with the post by a
 * blocking OkHttp call. Without images, the post goes through the shared Retrofit client instead.
 * Outcomes of the upload path reach the UI through PostHandler, which shows a toast and closes the
 * screen.
 */
package com.bn.bniu.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bn.bniu.ApiService;
import com.bn.bniu.R;
import com.bn.bniu.adapter.GridImageAdapter;
import com.bn.bniu.ali_oss.AsyncImageUploader;
import com.bn.bniu.analytics.UmengAnalytics;
import com.bn.bniu.base.BiNiuApplication;
import com.bn.bniu.base.activity.TopBarActivity;
import com.bn.bniu.constants.AppPreferences;
import com.bn.bniu.entity.BaseStateEntity;
import com.bn.bniu.entity.OssEntity;
import com.bn.bniu.model.RefreshEvent;
import com.bn.bniu.utils.AlbumUtil;
import com.bn.bniu.utils.ImageCompressUtil;
import com.bn.bniu.utils.JsonRpcUtil;
import com.bn.bniu.utils.ListUtils;
import com.bn.bniu.utils.LogUtils;
import com.bn.bniu.utils.SpanTextHelper;
import com.bn.bniu.utils.ToastUtils;
import com.bn.bniu.widget.ClearAbleEditText;
import com.bn.bniu.widget.FullyGridLayoutManager;
import com.bn.bniu.widget.bar.TopBarItemView;
import com.bn.bniu.widget.bar.TopBarView;
import com.example.zylaoshi.library.net.exception.ResponeThrowable;
import com.example.zylaoshi.library.net.http.HttpUtils;
import com.example.zylaoshi.library.net.interceptor.HeaderInterceptor;
import com.example.zylaoshi.library.net.interceptor.ReceivedCookiesInterceptor;
import com.example.zylaoshi.library.net.listener.SubscriberOnNextListener;
import com.example.zylaoshi.library.net.subscribers.ProgressSubscriber;
import com.example.zylaoshi.library.net.transformer.DefaultTransformer;
import com.yanzhenjie.album.Album;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class IssuePostActivity extends TopBarActivity {

    /**
     * What values for PostHandler: success shows a toast, asks other screens to refresh, and
     * finishes; failure shows a toast and finishes.
     */
    protected static final int MSG_PUBLISH_SUCCESS = 5;
    protected static final int MSG_PUBLISH_FAILED = 6;
    /**
     * Static, so the 500 ms click window is shared by every instance of this screen.
     */
    private static long lastClickTime;

    @BindView(R.id.img_recyclerView)
    RecyclerView imgRecyclerView;
    @BindView(R.id.m_issue_post_title_edit)
    ClearAbleEditText mIssuePostTitleEdit;
    @BindView(R.id.m_issue_post_content_edit)
    EditText mIssuePostContentEdit;
    @BindView(R.id.m_update_sign_tv)
    TextView mUpdateSignTv;

    private String coinId;
    private String title;
    private String content;

    /**
     * Passed to the album picker as its already-checked list.
     */
    private ArrayList<String> imagePathList = new ArrayList<>();
    /**
     * Raw paths from the last album pick, as shown in the grid. Its indices line up with
     * uploadPaths, so one index removes the same image from both.
     */
    private ArrayList<String> selectedImagePaths;
    private GridImageAdapter imageAdapter;
    private String currentImagePath;
    List<Protocol> protocols;
    /**
     * Index of the next path in uploadPaths to upload. It equals the number of finished uploads
     * and is reset to zero for each publish.
     */
    int uploadedCount;//上传图片计数器
    /**
     * Compressed copies of the picked images. It is replaced as a whole after each pick, and these
     * are the files that get uploaded.
     */
    private List<String> uploadPaths = new ArrayList<>();//图片路径集合
    /**
     * URLs of the uploaded images, in upload order, which joinImageUrlsAndSubmit turns into the
     * comma-separated img_urls value.
     */
    private List<String> uploadedUrls = new ArrayList<>();//阿里云返回图片链接集合
    /**
     * Set by initOssClient; uploadImage uses it, so credentials must be fetched before the first
     * upload.
     */
    private OSS ossClient;
    private PostHandler handler;
    /**
     * True from the moment a publish starts. Only a null response in sendPost clears it, because
     * every other outcome finishes the activity.
     */
    private boolean publishing;

    private class PostHandler extends Handler {
        /**
         * A weak reference, so a message still queued does not keep a closed activity in memory.
         * If the activity is gone, the message is dropped.
         */
        private final WeakReference<Activity> activityRef;

        public PostHandler(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Runs on the looper of the thread that built the handler in initViews, so upload
            // threads can report through it without touching views themselves.
            Activity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case MSG_PUBLISH_SUCCESS:
                        ToastUtils.showShort("发布成功");
                        EventBus.getDefault().post(new RefreshEvent("refresh_data"));
                        activity.finish();
                        break;
                    case MSG_PUBLISH_FAILED:
                        ToastUtils.showShort("发布失败");
                        activity.finish();
                        break;
                }
            }
        }
    }

    //防止快速点击
    public synchronized boolean isRapidClick() {
        // Example: taps at 1,000 and 1,300 ms give 300 < 500, so the second is rapid and
        // lastClickTime stays 1,000. A tap at 1,600 gives 600 and is accepted. A rejected tap
        // never moves the window.
        boolean isRapid = false;
        long currentTime = System.currentTimeMillis();
        long timeDuration = currentTime - lastClickTime;
        if (timeDuration < 500) {
            isRapid = true;
        } else {
            lastClickTime = currentTime;
        }
        return isRapid;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_issue_post;
    }

    @Override
    protected void initViews() {
        coinId = getIntent().getStringExtra("id");
        // Only HTTP/1.1 is offered to the OkHttp client that submitPost builds.
        protocols = new ArrayList<Protocol>();
        protocols.add(Protocol.HTTP_1_1);
        // Created here, before any publish can start, so every callback that sends to handler
        // finds it set.
        handler = new PostHandler(this);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(context, 4, RecyclerView.VERTICAL, false);
        imgRecyclerView.setLayoutManager(manager);
        imageAdapter = new GridImageAdapter(context, imageActionListener);
        // Limits the grid to four images; the adapter does the enforcing.
        imageAdapter.setMaxCount(4);
        imgRecyclerView.setAdapter(imageAdapter);

        addTextWatchers();
    }

    /**
     * ossToken请求
     */
    private void requestOssToken() {
        JsonRpcUtil rpcUtil = new JsonRpcUtil();
        // A JSON-RPC call to "getTmpIdentity" with no parameters, which returns short-lived
        // storage credentials.
        RequestBody requestBody = rpcUtil.buildRequestBody(null, "getTmpIdentity");
        ProgressSubscriber subscriber = new ProgressSubscriber<>(new SubscriberOnNextListener<OssEntity>() {
            @Override
            public void onNext(OssEntity ossEntity) {
                String accessKeyId = ossEntity.getAccessKeyId();
                String accessKeySecret = ossEntity.getAccessKeySecret();
                String securityToken = ossEntity.getSecurityToken();
                String expiration = ossEntity.getExpiration();
                // The endpoint comes from the "oss_endpoint" setting, with a built-in default. The
                // bucket name must match the one uploadImage writes to.
                initOssClient(AppPreferences.preferences.getString("oss_endpoint", "http://oss-cn-beijing.aliyuncs.com"), "posts-bucket", accessKeyId, accessKeySecret, securityToken, expiration);
                // Starts the chained upload at index 0. prepareUpload has already checked that
                // uploadPaths is not empty and reset the counter.
                uploadImage(generateObjectKey(), uploadPaths.get(0));
            }

            @Override
            public void onError(ResponeThrowable responeThrowable) {
                // A failed credential request ends the screen with the failure toast, like an
                // upload failure.
                handler.sendEmptyMessage(MSG_PUBLISH_FAILED);
            }
        }, BiNiuApplication.getAppContext(), false);
        // The base URL is read from the "environment_flag" setting on every request.
        HttpUtils.getInstance().getRetofitClinet().setBaseUrl(AppPreferences.preferences.getString("environment_flag", ""))
                .builder(ApiService.class)
                .getOssConfig(requestBody)
                .compose(new DefaultTransformer<>())
                .subscribe(subscriber);
    }

    /**
     * oss初始化
     */
    public AsyncImageUploader initOssClient(final String endpoint, final String bucketName, final String accessKeyId, final String accessKeySecret, final String securityToken, final String expiration) {
        // The provider returns a token built from the values captured in this call, so the client
        // keeps using these credentials until initOssClient runs again.
        OSSFederationCredentialProvider ossCredentialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                return new OSSFederationToken(accessKeyId, accessKeySecret, securityToken, expiration);//分别对应相应的参数
            }
        };
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试2次
        // Replaces any earlier client; each publish with images builds a new one with fresh
        // credentials.
        ossClient = new OSSClient(BiNiuApplication.getAppContext(), endpoint, ossCredentialProvider, conf);

        // Turns on the storage SDK's logging for the whole process, not just for this client.
        OSSLog.enableLog();
        return new AsyncImageUploader(ossClient, bucketName);
    }

    /**
     * Keeps title and content in step with the two edit boxes, so validateAndPublish reads fields
     * instead of the views.
     */
    private void addTextWatchers() {

        // 监听title编辑框
        mIssuePostTitleEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stored trimmed, so a title of only spaces counts as empty when publishing.
                // Before the first edit the field is null, which TextUtils.isEmpty also treats as
                // empty.
                title = s.toString().trim();
                if (!TextUtils.isEmpty(title)) {
                    // The warning shows only when the trimmed length is exactly 30.
                    if (title.length() == 30) {
                        ToastUtils.showShort("标题长度不得超过30字");
                    }
                }
            }
        });

        // 监听content编辑框
        mIssuePostContentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed like the title; null until the first edit, which also counts as empty.
                content = s.toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    // As with the title, the warning shows only at exactly 1,000 characters after
                    // trimming.
                    if (content.length() == 1000) {
                        ToastUtils.showShort("内容长度不得超过1000字");
                    }
                }
            }
        });
    }

    @Override
    protected void initPage() {
        showTitle("发布帖子");
        addRightTextItem("发布", ContextCompat.getColor(context, R.color.base_color_white), 16, new TopBarView.OnItemClickListener() {
            @RequiresApi(api = 21)
            @Override
            public void onItemClick(TopBarItemView item) {
                // Taps within 500 ms of the last accepted tap are dropped before any validation
                // runs.
                if (!IssuePostActivity.this.isRapidClick()) {
                    validateAndPublish();
                }
            }
        });
    }

    /**
     * validate input and publish
     */
    private void validateAndPublish() {
        // The title is checked before the content, so only one prompt shows per tap.
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showShort("请输入帖子标题");
        } else {
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showShort("请输入帖子内容");
            } else if (!publishing) {
                // One publish at a time: a later tap while it runs is ignored.
                publishing = true;
                prepareUpload();
            }
        }
    }

    /**
     * 判空处理，提起OSS临时凭证
     */
    private void prepareUpload() {
        // With images, the counter and URL list are reset and the credential request starts the
        // upload chain. Without images, the post is sent at once with an empty img_urls value.
        if (!ListUtils.isEmpty(uploadPaths)) {
            uploadedCount = 0;
            uploadedUrls.clear();
            requestOssToken();
        } else {
            sendPost("");
        }
    }

    /**
     * 上传图片
     *
     * @param objectKey oss的key，路径（文件夹）+文件名
     * @param filePath  图片的存储路径
     */
    public void uploadImage(final String objectKey, String filePath) {
        // The count check lets a call made after every path is done submit the post instead of
        // uploading.
        if (uploadedCount == uploadPaths.size()) {
            joinImageUrlsAndSubmit();
        } else {
            // The bucket name here must match the one given to initOssClient.
            PutObjectRequest request = new PutObjectRequest("posts-bucket", objectKey, filePath);
            request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    LogUtils.i("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                }
            });
            // Uploads are chained: each success starts the next one, so only one image is in
            // flight at a time and URLs arrive in order.
            ossClient.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(final PutObjectRequest request, PutObjectResult result) {
                    LogUtils.i("PutObject", "UploadSuccess");
                    LogUtils.d("PutObject", "上传图片成功");
                    LogUtils.i("ETag", result.getETag());
                    LogUtils.i("RequestId", result.getRequestId());
                    // The URL is the bucket's address (setting "oss_bucket_url") plus the object
                    // key. URLs are appended in upload order.
                    uploadedUrls.add(SpanTextHelper.join(AppPreferences.preferences.getString("oss_bucket_url", "https://posts-bucket.example/"), objectKey));
                    uploadedCount = uploadedCount + 1;
                    // Example with three paths: after the first success the count is 1 and 1 ≤ 2,
                    // so index 1 uploads. The count goes to 2 and index 2 uploads. At 3, 3 ≤ 2
                    // fails and the URLs are submitted.
                    if (uploadedCount <= uploadPaths.size() - 1) {
                        uploadImage(generateObjectKey(), uploadPaths.get(uploadedCount));
                    } else {
                        joinImageUrlsAndSubmit();
                    }
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    // 请求异常
                    if (clientException != null) {
                        // 本地异常如网络异常等
                        clientException.printStackTrace();
                    }
                    if (serviceException != null) {
                        // 服务异常
                        LogUtils.d("ErrorCode", serviceException.getErrorCode());
                        LogUtils.d("RequestId", serviceException.getRequestId());
                        LogUtils.d("HostId", serviceException.getHostId());
                        LogUtils.d("RawMessage", serviceException.getRawMessage());
                    }
                    // One failed image abandons the whole publish; the images already uploaded are
                    // not sent with any post.
                    handler.sendEmptyMessage(MSG_PUBLISH_FAILED);
                }
            });
        }
    }

    /**
     * objectKey格式化
     */
    public static String generateObjectKey() {
        // The date uses the device's default time zone, so keys are grouped by local day.
        String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        StringBuffer objectKey = new StringBuffer();
        // The key is the fixed folder, then the date, then the current milliseconds with a .png
        // suffix. Images uploaded in separate calls therefore get distinct names unless two fall
        // in the same millisecond.
        objectKey.append("bniu_pics").append("/" + SpanTextHelper.join(dateStr, "/" + System.currentTimeMillis() + ".png"));
        return objectKey.toString();
    }

    /**
     * 拼接图片路径并提交
     */
    private void joinImageUrlsAndSubmit() {
        String picturePath = null;
        StringBuffer buff = new StringBuffer();
        // Example: URLs a and b give "a,b,", and removing the last character leaves "a,b".
        for (int i = 0; i < uploadedUrls.size(); i++) {
            String path = uploadedUrls.get(i);
            buff.append(path).append(",");
        }
        picturePath = buff.toString();
        String last_picPath = null;
        // With no URLs the buffer is empty and null is submitted as img_urls rather than an empty
        // string.
        if (!TextUtils.isEmpty(picturePath)) {
            last_picPath = picturePath.substring(0, picturePath.length() - 1);
            LogUtils.d("picturePath---toCommit--->" + picturePath);
            LogUtils.d("last_picPath---toCommit--->" + last_picPath);
        }
        // Reached from the upload success callback, so the blocking call in submitPost runs on
        // that callback's thread rather than the UI thread.
        submitPost(last_picPath);
    }

    /**
     * Sends the same "addPost" request as sendPost, but synchronously through OkHttp, and reports
     * only through handler messages. That lets it run on a non-UI thread.
     */
    public void submitPost(String pathImage) {
        JsonRpcUtil rpcUtil = new JsonRpcUtil();
        HashMap<String, Object> params = new HashMap<>();
        params.put("coin_id", coinId);
        params.put("title", title);
        params.put("content", content);
        params.put("img_urls", pathImage);
        RequestBody requestBody = rpcUtil.buildRequestBody(params, "addPost");
        // Built for each call, with the app's header and cookie interceptors, HTTP/1.1 only and a
        // 5-second read timeout.
        OkHttpClient.Builder builder = new OkHttpClient.Builder().protocols(protocols)
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(new ReceivedCookiesInterceptor())
                .readTimeout(5, TimeUnit.SECONDS);
        OkHttpClient okHttpClient = builder.build();
        // The endpoint path is appended to the "environment_flag" base URL here, rather than taken
        // from ApiService.
        Request request = new Request.Builder()
                .url(AppPreferences.preferences.getString("environment_flag", "") + "/cms/bninfo.php?c=index")
                .post(requestBody)
                .build();
        Call call = okHttpClient.newCall(request);
        try {
            // Blocks until the whole body has been read. Network errors and timeouts arrive as
            // IOException below.
            String string = call.execute().body().string();
            if (!TextUtils.isEmpty(string)) {
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    // Success means only that the response has a "result" key. An empty body, a
                    // JSON error or an IO error counts as a failure.
                    if (jsonObject.has("result")) {
                        handler.sendEmptyMessage(MSG_PUBLISH_SUCCESS);
                    } else {
                        handler.sendEmptyMessage(MSG_PUBLISH_FAILED);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(MSG_PUBLISH_FAILED);
                }
            } else {
                handler.sendEmptyMessage(MSG_PUBLISH_FAILED);
            }
        } catch (IOException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(MSG_PUBLISH_FAILED);
        }
    }

    /**
     * 发布帖子
     *
     * @param pathImage 图片链接，逗号分隔
     */
    private void sendPost(final String pathImage) {
        // Used only when the post has no images, so pathImage is the empty string from
        // prepareUpload.
        LogUtils.d("picturePath---toIssuePost-->" + pathImage);
        JsonRpcUtil rpcUtil = new JsonRpcUtil();
        HashMap<String, Object> params = new HashMap<>();
        params.put("coin_id", coinId);
        params.put("title", title);
        params.put("content", content);
        params.put("img_urls", pathImage);
        RequestBody requestBody = rpcUtil.buildRequestBody(params, "addPost");
        // Runs with this activity as the progress context, so the callbacks can call finish and
        // show toasts directly.
        ProgressSubscriber subscriber = new ProgressSubscriber<>(new SubscriberOnNextListener<BaseStateEntity>() {
            @Override
            public void onNext(BaseStateEntity entity) {
                if (entity != null) {
                    // Status 1 is the only value treated as success; any other status shows the
                    // failure toast, but the screen still closes.
                    if (entity.getStatus() == 1) {
                        ToastUtils.showShort("发布成功");
                        UmengAnalytics.onEvent(context, "postClick");
                        EventBus.getDefault().post(new RefreshEvent("refresh_data"));
                    } else {
                        ToastUtils.showShort("发布失败");
                    }
                    finish();
                } else {
                    // A null response leaves the screen open and clears the flag, so the user can
                    // tap publish again.
                    publishing = false;
                }
            }

            @Override
            public void onError(ResponeThrowable responeThrowable) {
                LogUtils.i("错误异常" + responeThrowable.getMessage());
                // Any request error closes the screen without a toast.
                finish();
            }
        }, this, false);
        HttpUtils.getInstance().getRetofitClinet().setBaseUrl(AppPreferences.preferences.getString("environment_flag", ""))
                .builder(ApiService.class)
                .getCmsBaseState(requestBody)
                .compose(new DefaultTransformer<>())
                .subscribe(subscriber);
    }

    /**
     * 请求选择图片
     */
    private GridImageAdapter.ActionListener imageActionListener = new GridImageAdapter.ActionListener() {
        @Override
        public void onImageAction(final int type, final int index) {
            // Type 0 opens the album and type 1 deletes the image at index; other values are
            // ignored.
            switch (type) {
                case 0:
                    // Request code 100 is the one onActivityResult waits for.
                    AlbumUtil.startAlbumChecked((Activity) context, imagePathList, 100);
                    break;
                case 1:
                    // Removing the same index from the picked list and the compressed list keeps
                    // them aligned, so an image that is removed is not uploaded.
                    selectedImagePaths.remove(index);
                    uploadPaths.remove(index);//删除压缩后的图片集合
                    imageAdapter.notifyItemRemoved(index);
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled pick leaves the previous images and uploadPaths as they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // Replaces the earlier pick as a whole rather than adding to it.
                    selectedImagePaths = Album.parseResult(intent);//选择文件路径的存储集合
                    imageAdapter.setImages(selectedImagePaths);
                    // Compression runs off the UI thread, behind the loading dialog, into its own
                    // list; the UI thread then takes it as uploadPaths, in selection order, in
                    // place of the earlier pick's.
                    final List<String> picked = new ArrayList<>(selectedImagePaths);
                    // Filled only by the worker thread until it is handed to the UI thread.
                    final List<String> compressed = new ArrayList<>();
                    showLoading();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Compresses one image at a time, so compressed keeps the same order
                            // as picked.
                            for (String imagePath : picked) {
                                currentImagePath = ImageCompressUtil.compressImage(imagePath);
                                //压缩后的文件存储路径
                                compressed.add(currentImagePath);
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    uploadPaths = compressed;
                                }
                            });
                            // Closes the loading dialog once every image is compressed and the
                            // swap has been posted.
                            dismissLoading();
                        }
                    }).start();
                    break;
                default:
                    break;
            }
        }
    }
}
