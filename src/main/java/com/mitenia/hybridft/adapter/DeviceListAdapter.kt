/*
 * Binds each lightstrip in the device list to a row with its name, online text, an OTA control
 * chosen by the device's otaStatus, a power switch and a round preview image. Rows for other
 * device types only get the row click and the background color. The preview is drawn in one of two
 * ways: as a colored oval under a radial gradient and a mask, or as an effect image loaded by
 * Glide. setProductImage derives that image's name or file path from the strip's mode and last
 * selected effect. The presenter's OTA in-progress list is state shared across binds: in-progress
 * statuses add the device id, and a later bind in a normal state fires otaCompleted and removes
 * the id. Retry, update, power and row clicks go to the item listener with the bound position, and
 * power and row clicks are sent only when the network is available.
 */
package com.mitenia.hybridft.adapter

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.mitenia.aylasdk.AylaLog
import com.mitenia.hybridft.AppConstant
import com.mitenia.hybridft.R
import com.mitenia.hybridft.action.DeviceListActionListener
import com.mitenia.hybridft.core.base.BaseAdapterX
import com.mitenia.hybridft.core.base.BaseViewHolder
import com.mitenia.hybridft.core.extension.getTAG
import com.mitenia.hybridft.databinding.DeviceListRowBinding
import com.mitenia.hybridft.presentation.devicelist.presenter.DevicePresenter
import com.mitenia.hybridft.utils.RadialGradientDrawable
import com.mitenia.hybridft.utils.Utils
import com.mitenia.hybridft.whitelabel.ColorsConstants.Colors
import com.mitenia.hybridft.whitelabel.FontConstants
import com.mitenia.usecaselib_android.features.common.isDarkModeEnabled
import com.mitenia.usecaselib_android.features.common.OTAStatus
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.EffectImageMetaData
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.wrapper.lightstrips.DIYEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripMode
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripType
import com.mitenia.usecaselib_android.wrapper.lightstrips.PicEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.RGBColor
import com.mitenia.usecaselib_android.wrapper.lightstrips.StaticEffect
import com.bumptech.glide.Glide

private const val TAG = "DeviceListAdapter"

