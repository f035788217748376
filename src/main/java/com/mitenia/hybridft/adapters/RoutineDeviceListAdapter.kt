/*
 * Binds a list of devices into selectable rows for building a routine. For light strip devices,
 * each row shows the name, a type-specific icon and the online status. A checkbox is checked when
 * `selectedItems` holds a device with the same id, and its clicks go to
 * `OnRoutineItemChangedListener`. The action button's clicks reach the base adapter's item
 * listener with a tag. In edit mode the checkbox is hidden, and the button reads view or set
 * action depending on the routine being edited. `setSelectedItems` and `enabledAllCheckBox`
 * replace state and redraw every row, and `configureUI` applies theme colors and fonts after each
 * bind.
 */
package com.mitenia.hybridft.adapters

import android.content.Context
import android.content.res.ColorStateList
import android.util.Log
import android.view.View
import android.widget.CompoundButton
import com.mitenia.hybridft.R
import com.mitenia.hybridft.core.base.BaseAdapterX
import com.mitenia.hybridft.core.base.BaseViewHolder
import com.mitenia.hybridft.core.util.OnItemListener
import com.mitenia.hybridft.databinding.RoutineDeviceListBinding
import com.mitenia.hybridft.presentation.routines.RoutineConstants
import com.mitenia.hybridft.presentation.routines.fragment.OnRoutineItemChangedListener
import com.mitenia.hybridft.whitelabel.ColorsConstants.Colors
import com.mitenia.hybridft.whitelabel.FontConstants
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.features.routines.models.RoutineWithState
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripType

/**
 * `currentEditingRoutine` is only read in edit mode. When `onItemChangeListener` is null, checkbox
 * clicks just toggle the view.
 */
