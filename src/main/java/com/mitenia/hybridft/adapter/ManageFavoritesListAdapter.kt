/*
 * Shows a list of devices, groups or routines whose checkboxes mark them as favorites, and keeps
 * the chosen ids in one shared set. onBindViewHolder uses the adapter's single FavoriteType to
 * show one of three cards in the cell, fills it from the row's model, then tints every checkbox.
 * Each checkbox click adds or removes the row's id and checks the total against a cap of four. A
 * click within the cap writes the new flag back into the model and hands the set to the listener.
 * A click past the cap is rolled back.
 */
package com.mitenia.hybridft.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.util.Log
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.mitenia.hybridft.R
import com.mitenia.hybridft.core.base.BaseAdapterX
import com.mitenia.hybridft.core.base.BaseViewHolder
import com.mitenia.hybridft.core.util.OnItemListener
import com.mitenia.hybridft.databinding.FastTrackDeviceCellBinding
import com.mitenia.hybridft.presentation.favorites.fragment.OnFavoriteItemChangedListener
import com.mitenia.hybridft.whitelabel.ColorsConstants.Colors
import com.mitenia.hybridft.whitelabel.FontConstants.Fonts
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.favorites.model.FavoriteType
import com.mitenia.usecaselib_android.features.group.model.GroupWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.features.routines.models.RoutineWithState
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripType

import java.util.LinkedHashSet

/**
 * One adapter instance handles one favorite type for the whole list. The data list is untyped, so
 * each bind path casts its row to the model class for that type, and a mismatched list fails on
 * that cast.
 */
