/*
 * Holds constants for an app-to-app linking flow and two helpers that share no state and can be
 * called in any order. One helper shows a one-button dialog. The other checks whether the package
 * named by ALEXA_PACKAGE_NAME is installed at a version code above a fixed threshold.
 */
package com.garnerix.apptoapplink.data.util

import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color

object AlexaAppUtil {
    const val LOG_APP_TO_APP_LINKING = "AppToAppLink"

    const val WEB_VIEW_INTERCEPT_PARAM = "amazon.com"
    const val QUERY_PARAM_CODE = "code"
    const val QUERY_PARAM_ERROR_DESCRIPTION = "error_description"

    private const val ALEXA_APP_TARGET_ACTIVITY_NAME =
        "com.amazon.dee.app.ui.main.MainActivity"
    private const val ALEXA_PACKAGE_NAME = "com.amazon.dee.app"

    private const val REQUIRED_MINIMUM_VERSION_CODE = 866607211

    /**
     * Builds a dialog that touching outside cannot dismiss and whose positive button only
     * dismisses it. The button color is applied in the show listener, so getButton is read once
     * the dialog is showing.
     */
    fun alertMsg(context: Context, title: String?, message: String?, ok: String?) {
        try {
            val builder = AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(ok) { dialog, which -> dialog.dismiss() }
            val dialog = builder.create()
            dialog.setCanceledOnTouchOutside(false)
            dialog.setOnShowListener {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setTextColor(Color.parseColor("#FFFF0000"))
            }
            dialog.show()
        } catch (e: java.lang.Exception) {
        }
    }

    @JvmStatic
    fun doesAlexaAppSupportAppToApp(context: Context): Boolean {
        return try {
            val pm = context.packageManager
            val pInfo =
                pm.getPackageInfo(ALEXA_PACKAGE_NAME, 0)
            // The comparison is strict, so an installed version code equal to
            // REQUIRED_MINIMUM_VERSION_CODE yields false. A missing package also yields false,
            // through the catch below.
            pInfo.longVersionCode > REQUIRED_MINIMUM_VERSION_CODE
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

}
