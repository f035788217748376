/*
 * Reads strings, colors and the current language from the Context it is given, passing each call
 * straight to Android's resource APIs.
 */
package com.mitenia.usecaselib_android.features.common

import android.content.Context
import androidx.core.content.ContextCompat

class ResourceManager(val context: Context) {
    fun getString(id: Int): String {
        return context.getString(id)
    }

    fun getString(id:Int, vararg args: Any): String {
        return context.getString(id,*args)
    }

    fun getResColor(color: Int): Int {
        return ContextCompat.getColor(context, color)
    }

    fun getCurrentLanguage(): String {
        // Only the first locale in the configuration's list is used, so just the top preferred
        // language is returned, as a code such as "en".
        return context.resources.configuration.locales[0].language
    }
}
