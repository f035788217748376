/*
 * Shows a list of icon names as tappable icons and keeps track of one selected position: the
 * selected icon is tinted with the primary color and every other icon with the secondary color.
 * Tapping an icon stores its position, reports it to the item listener, then redraws the list so
 * the tint moves to the new choice. setSelectedItemPosition only presets the selection and does
 * not redraw by itself.
 */
package com.mitenia.hybridft.adapters

import android.content.Context
import android.graphics.PorterDuff
import com.mitenia.hybridft.R
import com.mitenia.hybridft.core.base.BaseAdapterX
import com.mitenia.hybridft.core.base.BaseViewHolder
import com.mitenia.hybridft.core.util.OnItemListener
import com.mitenia.hybridft.databinding.CustomRoutineIconLayoutBinding
import com.mitenia.hybridft.whitelabel.ColorsConstants.Colors

class CustomRoutineIconListAdapter(
    private var context: Context?, data: List<String>, onItemListener: OnItemListener
) : BaseAdapterX<List<String>, CustomRoutineIconLayoutBinding>(
    context, data, onItemListener
) {

    /**
     * -1 matches no row, so until a tap or a call to setSelectedItemPosition every icon gets the
     * secondary tint.
     */
    private var selectedItemPosition: Int =-1

    override fun getRowLayout(): Int {
       return R.layout.custom_routine_icon_layout
    }

    override fun onBindViewHolder(holder: BaseViewHolder<CustomRoutineIconLayoutBinding>, position: Int) {
        val name = mData?.get(position)
        val icon = name?.let { getDrawable(it) }
        icon?.let { holder?.dataBinding?.icon?.setImageDrawable(it) }
        if (selectedItemPosition == position) {
            // SRC_ATOP paints the color only over the icon's opaque pixels, so the icon keeps its
            // shape.
            holder?.dataBinding?.icon?.setColorFilter(Colors.primary().rgbColor, PorterDuff.Mode.SRC_ATOP)
        } else {
            holder?.dataBinding?.icon?.setColorFilter(Colors.secondary().rgbColor, PorterDuff.Mode.SRC_ATOP)
        }
        holder?.dataBinding?.icon?.setOnClickListener{
            selectedItemPosition = position
            mOnItemClickListener!!.onClick(position)
            // The previously selected row must also lose its primary tint, so every row is rebound
            // instead of only the tapped one.
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return mData?.size as Int
    }

    fun setSelectedItemPosition(position: Int) {
        selectedItemPosition = position
    }
}
