/*
 * Binds each RoutineWithState in the list into a collection_list_cell row: a play button tinted
 * with the primary colour, at full alpha when active and half alpha when inactive, the routine
 * name, an optional icon looked up by drawable name, and a schedule summary. Clicks go to the base
 * class's mOnItemClickListener in three forms: the play button passes the position and a view
 * tagged TRIGGER, a plain card click passes only the position, and a card click that ends a long
 * press passes the position and the LONG_CLICK-tagged view. updateList refills the list in place
 * and redraws every row. Fonts and the card background are applied by updateUI as the last step of
 * each bind.
 */
package com.mitenia.hybridft.adapters

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.Log
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat

import com.mitenia.hybridft.R
import com.mitenia.hybridft.core.base.BaseAdapterX
import com.mitenia.hybridft.core.base.BaseViewHolder
import com.mitenia.hybridft.core.util.OnItemListener
import com.mitenia.hybridft.databinding.CollectionListCellBinding
import com.mitenia.hybridft.presentation.routines.RoutineConstants
import com.mitenia.hybridft.utils.TransperencyType
import com.mitenia.hybridft.whitelabel.ColorsConstants.Colors
import com.mitenia.hybridft.whitelabel.FontConstants.Fonts
import com.mitenia.hybridft.whitelabel.FontConstants.Fonts.StyleSheetFont
import com.mitenia.usecaselib_android.features.routines.models.RoutineWithState
import com.mitenia.usecaselib_android.wrapper.automation.models.Schedule

/*
 * This Adapter class is used for populating routines together with their active/inactive state.
 */
class RoutineListAdapter(
    private val context: Context,
    private var data: MutableList<RoutineWithState>,
    onItemListener: OnItemListener
) : BaseAdapterX<List<RoutineWithState>, CollectionListCellBinding>(
    context,
    data,
    onItemListener
) {

    @LayoutRes
    override fun getRowLayout(): Int {
        return R.layout.collection_list_cell
    }

    override fun onBindViewHolder(holder: BaseViewHolder<CollectionListCellBinding>, position: Int) {
        // The routine!! below throws if the entry is null.
        val routine: RoutineWithState? = mData?.get(position)
        holder.dataBinding?.action?.setImageDrawable(
            context.resources.getDrawable(
                R.drawable.play_circle_filled_black_24dp,
                null
            )
        )
        val showPrimary: Int = routine!!.isActive.let {
            if (it) {
                Colors.primary().rgbColor
            } else {
                Colors.primary().rgbColor
            }
        }
        // The colour filter is the same for both states, so only the alpha set below tells active
        // and inactive apart.
        holder.dataBinding?.action?.isActivated = routine.isActive
        holder.dataBinding?.action?.setColorFilter(
            Colors.primary().rgbColor,
            PorterDuff.Mode.SRC_ATOP
        )
        if (!routine.isActive) {
            holder.dataBinding?.action?.setAlpha(TransperencyType.HALF.value)
        } else {
            holder.dataBinding?.action?.setAlpha(TransperencyType.FULL.value)
        }
        // The listener keeps the position from bind time, so it stays correct only while changes
        // to the list are followed by a rebind, as notifyDataSetChanged in updateList triggers.
        holder.dataBinding?.action?.setOnClickListener { v ->
            v.tag = RoutineConstants.TRIGGER
            mOnItemClickListener?.onClick(position, v)
        }
        holder.dataBinding?.name?.text = routine.name
        // An empty icon name leaves the icon view unchanged, so a recycled row keeps the drawable
        // from its last bind.
        if (routine.icon.length > 0) {
            // getIdentifier returns 0 when no drawable of that name exists in this package, and
            // the icon is then cleared to null.
            val imageResource: Int = context.resources
                .getIdentifier(routine.icon, "drawable", context.packageName)
            val res: Drawable? =
                if (imageResource != 0) ContextCompat.getDrawable(context, imageResource) else null
            holder.dataBinding?.icon?.setImageDrawable(res)
        }
        // The click that ends a long press passes the tagged card on (options), then clears the tag;
        // any other click opens the details.
        holder.dataBinding?.cardView?.setOnClickListener { v ->
            Log.d("RoutineListAdapter", "List Clicked Position $position")
            if (v.tag == RoutineConstants.LONG_CLICK) {
                mOnItemClickListener!!.onClick(position, v)
                v.tag = null
            } else mOnItemClickListener!!.onClick(position)
        }
        // Returning false leaves the long press unhandled, so the click still fires on release and
        // the card's click listener sees the LONG_CLICK tag.
        holder.dataBinding?.cardView?.setOnLongClickListener { v ->
            v.tag = RoutineConstants.LONG_CLICK
            false
        }
        // A routine with no schedule gets null status text.
        holder.dataBinding?.status?.text =
            routine.schedule?.let { it.getWhenToRunDisplayString(true) }
        updateUI(holder)
    }

    /**
     * Clears and refills the list that was passed to the constructor, then rebinds all rows.
     */
    fun updateList(list: List<RoutineWithState>) {
        data.clear()
        data.addAll(list)
        this.notifyDataSetChanged()
    }

    private fun updateUI(holder: BaseViewHolder<CollectionListCellBinding>) {
        setTextStyle(holder.dataBinding?.name, Fonts.body())
        setTextStyle(holder.dataBinding?.status, Fonts.info())
        holder.dataBinding?.cardView?.setBackgroundColor(
            Colors.deviceListBgColor().rgbColor
        )
    }

    /**
     * Throws if the base class holds no list.
     */
    override fun getItemCount(): Int {
        return mData?.size!!
    }

    /**
     * A non-repeating schedule shows only the day part, for example just the weekday text. A
     * repeating one appends a space and the time, and isIncludeSRSS is passed on to
     * getDisplayTime.
     */
    fun Schedule<*>.getWhenToRunDisplayString(isIncludeSRSS: Boolean): String {
        val when_to_run_string: String
        when_to_run_string = if (isNoRepeat()) {
            "" + getDisplayOfTheWeek()
        } else {
            getDisplayOfTheWeek() + " " + getDisplayTime(isIncludeSRSS)
        }
        return when_to_run_string
    }

    /**
     * Copies the colour, size and typeface of the style sheet font onto the view; a null view is
     * skipped. The float setTextSize overload reads the size as sp.
     */
    private fun setTextStyle(
        textView: TextView?,
        styleSheetFont: StyleSheetFont
    ) {
        textView?.setTextColor(styleSheetFont.color)
        textView?.setTextSize(styleSheetFont.fontSize)
        textView?.setTypeface(getTypeFace(styleSheetFont.fontName))
    }
}