class ManageFavoritesListAdapter (private var mContext: Context, type: FavoriteType?, data: List<*>,
                                  onItemListener: OnItemListener, private val onItemChangeListener: OnFavoriteItemChangedListener)
    : BaseAdapterX<List<*>, FastTrackDeviceCellBinding>(mContext, data, onItemListener) {

    /**
     * Ids of every row currently marked favorite, across all rows and types. It is seeded from data
     * at creation and updated as rows are bound and as boxes are clicked. The listener receives this same set each time it
     * changes.
     */
    private val selectedItems :LinkedHashSet<String> = LinkedHashSet()
    /**
     * Drawable name looked up when a group's own icon name resolves to no drawable.
     */
    val DEFAULT_ICON = "group_smart_bulb"
    /**
     * Fixed at construction. It decides which card is visible and which bind path runs for every
     * row.
     */
    private val type :FavoriteType?
    init {
        this.type = type
        // Only light strips, groups and routines that are already favorites are counted here. Any
        // other element type adds nothing, so the cap of four starts from the existing favorites.
        for (item in data) {
            when (item) {
                is LightStripWithState -> if (item.isFavourite) selectedItems.add(item.id)
                is GroupWithState -> if (item.isFavorite) selectedItems.add(item.id)
                is RoutineWithState -> if (item.isFavorite) selectedItems.add(item.id)
            }
        }
    }

    override fun getRowLayout(): Int {
        return R.layout.fast_track_device_cell
    }

    /**
     * Visibility is set again on every bind because views are recycled and may still show another
     * card. A null or unmatched type changes no visibility and binds no data, and only the
     * checkbox tinting below runs.
     */
    override fun onBindViewHolder(
        holder: BaseViewHolder<FastTrackDeviceCellBinding>,
        position: Int
    ) {
        when (type) {
            FavoriteType.Device -> {
                holder.dataBinding?.deviceListCardView?.visibility = View.VISIBLE
                holder.dataBinding?.groupsCardView?.visibility = View.GONE
                holder.dataBinding?.routinesCardView?.visibility = View.GONE
                deviceBindViewHolder(holder,position)
            }
            FavoriteType.Group -> {
                holder.dataBinding?.deviceListCardView?.visibility = View.GONE
                holder.dataBinding?.groupsCardView?.visibility = View.VISIBLE
                holder.dataBinding?.routinesCardView?.visibility = View.GONE
                groupBindViewHolder(holder,position)
            }
            FavoriteType.Routine -> {
                holder.dataBinding?.deviceListCardView?.visibility = View.GONE
                holder.dataBinding?.groupsCardView?.visibility = View.GONE
                holder.dataBinding?.routinesCardView?.visibility = View.VISIBLE
                routineBindViewHolder(holder,position)
            }
            else -> {}
        }
        // Runs after the type-specific bind for every row whatever the type, so all three
        // checkboxes in the cell get the same tint.
        configureUI(holder,position)
    }


    private fun deviceBindViewHolder(
        holder: BaseViewHolder<FastTrackDeviceCellBinding>,
        position: Int
    ) {
        // The cast throws if the row at this position is not a DeviceWithState.
        val cellData = mData?.get(position) as DeviceWithState
        // Only lightstrip devices are filled in; rows of other device types have their card hidden.
        if(cellData.deviceType == DeviceType.lightstrip){
            // The cast relies on every lightstrip-type device in the list being a
            // LightStripWithState instance.
            val lightStrip = cellData as LightStripWithState
            holder.dataBinding?.deviceListCardView?.setBackgroundColor(Colors.deviceListBgColor().rgbColor)
            holder.dataBinding?.deviceName?.let { setTextStyle(it, Fonts.body()) }
            holder.dataBinding?.deviceConnectionsStatus?.let {
                setTextStyle(
                    it,
                    Fonts.info()
                )
            }
            holder.dataBinding?.deviceName?.text = lightStrip.toLightstrip().name

            // Maps the strip's model to its icon. Accent lights with or without extension share
            // one drawable, and any type not listed falls back to the generic strip mask.
            val drawableId = when (lightStrip.toLightstrip().lightStripType) {
                LightstripType.light_bar -> R.drawable.lightbar_mask3
                LightstripType.light_duo -> R.drawable.ic_duo_three
                LightstripType.light_accent -> R.drawable.accent_lights_icon
                LightstripType.ground_accent_light -> R.drawable.ground_accent_light_icon
                LightstripType.light_accent_non_extendable -> R.drawable.accent_lights_icon
                LightstripType.string_light -> R.drawable.string_lights_icon
                LightstripType.string_light_premium -> R.drawable.string_lights_premium_icon
                LightstripType.path_light -> R.drawable.path_light_icon
                LightstripType.classic_path_light -> R.drawable.classic_pathlights_icon
                LightstripType.spot_light -> R.drawable.spotlights_icon
                LightstripType.sconce_light -> R.drawable.sconcelights_icon
                LightstripType.prism_light -> R.drawable.prismlight_icon
                else -> R.drawable.lightstrip_mask
            }

            holder.dataBinding?.deviceIcon?.setImageDrawable(
                mContext.getDrawable(
                    drawableId
                )
            )
            // Status text comes from the strip's online flag, choosing either the online or the
            // offline string.
            holder.dataBinding?.deviceConnectionsStatus?.let {
                it.text = mContext.getString(
                    if (lightStrip.toLightstrip().lightstripState.isOnline) R.string.online
                    else R.string.offline
                )
            }
            // Sets the box from the model before the click listener is attached. Assigning
            // isChecked in code does not fire an OnClickListener, so no favorite change is
            // reported here.
            holder.dataBinding?.selectDeviceCheck?.let { ch ->
                ch.isChecked = lightStrip.isFavourite
            }
            holder.dataBinding?.selectDeviceCheck?.backgroundTintList = ColorStateList.valueOf(Colors.secondary().rgbColor)
            holder.dataBinding?.selectDeviceCheck?.backgroundTintMode=(PorterDuff.Mode.SRC_ATOP)
            holder.dataBinding?.selectDeviceCheck?.let {
                // A new listener replaces the previous one each bind, so a recycled box always
                // acts on this row's strip. By the time a CompoundButton calls its click listener
                // it has already toggled, so isChecked is the new state.
                it.setOnClickListener {
                    val check = it as CompoundButton
                    Log.d("ManageFavoriteListAdapter // Type", "Check Clicked Position "+check.isChecked)
                    if (check.isChecked())
                        selectedItems.add(lightStrip.id)
                    else
                        selectedItems.remove(lightStrip.id)

                    // The cap allows four favorites in total across the set. Example: with four
                    // ids stored, checking a fifth row makes the size 5. The toast shows, the id
                    // is removed and the box is unchecked, and the model and listener are left
                    // untouched. Unchecking a row always stays within the cap and is reported.
                    if (selectedItems.size > 4) {
                        Toast.makeText(mContext,mContext.resources.getString(R.string.toast_favorite_max_limit_reached_message),Toast.LENGTH_SHORT).show()
                        selectedItems.remove(lightStrip.id)
                        check.isChecked = false
                    } else{
                        // Writes the flag into the shared model object so a later rebind of this
                        // row shows the same state.
                        lightStrip.isFavourite = check.isChecked
                        onItemChangeListener.onFavoriteItemChange(selectedItems)
                    }

                }
            }

            // Seeds the shared set from the checked state just set from the model. The set is also
            // seeded from all data at creation. Being a set, rebinding the same row adds no duplicate.
            // The !! throws if the binding or checkbox is null.
            if(holder.dataBinding?.selectDeviceCheck?.isChecked!!){
                selectedItems.add(lightStrip.id)
            }

        } else {
            holder.dataBinding?.deviceListCardView?.visibility = View.GONE
        }
    }

    private fun groupBindViewHolder(
        holder: BaseViewHolder<FastTrackDeviceCellBinding>,
        position: Int
    ) {
        // The cast throws if the row is not a GroupWithState.
        val cellData = mData?.get(position) as GroupWithState

        holder.dataBinding?.groupsCardView?.setBackgroundColor(Colors.deviceListBgColor().rgbColor)
        holder.dataBinding?.name?.let { setTextStyle(it, Fonts.body()) }
        holder.dataBinding?.status?.let { setTextStyle(it, Fonts.info()) }

        holder.dataBinding?.name?.let { it.text = cellData.name }
        holder.dataBinding?.status?.let {
            // The subtitle depends on the member count. Zero shows the no-devices string, one
            // shows "1 " plus the singular word, and three shows "3 " plus the plural word.
            it.text = when {
                cellData.getAssociatedDevices()?.size == 0 -> mContext.getString(R.string.no_devices)
                cellData.getAssociatedDevices()?.size == 1 -> "1 " + mContext.getString(R.string.device)
                else -> cellData.getAssociatedDevices()?.size.toString() + " " + mContext.getString(
                    R.string.devices
                )
            }
        }

        // getIdentifier returns 0 when no drawable with that name exists in this package.
        var identifier: Int =
            mContext.getResources().getIdentifier(
                cellData.icon,
                "drawable",
                mContext.getPackageName()
            );

        // Falls back to the DEFAULT_ICON drawable so a group with an unknown icon name still shows
        // an image.
        if (identifier == 0) {
            identifier =
                mContext.getResources()
                    .getIdentifier(DEFAULT_ICON, "drawable", mContext.getPackageName());
        }
        val iconDrawable = ContextCompat.getDrawable(mContext, identifier)
        holder.dataBinding?.icon?.setImageDrawable(iconDrawable)
        holder.dataBinding?.groupCheck?.let { ch ->
            ch.isChecked = cellData.isFavorite
        }

        holder.dataBinding?.groupCheck?.backgroundTintList = ColorStateList.valueOf(Colors.secondary().rgbColor)
        holder.dataBinding?.groupCheck?.backgroundTintMode=(PorterDuff.Mode.SRC_ATOP)
        holder.dataBinding?.groupCheck?.let {
            // This follows the same add, check-cap, roll-back or report sequence as the strip
            // rows. It writes to the group model and shares the one id set, so groups count toward
            // the same limit of four.
            it.setOnClickListener {
                val check = it as CompoundButton
                Log.d("ManageFavoriteListAdapter // Type", "Check Clicked Position "+check.isChecked)
                if (check.isChecked())
                    selectedItems.add(cellData.id)
                else
                    selectedItems.remove(cellData.id)

                if (selectedItems.size > 4) {
                    Toast.makeText(mContext,mContext.resources.getString(R.string.toast_favorite_max_limit_reached_message),Toast.LENGTH_SHORT).show()
                    selectedItems.remove(cellData.id)
                    check.isChecked = false
                } else{
                    cellData.isFavorite = check.isChecked
                    onItemChangeListener.onFavoriteItemChange(selectedItems)
                }

            }
        }
        // Adds the id again when the bound box is checked. The set ignores repeats, and the !!
        // throws if the binding or checkbox is null.
        if(holder.dataBinding?.groupCheck?.isChecked!!){
            selectedItems.add(cellData.id)
        }

    }

    private fun routineBindViewHolder(
        holder: BaseViewHolder<FastTrackDeviceCellBinding>,
        position: Int
    ) {


        // The cast throws if the row is not a RoutineWithState. The status line is cleared because
        // routines show no subtitle.
        val cellData = mData?.get(position) as RoutineWithState

        holder.dataBinding?.routinesCardView?.setBackgroundColor(Colors.deviceListBgColor().rgbColor)
        holder.dataBinding?.routineName?.text = cellData.name
        holder.dataBinding?.routineName?.let { setTextStyle(it, Fonts.body()) }
        holder.dataBinding?.routineStatus?.let { setTextStyle(it, Fonts.info()) }
        holder.dataBinding?.routineStatus?.text = ""

        // The icon is looked up only for a non-empty name. When the name is null or empty, the
        // icon view is left as it was.
        if (cellData.icon != null && cellData.icon?.isNotEmpty()!!) {
            val res: Int = mContext.getResources()
                .getIdentifier(
                    cellData.icon,
                    "drawable",
                    mContext.getPackageName()
                );
            // An unresolved name gives id 0, and then null is passed, which clears the image view.
            val iconDrawable = if (res != 0) ContextCompat.getDrawable(mContext, res) else null
            holder.dataBinding?.routineIcon?.setImageDrawable(iconDrawable)
        }

        holder.dataBinding?.routineCheck?.let { ch ->
            ch.isChecked = cellData.isFavorite
        }

        holder.dataBinding?.routineCheck?.backgroundTintList = ColorStateList.valueOf(Colors.secondary().rgbColor)
        holder.dataBinding?.routineCheck?.backgroundTintMode=(PorterDuff.Mode.SRC_ATOP)
        holder.dataBinding?.routineCheck?.let {
            // This is the same capped toggle as the other types. It updates the routine model and
            // reports the shared set when the change is accepted.
            it.setOnClickListener {
                val check = it as CompoundButton
                Log.d("ManageFavoriteListAdapter // Type", "Check Clicked Position "+check.isChecked)
                if (check.isChecked())
                    selectedItems.add(cellData.id)
                else
                    selectedItems.remove(cellData.id)

                if (selectedItems.size > 4) {
                    Toast.makeText(mContext,mContext.resources.getString(R.string.toast_favorite_max_limit_reached_message),Toast.LENGTH_SHORT).show()
                    selectedItems.remove(cellData.id)
                    check.isChecked = false
                } else{
                    cellData.isFavorite = check.isChecked
                    onItemChangeListener.onFavoriteItemChange(selectedItems)
                }

            }
        }

        if(holder.dataBinding?.routineCheck?.isChecked!!){
            selectedItems.add(cellData.id)
        }

    }

    /**
     * Applies the secondary colour as the button tint on all three checkboxes, whether or not
     * their card is visible. The bind paths set only the background tint.
     */
    private fun configureUI(holder: BaseViewHolder<FastTrackDeviceCellBinding>, position: Int) {

        Colors.primary().rgbColor
        Colors.primary().rgbColor
        Colors.primary().rgbColor
        Colors.primary().rgbColor

        holder.dataBinding?.selectDeviceCheck?.let {
            it.buttonTintList = ColorStateList.valueOf(Colors.secondary().rgbColor)
        }
        holder.dataBinding?.groupCheck?.let {
            it.buttonTintList = ColorStateList.valueOf(Colors.secondary().rgbColor)
        }
        holder.dataBinding?.routineCheck?.let {
            it.buttonTintList = ColorStateList.valueOf(Colors.secondary().rgbColor)
        }

    }

    override fun getItemCount(): Int {
        // Counts the list held by the base class. The !! throws if that list is null.
        return mData!!.size
    }


    /**
     * Copies colour, size and typeface from the given style sheet onto the view. The typeface is
     * resolved from the style's font name by getTypeFace.
     */
    private fun setTextStyle(tv: TextView, fontStyle: Fonts.StyleSheetFont) {
        tv.setTextColor(fontStyle.color)
        tv.textSize = fontStyle.fontSize
        tv.typeface = getTypeFace(fontStyle.fontName)

    }
}
