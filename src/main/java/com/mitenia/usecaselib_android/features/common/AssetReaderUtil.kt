/*
 * Reads a bundled asset as text through the static context.
 */
package com.mitenia.usecaselib_android.features.common

import android.content.Context

/**
 * Reads the app's bundled assets through the context the app sets at start.
 */
class AssetReaderUtil {
    /**
     * The asset's text (UTF-8), or null when there is no context or no such asset.
     */
    fun readAsset(fileName: String): String? = try {
        // use closes the stream even when reading throws.
        context?.assets?.open(fileName)?.use { String(it.readBytes(), Charsets.UTF_8) }
    } catch (e: java.io.IOException) {
        null
    }

    companion object {
        var context: Context? = null

        /**
         * Renamed for the JVM because the var context already generates a getContext accessor.
         */
        @JvmName("contextOf")
        fun getContext(): Context? = context
    }
}
