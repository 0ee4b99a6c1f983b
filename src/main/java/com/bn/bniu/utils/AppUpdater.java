/*
 * Runs the in-app update flow. checkVersion posts the installed version to the update endpoint,
 * and the reply chooses whether an optional or a forced update dialog appears. Confirming that
 * dialog calls downloadApk, which downloads the package into FileUtil.APK_DIR behind a progress
 * dialog, renames it and passes it to AppUtils.installApk. updateInfo is shared state: both the
 * dialog methods and the check callback replace it, and it is read only when the user confirms.
 */
package com.bn.bniu.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.bn.bniu.ApiService;
import com.bn.bniu.R;
import com.bn.bniu.constants.AppPreferences;
import com.bn.bniu.entity.UpdateInfoEntity;
import com.bn.bniu.widget.CustomDialog;
import com.example.zylaoshi.library.net.exception.ResponeThrowable;
import com.example.zylaoshi.library.net.http.HttpUtils;
import com.example.zylaoshi.library.net.listener.SubscriberOnNextListener;
import com.example.zylaoshi.library.net.subscribers.ProgressSubscriber;
import com.example.zylaoshi.library.net.transformer.DefaultTransformer;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.RequestBody;

public class AppUpdater {
    private Context context;
    /**
     * Stays null when the instance comes from newInstance(Context), so checkVersion and
     * showUpdateDialogForActivity need an instance made by newInstance(Activity).
     */
    private Activity activity;
    /**
     * The confirm handlers read this when the user clicks, so a newer assignment changes which URL
     * and version get downloaded.
     */
    private UpdateInfoEntity updateInfo;
    private ProgressDialog progressDialog;

    private AppUpdater(Context context) {
        this.context = context;
    }

