/*
 * Static helpers that report storage paths and free or total space. They use StatFs on the
 * external storage directory or the data directory. Byte amounts are the number of blocks times
 * the block size, and the MB helpers divide that by 1024 twice. getAppStoragePath picks a writable
 * base directory by checking external state first.
 */
package com.bn.bniu.utils;

import android.os.Environment;
import android.os.StatFs;

import com.bn.bniu.base.BiNiuApplication;

import java.io.File;

public final class StorageUtils {
    private static final long MIN_FREE_SPACE = 1L;

    private StorageUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static boolean isExternalStorageMounted() {
        // "mounted" is the value of Environment.MEDIA_MOUNTED.
        return Environment.getExternalStorageState().equals("mounted");
    }

    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    public static long getExternalAvailableSpace() {
        // Stays 0 when external storage is not mounted.
        long availableSpare = 0L;
        if(isExternalStorageMounted()) {
            StatFs stat = new StatFs(getExternalStoragePath());
            long blockSize = (long)stat.getBlockSize();
            // Four blocks are held back. With 4,096-byte blocks and 1,000 available blocks, this
            // gives 996 × 4,096 = 4,079,616 bytes. With fewer than four available blocks, the
            // result is negative.
            long totalBlocks = (long)stat.getAvailableBlocks() - 4L;
            availableSpare = totalBlocks * blockSize;
        }

        return availableSpare;
    }

    public static long getAvailableSpace(String path) {
        StatFs stat;
        // A path under the external root is measured on external storage; any other path is
        // measured on the data directory.
        if(path.startsWith(getExternalStoragePath())) {
            stat = new StatFs(getExternalStoragePath());
        } else {
            stat = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        }

        long blockSize = (long)stat.getBlockSize();
        long totalBlocks = (long)stat.getAvailableBlocks() - 4L;
        return totalBlocks * blockSize;
    }

    public static String getRootDirectoryPath() {
        return Environment.getRootDirectory().getAbsolutePath();
    }

    public static boolean hasFreeExternalSpace() {
        // Needs at least 2 whole MB, because the MB value is truncated: 1.9 MB counts as 1 and
        // gives false.
        return Environment.getExternalStorageState().equals("mounted") && getExternalFreeMb() > 1L;
    }

    public static long getExternalFreeMb() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = (long)stat.getBlockSize();
        long availableBlocks = (long)stat.getAvailableBlocks();
        // Integer division cuts the value down, so 3,145,727 bytes gives 2 MB.
        return availableBlocks * blockSize / 1024L / 1024L;
    }

    public static long getExternalTotalMb() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = (long)stat.getBlockSize();
        long totalBlocks = (long)stat.getBlockCount();
        return totalBlocks * blockSize / 1024L / 1024L;
    }

    public static String getAppStoragePath() {
        File appBase = BiNiuApplication.getAppContext().getExternalFilesDir(null);
        // Prefers the app's external files directory when storage is mounted and that directory
        // exists. Otherwise it uses the external root if mounted, and the internal cache directory
        // if not.
        return StorageUtils.isExternalStorageMounted() && appBase != null?appBase.getAbsolutePath():(isExternalStorageMounted()? Environment.getExternalStorageDirectory().getAbsolutePath():BiNiuApplication.getAppContext().getCacheDir().getAbsolutePath());
    }
}
