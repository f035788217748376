/*
 * Holds the Bluetooth permission sets to request, one array for each side of API level 31.
 */
package com.mitenia.aylasdk.util;

import android.Manifest;

/**
 * Runtime permissions that Bluetooth LE scanning and connecting need, before and from Android 12.
 */
public class PermissionUtils {
    /**
     * BLUETOOTH_SCAN and BLUETOOTH_CONNECT exist only from API 31, so this array is for SDK_INT 31
     * and up.
     */
    public static final String[] BLUETOOTH_PERMISSIONS_ANDROID_12 = {
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * BLUETOOTH and BLUETOOTH_ADMIN are install-time permissions, so below API 31 only fine
     * location needs a runtime prompt.
     */
    public static final String[] BLUETOOTH_PERMISSIONS_PRE_ANDROID_12 = {
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
}
