/*
 * Reads the host app's version name from PackageManager.
 */
package com.cyvotia.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public final class DeviceInfoUtil {

    private DeviceInfoUtil() {
    }

    /**
     * The host app's versionName, or "" when the package can't be read.
     */
    public static String getApplicationVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName is null when the manifest declares none, and that case also yields the
            // empty string.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
