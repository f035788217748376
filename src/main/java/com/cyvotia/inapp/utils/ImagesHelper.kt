/*
 * Wraps Picasso's load-into-view so callers receive the package's own Callback.
 */
package com.cyvotia.inapp.utils

import android.widget.ImageView
import com.squareup.picasso.Picasso

/**
 * Loads a message's image from its URL into a view. No URL, or no view, counts as a failed load.
 */
class ImagesHelper {

    fun loadImage(url: String?, imageView: ImageView?, callback: Callback) {
        // A blank URL such as "  " fails here without reaching Picasso.
        if (url.isNullOrBlank() || imageView == null) {
            callback.onError("No image")
            return
        }
        Picasso.get().load(url).into(imageView, object : com.squareup.picasso.Callback {
            override fun onSuccess() = callback.onSuccess()
            override fun onError(e: Exception?) = callback.onError(e?.message)
        })
    }

    /**
     * The JVM name differs because this extension compiles to the same parameter types as the
     * member loadImage.
     */
    @JvmName("loadImageFromUrl")
    fun String?.loadImage(imageView: ImageView?, callback: Callback) = loadImage(this, imageView, callback)
}
