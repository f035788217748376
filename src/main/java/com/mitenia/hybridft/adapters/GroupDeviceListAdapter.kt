/*
 * Binds the rows of a group device list, where each row shows a device with a selection checkbox
 * and, for lightstrips, a round preview tile. onBindViewHolder styles the row's text and buttons
 * and writes the name and online state. It syncs the checkbox with the row item's isSelected flag
 * and then hands the tile's three stacked ImageViews to setProductImage. setProductImage picks
 * either a solid colour or an effect image name from the strip's power, connection and mode. It
 * then draws through setLightStripImageColor or setLightStripImageEffect for ordinary strips, or
 * through Utils for light bars and duos, which use their own mask drawables. Checkbox clicks
 * change the shared row item in place and report the row position to the screen listener.
 */
package com.mitenia.hybridft.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView

import com.mitenia.aylasdk.AylaLog
import com.mitenia.hybridft.AppConstant
import com.mitenia.hybridft.R
import com.mitenia.hybridft.core.base.BaseAdapterX
import com.mitenia.hybridft.core.base.BaseViewHolder
import com.mitenia.hybridft.core.extension.TAG
import com.mitenia.hybridft.databinding.GroupDeviceListRowBinding
import com.mitenia.hybridft.presentation.group.fragment.FTSetupGroupScreen
import com.mitenia.hybridft.utils.RadialGradientDrawable
import com.mitenia.hybridft.utils.Utils
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.hybridft.whitelabel.FontConstants
import com.mitenia.usecaselib_android.features.common.isDarkModeEnabled
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.features.group.model.GroupDeviceWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.EffectImageMetaData
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.wrapper.lightstrips.DIYEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripMode
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripType
import com.mitenia.usecaselib_android.wrapper.lightstrips.RGBColor
import com.mitenia.usecaselib_android.wrapper.lightstrips.StaticEffect
import com.bumptech.glide.Glide

import kotlin.math.ceil

/**
 * Adapter over a list of GroupDeviceWithState rows; the FTSetupGroupScreen passed in is handed to
 * the base class, and click events reach it through mOnItemClickListener.
 */
