/*
 * Holds stateless helpers used across the app. Each configuration getter parses the whole JSON
 * text held by AppContainer.ftConfigDataSource again and picks out one top-level object, so
 * nothing is cached between calls. A bar-shaped light is drawn by filling or painting a MASK_SIZE
 * square bitmap and cutting it to the outline mask of its light type with DST_IN compositing. The
 * result goes into the strip image view, the overlay view gets the type's label image, and the
 * dimmer view is cleared.
 */
package com.mitenia.hybridft.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.R
import com.mitenia.usecaselib_android.common.AppConfiguration
import com.mitenia.usecaselib_android.common.SDKConfiguration
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripType
import com.mitenia.usecaselib_android.wrapper.lightstrips.RGBColor
import com.mitenia.usecaselib_android.wrapper.voiceassistant.iSource.AlexaData
import com.mitenia.usecaselib_android.wrapper.voiceassistant.iSource.GoogleData

/**
 * App-wide helpers: unit conversion, resources, connectivity, the configuration read from
 * fasttrack.json, and the images of bar-shaped lights (light bar, duo, accent, path, spot, string,
 * sconce and prism lights).
 */
object Utils {

    /** Side of the square device-outline masks, the size the detail screen crops its image to. */
    private const val MASK_SIZE = 500