class DeviceListAdapter(
    private var context: Context,
    data: List<DeviceWithState>,
    onItemListener: DeviceListActionListener,
    val deviceListPresenter: DevicePresenter,
) :
    BaseAdapterX<List<DeviceWithState>, DeviceListRowBinding>(
        context,
        data, onItemListener
    ) {
    /**
     * Top of ClipDrawable's level range (0 to 10000); the OTA percent is scaled onto it, so 45%
     * becomes 10000 * 45 / 100 = 4500.
     */
    private val ClipDrawableFullvalue = 10000
    /**
     * Gap in pixels between the retry button's reload icon and its text.
     */
    private val RetryTroubleshootBtnDrawablePadding = 12

    override fun getRowLayout(): Int {
        return R.layout.device_list_row
    }

    /**
     * Every lightstrip control is set or reset on each bind because rows are recycled; each click
     * lambda captures the position from this bind.
     */
    override fun onBindViewHolder(
        holder: BaseViewHolder<DeviceListRowBinding>,
        position: Int
    ) {
        // A null mData gives a null device, which skips the lightstrip block so only the row click
        // and background are set.
        val device: DeviceWithState? = mData?.get(position)
        if (device?.deviceType == DeviceType.lightstrip) {
            // The cast assumes every device typed as lightstrip is a LightStripWithState; any
            // other class here throws ClassCastException.
            val lightStripWithState = device as LightStripWithState
            setTextStyle(holder.dataBinding?.productName,FontConstants.Fonts.body() )
            setTextStyle(holder.dataBinding?.deviceStatus,FontConstants.Fonts.info() )
            // The OTA button takes its font and size from the info style but its color from
            // bodyHighlighted; the retry button takes all three from actionHighlighted.
            val otaButtonBodyStyle = FontConstants.Fonts.bodyHighlighted()
            val otaButtonStyle = FontConstants.Fonts.info()
            val retryButtonStyle = FontConstants.Fonts.actionHighlighted()
            // Both buttons are non-null-asserted, so the row layout must contain otaStatusButton
            // and retryTroubleshootBtn.
            setTextButtonStyle(
                holder.dataBinding?.otaStatusButton!!, otaButtonStyle.fontName,
                otaButtonStyle.fontSize, otaButtonBodyStyle.color
            )
            setTextButtonStyle(
                holder.dataBinding?.retryTroubleshootBtn!!, retryButtonStyle.color,
                retryButtonStyle.fontName, retryButtonStyle.fontSize
            )

            holder.dataBinding?.updateIc?.setColorFilter(Colors.primary().rgbColor)
            holder.dataBinding?.updateImg?.setColorFilter(Colors.offlineOverlayColor().rgbColor)
            setTextStyle(holder.dataBinding?.updateText,FontConstants.Fonts.actionSmall() )

            holder.dataBinding?.productName?.setText(lightStripWithState.toLightstrip().name)
            holder.dataBinding?.deviceStatus?.setText(if (lightStripWithState.toLightstrip().lightstripState.isOnline) context.getString(R.string.online) else context.getString(R.string.offline))

            // The OTA button's background must be a LayerDrawable with a ClipDrawable layer whose
            // id is clip_drawable; otherwise one of these casts throws.
            val clipDrawable: ClipDrawable = (holder.dataBinding?.otaStatusButton?.background as LayerDrawable).findDrawableByLayerId(
                R.id.clip_drawable
            ) as ClipDrawable
            // Logs the OTA percent and the strip type at error level on every bind.
            AylaLog.e(getTAG(), "OTA_TEST onBindViewHolder ${device.ota_per}")
            AylaLog.e(getTAG(), "onBindViewHolder lightSTripType: ${lightStripWithState.lightstrip.lightStripType}")
            // A reused row may still show another strip's consent button, progress or icon; only the UC_ states show them.
            holder.dataBinding?.ucUpdateBtn?.setVisibility(ViewGroup.GONE)
            holder.dataBinding?.updateProgressView?.setVisibility(ViewGroup.GONE)
            holder.dataBinding?.updateIc?.setVisibility(ViewGroup.GONE)

            // otaStatus selects one of five row layouts: in progress (progress bar or Retry),
            // error (Retry), troubleshoot, success (full progress), or the normal row with the UC_
            // update controls and the power switch.
            when (device.otaStatus) {
                OTAStatus.OTA_COMMAND_FOUND,
                OTAStatus.OTA_TOBE_RETRIED_WITH_COMMAND_FOUND,
                OTAStatus.OTA_UPDATE_REQUIRED,
                OTAStatus.OTA_TOBE_RETRIED_WITH_INPROGRESS,
                OTAStatus.OTA_UPDATE_INPROGRESS,
                OTAStatus.OTA_UPDATE_INITIATED -> {
                    // Records the device as having an OTA in progress so that a later normal-state
                    // bind can report completion; the device id is non-null-asserted.
                    if (deviceListPresenter != null) {
                        val OTAInProgressList = deviceListPresenter.getOTAInprogressList()
                        OTAInProgressList?.add(device.id!!)
                    }
                    // When isOTATobeRetried is set, a Retry button with a reload icon on its left
                    // replaces the progress button.
                    if (device.isOTATobeRetried) {
                        holder.dataBinding?.otaStatusButton?.setVisibility(ViewGroup.GONE)
                        holder.dataBinding?.powerSwitch?.setVisibility(ViewGroup.GONE)
                        holder.dataBinding?.retryTroubleshootBtn?.setVisibility(ViewGroup.VISIBLE)
                        holder.dataBinding?.retryTroubleshootBtn?.setText(context.getText(R.string.retry))
                        holder.dataBinding?.retryTroubleshootBtn?.setCompoundDrawablePadding(
                            RetryTroubleshootBtnDrawablePadding
                        )
                        // Only the start drawable is set; a 0 leaves the top, end and bottom slots
                        // empty.
                        holder.dataBinding?.retryTroubleshootBtn?.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_reload,
                            0,
                            0,
                            0
                        )
                        // The clicked view is passed along with the position, so the listener
                        // receives which control fired.
                        holder.dataBinding?.retryTroubleshootBtn?.setOnClickListener { v ->
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener!!.onClick(
                                    position,
                                    v
                                )
                            }
                        }
                    } else {
                        holder.dataBinding?.otaStatusButton?.setVisibility(ViewGroup.VISIBLE)
                        holder.dataBinding?.powerSwitch?.setVisibility(ViewGroup.GONE)
                        holder.dataBinding?.retryTroubleshootBtn?.setVisibility(ViewGroup.GONE)
                        // Multiplying before dividing keeps integer precision: ota_per 30 gives
                        // 10000 * 30 / 100 = 3000, while dividing 30 / 100 first would give 0.
                        clipDrawable.setLevel(ClipDrawableFullvalue * device.ota_per / 100)
                    }

                    // While an OTA is pending, the preview shows the default color instead of the
                    // strip's live state.
                    setDefaultProductImage(
                        holder.dataBinding?.productImage!!,
                        holder.dataBinding?.productImage1!!,
                        holder.dataBinding?.productImage2!!
                    )
                }
                // Every error status shows a Retry button and hides both the OTA progress and the
                // power switch.
                OTAStatus.COMMAND_STATUS_ERROR,
                OTAStatus.CONNECTION_STATUS_ERROR,
                OTAStatus.OTA_TRIGGER_ERROR,
                OTAStatus.OTA_RETRY -> {
                    holder.dataBinding?.otaStatusButton?.setVisibility(ViewGroup.GONE)
                    holder.dataBinding?.powerSwitch?.setVisibility(ViewGroup.GONE)
                    holder.dataBinding?.retryTroubleshootBtn?.setVisibility(ViewGroup.VISIBLE)
                    holder.dataBinding?.retryTroubleshootBtn?.setText(context.getText(R.string.retry))
                    holder.dataBinding?.retryTroubleshootBtn?.setOnClickListener { v ->
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener!!.onClick(
                                position,
                                v
                            )
                        }
                    }
                    setDefaultProductImage(
                        holder.dataBinding?.productImage!!,
                        holder.dataBinding?.productImage1!!,
                        holder.dataBinding?.productImage2!!
                    )
                }
                // Troubleshoot reuses the retry button with different text, so the listener gets
                // the same view and position as for Retry; the two cases differ only in the
                // device's otaStatus.
                OTAStatus.OTA_TROUBLESHOOT -> {
                    holder.dataBinding?.otaStatusButton?.setVisibility(ViewGroup.GONE)
                    holder.dataBinding?.powerSwitch?.setVisibility(ViewGroup.GONE)
                    holder.dataBinding?.retryTroubleshootBtn?.setVisibility(ViewGroup.VISIBLE)
                    holder.dataBinding?.retryTroubleshootBtn?.setText(context.getText(R.string.troubleshoot))
                    holder.dataBinding?.retryTroubleshootBtn?.setOnClickListener { v ->
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener!!.onClick(
                                position,
                                v
                            )
                        }
                    }
                    setDefaultProductImage(
                        holder.dataBinding?.productImage!!,
                        holder.dataBinding?.productImage1!!,
                        holder.dataBinding?.productImage2!!
                    )
                }

                // A finished OTA keeps the progress button showing and hides Retry and the power
                // switch.
                OTAStatus.OTA_UPDATE_SUCCESS -> {
                    holder.dataBinding?.otaStatusButton?.setVisibility(ViewGroup.VISIBLE)
                    holder.dataBinding?.retryTroubleshootBtn?.setVisibility(ViewGroup.GONE)
                    holder.dataBinding?.powerSwitch?.let { powerSwitch ->
                        powerSwitch.setVisibility(ViewGroup.GONE)
                    }
                    // 10000 equals ClipDrawableFullvalue, so the clip layer is drawn in full.
                    clipDrawable.setLevel(10000)
                }
                else -> {
                    // Normal state: the UC_ statuses pick the consent button, the progress view or
                    // the updated icon, and any other status hides all three.
                    if (device.otaStatus == OTAStatus.UC_OTA_CONSENT) {
                        holder.dataBinding?.updateIc?.setVisibility(ViewGroup.GONE)
                        holder.dataBinding?.updateProgressView?.setVisibility(ViewGroup.GONE)
                        holder.dataBinding?.ucUpdateBtn?.setVisibility(ViewGroup.VISIBLE)
                        holder.dataBinding?.ucUpdateBtn?.setOnClickListener(View.OnClickListener { v ->
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener!!.onClick(
                                    position,
                                    v
                                )
                            }
                        })
                    } else if (device.otaStatus == OTAStatus.UC_OTA_PROCESSING) {
                        // SRC_IN keeps the spinner drawable's shape and replaces its color with
                        // the primary color.
                        holder.dataBinding?.updateProgressbar?.getIndeterminateDrawable()?.setColorFilter(
                            Colors.primary().rgbColor, PorterDuff.Mode.SRC_IN
                        )
                        setTextStyle(holder.dataBinding?.updateProgressText,FontConstants.Fonts.action() )
                        holder.dataBinding?.updateIc?.setVisibility(ViewGroup.GONE)
                        holder.dataBinding?.ucUpdateBtn?.setVisibility(ViewGroup.GONE)
                        holder.dataBinding?.updateProgressView?.setVisibility(ViewGroup.VISIBLE)
                        holder.dataBinding?.updateProgressView?.setOnClickListener(View.OnClickListener { v ->
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener!!.onClick(
                                    position,
                                    v
                                )
                            }
                        })
                    } else if (device.otaStatus == OTAStatus.UC_OTA_SUCCEED) {
                        // Shows the ic_updated icon, which stays clickable and passes its view to
                        // the listener.
                        holder.dataBinding?.ucUpdateBtn?.setVisibility(ViewGroup.GONE)
                        holder.dataBinding?.updateProgressView?.setVisibility(ViewGroup.GONE)
                        holder.dataBinding?.updateIc?.setVisibility(ViewGroup.VISIBLE)
                        holder.dataBinding?.updateIc?.setImageResource(R.drawable.ic_updated)
                        holder.dataBinding?.updateIc?.setOnClickListener(View.OnClickListener { v ->
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener!!.onClick(
                                    position,
                                    v
                                )
                            }
                        })
                    } else {
                        // Any status outside the UC_ ones, such as a plain online row, hides every
                        // UC_ control.
                        holder.dataBinding?.updateIc?.setVisibility(ViewGroup.GONE)
                        holder.dataBinding?.updateProgressView?.setVisibility(ViewGroup.GONE)
                        holder.dataBinding?.ucUpdateBtn?.setVisibility(ViewGroup.GONE)
                    }
                    // Completion check: if an earlier in-progress bind recorded this device, this
                    // bind calls otaCompleted for its position and then removes the id from the
                    // presenter's list.
                    var OTAInProgressList = deviceListPresenter?.getOTAInprogressList()

                    if (OTAInProgressList != null && OTAInProgressList.contains(device.id)) {
                        // The cast holds while mOnItemClickListener is still the
                        // DeviceListActionListener given to the constructor.
                        if (mOnItemClickListener != null) {
                            (mOnItemClickListener!! as DeviceListActionListener).otaCompleted(position)
                        }
                        deviceListPresenter?.getOTAInprogressList()?.remove(device.id)
                    }
                    holder.dataBinding?.otaStatusButton?.setVisibility(ViewGroup.GONE)
                    holder.dataBinding?.retryTroubleshootBtn?.setVisibility(ViewGroup.GONE)
                    // The switch is made visible, then refined by online state; INVISIBLE keeps
                    // the switch's layout space, so the row does not shift when the strip goes
                    // offline.
                    holder.dataBinding?.powerSwitch?.setVisibility(ViewGroup.VISIBLE)
                    if (lightStripWithState.toLightstrip().lightstripState.isOnline) {
                        holder.dataBinding?.powerSwitch?.setVisibility(ViewGroup.VISIBLE)

                        var powerSwitchDrawable =
                            if (lightStripWithState.toLightstrip().lightstripState.isOn) ContextCompat.getDrawable(
                                context,
                                R.drawable.circle_background
                            ) else ContextCompat.getDrawable(context, R.drawable.power_grey_circle)
                        holder.dataBinding?.powerSwitch?.setBackground(powerSwitchDrawable)
                    } else {
                        holder.dataBinding?.powerSwitch?.setVisibility(View.INVISIBLE)
                    }
                    // Only this branch draws the preview from the strip's live state; the OTA,
                    // error and troubleshoot branches draw the default image.
                    setProductImage(
                        holder.dataBinding?.productImage!!,
                        holder.dataBinding?.productImage1!!,
                        holder.dataBinding?.productImage2!!,
                        holder.dataBinding?.chromaModeIcon!!,
                        lightStripWithState,
                        lightStripWithState.effectImageMetaData
                    )
                }
            }

            // Set after the when, so the power listener is installed for every status, including
            // those that hide the switch; without network a toast is shown and no click is
            // forwarded.
            holder.dataBinding?.powerSwitch?.setOnClickListener(View.OnClickListener { v ->
                if (Utils.isInternetAvailable(context)) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener!!.onClick(
                            position,
                            v
                        )
                    }
                } else showOfflineToast()
            })
        }

        // Applies to every row type. It uses the position-only onClick overload, unlike the
        // view-carrying clicks above, and non-null-asserts the listener.
        holder.dataBinding?.deviceItemRow?.setOnClickListener(View.OnClickListener { v ->
            if (Utils.isInternetAvailable(context)) {
                Log.d("DeviceListAdapter", "List Clicked Position $position")
                mOnItemClickListener!!.onClick(position)
            } else showOfflineToast()
        })
        holder.dataBinding?.deviceItemRow?.setBackgroundColor(Colors.deviceListBgColor().rgbColor)
    }

    override fun getItemCount(): Int {
        // The size is non-null-asserted, so mData must be set before the list is shown.
        return mData?.size!!
    }

    /**
     * Replaces the whole list and rebinds every row; the presenter's OTA list is kept, so
     * completions are still detected on the rebinds.
     */
    fun setList(deviceList: List<DeviceWithState>) {
        mData = deviceList
        notifyDataSetChanged()
    }

    /**
     * Shown when a power or row click happens without network access.
     */
    private fun showOfflineToast() {
        Toast.makeText(
            context,
            context.resources.getString(R.string.network_not_found),
            Toast.LENGTH_LONG
        ).show()
    }

    /**
     * Draws the neutral preview used during OTA, error and troubleshoot states:
     * getColorForTemp(20) maps 20, clamped into the preset range, to a preset color.
     */
    fun setDefaultProductImage(
        ivStripImage: ImageView,
        dimmerImage: ImageView,
        deviceOfflineOverlay: ImageView
    ) {
        var defaultTemp = 20
        var color: Int = getColorForTemp(defaultTemp)
        setLightStripImageColor(
            RGBColor(color),
            ivStripImage, dimmerImage, deviceOfflineOverlay
        )
    }

    /**
     * Online strips that are on get one branch per mode. Color, white and chroma paint a solid
     * color directly. Static, dynamic, DIY, per_ic, music, hdmi and other modes set customPath to
     * an image name or file path, which is loaded after the when. An empty customPath loads
     * nothing. Strips that are offline or off are painted in the disabled color.
     */
    fun setProductImage(
        ivStripImage: ImageView,
        dimmerImage: ImageView,
        deviceOfflineOverlay: ImageView,
        chromaModeIcon: ImageView,
        lightstripWithState: LightStripWithState,
        effectImageMetaData: List<EffectImageMetaData>?
    ) {
        // Cancels any Glide request still targeting this recycled view, so a late effect image
        // from an earlier bind cannot replace what is drawn now.
        Glide.with(context).clear(ivStripImage)
        // Hidden by default; only chroma mode shows it again.
        chromaModeIcon.setVisibility(View.GONE)
        if (lightstripWithState.toLightstrip().lightstripState.isOnline && lightstripWithState.toLightstrip().lightstripState.isOn) {
            // customPath starts empty and stays empty in the color modes, so the load step at the
            // end skips them; color is used only by white and chroma.
            var customPath: String? = ""
            var effectId: String? = ""
            var color = 0
            when (lightstripWithState.toLightstrip().lightstripState.mode) {
                LightstripMode.color -> {
                    // A null colorModeState draws nothing, leaving the views as they were apart
                    // from the Glide clear above.
                    lightstripWithState.lightstripState.colorModeState?.let {
                        var colorModeState = lightstripWithState.lightstripState.colorModeState

                        // The same twelve strip types are tested in every branch of this method
                        // and are drawn by Utils with ic_duo_three; a new type must be added to
                        // each copy to be drawn the same way.
                        if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_bar || lightstripWithState.lightstrip.lightStripType == LightstripType.light_duo || lightstripWithState.lightstrip.lightStripType == LightstripType.light_accent || lightstripWithState.lightstrip.lightStripType == LightstripType.light_accent_non_extendable || lightstripWithState.lightstrip.lightStripType == LightstripType.ground_accent_light || lightstripWithState.lightstrip.lightStripType == LightstripType.path_light || lightstripWithState.lightstrip.lightStripType == LightstripType.classic_path_light || lightstripWithState.lightstrip.lightStripType == LightstripType.string_light || lightstripWithState.lightstrip.lightStripType == LightstripType.string_light_premium || lightstripWithState.lightstrip.lightStripType == LightstripType.sconce_light || lightstripWithState.lightstrip.lightStripType == LightstripType.prism_light || lightstripWithState.lightstrip.lightStripType == LightstripType.spot_light) {
                            Utils.setLightBarOrDuoImageColor(
                                colorModeState?.color,
                                ivStripImage,
                                dimmerImage,
                                deviceOfflineOverlay,
                                lightstripWithState.lightstrip.lightStripType,
                                R.drawable.ic_duo_three,
                                context
                            )
                        } else {
                            setLightStripImageColor(
                                colorModeState?.color,
                                ivStripImage,
                                dimmerImage,
                                deviceOfflineOverlay
                            )
                        }
                    }
                }
                LightstripMode.white -> {
                    // A null whiteModeState skips drawing; otherwise its temperature is mapped to
                    // a preset color through getColorForTemp.
                    lightstripWithState.lightstripState.whiteModeState?.let {
                        if (lightstripWithState.lightstripState.whiteModeState != null) {
                            color = getColorForTemp(lightstripWithState.lightstripState.whiteModeState?.temperature!!)
                        }
                        var rgbColor = RGBColor(color)
                        if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_bar || lightstripWithState.lightstrip.lightStripType == LightstripType.light_duo || lightstripWithState.lightstrip.lightStripType == LightstripType.light_accent || lightstripWithState.lightstrip.lightStripType == LightstripType.light_accent_non_extendable || lightstripWithState.lightstrip.lightStripType == LightstripType.ground_accent_light || lightstripWithState.lightstrip.lightStripType == LightstripType.path_light || lightstripWithState.lightstrip.lightStripType == LightstripType.classic_path_light || lightstripWithState.lightstrip.lightStripType == LightstripType.string_light || lightstripWithState.lightstrip.lightStripType == LightstripType.string_light_premium || lightstripWithState.lightstrip.lightStripType == LightstripType.sconce_light || lightstripWithState.lightstrip.lightStripType == LightstripType.prism_light || lightstripWithState.lightstrip.lightStripType == LightstripType.spot_light) {
                            Utils.setLightBarOrDuoImageColor(
                                rgbColor,
                                ivStripImage,
                                dimmerImage,
                                deviceOfflineOverlay,
                                lightstripWithState.lightstrip.lightStripType,
                                R.drawable.ic_duo_three,
                                context
                            )
                        } else {
                            setLightStripImageColor(
                                rgbColor,
                                ivStripImage,
                                dimmerImage,
                                deviceOfflineOverlay
                            )
                        }
                    }
                }
                LightstripMode.static_ -> {
                    var staticEffectId =
                        lightstripWithState.lightstripState.effectModeState?.staticEffect?.lastSelectedEffectId
                    if (staticEffectId != null) {
                        // Effect ids are zero-padded to two digits: id 7 becomes "07", so the
                        // effect with id "st07" is searched and the bundled fallback is jpeg_st07,
                        // while id 12 stays "12".
                        effectId =
                            if (staticEffectId.toInt() < 10) "0$staticEffectId" else staticEffectId.toString()

                        // If several effects share the id, the last one is used.
                        var staticEffect = lightstripWithState.lightstripState.effectModeState?.staticEffect?.effects?.filter {
                            it.id == "st$effectId" }?.lastOrNull()
                        if (staticEffect != null) {
                            customPath = getStaticImageCustomPath(staticEffect, effectImageMetaData)

                            // A metadata path longer than 20 characters is treated as a custom
                            // image file; a shorter or empty one falls back to the bundled JPEG
                            // name.
                            if (customPath.length > 20) {
                                // Loading Custom Image
                            } else {
                                // Loading Static JPEG Image
                                customPath = getJpegStEffectPath(effectId!!)
                            }
                        } else {
                            // Without a matching effect, the bundled name is still built from the
                            // padded id.
                            customPath = getJpegStEffectPath(effectId)
                        }

                    }
                }
                // Dynamic effects only use the bundled animated name, e.g. id 3 gives gif_dyn03;
                // no custom path is looked up, and a null id loads nothing.
                LightstripMode.dynamic -> {
                    var dynamicEffectId =
                        lightstripWithState.lightstripState.effectModeState?.dynamicEffect?.lastSelectedEffectId
                    if (dynamicEffectId != null) {
                        var effect =
                            if (dynamicEffectId.toInt() < 10) "0$dynamicEffectId" else dynamicEffectId.toString()
                        customPath = "gif_dyn$effect"
                    }
                }
                // Same lookup as static, keyed on "diy" plus the padded id, with gif_diy plus the
                // padded id as the fallback, e.g. gif_diy05.
                LightstripMode.DIY -> {
                    var diyEffectId =
                        lightstripWithState.lightstripState.effectModeState?.diyEffect?.lastSelectedEffectId
                    if (diyEffectId != null) {
                        effectId =
                            if (diyEffectId.toInt() < 10) "0$diyEffectId" else diyEffectId.toString()
                        var effect = lightstripWithState.lightstripState.effectModeState?.diyEffect?.effects?.filter {
                            it.id == "diy$effectId"
                        }?.lastOrNull()
                        if (effect != null) {
                            customPath = getDIYImageCustomPath(effect, effectImageMetaData)

                            if (customPath.length > 20) {
                                // Loading Custom Image

                            } else {
                                customPath = "gif_diy$effectId"
                            }
                        } else {
                            customPath = "gif_diy$effectId"
                        }
                    }
                }
                LightstripMode.per_ic -> {
                    // per_ic starts from the name Vortex: with no selected id the search is for
                    // "picVortex", and if nothing matches that is also the image name.
                    effectId = "Vortex"
                    lightstripWithState.lightstripState.effectModeState?.perIcEffect?.lastSelectedEffectId?.let { picEffectId ->
                        effectId =
                            if (picEffectId.toInt() < 10) "0$picEffectId" else picEffectId.toString()
                    }
                    var effect = lightstripWithState.lightstripState.effectModeState?.perIcEffect?.effects?.filter {
                        it.id == "pic$effectId"
                    }?.lastOrNull()
                    if (effect != null) {
                        customPath = getPicImageCustomPath(effect, effectImageMetaData)

                        // The custom path is used only when it is longer than 20 characters;
                        // otherwise the bundled pic name is used, e.g. pic04.
                        if (customPath.length > 20) {
                            // Loading Custom Image
                        } else {
                            customPath = "pic$effectId"
                        }
                    } else {
                        customPath = "pic$effectId"
                    }
                }
                // Music only uses the bundled name, e.g. id 1 gives gif_mus01; a null id leaves
                // customPath empty and nothing is loaded.
                LightstripMode.music -> {
                    var musicEffectId =
                        lightstripWithState.lightstripState.musicModeState?.lastSelectedEffectId
                    if (musicEffectId != null) {
                        effectId =
                            if (musicEffectId.toInt() < 10) "0$musicEffectId" else musicEffectId.toString()
                        customPath = "gif_mus$effectId"
                    }
                }
                // Chroma shows the synapse icon matched to dark or light mode and paints the
                // preview in the disabled color; the disabled alpha is passed only to the local
                // oval rendering.
                LightstripMode.chroma -> {
                    chromaModeIcon.setVisibility(View.VISIBLE)
                    if (isDarkModeEnabled(context))
                        chromaModeIcon.setImageResource(R.drawable.ic_synapse)
                    else
                        chromaModeIcon.setImageResource(R.drawable.ic_synapse_black)
                    color = Colors.actionDisabled().rgbColor
                    var rgbColor = RGBColor(color)
                    if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_bar || lightstripWithState.lightstrip.lightStripType == LightstripType.light_duo || lightstripWithState.lightstrip.lightStripType == LightstripType.light_accent || lightstripWithState.lightstrip.lightStripType == LightstripType.light_accent_non_extendable || lightstripWithState.lightstrip.lightStripType == LightstripType.ground_accent_light || lightstripWithState.lightstrip.lightStripType == LightstripType.path_light || lightstripWithState.lightstrip.lightStripType == LightstripType.classic_path_light || lightstripWithState.lightstrip.lightStripType == LightstripType.string_light || lightstripWithState.lightstrip.lightStripType == LightstripType.string_light_premium || lightstripWithState.lightstrip.lightStripType == LightstripType.sconce_light || lightstripWithState.lightstrip.lightStripType == LightstripType.prism_light || lightstripWithState.lightstrip.lightStripType == LightstripType.spot_light) {
                        Utils.setLightBarOrDuoImageColor(
                            rgbColor,
                            ivStripImage,
                            dimmerImage,
                            deviceOfflineOverlay,
                            lightstripWithState.lightstrip.lightStripType,                        R.drawable.ic_duo_three, context
                        )
                    } else {
                        setLightStripImageColor(
                            rgbColor,
                            ivStripImage,
                            dimmerImage,
                            deviceOfflineOverlay,
                            Colors.actionDisabled().alpha
                        )
                    }

                }
                // hdmi always shows the gif_dyn00 image.
                LightstripMode.hdmi -> {
                    customPath = "gif_dyn00"
                }
                // Any other mode falls back to the "Vortex" image name
                else -> customPath = "Vortex"
            }
            // Loads the chosen name or path; an empty value means a color was already drawn or no
            // effect applied.
            customPath?.let {
                if (it.isNotEmpty()) {

                    if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_bar || lightstripWithState.lightstrip.lightStripType == LightstripType.light_duo || lightstripWithState.lightstrip.lightStripType == LightstripType.light_accent || lightstripWithState.lightstrip.lightStripType == LightstripType.light_accent_non_extendable || lightstripWithState.lightstrip.lightStripType == LightstripType.ground_accent_light || lightstripWithState.lightstrip.lightStripType == LightstripType.path_light || lightstripWithState.lightstrip.lightStripType == LightstripType.classic_path_light || lightstripWithState.lightstrip.lightStripType == LightstripType.string_light || lightstripWithState.lightstrip.lightStripType == LightstripType.string_light_premium || lightstripWithState.lightstrip.lightStripType == LightstripType.sconce_light || lightstripWithState.lightstrip.lightStripType == LightstripType.prism_light || lightstripWithState.lightstrip.lightStripType == LightstripType.spot_light) {
                        Utils.setLightBarOrDuoImageEffect(
                            it,
                            ivStripImage,
                            dimmerImage,
                            deviceOfflineOverlay,
                            lightstripWithState.lightstrip.lightStripType,                        R.drawable.ic_duo_three, context
                        )
                    } else {
                        setLightStripImageEffect(
                            it,
                            ivStripImage,
                            dimmerImage,
                            deviceOfflineOverlay
                        )
                    }
                }
            }

        } else {
            // Strips that are offline or off show the disabled color, with its alpha applied only
            // on the local rendering.
            var color: Int = Colors.actionDisabled().rgbColor
            var rgbColor = RGBColor(color)
            if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_bar || lightstripWithState.lightstrip.lightStripType == LightstripType.light_duo || lightstripWithState.lightstrip.lightStripType == LightstripType.light_accent || lightstripWithState.lightstrip.lightStripType == LightstripType.light_accent_non_extendable || lightstripWithState.lightstrip.lightStripType == LightstripType.ground_accent_light || lightstripWithState.lightstrip.lightStripType == LightstripType.path_light || lightstripWithState.lightstrip.lightStripType == LightstripType.classic_path_light || lightstripWithState.lightstrip.lightStripType == LightstripType.string_light || lightstripWithState.lightstrip.lightStripType == LightstripType.string_light_premium || lightstripWithState.lightstrip.lightStripType == LightstripType.sconce_light || lightstripWithState.lightstrip.lightStripType == LightstripType.prism_light|| lightstripWithState.lightstrip.lightStripType == LightstripType.spot_light) {
                Utils.setLightBarOrDuoImageColor(
                    rgbColor,
                    ivStripImage,
                    dimmerImage,
                    deviceOfflineOverlay,
                    lightstripWithState.lightstrip.lightStripType,
                    R.drawable.ic_duo_three, context
                )
            } else {
                setLightStripImageColor(
                    rgbColor,
                    ivStripImage,
                    dimmerImage,
                    deviceOfflineOverlay, Colors.actionDisabled().alpha
                )
            }
        }
    }

    /**
     * Returns the customImagePath of the last metadata entry whose id equals the effect's id, or
     * "" when the metadata is null, nothing matches or the path is null.
     */
    private fun getStaticImageCustomPath(
        staticEffect: StaticEffect?,
        effectImageMetaData: List<EffectImageMetaData>?
    ): String {
        // Every failure path returns "", which callers treat as having no custom image and replace
        // with a bundled name.
        var customImagePath = ""
        try {
            val staticImageMetaList: List<EffectImageMetaData>? = effectImageMetaData?.filter {
                it.id ==
                        staticEffect?.id
            }

            // last() throws NoSuchElementException on an empty match list, and a null path makes
            // the !! below throw; both are caught and return "".
            val staticImageMeta: EffectImageMetaData? = staticImageMetaList?.last()

            if (staticImageMeta != null) {
                customImagePath = staticImageMeta.customImagePath!!
            }
            return customImagePath
        } catch (e: Exception) {
            return customImagePath
        }
    }

    /**
     * Same lookup as getStaticImageCustomPath for a DIY effect: the last matching entry's path,
     * otherwise "".
     */
    private fun getDIYImageCustomPath(
        diyEffect: DIYEffect?,
        effectImageMetaData: List<EffectImageMetaData>?
    ): String {
        var customImagePath = ""
        try {
            val diyImageMetaList: List<EffectImageMetaData>? = effectImageMetaData?.filter {
                it.id ==
                        diyEffect?.id
            }

            val diyImageMeta: EffectImageMetaData? = diyImageMetaList?.last()

            if (diyImageMeta != null) {
                customImagePath = diyImageMeta.customImagePath!!
            }
            return customImagePath
        } catch (e: Exception) {
            return customImagePath
        }
    }

    /**
     * Same lookup as getStaticImageCustomPath for a per_ic effect: the last matching entry's path,
     * otherwise "".
     */
    private fun getPicImageCustomPath(
        picEffect: PicEffect?,
        effectImageMetaData: List<EffectImageMetaData>?
    ): String {
        var customImagePath = ""
        try {
            val picImageMetaList: List<EffectImageMetaData>? = effectImageMetaData?.filter {
                it.id ==
                        picEffect?.id
            }

            val picImageMeta: EffectImageMetaData? = picImageMetaList?.last()

            if (picImageMeta != null) {
                customImagePath = picImageMeta.customImagePath!!
            }
            return customImagePath
        } catch (e: Exception) {
            return customImagePath
        }
    }

    /**
     * Builds the bundled static image name, e.g. "07" gives jpeg_st07.
     */
    private fun getJpegStEffectPath(effectId: String): String {
        return "jpeg_st$effectId"
    }

    /**
     * Maps a temperature to one of AppConstant.whiteModePresetColors. The value is clamped to the
     * MIN/MAX range, its offset from the minimum is divided by a step of 60 / presetCount, and the
     * index is capped at the last preset.
     */
    fun getColorForTemp(unclampedTemperature: Int): Int {
        var temperature = unclampedTemperature
        if (temperature < AppConstant.MIN_COLOR_TEMPERATURE) {
            temperature = AppConstant.MIN_COLOR_TEMPERATURE
        }
        if (temperature > AppConstant.MAX_COLOR_TEMPERATURE) {
            temperature = AppConstant.MAX_COLOR_TEMPERATURE
        }
        // Both divisions are on Int, so the index is the whole number of steps: with, say, 6
        // presets the step is 10, and an offset of 25 gives index 2.
        var index =
            Math.ceil(((temperature - AppConstant.MIN_COLOR_TEMPERATURE) / (60 / AppConstant.whiteModePresetColors.size)).toDouble())
                .toInt()
        // An offset that reaches past the table is capped: with 6 presets, an offset of 60 gives
        // index 6, which becomes 5.
        if (index >= AppConstant.whiteModePresetColors.size) {
            index = AppConstant.whiteModePresetColors.size - 1
        }
        return if (index < AppConstant.whiteModePresetColors.size) {
            AppConstant.whiteModePresetColors[index]
        } else {
            AppConstant.whiteModePresetColors[AppConstant.whiteModePresetColors.size - 1]
        }
    }

    /**
     * A single Rect shared by every row, used as the bounds of the colored oval and the mask.
     */
    var bound: Rect = Rect()

    /**
     * Paints the preview from a color across three stacked views: the first gets the oval fill
     * with circle_gradient, the second a radial gradient layer and the third the lightstrip_mask.
     * color must be non-null because the !! below throws otherwise.
     */
    private fun setLightStripImageColor(
        color: RGBColor?,
        ivStripImage: ImageView,
        ivStripImage1: ImageView,
        ivStripImage2: ImageView,
        colorAlpha: Float = 1.0f
    ) {
        val drawable = ivStripImage.drawable
        val red: Int? = color?.red
        val rgbColor = Color.rgb(red!!, color!!.green, color.blue)
        val colorDrawableBackground = ShapeDrawable(OvalShape())
        colorDrawableBackground.paint.color = rgbColor
        // colorAlpha scales the oval's opacity: 1.0 gives 255, and an alpha of 0.5 gives
        // round(127.5) = 128.
        colorDrawableBackground.paint.alpha = Math.round(colorAlpha * 0xff)
        if (bound == null) {
            bound = drawable.bounds
        }
        colorDrawableBackground.bounds = bound
        val radialGradientForLightbar = getRadialGradient(0,0)
        // The gradient takes the view's current width and height, which are 0 until the view has
        // been laid out.
        radialGradientForLightbar?.setBounds(0, 0, ivStripImage.width, ivStripImage.height)
        val circleGradient: Drawable? = context.resources.getDrawable(R.drawable.circle_gradient, null)
        val mask: Drawable? = context.resources.getDrawable(R.drawable.lightstrip_mask, null)
        mask!!.setBounds(bound)
        // Later LayerDrawable entries draw on top, so circle_gradient lies over the color fill.
        val colorDrawable = arrayOf<Drawable?>(
            colorDrawableBackground,
            circleGradient
        )
        val finalDrawable = LayerDrawable(colorDrawable)
        val radialGradient = arrayOf<Drawable?>(
            radialGradientForLightbar,
        )
        val radialLayer = LayerDrawable(radialGradient)
        ivStripImage.setImageDrawable(finalDrawable)
        ivStripImage1.setImageDrawable(radialLayer)
        ivStripImage2.setImageDrawable(mask)
    }

    /**
     * Shows an effect image in the first view through Glide with a circle crop and redraws the
     * gradient and mask in the other two, making all three views visible first.
     */
    private fun setLightStripImageEffect(
        imageName: String,
        ivStripImage: ImageView,
        ivStripImage1: ImageView,
        ivStripImage2: ImageView
    ) {

        ivStripImage.visibility = View.VISIBLE
        ivStripImage1.visibility = View.VISIBLE
        ivStripImage2.visibility = View.VISIBLE
        val drawable = ivStripImage.drawable
        // Names longer than 20 characters are custom image file paths, shorter ones are drawable names
        if (imageName.length > 20) {
            // The file is decoded on the calling thread before Glide receives the bitmap; a path
            // that cannot be decoded gives a null bitmap.
            val bitmap = BitmapFactory.decodeFile(imageName)
            Glide.with(context).load(bitmap).circleCrop().into(ivStripImage)
        } else {
            // Short names are looked up as drawable resources in this package; getIdentifier
            // returns 0 when no drawable has that name.
            val imageId = context.resources.getIdentifier(imageName, "drawable", context.packageName)
            Glide.with(context).load(imageId).circleCrop().into(ivStripImage)
        }

        // The mask and gradient are rebuilt the same way as in setLightStripImageColor, so
        // switching between color and effect previews keeps the same overlay.
        val mask: Drawable? = context.resources.getDrawable(R.drawable.lightstrip_mask, null)
        val radialGradientForLightbar: Drawable? = getRadialGradient(0,0 )
        radialGradientForLightbar?.setBounds(0, 0, ivStripImage.width, ivStripImage.height)
        if (bound == null) {
            bound = drawable.bounds
        }
        mask!!.bounds = bound

        val radialGradient = arrayOf<Drawable?>(
            radialGradientForLightbar,
        )
        ivStripImage1.setImageDrawable(LayerDrawable(radialGradient))
        ivStripImage2.setImageDrawable(mask)
    }

    /**
     * Builds the radial overlay in one RGB color: opaque from the center to stop 0.32, transparent
     * from 0.37 to 0.75, half alpha at 0.8 and opaque again at the edge.
     */
    fun getRadialGradient(viewWidth: Int, viewHeight: Int): RadialGradientDrawable {
        return RadialGradientDrawable(
            intArrayOf(
                Color.argb(255, 231, 235, 243),
                Color.argb(255, 231, 235, 243),
                Color.argb(0, 231, 235, 243),
                Color.argb(0, 231, 235, 243),
                Color.argb(0, 231, 235, 243),
                Color.argb(128, 231, 235, 243),
                Color.argb(255, 231, 235, 243),
            ),
            floatArrayOf(
                0f,
                0.32f,
                0.37f,
                0.74f,
                0.75f,
                0.8f,
                1f
            )
        )
    }

    /**
     * Applies a style sheet's color, size in sp and typeface; a null view is skipped.
     */
    private fun setTextStyle(textView: TextView?, styleSheetFont: FontConstants.Fonts.StyleSheetFont) {
        textView?.let {
            textView.setTextColor(styleSheetFont.color)
            textView.textSize = styleSheetFont.fontSize
            textView.setTypeface(getTypeFace(styleSheetFont.fontName) )
        }
    }
}
