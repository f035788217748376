/*
 * Glide target that shows the loaded drawable in the view. When the drawable is a GIF, it also
 * stores it on the fragment and starts its animation.
 */
package com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment

import android.graphics.drawable.Drawable

import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.imageview.ShapeableImageView

/**
 * Glide target that starts playback as soon as a GIF has loaded.
 */
internal class GifImageTarget(
    view: ShapeableImageView,
    private val fragment: FTLightStripDeviceDetailFragment,
) : DrawableImageViewTarget(view) {
    override fun onResourceReady(
        resource: Drawable,
        transition: Transition<in Drawable>?,
    ) {
        // The base target puts the drawable into the view first, so the GIF is already displayed
        // when it starts.
        super.onResourceReady(resource, transition)
        // Other drawables are shown but not stored, so gifDrawable keeps its previous value.
        if (resource is GifDrawable) {
            fragment.gifDrawable = FTLightStripDeviceDetailFragment.GifDrawableWrapper(resource)
            fragment.gifDrawable!!.start()
        }
    }
}