class RoutineDeviceListAdapter(
    private var context: Context,
    private val currentEditingRoutine: RoutineWithState?,
    data: List<DeviceWithState>,
    private val isEditMode: Boolean,
    onItemListener: OnItemListener,
    private val onItemChangeListener: OnRoutineItemChangedListener?
) : BaseAdapterX<List<*>?, RoutineDeviceListBinding>(context, data, onItemListener) {

    /**
     * Membership is tested by device id, not by object equality, so another instance with the same
     * id still shows as checked.
     */
    private val selectedItems: LinkedHashSet<DeviceWithState> = LinkedHashSet()
    private var isAllCheckBoxEnabled = false
    /**
     * Sets the device name size in place of the body font's own size; a change shows only on the
     * next bind.
     */
    var DESC_FONT_SIZE = 16f

    override fun getRowLayout(): Int {
        return R.layout.routine_device_list
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<RoutineDeviceListBinding>,
        position: Int
    ) {

        // Content is bound before styling. `configureUI` force-unwraps `deviceName` and
        // `setAction`, so a null binding throws there.
        deviceBindViewHolder(holder, position)
        configureUI(holder, position)

    }

    /**
     * Copies the given devices into this adapter's own set, so later changes to the caller's set
     * show only after another call. Every row is redrawn.
     */
    fun setSelectedItems(selectedDevices: LinkedHashSet<DeviceWithState>) {
        this.selectedItems.clear()
        this.selectedItems.addAll(selectedDevices)
        notifyDataSetChanged()
    }

    private fun deviceBindViewHolder(
        holder: BaseViewHolder<RoutineDeviceListBinding>,
        position: Int
    ) {
        // A null list, or an element that is not a `DeviceWithState`, makes this cast throw.
        val device = mData?.get(position) as DeviceWithState
        // Only light strip devices get their row contents set. Rows for other types keep whatever
        // a recycled view last showed. The cast below relies on light strip devices being
        // `LightStripWithState`.
        if (device.deviceType == DeviceType.lightstrip) {
            val lightstrip = (device as LightStripWithState).toLightstrip()
            holder.dataBinding?.deviceName?.text = lightstrip.name


            // Types not listed fall back to the generic light strip mask.
            val image = when (lightstrip.lightStripType) {

                LightstripType.light_bar -> {
                    R.drawable.lightbar_mask3
                }

                LightstripType.light_duo -> R.drawable.ic_duo_three
                LightstripType.light_accent -> R.drawable.accent_lights_icon
                LightstripType.light_accent_non_extendable -> R.drawable.accent_lights_icon
                LightstripType.ground_accent_light -> R.drawable.ground_accent_light_icon
                LightstripType.string_light -> R.drawable.string_lights_icon
                LightstripType.string_light_premium -> R.drawable.string_lights_premium_icon
                LightstripType.path_light -> R.drawable.path_light_icon
                LightstripType.classic_path_light -> R.drawable.classic_pathlights_icon
                LightstripType.spot_light -> R.drawable.spotlights_icon
                LightstripType.sconce_light -> R.drawable.sconcelights_icon
                LightstripType.prism_light -> R.drawable.prismlight_icon
                else -> {
                    R.drawable.lightstrip_mask
                }
            }
            holder.dataBinding?.deviceIcon?.setImageDrawable(
                context.getDrawable(image)
            )

            holder.dataBinding?.deviceConnectionsStatus?.text = context.getString(
                if (lightstrip.lightstripState.isOnline) {
                    R.string.online
                } else R.string.offline
            )

            holder.dataBinding?.selectDeviceCheck?.isChecked = isAllCheckBoxEnabled;
            // For example, if the set holds a device with id 7, the row for id 7 is checked and
            // tinted with the primary color; other rows use the secondary color.
            val isSelected = selectedItems.any { it.id == device.id }
            holder.dataBinding?.selectDeviceCheck?.isChecked = isSelected
            holder.dataBinding?.selectDeviceCheck?.buttonTintList = ColorStateList.valueOf(
                if (isSelected) Colors.primary().rgbColor else Colors.secondary().rgbColor
            )
            // The view has already toggled when this runs, so `isChecked` is the new state.
            // `selectedItems` is not changed here; the tint and check follow it only after
            // `setSelectedItems` is called.
            holder.dataBinding?.selectDeviceCheck?.setOnClickListener { v ->
                val checkBox = v as CompoundButton
                Log.d("ManageFavoriteListAdapter // Type", "Check Clicked Position " + checkBox.isChecked)
                if (checkBox.isChecked) {
                    onItemChangeListener?.onRoutineItemSelect(device)
                } else {
                    onItemChangeListener?.onRoutineItemRemove(device)
                }
            }

            holder.dataBinding?.setAction?.setOnClickListener {

                // The tag lets the shared item listener tell action button clicks apart from other
                // clicks. The position is the one captured at bind time.
                it.tag = RoutineConstants.SET_ACTION_TAG
                mOnItemClickListener?.onClick(position, it)
            }

            if (isEditMode) {
                holder.dataBinding?.selectDeviceCheck?.visibility = View.GONE
                holder.dataBinding?.setAction?.visibility = View.VISIBLE
                val deviceSelected = currentEditingRoutine?.deviceWithActions
                // The text ends as view action if any action entry has this device's id, otherwise
                // as set action. For example, with entries 3 and 5 and device 5, the first pass
                // sets set action, and the second sets view action and breaks.
                if (deviceSelected != null && deviceSelected.size != 0) {
                    for (item in deviceSelected) {
                        if (item.id == device.id) {
                            holder.dataBinding?.setAction?.text =
                                context.resources.getString(R.string.view_action)
                            break
                        }
                        holder.dataBinding?.setAction?.text =
                            context.resources.getString(R.string.set_action)


                    }
                } else {
                    holder.dataBinding?.setAction?.text =
                        context.resources.getString(R.string.set_action)
                }
            }


        }
    }

    /**
     * Stores the flag and rebinds all rows.
     */
    fun enabledAllCheckBox(isChecked: Boolean) {
        isAllCheckBoxEnabled = isChecked
        notifyDataSetChanged()
    }

    private fun configureUI(holder: BaseViewHolder<RoutineDeviceListBinding>, position: Int) {

        var bgColor = 0
        var desFontColor = 0
        var fanFontColor = 0
        var borderColor = 0
        bgColor = Colors.primary().rgbColor
        desFontColor = Colors.primary().rgbColor
        fanFontColor = Colors.primary().rgbColor
        borderColor = Colors.primary().rgbColor



        holder.dataBinding?.deviceListCardView?.setBackgroundColor(
            Colors.deviceListBgColor().rgbColor
        )
        val font = FontConstants.Fonts.body()
        // The device name takes the body font's family and color with `DESC_FONT_SIZE`. The action
        // button keeps the body size but uses the primary color.
        setTextViewStyle(
            holder.dataBinding?.deviceName!!,
            font.fontName,
            DESC_FONT_SIZE,
            font.color
        )
        setTextViewStyle(
            holder.dataBinding?.setAction!!,
            font.fontName,
            font.fontSize,
            Colors.primary().rgbColor,
        )


    }


    override fun getItemCount(): Int {
        // A null `mData` makes the cast to `Int` throw rather than return zero.
        return (mData as List<*>?)?.size as Int
    }


}
