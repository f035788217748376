/*
 * Binds a list of routines to rows that show each routine's name and icon, tinted and styled from
 * the white-label color and font settings. onBindViewHolder fills in the content and the click
 * handler, then configureUI applies the styling on every bind, so recycled rows always take the
 * current theme. A row tap reports only the adapter position to the item listener, which must look
 * up the routine itself.
 */
package com.mitenia.hybridft.adapters

import android.content.Context
import android.graphics.PorterDuff
import com.mitenia.hybridft.R
import com.mitenia.hybridft.core.base.BaseAdapterX
import com.mitenia.hybridft.core.base.BaseViewHolder
import com.mitenia.hybridft.core.util.OnItemListener
import com.mitenia.hybridft.databinding.DefaultRoutineItemBinding
import com.mitenia.hybridft.whitelabel.ColorsConstants.Colors
import com.mitenia.hybridft.whitelabel.FontConstants.Fonts
import com.mitenia.usecaselib_android.features.routines.models.RoutineWithState

class DefaultRoutineListAdapter(
    private var context: Context?, data: List<RoutineWithState>, onItemListener: OnItemListener
) : BaseAdapterX<List<RoutineWithState>, DefaultRoutineItemBinding>(
    context, data, onItemListener
) {
    override fun getRowLayout(): Int {
        return R.layout.default_routine_item
    }

    override fun onBindViewHolder(holder: BaseViewHolder<DefaultRoutineItemBinding>, position: Int) {
        val routine = mData?.get(position)

        // Text is set only when the name is non-null; otherwise the view keeps whatever text it
        // showed before.
        routine?.name?.let {
            holder.dataBinding?.textview?.text = it
        }

        val icon =  routine?.let { getDrawable(it.icon) }
        icon?.let { holder.dataBinding?.imageview?.setImageDrawable(it) }

        holder.dataBinding?.routineRow?.setOnClickListener {
            mOnItemClickListener!!.onClick(position)
        }
        configureUI(holder,position)
    }
    private fun configureUI(holder: BaseViewHolder<DefaultRoutineItemBinding>, position: Int) {

        // Fonts and colors are read at bind time, so rows follow the white-label configuration
        // that is active when they are drawn.
        val bodyFont = Fonts.body()
        holder?.dataBinding?.imageview?.setColorFilter(Colors.primary().rgbColor, PorterDuff.Mode.SRC_ATOP)
        holder?.dataBinding?.imageArrow?.setColorFilter(Colors.primary().rgbColor, PorterDuff.Mode.SRC_ATOP)
        holder?.dataBinding?.routineRow?.setBackgroundColor(Colors.deviceListBgColor().rgbColor)
        setTextViewStyle(holder?.dataBinding?.textview!!, bodyFont.fontName, bodyFont.fontSize, bodyFont.color)
    }

    override fun getItemCount(): Int {
        return mData?.size as Int
    }

    // Looks up a string resource id by its name.
    private fun getStringResource(routineName: String): Int {
        // getIdentifier returns 0 when no string with that name exists in the package; the !!
        // throws only when context or its resources is null.
        return context?.resources?.getIdentifier(
            routineName,
            "string",
            context?.packageName
        )!!
    }
}
