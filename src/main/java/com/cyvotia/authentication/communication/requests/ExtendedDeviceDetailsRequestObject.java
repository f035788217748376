/*
 * Builds the device-details request body extended with push settings: the parent constructor fills
 * the base fields from the Context, and Gson serializes the two added fields under their
 * SerializedName keys, with the push details as a nested object holding the token and sandbox
 * flag.
 */
package com.cyvotia.authentication.communication.requests;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

public class ExtendedDeviceDetailsRequestObject extends DeviceDetailsRequestObject {
    @SerializedName("pushNotificationDetails")
    private PushNotificationDetailsRequestObject mPushNotificationDetails;

    @SerializedName("copilotSdkVersion")
    private String mCopilotSdkVersion;

    public ExtendedDeviceDetailsRequestObject(Context context, String pushNotificationToken, boolean isSandBoxPush) {
        super(context);
        mPushNotificationDetails = new PushNotificationDetailsRequestObject(pushNotificationToken,isSandBoxPush);
        // Hard-coded SDK version string sent with every request of this type.
        mCopilotSdkVersion = "6.0.6";
    }

    private static class PushNotificationDetailsRequestObject {

        @SerializedName("token")
        private String mPushNotificationToken;

        @SerializedName("isSandbox")
        private boolean mIsSandBoxPush;

        PushNotificationDetailsRequestObject(String pushNotificationToken ,boolean isSandBoxPush) {
            mPushNotificationToken = pushNotificationToken;
            mIsSandBoxPush = isSandBoxPush;
        }
    }
}
