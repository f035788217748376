/*
 * Reads device and app facts as strings from android.os.Build, the default Locale, the telephony
 * service and the package manager. The two lookups that can fail return "" rather than null or an
 * exception.
 */
package com.mitenia.aylasdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.mitenia.aylasdk.MiteNia;

import java.util.Locale;

/**
 * Facts about the phone and the app, used in support mails and the about screen.
 */
public class SystemInfoUtils {
    public static String getModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSDKVersion() {
        // The API level as text, e.g. "31" for Android 12.
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getCountry() {
        // Empty when the default locale carries no country.
        return Locale.getDefault().getCountry();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** The mobile network operator's name, or "" without a context or telephony service. */
    public static String getNetworkOperator() {
        // Without an SDK shared instance or its context there is nothing to ask, so the method
        // returns "" rather than throwing.
        Context context = MiteNia.sharedInstance() == null ? null : MiteNia.sharedInstance().getContext();
        if (context == null) {
            return "";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The service lookup can return null; both that case and a null operator name map to "".
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    /** The app's versionName, or "" when the package cannot be read. */
    public static String getAppVersion(Context context) {
        try {
            // Reads the calling app's own package with no flags; context must be non-null, since
            // only NameNotFoundException is caught.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
