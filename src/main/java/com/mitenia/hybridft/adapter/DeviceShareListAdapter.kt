/*
 * Binds lightstrip rows in the device-share list with a name, online text and a checkbox, and
 * reports each checkbox state to the screen callback keyed by device id. The initial check comes
 * from selectAll, then unslectAll, then whether the id appears in the userAllDevices string.
 * Because each bind reports its row's state, the callback learns about preselected devices as rows
 * are bound, not only when the user taps. Rows for other device types are left unbound.
 */
package com.mitenia.hybridft.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.widget.TextView

import com.mitenia.hybridft.AppConstant
import com.mitenia.hybridft.R
import com.mitenia.hybridft.core.base.BaseViewHolder
import com.mitenia.hybridft.databinding.DeviceShareListRowBinding
import com.mitenia.hybridft.presentation.deviceshare.action.OnScreenItemSelectedCallback
import com.mitenia.hybridft.presentation.deviceshare.adapters.BaseDeviceShareAdapterX
import com.mitenia.hybridft.presentation.deviceshare.model.SharedDevicePojo
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.hybridft.whitelabel.FontConstants
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState

class DeviceShareListAdapter(
    private var context: Context,
    data: List<DeviceWithState>,
    onItemListener: OnScreenItemSelectedCallback<SharedDevicePojo>,
    deviceIdArr: ArrayList<String>,
    selectAll: Boolean,
    unselectAll: Boolean,
    emailDeviceMap: String?
) : BaseDeviceShareAdapterX<List<DeviceWithState>, DeviceShareListRowBinding>(context, data, onItemListener, deviceIdArr, selectAll, unselectAll) {
    /**
     * Kept as a property so onBindViewHolder and the checkbox lambdas can call it.
     */
    var onItemListener: OnScreenItemSelectedCallback<SharedDevicePojo> = onItemListener
    /**
     * Ids of devices already shared, joined with ", "; null means no row is prechecked.
     */
    var userAllDevices: String? = emailDeviceMap
    override fun getRowLayout(): Int {
        return R.layout.device_share_list_row
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<DeviceShareListRowBinding>,
        position: Int
    ) {
        val deviceWithState = mData?.get(position)
        if(deviceWithState?.deviceType == DeviceType.lightstrip) {
            val lightStrip = (deviceWithState  as LightStripWithState)

            //set custom fonts using styleSheet file
            setTextStyle(holder.dataBinding?.productName, FontConstants.Fonts.body())

            holder.dataBinding?.productName?.text = lightStrip.toLightstrip().name
            holder.dataBinding?.deviceStatus?.text = if(lightStrip.toLightstrip().lightstripState.isOnline) AppConstant.ONLINE else AppConstant.OFFLINE
            // Detaches the old listener first; otherwise setting isChecked on a recycled row would
            // fire a listener bound to another device's id.
            holder.dataBinding?.deviceCheckbox?.setOnCheckedChangeListener(null)
            // selectAll takes precedence over unslectAll; with neither set, a row is checked only
            // when its id appears in userAllDevices.
            if (selectAll) {
                holder.dataBinding?.deviceCheckbox?.isChecked = true
                onItemListener.onItemClicked(lightStrip.id, true)
            } else if (unslectAll) {
                holder.dataBinding?.deviceCheckbox?.isChecked = false
                onItemListener.onItemClicked(lightStrip.id, false)
            } else {
                holder.dataBinding?.deviceCheckbox?.isChecked = false
                val userAllDevices = this.userAllDevices
                if(userAllDevices != null){
                    // The string holds the shared ids joined with ", "; whole ids are compared.
                    if(userAllDevices.split(", ").contains(lightStrip.id)) {
                        // For "a1, b2" the split gives [a1, b2], so id b2 is checked and an id of
                        // b is not.
                        holder.dataBinding?.deviceCheckbox?.isChecked = true
                        onItemListener.onItemClicked(lightStrip.id, true)
                    }
                }
            }
            // Tints the checkbox background with the secondary color on every bind.
            holder.dataBinding?.deviceCheckbox?.apply {
                backgroundTintList = ColorStateList.valueOf(ColorsConstants.Colors.secondary().rgbColor)
                backgroundTintMode = PorterDuff.Mode.SRC_ATOP
            }
            // Installed after the initial state is set, so from here on only user toggles reach
            // it, each reporting the id and the new state.
            holder.dataBinding?.deviceCheckbox?.setOnCheckedChangeListener { compoundButton, b ->
                onItemListener.onItemClicked(lightStrip.id, b)
            }
        }
    }

    override fun getItemCount(): Int {
        return mData?.size as Int
    }

    private fun setTextStyle(
        textView: TextView?,
        styleSheetFont: FontConstants.Fonts.StyleSheetFont
    ) {
        with(textView){
            this?.setTextColor(styleSheetFont.color)
            this?.textSize = styleSheetFont.fontSize
            this?.typeface = getTypeFace(styleSheetFont.fontName)
        }
    }
}
