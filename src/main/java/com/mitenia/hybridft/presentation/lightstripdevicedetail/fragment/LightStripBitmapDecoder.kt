package com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine block that decodes the light strip effect image from a file path.
 */
internal fun decodeLightStripBitmap(imageName: String): suspend CoroutineScope.() -> Bitmap? = {
    BitmapFactory.decodeFile(imageName)
}
