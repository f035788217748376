/*
 * Shows a list of group devices as rows, each with a name, an online status, a selection check box
 * and a layered product preview; every item must hold a light strip state. onBindViewHolder styles
 * the text, lets ItemViewHolder.bind fill the name, status, base image and check state, connects
 * the check box to the click listener, then calls setProductImage to paint the preview.
 * setProductImage chooses a colour or an effect image from the strip's mode. It hands that either
 * to Utils for bar-like device types or to the private painters, which stack a fill or image, a
 * radial gradient and a mask over three image views. bind must run before setProductImage, because
 * the painters read the bounds of the drawable that bind places in the main image.
 */
package com.mitenia.hybridft.adapters

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.mitenia.hybridft.AppConstant
import com.mitenia.hybridft.R
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.group.action.OnDeviceItemClickListener
import com.mitenia.hybridft.utils.RadialGradientDrawable
import com.mitenia.hybridft.utils.Utils
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.hybridft.whitelabel.FontConstants
import com.mitenia.usecaselib_android.features.common.isDarkModeEnabled
import com.mitenia.usecaselib_android.features.group.model.GroupDeviceWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.EffectImageMetaData
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripStateEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.DIYEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripMode
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripType
import com.mitenia.usecaselib_android.wrapper.lightstrips.PicEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.RGBColor
import com.mitenia.usecaselib_android.wrapper.lightstrips.StaticEffect
import com.bumptech.glide.Glide
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.imageview.ShapeableImageView

/**
 * Device manage list
 */