    /**
     * Rounds to the nearest pixel: 12 dp at density 2.75 is 33 px.
     */
    fun dpToPx(context: Context, dp: Float): Int =
        Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics))

    /** A dimension resource (e.g. an sdp size) in dp. */
    fun sdpToDp(context: Context, dimenRes: Int): Float =
        context.resources.getDimension(dimenRes) / context.resources.displayMetrics.density

    /** The string resource named [name], or [name] itself when there is none. */
    fun getStringResource(name: String, context: Context): String {
        // getIdentifier returns 0 when the app package has no string resource with this name.
        val id = context.resources.getIdentifier(name, "string", context.packageName)
        return if (id != 0) context.getString(id) else name
    }

    /** True when the user has chosen a font scale above the default. */
    fun isBiggerFontSelected(context: Context): Boolean = context.resources.configuration.fontScale > 1.0f

    fun isInternetAvailable(context: Context): Boolean {
        // A system service that is missing or of another type counts as no connection.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val capabilities = manager.activeNetwork?.let { manager.getNetworkCapabilities(it) }
        // When the active network has capabilities, the result is whether it reports the internet
        // capability.
        if (capabilities != null) return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // Used only when there is no active network or no capabilities for it; then the older
        // network info's connected flag decides.
        @Suppress("DEPRECATION")
        return manager.activeNetworkInfo?.isConnected == true
    }

    // ---- configuration (assets/fasttrack.json) ----

    private fun configSection(key: String): JsonObject? =
        Gson().fromJson(AppContainer.ftConfigDataSource.dataJson, JsonObject::class.java)?.getAsJsonObject(key)

    /** The SDK settings: the "sdkConfig" object of the configuration. */
    fun getSDKConfig(): SDKConfiguration.SDKConfig =
        Gson().fromJson(configSection("sdkConfig"), SDKConfiguration.SDKConfig::class.java)

    /** The "appConfig" object of the configuration, or null when it has none. */
    fun getAppConfig(): AppConfiguration? =
        configSection("appConfig")?.let { Gson().fromJson(it, AppConfiguration::class.java) }

    /** The "alexaConfig" object of the configuration, or null when Alexa is not configured. */
    fun getAlexaVoiceConfig(): AlexaData? =
        configSection("alexaConfig")?.let { Gson().fromJson(it, AlexaData::class.java) }

    /** The "googleVoiceConfig" object of the configuration, or null when Google is not configured. */
    fun getGoogleVoiceConfigAmp(): GoogleData? =
        configSection("googleVoiceConfig")?.let { Gson().fromJson(it, GoogleData::class.java) }

    // ---- bitmaps ----

    fun resizeBitmap(bitmap: Bitmap, width: Int, height: Int): Bitmap =
        Bitmap.createScaledBitmap(bitmap, width, height, true)

    /** Draws [drawable] into a new bitmap of its intrinsic size (MASK_SIZE where it has none). */
    fun layerDrawableToBitmap(drawable: LayerDrawable): Bitmap =
        drawableToBitmap(drawable, drawable.intrinsicWidth.takeIf { it > 0 } ?: MASK_SIZE,
            drawable.intrinsicHeight.takeIf { it > 0 } ?: MASK_SIZE)

    private fun drawableToBitmap(drawable: Drawable, width: Int, height: Int): Bitmap {
        // ARGB_8888 starts fully transparent, so any area the drawable does not cover stays clear.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Setting the bounds to the target size stretches the drawable to fill it, whatever its
        // intrinsic size.
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * Every mask is rendered at MASK_SIZE × MASK_SIZE, so it lines up pixel for pixel with the
     * content bitmaps. The !! turns a null drawable into a NullPointerException.
     */
    private fun maskOf(resources: Resources, resId: Int): Bitmap =
        drawableToBitmap(ResourcesCompat.getDrawable(resources, resId, null)!!, MASK_SIZE, MASK_SIZE)

    /**
     * Each getter renders a new bitmap on every call.
     */
    fun getImageMask(resources: Resources) = maskOf(resources, R.drawable.lightbar_mask)
    fun getDuoImageMask(resources: Resources) = maskOf(resources, R.drawable.lightbar_mask2)
    fun getAccentLightImageMask(resources: Resources) = maskOf(resources, R.drawable.accent_lights_mask_out)
    fun getCalssicPathLightImageMask(resources: Resources) = maskOf(resources, R.drawable.classic_pathlights_mask_out)
    fun getSpotLightImageMask(resources: Resources) = maskOf(resources, R.drawable.spotlights_mask_out)
    fun getPathLightImageMask(resources: Resources) = maskOf(resources, R.drawable.path_light_mask_out)
    fun getStringPremiumLightImageMask(resources: Resources) = maskOf(resources, R.drawable.string_lights_premium_mask_out)
    fun getStringLightImageMask(resources: Resources) = maskOf(resources, R.drawable.string_lights_mask_out)
    fun getGroundAccentLightImageMask(resources: Resources) = maskOf(resources, R.drawable.ground_accent_light_mask_out)
    fun getSconceLightImageMask(resources: Resources) = maskOf(resources, R.drawable.sconcelights_mask_out)
    fun getPrismLightImageMask(resources: Resources) = maskOf(resources, R.drawable.prismlight_mask_out)

    /** The outline mask of a bar-shaped light type, or null for other types. */
    private fun maskFor(type: LightstripType, resources: Resources): Bitmap? = when (type) {
        // Both accent types share one mask. Any type not listed gets null, and its content is then
        // shown uncut.
        LightstripType.light_bar -> getImageMask(resources)
        LightstripType.light_duo -> getDuoImageMask(resources)
        LightstripType.light_accent, LightstripType.light_accent_non_extendable -> getAccentLightImageMask(resources)
        LightstripType.classic_path_light -> getCalssicPathLightImageMask(resources)
        LightstripType.spot_light -> getSpotLightImageMask(resources)
        LightstripType.path_light -> getPathLightImageMask(resources)
        LightstripType.string_light_premium -> getStringPremiumLightImageMask(resources)
        LightstripType.string_light -> getStringLightImageMask(resources)
        LightstripType.ground_accent_light -> getGroundAccentLightImageMask(resources)
        LightstripType.sconce_light -> getSconceLightImageMask(resources)
        LightstripType.prism_light -> getPrismLightImageMask(resources)
        else -> null
    }

    /** The image drawn over a bar-shaped light of [type]; [default] for a type without its own. */
    private fun labelFor(type: LightstripType, default: Int): Int = when (type) {
        // Lists the same types as maskFor, so every type with a mask also has its own label image.
        LightstripType.light_bar -> R.drawable.lightbar_mask3
        LightstripType.light_duo -> R.drawable.ic_duo_three
        LightstripType.light_accent, LightstripType.light_accent_non_extendable -> R.drawable.accent_lights_icon
        LightstripType.ground_accent_light -> R.drawable.ground_accent_light_icon
        LightstripType.path_light -> R.drawable.path_light_icon
        LightstripType.classic_path_light -> R.drawable.classic_pathlights_icon
        LightstripType.string_light -> R.drawable.string_lights_icon
        LightstripType.string_light_premium -> R.drawable.string_lights_premium_icon
        LightstripType.spot_light -> R.drawable.spotlights_icon
        LightstripType.prism_light -> R.drawable.prismlight_icon
        LightstripType.sconce_light -> R.drawable.sconcelights_icon
        else -> default
    }

    /** Keeps [content] only where the device outline of [type] is opaque. */
    private fun cutToOutline(content: Bitmap, type: LightstripType, resources: Resources): Bitmap {
        // Without a mask the content is returned unchanged.
        val mask = maskFor(type, resources) ?: return content
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // DST_IN keeps each content pixel in proportion to the mask's alpha: where the mask is
        // opaque the colour stays, and where it is transparent the pixel is cleared.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        // Draws into content itself, so the bitmap passed in is changed and returned as the same
        // object; it must be mutable.
        Canvas(content).drawBitmap(mask, 0f, 0f, paint)
        return content
    }

    private fun showBarImage(
        content: Bitmap,
        ivStripImage: ImageView,
        dimmerImage: ImageView,
        deviceOfflineOverlay: ImageView,
        type: LightstripType,
        labelImage: Int,
        context: Context
    ) {
        // All three views are made visible every time, whatever their visibility was before.
        ivStripImage.visibility = View.VISIBLE
        dimmerImage.visibility = View.VISIBLE
        deviceOfflineOverlay.visibility = View.VISIBLE
        // The content is cut to the outline in place before it is set on the view.
        ivStripImage.setImageBitmap(cutToOutline(content, type, context.resources))
        // Bars have no round glow ring; the label image of the device sits on top.
        dimmerImage.setImageDrawable(null)
        // The type's own label takes priority; labelImage is used only for types that labelFor
        // does not list.
        deviceOfflineOverlay.setImageResource(labelFor(type, labelImage))
    }

    /**
     * Draws a bar-shaped light in [color]: the colour cut to the device's outline, with the
     * device's label image over it. A null colour draws nothing.
     */
    fun setLightBarOrDuoImageColor(
        color: RGBColor?,
        ivStripImage: ImageView,
        dimmerImage: ImageView,
        deviceOfflineOverlay: ImageView,
        lightStripType: LightstripType,
        labelImage: Int,
        context: Context
    ) {
        color ?: return
        // A solid square of the colour. Color.rgb sets alpha to 255, so it is fully opaque until
        // the outline cut shapes it.
        val content = Bitmap.createBitmap(MASK_SIZE, MASK_SIZE, Bitmap.Config.ARGB_8888)
        content.eraseColor(Color.rgb(color.red, color.green, color.blue))
        showBarImage(content, ivStripImage, dimmerImage, deviceOfflineOverlay, lightStripType, labelImage, context)
    }

    /**
     * Draws a bar-shaped light showing an effect image: [imageName] is a file path when longer than
     * 20 characters, otherwise the name of a drawable. The image is cut to the device's outline.
     */
    fun setLightBarOrDuoImageEffect(
        imageName: String,
        ivStripImage: ImageView,
        dimmerImage: ImageView,
        deviceOfflineOverlay: ImageView,
        lightStripType: LightstripType,
        labelImage: Int,
        context: Context
    ) {
        // decodeFile returns null for a missing or unreadable file, and getIdentifier returns 0
        // for an unknown name; in either case image ends up null.
        val image: Drawable? = if (imageName.length > 20) {
            BitmapFactory.decodeFile(imageName)?.let { BitmapDrawable(context.resources, it) }
        } else {
            context.resources.getIdentifier(imageName, "drawable", context.packageName)
                .takeIf { it != 0 }?.let { ResourcesCompat.getDrawable(context.resources, it, null) }
        }
        // When no image could be loaded, the views are left as they were.
        image ?: return
        // The image is stretched to the MASK_SIZE square before cutting, whatever its own
        // proportions.
        showBarImage(drawableToBitmap(image, MASK_SIZE, MASK_SIZE), ivStripImage, dimmerImage,
            deviceOfflineOverlay, lightStripType, labelImage, context)
    }
}
