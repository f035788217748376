package com.mitenia.hybridft.core.extension

import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * We can use this function to load image into imageview.
 */
fun ImageView.setLocalImage(uri: Uri?, applyCircle: Boolean= true) {
    apply {
        Glide.with(this)
            .load(uri)
            .also {
                // Circle crop is the default. Glide.with(this) ties the load to the view's
                // lifecycle.
                if(applyCircle) it.apply(RequestOptions.circleCropTransform()).into(this) else it.into((this))
            }
    }
}
