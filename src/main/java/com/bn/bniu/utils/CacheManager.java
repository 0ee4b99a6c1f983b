/*
 * Reports and empties the app's cache. getCacheSize adds up the bytes under the internal cache
 * directory, plus the external cache directory when external storage is mounted, and turns the
 * total into text through formatSize. clearCache deletes both trees under the same mounted-storage
 * rule. getFileSize and deleteRecursively each walk a directory tree depth first, children before
 * parents.
 */
package com.bn.bniu.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

public class CacheManager {

    /**
     * 获取缓存大小
     */
    public static String getCacheSize(Context context) throws Exception {
        // getFileSize counts only what a directory contains, so an empty cache gives 0 and the
        // result is "0M".
        long fileSize = getFileSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // If getExternalCacheDir returns null, listFiles throws inside getFileSize, which
            // catches the exception and adds 0.
            fileSize += getFileSize(context.getExternalCacheDir());
        }
        return formatSize(fileSize);
    }

    /**
     * 清楚缓存
     */
    public static void clearCache(Context context) {
        // This removes the cache directory itself as well as its contents, and the boolean result
        // is not checked here.
        deleteRecursively(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteRecursively(context.getExternalCacheDir());
        }
    }

    /**
     * 递归删除 文件/文件夹
     */
    private static boolean deleteRecursively(File file) {
        // Children go first because delete fails on a non-empty directory; the walk stops at the
        // first child that fails and returns false, and the remaining entries stay in place.
        if (file != null && file.isDirectory()) {
            String[] children = file.list();
            if (children != null) {
                for (String child : children) {
                    boolean success = deleteRecursively(new File(file, child));
                    if (!success)
                        return false;
                }
            }
        }
        // A null file counts as success, so a null external cache directory is passed over without
        // error.
        return file == null || file.delete();
    }

    //获取文件大小
    public static long getFileSize(File file) throws Exception {
        long size = 0;
        try {
            // listFiles gives null for a plain file or an unreadable directory, so a plain file
            // passed in at the top gives 0, not its own length.
            File[] fList = file.listFiles();
            if (fList != null && fList.length > 0) {
                for (int i = 0; i < fList.length; i++) {
                    if (fList[i].isDirectory()) {
                        size += getFileSize(fList[i]);
                    } else {
                        size += fList[i].length();
                    }
                }
            }

        } catch (Exception e) {
            // Any exception ends this level of the walk, which returns only the bytes counted
            // before it.
            e.printStackTrace();
        }
        return size;
    }

    //默认保留两位小数点
    public static String formatSize(double fileS) {// 字节换算
        String fileSizeString = "";
        // Each step divides by 1024, and the first unit whose value is at least 1 but whose next
        // unit is below 1 is used. For example, 1,572,864 bytes gives 1536 KB and 1.5 MB, and 1.5
        // / 1024 is below 1 GB, so the result is "1.50MB".
        double kiloByte = fileS / 1024;// KB

        if (kiloByte < 1) {// 小于1KB
            fileSizeString = "0M";
        } else {
            double megaByte = kiloByte / 1024;// M

            if (megaByte < 1) {
                // Going through Double.toString keeps the decimal digits as printed before
                // rounding half up to two places, so 1.005 KB becomes "1.01KB".
                fileSizeString = new BigDecimal(Double.toString(kiloByte))
                        .setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
            } else {
                double gigaByte = megaByte / 1024;//G
                if (gigaByte < 1) {
                    fileSizeString = new BigDecimal(Double.toString(megaByte))
                            .setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
                } else {
                    double teraByte = gigaByte / 1024;//TB
                    if (teraByte < 1) {
                        fileSizeString = new BigDecimal(Double.toString(gigaByte))
                                .setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
                    } else {
                        fileSizeString = new BigDecimal(teraByte)
                                .setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
                    }
                }
            }
        }
        return fileSizeString;
    }
}
