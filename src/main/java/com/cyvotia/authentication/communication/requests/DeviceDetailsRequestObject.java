/*
 * Gson serializes the four fields under their SerializedName keys; all values are fixed when the
 * object is constructed.
 */
package com.cyvotia.authentication.communication.requests;

import android.content.Context;
import android.os.Build;

import com.cyvotia.core.utils.DeviceInfoUtil;
import com.google.gson.annotations.SerializedName;

/**
 * Describes the phone and the app in sign-up and sign-in requests.
 */
public class DeviceDetailsRequestObject {
    @SerializedName("osType")
    private final String mOsType = "android";

    @SerializedName("osVersion")
    private final String mOsVersion = Build.VERSION.RELEASE;

    @SerializedName("deviceModel")
    private final String mDeviceModel = Build.MANUFACTURER + " " + Build.MODEL;

    @SerializedName("appVersion")
    private final String mAppVersion;

    public DeviceDetailsRequestObject(Context context) {
        // The app's version name comes from DeviceInfoUtil; the OS fields come from
        // android.os.Build.
        mAppVersion = DeviceInfoUtil.getApplicationVersionName(context);
    }
}
