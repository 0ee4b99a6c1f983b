/*
 * Static permission checks for the fragments: hasPermissions asks the platform about each name,
 * and allGranted reads the codes a permission request returns. Both stop at the first entry that
 * is not granted.
 */
package com.bn.bniu.utils.resutactivity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {

    // An empty array counts as not granted
    public static boolean hasPermissions(Context context, String[] permissions) {
        // Stays false unless at least one pass of the loop completes, which is how an empty input
        // yields false.
        boolean granted = false;
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(context, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            granted = true;
        }
        return granted;
    }

    // An empty array (e.g. an interrupted request) counts as not granted
    public static boolean allGranted(int[] grantResults) {
        boolean granted = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            granted = true;
        }
        return granted;
    }
}
