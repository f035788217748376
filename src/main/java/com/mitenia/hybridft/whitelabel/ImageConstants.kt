/*
 * Keeps image names as strings in a companion object, read statically without an instance. Logo
 * names are fixed vals, while icon names are vars that any code can reassign at runtime, so a read
 * made before reassignment sees the initial value.
 */
package com.mitenia.hybridft.whitelabel

import android.graphics.drawable.Drawable

class ImageConstants {
    companion object {

        /**
         * Returns null on every read, so callers must handle the null case.
         */
        val drawable: Drawable?
            get() = null


        val appLogo: String = "app_logo"
        val appLogoDark: String = "app_logo_dark"

        /**
         * Each icon name from here through hidePassword starts with the same string, so they only
         * differ after reassignment.
         */
        var settings: String = "ico_imageName"
        var hamburger: String = "ico_imageName"
        var home: String = "ico_imageName"
        var devices: String = "ico_imageName"
        var bulb: String = "ico_imageName"
        var thermostat: String = "ico_imageName"
        var automation: String = "ico_imageName"
        var scene: String = "ico_imageName"
        var shop: String = "ico_imageName"
        var addButton: String = "ico_imageName"
        var lock: String = "ico_imageName"
        var unlock: String = "ico_imageName"

        var notification: String = "ico_imageName"
        var linkAccount: String = "ico_imageName"

        var discover: String = "ico_imageName"

        var userProfile: String = "ico_imageName"
        var emailId: String = "ico_imageName"
        var contactNumber: String = "ico_imageName"
        var support: String = "ico_imageName"
        var showPassword: String = "ico_imageName"
        var hidePassword: String = "ico_imageName"

        var redCircle: String = "red_circle"

        var ic_plus: String = "ic_plus"
    }
}
