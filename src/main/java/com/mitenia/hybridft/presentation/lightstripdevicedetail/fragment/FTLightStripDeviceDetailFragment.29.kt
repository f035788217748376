package com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.mitenia.aylasdk.AylaLog
import com.mitenia.hybridft.databinding.FragmentLightStripDeviceDetailBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.devicelist.presenter.DevicePresenter
import com.mitenia.hybridft.presentation.group.presenter.GroupPresenter
import com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnColorClickListener
import com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnEffectClickListener
import com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnModeClickListener
import com.mitenia.hybridft.presentation.lightstripdevicedetail.model.ColorItem
import com.mitenia.hybridft.presentation.lightstripdevicedetail.model.EffectItem
import com.mitenia.hybridft.presentation.lightstripdevicedetail.model.ModeItem
import com.mitenia.hybridft.presentation.util.ColorPickerView
import com.mitenia.hybridft.presentation.util.WhiteColorPickerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.ImageViewTarget
import com.google.android.material.imageview.ShapeableImageView
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FTLightStripDeviceDetailFragment : BaseFragment(),
    OnModeClickListener<ModeItem>, OnEffectClickListener<EffectItem>, OnColorClickListener<ColorItem>,
    ColorPickerView.OnColorSelectedListener, WhiteColorPickerView.OnWhiteColorSelectedListener {

    private var binding: FragmentLightStripDeviceDetailBinding? = null
    private lateinit var screenContext: Context
    private var groupPresenter: GroupPresenter? = null
    private var ftDevicePresenter: DevicePresenter? = null
    private var bgMask: Bitmap? = null
    private var effectItemClickhandler: Handler? = null
    private var deviceStateDisposable: Disposable? = null
    private var isEffectItemClicked: Boolean = false
    var gifDrawable: GifDrawableWrapper? = null
    private var stripBitmapHashCode: String? = null

    private var MIN_WHITE_COLOR_TEMP = 0
    private var MAX_WHITE_COLOR_TEMP = 100

    private fun setLightBarImageEffect(
        imageName: String,
        imageHashCode: String,
        imageEffectMask: Int
    ) {

        AylaLog.e("FTLightStripDeviceDetailFragment", "setLightStripImageEffect imageName : $imageName")

        // If the view is already gone, nothing is updated.
        val binding = this.binding ?: return
        try {
            binding.ivStripImage0.visibility = View.INVISIBLE
            binding.clBarImage.visibility = View.VISIBLE
            // Long names carry encoded image data; short ones name a drawable resource
            if (imageName.length > 20) {
                // A matching hash means the same encoded image is already shown, so decoding and
                // loading are skipped. The mask and label images are not refreshed on this early
                // return.
                if (stripBitmapHashCode != null && stripBitmapHashCode == imageHashCode) {
                    AylaLog.e("FTLightStripDeviceDetailFragment", "setLightStripImageEffect IsImageBitmap Same: true")
                    return
                } else {
                    stripBitmapHashCode = imageHashCode
                    AylaLog.e("FTLightStripDeviceDetailFragment", "setLightStripImageEffect IsImageHashCode Updated: true")
                }

                // Decoding runs on the IO dispatcher and Glide is then called back on the main
                // thread. The coroutine is tied to the fragment lifecycle, so it is cancelled when
                // the fragment is destroyed.
                lifecycleScope.launch {
                    val decodedBitmap = withContext(Dispatchers.IO) {
                        imageName.decodedBitmap()
                    }
                    Glide.with(screenContext)
                        .load(decodedBitmap)
                        .into(binding.ivBarCustomizeImage)
                }
            } else {
                // getIdentifier returns 0 when no drawable has this name.
                val imgRes: Int = resources.getIdentifier(
                    imageName, "drawable",
                    requireContext().packageName
                )
                setGifImage(imgRes, binding.ivBarCustomizeImage, false)
                // Clearing the hash makes the next encoded image load again, even if it matches
                // one shown before this resource.
                stripBitmapHashCode = null
            }
            binding.ivBarMaskImage.setImageBitmap(bgMask)
            binding.ivBarLabelImage.setImageResource(imageEffectMask)
        } catch (e: Exception) {
            AylaLog.e("FTLightStripDeviceDetailFragment", "setLightStripImageEffect : " + e.message)
        }
    }

    private fun setGifImage(
        imgRes: Int,
        ivBarCustomizeImage: ShapeableImageView,
        isCircleCrop: Boolean
    ) {
        // This is cleared before every load, so a non-GIF result leaves it null and never holds an
        // earlier GIF.
        gifDrawable = null
        val builder = Glide.with(this).load(imgRes)
        if (isCircleCrop) {
            builder.circleCrop()
        }
        // A custom target is used so the loaded drawable can be checked; only a GifDrawable is
        // wrapped and started.
        builder.into(object : ImageViewTarget<Drawable>(ivBarCustomizeImage) {
            override fun setResource(resource: Drawable?) {
                view.setImageDrawable(resource)
                if (resource is GifDrawable) {
                    gifDrawable = GifDrawableWrapper(resource)
                    gifDrawable?.start()
                }
            }
        })
    }

    class GifDrawableWrapper(private val drawable: GifDrawable) {
        fun start() {
            drawable.start()
        }

        fun stop() {
            drawable.stop()
        }
    }

    /**
     * Version 2.2 and above allows a white temperature of 0–100. Older versions are limited to
     * 20–80.
     */
    private fun setWhiteTemperatureRagnge(isVersion2_2andAbove: Boolean) {
        if (isVersion2_2andAbove) {
            MIN_WHITE_COLOR_TEMP = 0
            MAX_WHITE_COLOR_TEMP = 100
        } else {
            MIN_WHITE_COLOR_TEMP = 20
            MAX_WHITE_COLOR_TEMP = 80
        }
        if (binding != null) {
            _binding.whiteColorPickerView.minTemperature = MIN_WHITE_COLOR_TEMP
            _binding.whiteColorPickerView.maxTemperature = MAX_WHITE_COLOR_TEMP
        }
    }


    /**
     * Group control and draft mode are switched off and the state subscription is disposed before
     * super.onDestroy().
     */
    override fun onDestroy() {
        if (groupPresenter != null) {
            AylaLog.e(
                "FTLightStripDeviceDetailFragment",
                "details onDestroy set group control false"
            )
            groupPresenter?.setGroupControlMode(false)
        }

        deviceStateDisposable?.dispose()
        ftDevicePresenter?.setDraftMode(false)
        super.onDestroy()
    }

    /**
     * Earlier pending resets are removed first, so each click restarts the 500 ms window before
     * the flag clears.
     */
    private fun setEffectItemClickTimer() {
        effectItemClickhandler?.removeCallbacksAndMessages(null)
        effectItemClickhandler = Handler(Looper.getMainLooper()).apply {
            postDelayed({
                isEffectItemClicked = false
            }, 500)
        }
    }

    override fun onItemClicked(position: Int) {

    }

    private fun sceneEffectSelected(index: Int) {

    }
}