class SingleDeviceTypeAdapter(
    private val mContext: BaseFragment,
    private val items: List<GroupDeviceWithState>,
    private val onItemClick: OnDeviceItemClickListener<GroupDeviceWithState>,
    private val context: Context,
) :
    RecyclerView.Adapter<SingleDeviceTypeAdapter.ItemViewHolder>() {


    /**
     * The row is inflated without attaching it, so the RecyclerView can add it itself. Its
     * background takes the device list colour from the white-label palette.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.group_device_list_row, parent, false)
        view.setBackgroundColor(ColorsConstants.Colors.deviceListBgColor().rgbColor)
        return ItemViewHolder(view)
    }


    /**
     * Every item must hold a LightStripWithState; this cast and the one in bind throw
     * ClassCastException otherwise. The name uses the body font and the status uses the info font,
     * both applied through the fragment's setTextViewStyle.
     */
    override fun onBindViewHolder(itemViewHolder: ItemViewHolder, position: Int) {
        val item = items[position].deviceWithState as LightStripWithState
        mContext.setTextViewStyle(
            itemViewHolder.itemNameTextView,
            FontConstants.Fonts.body().fontName,
            FontConstants.Fonts.body().fontSize,
            FontConstants.Fonts.body().color
        )
        mContext.setTextViewStyle(
            itemViewHolder.itemNameStatus,
            FontConstants.Fonts.info().fontName,
            FontConstants.Fonts.info().fontSize,
            FontConstants.Fonts.info().color
        )
        // bind runs before setProductImage because the painters called from there read the bounds
        // of the drawable that bind puts in the main image.
        itemViewHolder.bind(items[position])
        Log.d("Adapter", "setSelectStatusForDevice : " + items[position].isSelected)
        // The listener reads the box's state after the click has toggled it. It tints the box
        // primary when checked and secondary when not, then reports the position captured at bind
        // time together with the item. The adapter never changes item.isSelected, so the receiver
        // has to update it; otherwise the next bind resets the box from the old value.
        itemViewHolder.checkBox?.setOnClickListener {
            val isChecked = (it as CompoundButton).isChecked
            if (isChecked) {
                itemViewHolder.checkBox?.buttonTintList =
                    ColorStateList.valueOf(ColorsConstants.Colors.primary().rgbColor)
            } else {
                itemViewHolder.checkBox?.buttonTintList =
                    ColorStateList.valueOf(ColorsConstants.Colors.secondary().rgbColor)
            }
            onItemClick.onCheckClicked(position = position, isChecked, items[position])
        }
        // Passes this row's main image, its two overlay images and the chroma icon. The effect
        // metadata supplies custom image paths for DIY, static and per-IC effects.
        setProductImage(
            itemViewHolder.groupDeviceImage,
            itemViewHolder.groupDeviceMaskImageOne,
            itemViewHolder.groupDeviceMaskImageTwo,
            itemViewHolder.groupChromaModeIcon,
            item,
            item.effectImageMetaData
        )

        // The inner row layout gets the same list colour that the root view got when it was
        // created.
        itemViewHolder.listItemView.setBackgroundColor(ColorsConstants.Colors.deviceListBgColor().rgbColor)
    }


    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Looks up the row's views once, when the holder is created, so every later bind reuses them.
     * The class is inner so that bind can reach the adapter's fragment.
     */
    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val listItemView = itemView.findViewById<ConstraintLayout>(R.id.device_item_row)
        val itemNameTextView: TextView = itemView.findViewById(R.id.product_name)
        val itemNameStatus: TextView = itemView.findViewById(R.id.device_status)
        val checkBox: MaterialCheckBox = itemView.findViewById(R.id.select_device_check)
        val groupDeviceImage: ShapeableImageView = itemView.findViewById(R.id.product_image)
        val groupDeviceMaskImageOne: ImageView = itemView.findViewById(R.id.product_image1)
        val groupDeviceMaskImageTwo: ImageView = itemView.findViewById(R.id.product_image2)
        val groupChromaModeIcon: ImageView = itemView.findViewById(R.id.chroma_mode_icon)


        /**
         * The status text is AppConstant.ONLINE or AppConstant.OFFLINE, chosen by the strip's
         * isOnline flag. light_bar and light_duo get their own base drawables, and every other
         * strip type gets the strip mask.
         */
        fun bind(item: GroupDeviceWithState) {
            itemNameTextView.text = item.name
            val check = item.deviceWithState as LightStripWithState
            itemNameStatus.text =
                if (check.toLightstrip().lightstripState.isOnline) {
                    AppConstant.ONLINE
                } else {
                    AppConstant.OFFLINE
                }
            if (check.toLightstrip().lightStripType == LightstripType.light_bar) {
                // The fragment's getDrawable is given the drawable's resource id in string form.
                groupDeviceImage.setImageDrawable(
                    mContext.getDrawable(
                        R.drawable.lightbar_mask3.toString()
                    )
                )
            } else if (check.toLightstrip().lightStripType == LightstripType.light_duo) {
                groupDeviceImage.setImageDrawable(
                    mContext.getDrawable(
                        R.drawable.ic_duo_three.toString()
                    )
                )
            } else {
                groupDeviceImage.setImageDrawable(
                    mContext.getDrawable(
                        R.drawable.lightstrip_mask.toString()
                    )
                )
            }
            // Setting isChecked does not fire the click listener, so binding never reports a
            // selection. The tint here mirrors the one the click listener applies.
            checkBox.isChecked = item.isSelected
            if (item.isSelected) {
                checkBox.buttonTintList =
                    ColorStateList.valueOf(ColorsConstants.Colors.primary().rgbColor)
            } else {
                checkBox.buttonTintList =
                    ColorStateList.valueOf(ColorsConstants.Colors.secondary().rgbColor)
            }
        }
    }

    /**
     * Recycled rows keep what an earlier item set, so the main image background is reset to the
     * strip mask and the chroma icon is hidden first. Only a strip that is both online and on
     * shows its mode; any other strip is painted in the disabled action colour. The chroma, white
     * and color modes paint a colour and leave effectNumber empty. The remaining modes put an
     * image name or file path into effectNumber, which is drawn after the when.
     */
    fun setProductImage(
        view: ImageView,
        view1: ImageView,
        view2: ImageView,
        chromaModeIcon: ImageView,
        lightstripWithState: LightStripWithState,
        effectImageMetaData: List<EffectImageMetaData>?

    ) {
        view.setBackgroundResource(R.drawable.lightstrip_mask)
        chromaModeIcon.visibility = View.GONE

        if (lightstripWithState.toLightstrip().lightstripState.isOnline &&
            lightstripWithState.toLightstrip().lightstripState.isOn
        ) {
            var effectNumber: String
            // effectPrefix starts as "Vortex". Every branch except per_ic overwrites it before
            // use; per_ic uses it as the id text when no id is set.
            var effectPrefix = "Vortex"

            when (lightstripWithState.toLightstrip().lightstripState.mode) {
                LightstripMode.chroma -> {
                    // Chroma mode shows the icon in its dark- or light-theme variant. It paints
                    // the preview in the disabled action colour, using that palette entry's own
                    // alpha.
                    chromaModeIcon.apply {
                        visibility = View.VISIBLE
                        if (isDarkModeEnabled(this@SingleDeviceTypeAdapter.context))
                            setImageResource(R.drawable.ic_synapse)
                        else setImageResource(R.drawable.ic_synapse_black)
                    }
                    val stripColor: RGBColor = RGBColor(ColorsConstants.Colors.actionDisabled().rgbColor)
                    // The twelve types in this test are drawn by Utils with the duo image, and
                    // every other type uses this adapter's painters. The same list appears in the
                    // white, color, effect and inactive branches, so a new type has to be added in
                    // all five places.
                    if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_bar || lightstripWithState.lightstrip.lightStripType == LightstripType.light_duo
                        || lightstripWithState.lightstrip.lightStripType == LightstripType.light_accent || lightstripWithState.lightstrip.lightStripType == LightstripType.light_accent_non_extendable
                        || lightstripWithState.lightstrip.lightStripType == LightstripType.ground_accent_light || lightstripWithState.lightstrip.lightStripType == LightstripType.path_light
                        || lightstripWithState.lightstrip.lightStripType == LightstripType.classic_path_light || lightstripWithState.lightstrip.lightStripType == LightstripType.string_light
                        || lightstripWithState.lightstrip.lightStripType == LightstripType.string_light_premium || lightstripWithState.lightstrip.lightStripType == LightstripType.sconce_light
                        || lightstripWithState.lightstrip.lightStripType == LightstripType.prism_light || lightstripWithState.lightstrip.lightStripType == LightstripType.spot_light) {
                        Utils.setLightBarOrDuoImageColor(
                            stripColor,
                            view,
                            view1,
                            view2,
                            lightstripWithState.lightstrip.lightStripType,
                            R.drawable.ic_duo_three,
                            context
                        )
                    } else {
                        setLightStripImageColor(
                            stripColor,
                            view,
                            view1,
                            view2,
                            ColorsConstants.Colors.actionDisabled().alpha
                        )
                    }


                    // An empty effectNumber skips the effect drawing after the when, so the
                    // painted colour stays visible.
                    effectNumber = ""
                }
                LightstripMode.DIY -> {
                    // Ids below 10 get a leading zero. Id 5 looks up effect "diy05" and names the
                    // bundled image "gif_diy05"; id 12 gives "diy12" and "gif_diy12". If several
                    // effects share the id, the last one is used.
                    val diyEffectId: Int? =
                        lightstripWithState.lightstripState.effectModeState?.diyEffect?.lastSelectedEffectId
                    if (diyEffectId != null) {
                        val effectId = if (diyEffectId < 10) {
                            "0$diyEffectId"
                        } else {
                            diyEffectId
                        }
                        val value = "diy$effectId"
                        val effect: DIYEffect? =
                            lightstripWithState.lightstripState.effectModeState?.diyEffect?.effects?.filter {
                                it.id == value
                            }?.lastOrNull()
                        effectPrefix = "gif_diy"
                        effectNumber = effectPrefix + effectId.toString()
                        // A stored custom image path is longer than any bundled resource name
                        if (effect != null) {
                            // getDIYImageCustomPath returns an empty string when no metadata
                            // matches. That fails the length test, so the bundled name such as
                            // "gif_diy05" is kept.
                            val customPath = getDIYImageCustomPath(effect, effectImageMetaData)
                            if (customPath.length > 20) {
                                effectNumber = customPath
                            }
                        }
                    } else {
                        // When no DIY effect is selected, there is nothing to draw.
                        effectNumber = ""
                    }
                }

                LightstripMode.static_ -> {
                    // Static ids are padded the same way. Id 3 matches effect "st03" and names the
                    // bundled image "jpeg_st03". A metadata path longer than 20 characters
                    // replaces that name, as in DIY mode.
                    val staticEffectId: Int? =
                        lightstripWithState.lightstripState.effectModeState?.staticEffect?.lastSelectedEffectId
                    if (staticEffectId != null) {
                        val effectId = if (staticEffectId < 10) {
                            "0$staticEffectId"
                        } else {
                            staticEffectId
                        }
                        val value = "st$effectId"
                        val effect: StaticEffect? =
                            lightstripWithState.lightstripState.effectModeState?.staticEffect?.effects?.filter {
                                it.id == value
                            }?.lastOrNull()

                        effectPrefix = "jpeg_st"
                        effectNumber = effectPrefix + effectId.toString()
                        if (effect != null) {
                            val customPath = getStaticImageCustomPath(effect, effectImageMetaData)
                            if (customPath.length > 20) {
                                effectNumber = customPath
                            }
                        }
                    } else {
                        effectNumber = ""
                    }
                }

                // Ids below 10 are zero-padded to two digits, so 5 gives "pic05" and 12 gives
                // "pic12". With no id, no effect image is loaded.
                LightstripMode.per_ic -> {
                    // The padded id is stored in effectPrefix, so id 7 gives the key "pic07" and
                    // effectNumber "pic07". With no id, the key becomes "picVortex" from
                    // effectPrefix's starting value. effectNumber then stays empty unless an
                    // effect with that key has a custom path longer than 20 characters.
                    val perIcEffectId: Int? =
                        lightstripWithState.lightstripState.effectModeState?.perIcEffect?.lastSelectedEffectId
                    if (perIcEffectId != null) {
                        effectPrefix = if (perIcEffectId < 10) "0$perIcEffectId" else perIcEffectId.toString()
                    }

                    val value = "pic$effectPrefix"
                    val effect: PicEffect? =
                        lightstripWithState.lightstripState.effectModeState?.perIcEffect?.effects?.filter {
                            it.id == value
                        }?.lastOrNull()

                    effectNumber = if (perIcEffectId != null) value else ""
                    if (effect != null) {
                        val customPath = getPicImageCustomPath(effect, effectImageMetaData)
                        if (customPath.length > 20) {
                            effectNumber = customPath
                        }
                    }
                }

                LightstripMode.dynamic -> {
                    // Dynamic mode uses only bundled images and does no custom path lookup; id 4
                    // gives "gif_dyn04".
                    val dynamicEffectId: Int? =
                        lightstripWithState.lightstripState.effectModeState?.dynamicEffect?.lastSelectedEffectId
                    if (dynamicEffectId != null) {
                        val effectId = if (dynamicEffectId < 10) {
                            "0$dynamicEffectId"
                        } else {
                            dynamicEffectId
                        }
                        effectPrefix = "gif_dyn"
                        effectNumber = "$effectPrefix$effectId"
                    } else {
                        effectNumber = ""
                    }
                }

                LightstripMode.music -> {
                    // Music mode reads its id from musicModeState rather than effectModeState; id
                    // 11 gives "gif_mus11".
                    val musicEffectId: Int? =
                        lightstripWithState.lightstripState.musicModeState?.lastSelectedEffectId
                    if (musicEffectId != null) {
                        val effectId = if (musicEffectId < 10) {
                            "0$musicEffectId"
                        } else {
                            musicEffectId
                        }
                        effectPrefix = "gif_mus"
                        effectNumber = "$effectPrefix$effectId"
                    } else {
                        effectNumber = ""
                    }
                }

                LightstripMode.white -> {
                    // White mode colours the preview with the colour that getColorForTemp returns
                    // for the current temperature, and a null colour becomes Color.TRANSPARENT.
                    // With no white state, nothing is painted. effectNumber is empty either way.
                    if (lightstripWithState.lightstripState.whiteModeState != null) {
                        val whiteModeState: LightstripStateEffect.LightstripModeWhite? =
                            lightstripWithState.lightstripState.whiteModeState
                        val temp = whiteModeState?.temperature
                        val color = whiteModeState?.getColorForTemp(temp)
                        val stripColor = RGBColor(color ?: Color.TRANSPARENT)
                        if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_bar || lightstripWithState.lightstrip.lightStripType == LightstripType.light_duo
                            || lightstripWithState.lightstrip.lightStripType == LightstripType.light_accent || lightstripWithState.lightstrip.lightStripType == LightstripType.light_accent_non_extendable
                            || lightstripWithState.lightstrip.lightStripType == LightstripType.ground_accent_light || lightstripWithState.lightstrip.lightStripType == LightstripType.path_light
                            || lightstripWithState.lightstrip.lightStripType == LightstripType.classic_path_light || lightstripWithState.lightstrip.lightStripType == LightstripType.string_light
                            || lightstripWithState.lightstrip.lightStripType == LightstripType.string_light_premium || lightstripWithState.lightstrip.lightStripType == LightstripType.sconce_light
                            || lightstripWithState.lightstrip.lightStripType == LightstripType.prism_light|| lightstripWithState.lightstrip.lightStripType == LightstripType.spot_light
                        ) {
                            Utils.setLightBarOrDuoImageColor(
                                stripColor,
                                view,
                                view1,
                                view2,
                                lightstripWithState.lightstrip.lightStripType,
                                R.drawable.ic_duo_three,
                                context
                            )
                        } else {
                            // The white and color branches use the default alpha of 1, which gives
                            // a fully opaque fill.
                            setLightStripImageColor(
                                stripColor,
                                view,
                                view1,
                                view2
                            )
                        }
                    }
                    effectNumber = ""
                }

                LightstripMode.color -> {
                    // With no colour state or no colour value, nothing is painted.
                    if (lightstripWithState.lightstripState.colorModeState?.color != null) {
                        val colorModeState =
                            lightstripWithState.lightstripState.colorModeState
                        if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_bar || lightstripWithState.lightstrip.lightStripType == LightstripType.light_duo
                            || lightstripWithState.lightstrip.lightStripType == LightstripType.light_accent || lightstripWithState.lightstrip.lightStripType == LightstripType.light_accent_non_extendable
                            || lightstripWithState.lightstrip.lightStripType == LightstripType.ground_accent_light || lightstripWithState.lightstrip.lightStripType == LightstripType.path_light
                            || lightstripWithState.lightstrip.lightStripType == LightstripType.classic_path_light || lightstripWithState.lightstrip.lightStripType == LightstripType.string_light
                            || lightstripWithState.lightstrip.lightStripType == LightstripType.string_light_premium || lightstripWithState.lightstrip.lightStripType == LightstripType.sconce_light
                            || lightstripWithState.lightstrip.lightStripType == LightstripType.prism_light|| lightstripWithState.lightstrip.lightStripType == LightstripType.spot_light
                        ) {
                            // The null check above ensures a colour reaches the painter;
                            // setLightStripImageColor throws on a null one.
                            Utils.setLightBarOrDuoImageColor(
                                colorModeState?.color,
                                view,
                                view1,
                                view2, lightstripWithState.lightstrip.lightStripType,
                                R.drawable.ic_duo_three,
                                context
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
                    effectNumber = ""
                }

                else -> {
                    // Any other mode draws the drawable named "Vortex". At six characters, that
                    // name goes through the resource lookup in setLightStripImageEffect.
                    effectNumber = "Vortex"
                }
            }
            // Only modes that built a name or path get here. Bar-like types pass it to Utils, and
            // all other types pass it to setLightStripImageEffect.
            if (effectNumber.isNotEmpty()) {
                if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_bar || lightstripWithState.lightstrip.lightStripType == LightstripType.light_duo
                    || lightstripWithState.lightstrip.lightStripType == LightstripType.light_accent || lightstripWithState.lightstrip.lightStripType == LightstripType.light_accent_non_extendable
                    || lightstripWithState.lightstrip.lightStripType == LightstripType.ground_accent_light || lightstripWithState.lightstrip.lightStripType == LightstripType.path_light
                    || lightstripWithState.lightstrip.lightStripType == LightstripType.classic_path_light || lightstripWithState.lightstrip.lightStripType == LightstripType.string_light
                    || lightstripWithState.lightstrip.lightStripType == LightstripType.string_light_premium || lightstripWithState.lightstrip.lightStripType == LightstripType.sconce_light
                    || lightstripWithState.lightstrip.lightStripType == LightstripType.prism_light || lightstripWithState.lightstrip.lightStripType == LightstripType.spot_light
                ) {
                    Utils.setLightBarOrDuoImageEffect(
                        effectNumber,
                        view,
                        view1,
                        view2,
                        lightstripWithState.lightstrip.lightStripType,
                        R.drawable.ic_duo_three,
                        context
                    )
                } else {
                    setLightStripImageEffect(effectNumber, view, view1, view2)
                }
            }
        } else {
            // An offline or switched-off strip, in any mode, is painted in the disabled colour
            // with that palette entry's alpha.
            val stripColor: RGBColor = RGBColor(ColorsConstants.Colors.actionDisabled().rgbColor)
            if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_bar || lightstripWithState.lightstrip.lightStripType == LightstripType.light_duo
                || lightstripWithState.lightstrip.lightStripType == LightstripType.light_accent || lightstripWithState.lightstrip.lightStripType == LightstripType.light_accent_non_extendable
                || lightstripWithState.lightstrip.lightStripType == LightstripType.ground_accent_light || lightstripWithState.lightstrip.lightStripType == LightstripType.path_light
                || lightstripWithState.lightstrip.lightStripType == LightstripType.classic_path_light || lightstripWithState.lightstrip.lightStripType == LightstripType.string_light
                || lightstripWithState.lightstrip.lightStripType == LightstripType.string_light_premium || lightstripWithState.lightstrip.lightStripType == LightstripType.sconce_light
                || lightstripWithState.lightstrip.lightStripType == LightstripType.prism_light || lightstripWithState.lightstrip.lightStripType == LightstripType.spot_light) {
                Utils.setLightBarOrDuoImageColor(
                    stripColor,
                    view,
                    view1,
                    view2,
                    lightstripWithState.lightstrip.lightStripType,
                    R.drawable.ic_duo_three,
                    context
                )
            } else {
                setLightStripImageColor(
                    stripColor,
                    view,
                    view1,
                    view2,
                    ColorsConstants.Colors.actionDisabled().alpha
                )
            }
        }
    }

    /**
     * Returns the custom image path of the last metadata entry whose id equals the effect's id. It
     * returns an empty string when the list is null, nothing matches, or the matching path is
     * null; a null path throws at the !! and the exception is caught. Callers read the empty
     * string as "keep the bundled image" through their 20-character test.
     */
    private fun getStaticImageCustomPath(staticEffect: StaticEffect?, effectImageMetaData: List<EffectImageMetaData>?): String {
        try {
           val test = effectImageMetaData?.filter {
               it.id == staticEffect?.id
           };
            return if (test?.isNotEmpty() == true) {
                test.last().customImagePath!!
            } else {
                "";
            }
        } catch (e: Exception) {
            // Without a custom path the bundled image is used
        }
        return "";
    }


    /**
     * Same lookup as getStaticImageCustomPath, applied to per-IC effects; it returns an empty
     * string on a null list, no match or a null path.
     */
    private fun getPicImageCustomPath(picEffect: PicEffect?, effectImageMetaData: List<EffectImageMetaData>?): String {
       try {
           val test = effectImageMetaData?.filter {
               it.id == picEffect?.id
           };
           return if (test?.isNotEmpty() == true) {
               test.last().customImagePath!!
           } else {
               "";
           }
       }catch (e: Exception) {
           // Without a custom path the bundled image is used
       }
        return "";
    }

    /**
     * Same lookup as getStaticImageCustomPath, applied to DIY effects; it returns an empty string
     * on a null list, no match or a null path.
     */
    private fun getDIYImageCustomPath(diyEffect: DIYEffect?, effectImageMetaData: List<EffectImageMetaData>?): String {
        try {
            val test = effectImageMetaData?.filter {
                it.id == diyEffect?.id
            };
            return if (test?.isNotEmpty() == true) {
                test.last().customImagePath!!
            } else {
                "";
            }
        }catch (e: Exception) {
            // Without a custom path the bundled image is used
        }
        return "";
    }

    /**
     * Paints the preview across three stacked views. The main image gets an oval fill of rgbColor
     * under the circle_gradient drawable, the first overlay gets a radial gradient, and the second
     * overlay gets the strip mask. alpha runs from 0 to 1 and becomes a paint alpha from 0 to 255;
     * for example, 0.5 rounds to 128. rgbColor must not be null, because the !! throws
     * NullPointerException.
     */
    private fun setLightStripImageColor(
        rgbColor: RGBColor?,
        ivStripImage: ImageView,
        ivStripImage1: ImageView,
        ivStripImage2: ImageView,
        alpha: Float = 1f
    ) {
        // The main image's current drawable supplies the bounds for the fill and the mask, so it
        // must not be null. bind sets it before this method runs.
        val defaultImage = ivStripImage.drawable
        val customColor =
            Color.rgb(rgbColor?.red!!, rgbColor.green, rgbColor.blue)
        val shape = ShapeDrawable(OvalShape())
        shape.paint.color = customColor
        shape.paint.alpha = Math.round(alpha * 255)
        shape.bounds = defaultImage.bounds
        // The gradient is sized to the view's current width and height, and both are 0 before the
        // view's first layout.
        val gradient = getRadialGradient(0, 0)
        gradient.setBounds(0, 0, ivStripImage.width, ivStripImage.height)
        val circleGradient = context.resources.getDrawable(R.drawable.circle_gradient, null)
        val drawable = context.resources.getDrawable(R.drawable.lightstrip_mask, null)
        drawable.bounds = defaultImage.bounds
        val layer = LayerDrawable(arrayOf(shape, circleGradient))
        val layerGradient = LayerDrawable(arrayOf<Drawable>(gradient))
        ivStripImage.setImageDrawable(layer)
        ivStripImage1.setImageDrawable(layerGradient)
        ivStripImage2.setImageDrawable(drawable)
    }

    /**
     * Loads the effect image into the main image with Glide, circle-cropped. It then gives the
     * overlays the same radial gradient and mask that setLightStripImageColor uses.
     */
    private fun setLightStripImageEffect(
        effectNumber: String,
        ivStripImage: ImageView,
        ivStripImage1: ImageView,
        ivStripImage2: ImageView
    ) {
        // The drawable is read before the Glide request, so the mask takes the bounds of the image
        // shown at that moment.
        val defaultImage = ivStripImage.drawable
        // Longer names are file paths of custom images, shorter ones are drawable names
        if (effectNumber.length > 20) {
            // decodeFile returns null when the file cannot be decoded, and the result is passed to
            // Glide as it is.
            val imgFile = BitmapFactory.decodeFile(effectNumber)
            Glide.with(context).load(imgFile).circleCrop().into(ivStripImage)
        } else {
            // Shorter names such as "gif_dyn04" or "Vortex" are looked up as drawables in the
            // app's own package. getIdentifier returns 0 when no drawable has that name.
            val id: Int =
                context.resources.getIdentifier(effectNumber, "drawable", context.packageName)
            Glide.with(context).load(id).circleCrop().into(ivStripImage)
        }
        val drawable = context.resources.getDrawable(R.drawable.lightstrip_mask, null)
        val gradient = getRadialGradient(0, 0)
        gradient.setBounds(0, 0, ivStripImage.width, ivStripImage.height)
        drawable.bounds = defaultImage.bounds
        val layerGradient = LayerDrawable(arrayOf<Drawable>(gradient))
        ivStripImage1.setImageDrawable(layerGradient)
        ivStripImage2.setImageDrawable(drawable)
    }

    /**
     * Builds the gradient for the first overlay. All seven colours share one RGB value and differ
     * only in alpha, and the seven offsets pair with them by index. The result is opaque from 0 to
     * 0.32 and clear from 0.37 to 0.75, then alpha 128 at 0.8 and opaque again at 1.
     */
    fun getRadialGradient(viewWidth: Int, viewHeight: Int): RadialGradientDrawable {
        return RadialGradientDrawable(
            intArrayOf(
                Color.argb(255, 231, 235, 243),
                Color.argb(255, 231, 235, 243),
                Color.argb(0, 231, 235, 243), Color.argb(0, 231, 235, 243),
                Color.argb(0, 231, 235, 243), Color.argb(128, 231, 235, 243),
                Color.argb(255, 231, 235, 243)
            ),
            floatArrayOf(0f, 0.32f, 0.37f, 0.74f, 0.75f, 0.8f, 1f)
        )
    }
}
