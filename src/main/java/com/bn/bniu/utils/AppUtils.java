/*
 * Reads the running package's own manifest data through the PackageManager of BiNiuApplication's
 * application context, so none of these methods takes a Context. A failed lookup never throws: the
 * channel and version name fall back to an empty string and the version code to 0. installApk
 * hands an APK file to the system installer and picks a content URI or a file URI by API level.
 */
package com.bn.bniu.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.bn.bniu.base.BiNiuApplication;

import java.io.File;

/**
 * The app's channel and version, as the manifest gives them, and the APK installer.
 */
public class AppUtils {
    /**
     * Key of the application's manifest meta-data entry that holds the channel.
     */
    private static final String CHANNEL_KEY = "UMENG_CHANNEL";

    public static String getChannel() {
        Context context = BiNiuApplication.getAppContext();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Without GET_META_DATA, metaData would be null. A missing key also gives "".
            return info.metaData == null ? "" : info.metaData.getString(CHANNEL_KEY, "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        // 0 stands for a failed lookup.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo() {
        Context context = BiNiuApplication.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Opens the system installer on the APK at path.
     */
    public static void installApk(String path) {
        Context context = BiNiuApplication.getAppContext();
        File apk = new File(path);
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk)
                : Uri.fromFile(apk);
        // NEW_TASK is required because the application context is not an Activity.
        // READ_URI_PERMISSION lets the installer open the content URI.
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