class GroupDeviceListAdapter(
    private var context: Context,
    data: List<GroupDeviceWithState>,
    onItemListener: FTSetupGroupScreen,
    val isEditScreen: Boolean
) :
    BaseAdapterX<List<GroupDeviceWithState>, GroupDeviceListRowBinding>(context,data,onItemListener) {
    private var isAllCheckBoxEnabled = false
    override fun getRowLayout(): Int {
        return R.layout.group_device_list_row
    }

    /**
     * Only rows whose device type is lightstrip are filled in; rows of any other type fall through
     * the empty else branch and keep whatever the holder already shows.
     */
    override fun onBindViewHolder(
        holder: BaseViewHolder<GroupDeviceListRowBinding>,
        position: Int
    ) {
        // If the data list is missing the bind stops here and the holder is left as it was.
        val rowItem = mData?.get(position) ?: return
        when (rowItem.deviceWithState.deviceType) {
            DeviceType.lightstrip -> {
                // The cast depends on lightstrip rows always carrying a LightStripWithState; any
                // other state object for that type throws ClassCastException here.
                val lightStripWithState = rowItem.deviceWithState as LightStripWithState
                holder.dataBinding?.productName?.apply {
                    setTextStyle(this, FontConstants.Fonts.body())
                }
                holder.dataBinding?.deviceStatus?.apply {
                    setTextStyle(this, FontConstants.Fonts.info())
                }
                val fontMessageTitle: FontConstants.Fonts.StyleSheetFont =
                    FontConstants.Fonts.bodyHighlighted()
                val fontMessageDescription: FontConstants.Fonts.StyleSheetFont =
                    FontConstants.Fonts.info()
                val fontButtonHighlighted: FontConstants.Fonts.StyleSheetFont =
                    FontConstants.Fonts.actionHighlighted()
                // The OTA status button takes the description font's name and size but the title
                // font's colour, so it mixes two style sheets.
                holder.dataBinding?.otaStatusButton!!.apply {
                    setTextButtonStyle(
                        this,
                        fontMessageDescription.fontName,
                        fontMessageDescription.fontSize,
                        fontMessageTitle.color
                    )
                }
                // The retry button is styled entirely from the highlighted action font; note the
                // argument order here differs from the OTA button call above.
                holder.dataBinding?.retryTroubleshootBtn!!.apply {
                    setTextButtonStyle(
                        this,
                        fontButtonHighlighted.color,
                        fontButtonHighlighted.fontName,
                        fontButtonHighlighted.fontSize
                    )
                }
                // Name and online text both come from toLightstrip(), so they reflect the
                // lightstrip snapshot rather than the group row's own fields.
                holder.dataBinding?.productName?.text = lightStripWithState.toLightstrip().name
                holder.dataBinding?.deviceStatus?.text =
                    if (lightStripWithState.toLightstrip().lightstripState.isOnline) context.getString(R.string.online) else context.getString(
                        R.string.offline)

                // The OTA button background must be a LayerDrawable with a layer whose id is
                // clip_drawable, or these casts throw.
                val progressBarBackground =
                    holder.dataBinding?.otaStatusButton?.background as (LayerDrawable)
                val clipDrawable = (progressBarBackground
                    .findDrawableByLayerId(R.id.clip_drawable) as ClipDrawable)
                // Logs the OTA percentage on every bind at error level, so it appears whenever a
                // row scrolls into view.
                AylaLog.e(TAG,"OTA_TEST onBindViewHolder ${rowItem.deviceWithState.ota_per}")

                // The checkbox state and its tint are both set from isSelected: primary colour
                // when selected, secondary when not, so recycled holders never keep another row's
                // tint.
                holder.dataBinding?.selectDeviceCheck?.isChecked = rowItem.isSelected
                if (rowItem.isSelected) {
                    holder.dataBinding?.selectDeviceCheck?.buttonTintList = ColorStateList.valueOf(ColorsConstants.Colors.primary().rgbColor)
                } else {
                    holder.dataBinding?.selectDeviceCheck?.buttonTintList = ColorStateList.valueOf(ColorsConstants.Colors.secondary().rgbColor)
                }
                // setOnClickListener replaces any listener from an earlier bind of this holder, so
                // only the current row item is updated; position is captured at bind time.
                holder.dataBinding?.selectDeviceCheck?.setOnClickListener { view ->
                    val checked: Boolean = (view as CompoundButton).isChecked
                        if(checked) {
                            holder.dataBinding?.selectDeviceCheck?.buttonTintList = ColorStateList.valueOf(ColorsConstants.Colors.primary().rgbColor)
                        } else {
                            holder.dataBinding?.selectDeviceCheck?.buttonTintList = ColorStateList.valueOf(ColorsConstants.Colors.secondary().rgbColor)
                        }
                    // The row item is changed in place, so the selection survives rebinds and can
                    // be read from the adapter's data by the listener.
                    rowItem.isSelected = checked
                    // The screen is told only the position and the view; it reads the new
                    // selection state from the row item updated just above.
                    mOnItemClickListener?.onClick(position, view)

                }


                // The four image views must exist in the row layout, because the non-null
                // assertions throw if the binding has no such views.
                setProductImage(
                    holder.dataBinding?.productImage!!,
                    holder.dataBinding?.productImage1!!,
                    holder.dataBinding?.productImage2!!,
                    holder.dataBinding?.chromaModeIcon!!,
                    lightStripWithState,
                    lightStripWithState.effectImageMetaData
                )

            }
            else -> {
            }
        }
    }

    /**
     * Counts rows through the base class data; the non-null assertion throws if the list is null.
     */
    override fun getItemCount(): Int {
        return mData?.size!!
    }

    /**
     * Paints the three tile layers with the preset colour that getColorForTemp returns for a fixed
     * temperature of 20, clamped into the allowed range like any other value.
     */
    fun setDefaultProductImage(
        view: ImageView,
        view1: ImageView,
        view2: ImageView,
    ) {
        val color = getColorForTemp(20)
        val rgbColor = RGBColor(color)
        setLightStripImageColor(rgbColor, view,view1, view2)
    }

    /**
     *  Sets the LightStrip tile images in the cell based on
     *  device connection, power state, mode and presets.
     */
    fun setProductImage(
        view: ImageView,
        view1: ImageView,
        view2: ImageView,
        chromaModeIcon: ImageView,
        lightstripWithState: LightStripWithState,
        effectImageMetaData: List<EffectImageMetaData>?,
    ) {
        // The base view always gets the lightstrip mask as its background first, even for light
        // bars and duos that later use their own masks.
        view.setBackgroundResource(R.drawable.lightstrip_mask)
        // The chroma icon is hidden on every call and shown again only in chroma mode, so a
        // recycled row does not keep a stale icon.
        chromaModeIcon.visibility = View.GONE
        // Only a strip that is both online and on shows its mode; otherwise the else branch at the
        // end greys the tile with the disabled colour.
        if (lightstripWithState.toLightstrip().lightstripState.isOnline && lightstripWithState.toLightstrip().lightstripState.isOn) {
            // An empty name means a colour-based mode has already painted the tile; a non-empty
            // name is drawn as an image after the when block.
            var strImageName: String = ""
            when (lightstripWithState.toLightstrip().lightstripState.mode) {
                // Static mode looks up the effect by its zero-padded id and prefers a downloaded
                // custom image, falling back to a bundled drawable name.
                LightstripMode.static_ -> {
                    val id =
                        lightstripWithState.lightstripState.effectModeState?.staticEffect?.lastSelectedEffectId
                    var imgEffectId: Any? = id

                    if (imgEffectId != null) {
                        // Ids below 10 get a leading zero, so id 7 becomes "07" and matches effect
                        // "st07", while 12 stays "12" and matches "st12".
                        if (id!! < 10) imgEffectId = "0$imgEffectId"
                        // If several effects share the id, the last one in the list is used.
                        val staticEffect = lightstripWithState.lightstripState.effectModeState?.staticEffect?.effects?.
                        filter { it.id == "st$imgEffectId" }?.lastOrNull()
                        if (staticEffect != null) {
                            // An empty custom path fails the length check, so id 7 with no
                            // metadata falls back to "jpeg_st07"; setLightStripImageEffect uses
                            // the same 20-character threshold to tell file paths from drawable
                            // names.
                            strImageName =  getStaticImageCustomPath(staticEffect, effectImageMetaData)
                                // Longer names are paths of custom images already downloaded
                                .takeIf { it.length > 20 }
                                ?: run { "jpeg_st$imgEffectId" }

                        } else {
                            // With no matching effect entry, the bundled drawable name is used
                            // directly.
                            strImageName = "jpeg_st$imgEffectId"
                        }

                    }
                }
                // Dynamic mode always uses a bundled drawable: id 3 gives "gif_dyn03". A null
                // last-selected id leaves the name empty, so nothing is drawn.
                LightstripMode.dynamic -> {
                    val id =
                        lightstripWithState.lightstripState.effectModeState?.dynamicEffect?.lastSelectedEffectId
                    var imgEffectId: Any? = id

                    if (imgEffectId != null) {
                        if (id!! < 10) imgEffectId = "0$imgEffectId"
                        strImageName = "gif_dyn$imgEffectId"
                    }

                }
                // DIY mode follows the static-mode rules: zero-padded id, last matching effect,
                // custom image path if longer than 20 characters, otherwise "gif_diy" plus the id.
                LightstripMode.DIY -> {
                    val id =
                        lightstripWithState.lightstripState.effectModeState?.diyEffect?.lastSelectedEffectId
                    var imgEffectId: Any? = id
                    if (imgEffectId != null) {
                        if (id!! < 10) imgEffectId = "0$imgEffectId"
                        val diyEffect = lightstripWithState.lightstripState.effectModeState?.diyEffect?.effects?.
                        filter { it.id == "diy$imgEffectId" }?.lastOrNull()
                        if (diyEffect != null) {
                            strImageName =  getDIYImageCustomPath(diyEffect, effectImageMetaData)
                            // Longer names are paths of custom images already downloaded
                                .takeIf { it.length > 20 }
                                ?: run { "gif_diy$imgEffectId" }
                        } else {
                            strImageName = "gif_diy$imgEffectId"
                        }

                    }
                }
                // Music mode takes its id from the music mode state rather than the effect mode
                // state and always uses a bundled drawable, e.g. id 5 gives "gif_mus05".
                LightstripMode.music -> {
                    val id =
                        lightstripWithState.lightstripState.musicModeState?.lastSelectedEffectId
                    var imgEffectId: Any? = id
                    if (imgEffectId != null) {
                        if (id!! < 10) imgEffectId = "0$imgEffectId"
                        strImageName = "gif_mus$imgEffectId"
                    }

                }
                // Chroma mode shows the synapse icon in the variant that fits the current dark or
                // light theme and fills the tile with the disabled colour.
                LightstripMode.chroma -> {
                    chromaModeIcon.visibility = View.VISIBLE
                    chromaModeIcon.setImageResource(if (isDarkModeEnabled(context)) R.drawable.ic_synapse else R.drawable.ic_synapse_black)
                    val color = ColorsConstants.Colors.actionDisabled().rgbColor
                    val rgbColor = RGBColor(color)
                    // Light bar and duo use their own mask images
                    if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_bar) {
                        // Clearing the name keeps the effect-drawing step after the when block
                        // from painting over the colour set here.
                        strImageName = ""
                        Utils.setLightBarOrDuoImageColor(
                            rgbColor,
                            view,
                            view1,
                            view2,
                            lightstripWithState.lightstrip.lightStripType,
                            R.drawable.lightbar_mask3,
                            this.context
                        )
                    } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_duo) {
                        strImageName = ""
                        Utils.setLightBarOrDuoImageColor(
                            rgbColor,
                            view,
                            view1,
                            view2,
                            lightstripWithState.lightstrip.lightStripType,
                            R.drawable.ic_duo_three,
                            this.context
                        )
                    } else {
                        // Ordinary strips in chroma mode also take the disabled colour's alpha, so
                        // the fill is drawn translucent.
                        strImageName = ""
                        setLightStripImageColor(
                            rgbColor,
                            view,
                            view1,
                            view2,
                            ColorsConstants.Colors.actionDisabled().alpha
                        )
                    }

                }
                // White mode converts the colour temperature into one of the white preset colours;
                // if the white state is absent, nothing is painted and the name stays empty.
                LightstripMode.white -> {
                    if (lightstripWithState.lightstripState.whiteModeState != null) {
                        val temperature = lightstripWithState.lightstripState.whiteModeState?.temperature
                        // The assertion only holds when the white state has a temperature, which
                        // the null check on the state itself does not guarantee.
                        val color = getColorForTemp(temperature!!)
                        val rgbColor = RGBColor(color)
                        // Light bar and duo use their own mask images
                        if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_bar) {
                            Utils.setLightBarOrDuoImageColor(
                                rgbColor,
                                view,
                                view1,
                                view2,
                                lightstripWithState.lightstrip.lightStripType,
                                R.drawable.lightbar_mask3,
                                this.context
                            )
                        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_duo) {
                            Utils.setLightBarOrDuoImageColor(
                                rgbColor,
                                view,
                                view1,
                                view2,
                                lightstripWithState.lightstrip.lightStripType,
                                R.drawable.ic_duo_three,
                                this.context
                            )
                        } else {
                            setLightStripImageColor(
                                rgbColor,
                                view,
                                view1,
                                view2
                            )
                        }
                    }
                }
                // Color mode paints the device's own RGB colour; as in white mode, a missing
                // colour state skips painting entirely.
                LightstripMode.color -> {
                    if (lightstripWithState.lightstripState.colorModeState != null) {
                        val colorModeState = lightstripWithState.lightstripState.colorModeState
                        // Light bar and duo use their own mask images
                        if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_bar) {
                            Utils.setLightBarOrDuoImageColor(
                                colorModeState?.color,
                                view,
                                view1,
                                view2,
                                lightstripWithState.lightstrip.lightStripType,
                                R.drawable.lightbar_mask3,
                                this.context
                            )
                        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_duo) {
                            Utils.setLightBarOrDuoImageColor(
                                colorModeState?.color,
                                view,
                                view1,
                                view2,
                                lightstripWithState.lightstrip.lightStripType,
                                R.drawable.ic_duo_three,
                                this.context
                            )
                        } else {
                            setLightStripImageColor(
                                colorModeState?.color,
                                view,
                                view1,
                                view2
                            )
                        }
                    }

                }
                else -> {
                    // Any other mode falls back to the "Vortex" drawable name, which is short
                    // enough to be looked up as a resource.
                    strImageName = "Vortex"
                }
            }
            // Runs only for modes that produced an image name: static, dynamic, DIY, music and the
            // fallback.
            if (strImageName.isNotEmpty()) {
                // Light bar and duo use their own mask images
                if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_bar) {
                    Utils.setLightBarOrDuoImageEffect(
                        strImageName,
                        view,
                        view1,
                        view2,
                        lightstripWithState.lightstrip.lightStripType,
                        R.drawable.lightbar_mask3,
                        this.context
                    )
                } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_duo) {
                    Utils.setLightBarOrDuoImageEffect(
                        strImageName,
                        view,
                        view1,
                        view2,
                        lightstripWithState.lightstrip.lightStripType,
                        R.drawable.ic_duo_three,
                        this.context
                    )
                } else {
                    // Ordinary strips go through the local effect renderer, which also resets the
                    // gradient and mask layers.
                    setLightStripImageEffect(
                        strImageName,
                        view,
                        view1,
                        view2
                    )
                }
            }
        } else {
            // An offline or switched-off strip is always shown in the disabled colour, whatever
            // mode it was last in.
            val color = ColorsConstants.Colors.actionDisabled().rgbColor
            val rgbColor = RGBColor(color)
            // Light bar and duo use their own mask images
            if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_bar) {
                Utils.setLightBarOrDuoImageColor(
                    rgbColor,
                    view,
                    view1,
                    view2,
                    lightstripWithState.lightstrip.lightStripType,
                    R.drawable.lightbar_mask3, this.context
                )
            } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_duo) {
                Utils.setLightBarOrDuoImageColor(
                    rgbColor,
                    view,
                    view1,
                    view2,
                    lightstripWithState.lightstrip.lightStripType,
                    R.drawable.ic_duo_three, this.context
                )
            } else {
                // Ordinary strips also take the disabled colour's alpha here; light bars and duos
                // get only the RGB value.
                setLightStripImageColor(
                    rgbColor,
                    view,
                    view1,
                    view2,
                    ColorsConstants.Colors.actionDisabled().alpha
                )
            }
        }

    }

    /**
     * Returns the custom image path stored for a static effect, or an empty string when there is
     * no metadata, no matching id or no path.
     */
    private fun getStaticImageCustomPath(
        staticEffect: StaticEffect?,
        effectImageMetaData: List<EffectImageMetaData>?,
    ): String {
        // A null customImagePath makes the assertion throw; the catch turns that into an empty
        // string, which callers treat as "use the bundled image".
        return try {
            // Custom image path of the last metadata entry matching the effect id
            effectImageMetaData?.filter { it.id == staticEffect?.id }
                ?.lastOrNull()?.let {
                it.customImagePath!!
            } ?: run {
                ""
            }
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Same lookup as getStaticImageCustomPath but keyed on a DIY effect id; every missing value
     * again ends as an empty string.
     */
    private fun getDIYImageCustomPath(
        diyEffect: DIYEffect?,
        effectImageMetaData: List<EffectImageMetaData>?,
    ): String {
        return try {
            // Custom image path of the last metadata entry matching the effect id
            effectImageMetaData?.filter { it.id == diyEffect?.id }
                ?.lastOrNull()?.let {
                it.customImagePath!!
            } ?: run {
                ""
            }
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Builds the same bundled static-effect drawable name that setProductImage writes out inline,
     * e.g. "07" gives "jpeg_st07".
     */
    private fun getJpegStEffectPath(effectId: String): String {
        return "jpeg_st$effectId"
    }

    /**
     *   Returns the color for the given temperature
     */
    fun getColorForTemp(temperature: Int): Int {
        // Maps a temperature onto an index into AppConstant.whiteModePresetColors by splitting a
        // fixed span of 60 above the minimum into equal steps.
        var temp = temperature
        // The clamps compare the original argument, so out-of-range values are pinned to the exact
        // minimum or maximum before the offset is taken.
        if (temperature < AppConstant.MIN_COLOR_TEMPERATURE) temp = AppConstant.MIN_COLOR_TEMPERATURE // clamp to the lowest limit
        if (temperature > AppConstant.MAX_COLOR_TEMPERATURE) temp = AppConstant.MAX_COLOR_TEMPERATURE // clamp to the highest limit
        temp = temp - AppConstant.MIN_COLOR_TEMPERATURE // for Subtracting the lowest limit of temperature
        // Both divisions are integer: with 6 presets each step is 60 / 6 = 10, and an offset of 25
        // gives 25 / 10 = 2, so ceil receives 2.0 and the index is 2.
        val scale = ceil((temp / (60 / AppConstant.whiteModePresetColors.size)).toDouble())
        var index = scale.toInt()
        // Offsets past the last step, for example 60 with 6 presets (index 6), are pulled back to
        // the last preset.
        if (index >= AppConstant.whiteModePresetColors.size) index =
            AppConstant.whiteModePresetColors.size - 1
        // After the cap above, the first branch is the one taken; the stored preset value is
        // converted to an Int colour.
        return if (index < AppConstant.whiteModePresetColors.size) AppConstant.whiteModePresetColors[index].toInt()
        else
            AppConstant.whiteModePresetColors[AppConstant.whiteModePresetColors.size - 1].toInt()
    }

    /**
     *  Maps the strip color to the image color based on .png mask
     *
     *  @param color
     *
     *  @return NONE
     */
    private fun setLightStripImageColor(
        color: RGBColor?,
        ivStripImage: ImageView,
        ivStripImage1: ImageView,
        ivStripImage2: ImageView,
        colorAlpha: Float = 1f,
    ) {
        // Draws the colour preview over three stacked views: a filled oval with a gradient
        // overlay, a radial gradient on the middle view, and the strip mask on top.
        val previousDrawable = ivStripImage.drawable
        // A null colour makes the assertion throw, so callers must pass a real RGBColor.
        val fillColor = Color.rgb(color?.red!!, color.green, color.blue)
        val drawable = ShapeDrawable(OvalShape())
        drawable.paint.color = fillColor
        // colorAlpha scales the fill's opacity: 1 gives 255, while 0.4 would give round(102.0) =
        // 102.
        drawable.paint.alpha = Math.round(255 * colorAlpha)
        // Bounds are copied from the drawable already in the view, so the first view must already
        // hold a drawable when this runs.
        drawable.bounds = previousDrawable.bounds
        val gradientDrawable = getRadialGradient(0, 0)
        // The gradient is sized to the view's current width and height, which are 0 if the view
        // has not been laid out yet.
        gradientDrawable.setBounds(0, 0, ivStripImage.width, ivStripImage.height)
        val gradientBackgroundDrawable =
            this.context.resources.getDrawable(R.drawable.circle_gradient, null)
        val mask: Drawable = context.resources.getDrawable(R.drawable.lightstrip_mask, null)
        mask.bounds = previousDrawable.bounds
        // The oval colour is the lower layer, with circle_gradient drawn over it.
        val layerDrawable = LayerDrawable(arrayOf(drawable, gradientBackgroundDrawable))
        val layerDrawableGradien = LayerDrawable(arrayOf(gradientDrawable))
        // All three views are replaced on every call, so any effect image from an earlier bind is
        // cleared.
        ivStripImage.setImageDrawable(layerDrawable)
        ivStripImage1.setImageDrawable(layerDrawableGradien)
        ivStripImage2.setImageDrawable(mask)
    }

    /**
     *  Maps the strip effect to the image based on .png mask
     *
     *  @param imageName file path of a custom image, or drawable name
     *
     *  @return NONE
     */
    private fun setLightStripImageEffect(
        imageName: String,
        ivStripImage: ImageView,
        ivStripImage1: ImageView,
        ivStripImage2: ImageView,
    ) {
        // Draws an effect image into the first view and restores the same gradient and mask layers
        // as the colour renderer.
        val previousDrawable = ivStripImage.drawable
        // The length test must stay in line with the callers' threshold: names longer than 20
        // characters are treated as file paths, anything shorter as a drawable resource name.
        if (imageName.length > 20) {
            // The file is decoded on the calling thread and the bitmap is handed to Glide; unlike
            // bundled images it is not circle-cropped.
            val bitmap = BitmapFactory.decodeFile(imageName)
            Glide.with(context)
                .load(bitmap)
                .into(ivStripImage)
        } else {
            // Bundled effects are looked up by name at runtime, so the drawable name must exactly
            // match a resource in this package.
            @SuppressLint("DiscouragedApi") val resourceId: Int =
                context.resources.getIdentifier(imageName, "drawable", this.context.packageName)
            // Glide loads the resource with a circle crop so it fits the round tile.
            Glide.with(context)
                .load(resourceId)
                .circleCrop()
                .into(ivStripImage)
        }

        // Mask bounds are again copied from the drawable the first view held before Glide replaced
        // it.
        val mask: Drawable = context.resources.getDrawable(R.drawable.lightstrip_mask, null)
        val gradientDrawable = getRadialGradient(0, 0)
        gradientDrawable.setBounds(0, 0, ivStripImage.width, ivStripImage.height)
        mask.bounds = previousDrawable.bounds
        // The middle view gets a fresh radial gradient so the effect image is framed like the
        // colour tiles.
        val layerDrawableGradien = LayerDrawable(arrayOf(gradientDrawable))
        ivStripImage1.setImageDrawable(layerDrawableGradien)
        ivStripImage2.setImageDrawable(mask)

    }

    /**
     *  Generates the gradient drawable (Radial gradient) for product image view
     *
     *  @return RadialGradientDrawable
     */
    fun getRadialGradient(viewWidth: Int, viewHeight: Int): RadialGradientDrawable {
        // Builds the ring overlay: one colour at seven stops, opaque up to 0.32, clear from 0.37
        // to 0.75, half opaque at 0.8 and opaque again at the edge; the width and height arguments
        // do not affect the result.
        val colors = intArrayOf(
            Color.argb(0xFF, 231, 235, 243),
            Color.argb(0xFF, 231, 235, 243),
            Color.argb(0, 231, 235, 243),
            Color.argb(0, 231, 235, 243),
            Color.argb(0, 231, 235, 243),
            Color.argb(0x80, 231, 235, 243),
            Color.argb(0xFF, 231, 235, 243)

        )
        // The colours and stops are passed as parallel arrays with seven entries each, matched by
        // position.
        val colorStops = floatArrayOf(0f, 0.32f, 0.37f, 0.74f, 0.75f, 0.8f, 1.0f)
        return RadialGradientDrawable(colors, colorStops)
    }
    /**
     * Applies colour, size and typeface from a style sheet font to a text view; a null view is
     * left alone.
     */
    private fun setTextStyle(
        textView: TextView?,
        styleSheetFont: FontConstants.Fonts.StyleSheetFont,
    ) {
        textView?.let {
            it.setTextColor(styleSheetFont.color)
            // The font size is assigned through textSize, which Android reads as scaled pixels.
            it.textSize = styleSheetFont.fontSize
            it.typeface =
                getTypeFace(styleSheetFont.fontName)
        }
    }


}