    private AppUpdater(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

    public static AppUpdater newInstance(Activity activity) {
        return new AppUpdater(activity);
    }

    public static AppUpdater newInstance(Context context) {
        return new AppUpdater(context);
    }

    /**
     * Null info shows nothing. Passing a Context selects DialogUtil's Context overload, which adds
     * no back-key handling for forced updates.
     */
    public void showUpdateDialog(UpdateInfoEntity updateInfo, boolean isForceUpdate) {
        if (updateInfo != null) {
            this.updateInfo = updateInfo;
            DialogUtil.showUpdateDialog(context, "版本更新", this.updateInfo.getMessage(), isForceUpdate, new CustomDialog.EnterListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    downloadApk(AppUpdater.this.updateInfo.getUrl(), AppUpdater.this.updateInfo.getVersion());
                }
            });
        }
    }

    /**
     * Selects the Activity overload, which finishes the activity when back is pressed during a
     * forced update.
     */
    public void showUpdateDialogForActivity(UpdateInfoEntity updateInfo, boolean isForceUpdate) {
        if (updateInfo != null) {
            this.updateInfo = updateInfo;
            DialogUtil.showUpdateDialog(activity, "版本更新", this.updateInfo.getMessage(), isForceUpdate, new CustomDialog.EnterListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    downloadApk(AppUpdater.this.updateInfo.getUrl(), AppUpdater.this.updateInfo.getVersion());
                }
            });
        }
    }

    /**
     * 检查当前版本号与后台最新版本号
     *
     * @param versionName 当前版本号
     * @param versionCode 接口版本号
     */
    public void checkVersion(String versionName, int versionCode) {
        // Sends a fixed system name, the installed version name and code, and the build channel;
        // JsonRpcUtil wraps them under the method name appMessage.
        JsonRpcUtil jrpc = new JsonRpcUtil();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("system", "android");
        hashMap.put("version", versionName);
        hashMap.put("ver_num", versionCode);
        hashMap.put("channel", AppUtils.getChannel());
        RequestBody requestBody = jrpc.buildRequestBody(hashMap, "appMessage");
        ProgressSubscriber subscriber = new ProgressSubscriber(new SubscriberOnNextListener<UpdateInfoEntity>() {
            @Override
            public void onNext(UpdateInfoEntity updateInfoEntity) {
                handleUpdateInfo(updateInfoEntity);
            }

            // A failed check shows no dialog and no message.
            @Override
            public void onError(ResponeThrowable throwable) {

            }

            // is_update "1" forces the update, and any other non-empty value makes it optional. An
            // empty value only logs a warning.
            public void handleUpdateInfo(UpdateInfoEntity updateInfoEntity) {
                updateInfo = updateInfoEntity;
                if (!TextUtils.isEmpty(updateInfo.getIs_update())) {
                    if (TextUtils.equals(updateInfo.getIs_update(), "1")) {
                        // 显示升级提示框
                        showUpdateDialogForActivity(updateInfo, true);
                    } else {
                        showUpdateDialogForActivity(updateInfo, false);
                    }
                } else {
                    LogUtils.warn("获取更新信息错误！");
                }
            }
        }, activity, false);
        // The base URL is read from preferences under environment_flag on every call, with an
        // empty string as the fallback.
        HttpUtils
                .getInstance().getRetofitClinet()
                .setBaseUrl(AppPreferences.preferences.getString("environment_flag", ""))
                .builder(ApiService.class).checkUpdate(requestBody)
                .compose(new DefaultTransformer<>()).subscribe(subscriber);
    }

    private void downloadApk(String downLoadUrl, String version) {
        // The download is written under the underscore name and renamed to the hyphen name only in
        // moveToTarget. So the hyphen-named file appears here only after a completed download.
        String fileName = "bitcoin_" + version + ".apk";
        final String filename = "bitcoin-" + version + ".apk";
        final File updateFile = new File(FileUtil.APK_DIR, filename);
        // Both names embed the server-supplied version, so each must resolve inside APK_DIR. If
        // not, the download-error toast is shown and nothing is fetched.
        if (!isInsideDir(updateFile, FileUtil.APK_DIR)
                || !isInsideDir(new File(FileUtil.APK_DIR, fileName), FileUtil.APK_DIR)) {
            ToastUtils.showShort(context.getString(R.string.base_down_error_text));
            return;
        }
        // A file already at the final name is installed without downloading again.
        if (updateFile.exists()) {
            AppUtils.installApk(updateFile.getAbsolutePath());
        } else {
            // A new progress dialog is made for each download. The user can't dismiss it; only
            // onAfter closes it.
            progressDialog = new ProgressDialog(context);
            progressDialog.setTitle(context.getString(R.string.downing_text));
            progressDialog.setCanceledOnTouchOutside(false);   //禁止用户手动取消下载
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {

                }
            });
            progressDialog.show();
            // The request is tagged with this updater and allows 50000 ms to connect.
            OkHttpUtils.get().url(downLoadUrl).tag(this).build().connTimeOut(50000).execute(new FileCallBack(FileUtil.APK_DIR, fileName) {
                @Override
                public void onResponse(File file, int i) {
                    moveToTarget(file, i);
                }

                @Override
                public void inProgress(float progress, long total, int id) {
                    // progress is a fraction from 0 to 1, scaled to the dialog's 0-100 range; for
                    // example, 0.42 becomes 42.
                    progressDialog.setProgress((int) (100 * progress));
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtils.showShort(context.getString(R.string.base_down_error_text));
                    LogUtils.error(e.getMessage());
                }

                public void moveToTarget(File file, int id) {
                    if (file != null) {
                        file.renameTo(updateFile);
                        AppUtils.installApk(updateFile.getAbsolutePath());
                    }
                }

                @Override
                public void onAfter(int id) {
                    // Runs once the request has ended, so the dialog closes after both success and
                    // failure.
                    progressDialog.dismiss();
                }

            });
        }
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. The trailing separator
     * stops a sibling prefix from matching: with dir /a/apk and file /a/apk2/x.apk, base becomes
     * /a/apk/ and the result is false. An IOException while resolving also returns false.
     */
    private static boolean isInsideDir(File file, String dir) {
        try {
            String base = new File(dir).getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
}
