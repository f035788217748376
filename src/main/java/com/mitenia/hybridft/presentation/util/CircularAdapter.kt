/*
 * Shows a row of effect cards from a shared mutable list. When repeat is on, it reports
 * Int.MAX_VALUE items, so adapter positions wrap onto the list by modulo. Selection is kept in two
 * places: the isSelected flag on each EffectItem, which binding turns into scale, mask and
 * elevation, and selectedPosition. changeSelectedItem, notifyEffectImageChanged and
 * getSelectedPosition use selectedPosition to find the current cycle of list.size positions.
 * setList replaces the data without notifying, so callers follow it with notifyListChanged.
 */
package com.mitenia.hybridft.presentation.util

import android.content.Context
import android.graphics.Typeface
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.mitenia.aylasdk.AylaLog
import com.mitenia.hybridft.AppConstant
import com.mitenia.hybridft.R
import com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnEffectClickListener
import com.mitenia.hybridft.presentation.lightstripdevicedetail.model.EffectItem
import com.mitenia.hybridft.utils.Utils
import com.mitenia.hybridft.whitelabel.FontConstants
import com.bumptech.glide.Glide
import kotlin.math.abs

private const val TAG = "CircularAdapter"
private const val CUSTOM_ADD_SCENE = "custom_scene_add"

class CircularAdapter(
    private val list: MutableList<EffectItem> = ArrayList(),
    private val onEffectClickListener: OnEffectClickListener<EffectItem>, var context: Context,
    private var isEditEnable: Boolean = false,
    private var isPlayEnable: Boolean = false, private var isRepeatEnable: Boolean = true
) : RecyclerView.Adapter<CircularAdapter.ViewHolder>() {


    /**
     * Adapter position of the selected card, or -1; it is not a list index. In repeat mode it sits
     * near Int.MAX_VALUE / 2, and binding any selected item overwrites it with that item's
     * position.
     */
    var selectedPosition: Int = -1
    private var isDeleteEnable = false
    /**
     * Width of the most recently bound item view, which is 0 if that view has not been laid out
     * yet.
     */
    var childWidth = 0
    private var isPlay: Boolean = true
    /**
     * List index last reported through onEffectItemClicked; a tap on the same index in any cycle
     * sends nothing.
     */
    var selectedIndex: Int = -1

    enum class ButtonType {
        Play, Pause, Edit, Delete
    }

    fun setIsPlay(isPlay: Boolean) {
        this.isPlay = isPlay
    }

    fun setIsEditEnable(isEnable: Boolean) {
        isEditEnable = isEnable
    }

    fun setIsPlayEnable(isEnable: Boolean) {
        isPlayEnable = isEnable
    }

    fun setRepeatEnable(isEnable: Boolean) {
        Log.d(TAG, "setRepeatEnable: isEnable :  $isEnable")
        val isRepeatEnableOld = isRepeatEnable
        isRepeatEnable = isEnable
        if (isRepeatEnableOld != isRepeatEnable) {
            // Start in the middle of the virtual range so the list can scroll both ways
            if (isEnable)
                selectedPosition = Int.MAX_VALUE / 2
            Log.d(TAG, "setRepeatEnable: selectedPosition :: $selectedPosition ${list.size}")
            notifyListChanged()
        }
    }

    fun getRepeatEnable(): Boolean {
        return isRepeatEnable
    }

    fun enableDelete(isEnable: Boolean) {
        isDeleteEnable = isEnable
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imageView: ImageView = itemView.findViewById(R.id.iv_scene_option)
        var maskView: ImageView = itemView.findViewById(R.id.iv_scene_option_mask)
        var textView: TextView = itemView.findViewById(R.id.tv_scene_option)
        var cardViewSceneOption: CardView = itemView.findViewById(R.id.cardview_scene_option)

        var addItem: LinearLayout = itemView.findViewById(R.id.add_item)
        var viewItem: ConstraintLayout = itemView.findViewById(R.id.view_item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_scene_option, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // While repeating, every adapter position maps onto the list by modulo, so the list seems
        // endless; an empty list has no items.
        return if (isRepeatEnable && list.isNotEmpty()) Int.MAX_VALUE else list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        if (list.size == 0)
            return
        // Wraps the virtual position onto the list: with 5 items, position 1073741823
        // (Int.MAX_VALUE / 2) shows list[3].
        val modPosition: Int = position % list.size

        val item = list[modPosition]

        Log.d(TAG, "onBindViewHolder: ::: modPosition $modPosition size ${list.size}")

        Glide.with(holder.itemView.context)
            .load(item.effectImage)
             .into(holder.imageView)
             // Only in the non-repeating list can the last position show the add layout, and only
             // when that item carries the CUSTOM_ADD_SCENE name; in repeat mode every card shows
             // the normal layout.
             if (!isRepeatEnable) {
            if (position != list.size - 1 || CUSTOM_ADD_SCENE != item.effectName) {
                holder.addItem.visibility = View.GONE
                holder.viewItem.visibility = View.VISIBLE
            } else {
                holder.addItem.visibility = View.VISIBLE
                holder.viewItem.visibility = View.GONE
            }
        } else {
            holder.addItem.visibility = View.GONE
            holder.viewItem.visibility = View.VISIBLE
        }
        holder.textView.text = item.effectName
        setTextStyle(holder.textView, FontConstants.Fonts.subheadingHighlighted())
        holder.itemView.setOnClickListener {
            if (!isRepeatEnable && item.effectName == CUSTOM_ADD_SCENE) {
                onEffectClickListener.onAddItemClick()
                return@setOnClickListener
            }
            // Selection uses the position captured at bind time, while the listener gets
            // holder.adapterPosition as it is at tap time.
            setSelectedItem(position)
            if (selectedIndex != modPosition) {
                selectedIndex = modPosition
                onEffectClickListener.onEffectItemClicked(modPosition, item, holder.adapterPosition)
            }
        }

        // The add card never gets the selected look, even if its flag is set.
        if (item.isSelected && item.effectName != CUSTOM_ADD_SCENE) {
            selectedPosition = position
            holder.itemView.scaleX = AppConstant.SCALE_TRANSFORM_SELECTED
            holder.itemView.scaleY = AppConstant.SCALE_TRANSFORM_SELECTED
            holder.maskView.visibility = View.GONE
            holder.cardViewSceneOption.cardElevation = Utils.dpToPx(context, AppConstant.SELECTED_SCENE_CARD_ELEVATION).toFloat()
        } else {
            holder.itemView.scaleX = AppConstant.SCALE_TRANSFORM_NORMAL
            holder.itemView.scaleY = AppConstant.SCALE_TRANSFORM_NORMAL
            holder.maskView.visibility = View.VISIBLE
            holder.cardViewSceneOption.cardElevation = AppConstant.UNSELECTED_CARD_ELEVATION
        }
        childWidth = holder.itemView.width
    }

    fun setList(list: List<EffectItem>) {
        // Another list (other effect ids) forgets the last tapped index, so its first tap sends.
        if (this.list.map { it.effect.id } != list.map { it.effect.id }) selectedIndex = -1
        // Nothing is notified here and selectedPosition is kept, so the caller must call
        // notifyListChanged.
        this.list.clear()
        this.list.addAll(list)
    }

    fun notifyListChanged() {
        notifyDataSetChanged()
    }

    private fun setTextStyle(textView: TextView?, styleSheetFont: FontConstants.Fonts.StyleSheetFont) {
        textView?.apply {
            setTextColor(styleSheetFont.color)
            textSize = styleSheetFont.fontSize
            typeface = getTypeFace(styleSheetFont.fontName)
        }
    }

    fun getTypeFace(fontName: String): Typeface {
        // Creates a new Typeface from the assets under fonts/ on every call, and so on every bind.
        return Typeface.createFromAsset(context.assets, "fonts/$fontName")
    }

    fun getListSize(): Int {
        return list.size
    }

    fun changeSelectedItem(index: Int) {
        // Rounds selectedPosition down to the start of its cycle and adds index: with 5 items and
        // selectedPosition 1073741823, index 2 gives 1073741820 + 2 = 1073741822.
        val calPosistion: Int =
            if (selectedPosition != -1) ((selectedPosition / list.size) * list.size) + index
            else -1

        if (selectedPosition != calPosistion)
            setSelectedItem(calPosistion)
    }

    fun setSelectedItem(position: Int) {
        if (selectedPosition == position)
            return

        // The old flag is cleared before the new one is set, so one item stays selected; both
        // positions are rebound so the old card shrinks and the new one grows.
        if (selectedPosition != -1) {
            list[selectedPosition % list.size].isSelected = false
            notifyItemChanged(selectedPosition)
        }
        list[position % list.size].isSelected = true
        notifyItemChanged(position)
        selectedPosition = position
    }

    fun notifyEffectImageChanged() {
        for (i in 0 until list.size) {
            // Rebinds only the cycle that holds selectedPosition: with 5 items and selection
            // 1073741823, that is positions 1073741820 to 1073741824.
            notifyItemChanged(((selectedPosition / list.size) * list.size) + i)
        }
    }

    // Maps a list index to the nearest adapter position around the current selection
    fun getSelectedPosition(index: Int): Int {
        // Without repeat, adapter positions equal list indexes.
        if (!isRepeatEnable)
            return index
        return try {
            // With no selection, index is placed in the cycle just before the largest multiple of
            // list.size not above Int.MAX_VALUE / 2: with 5 items, index 2 gives 1073741820 - 5 +
            // 2 = 1073741817.
            if (selectedPosition != -1) {
                val calPosistion: Int = ((selectedPosition / list.size) * list.size) + index
                AylaLog.e(TAG, "setInitialScrollPosition calPosistion: $calPosistion ")
                if (calPosistion == selectedPosition) {
                    calPosistion
                } else {
                    // When the same-cycle copy is at least half a list away, the copy in the
                    // neighbouring cycle is closer. With 5 items and selection 1073741823 (index
                    // 3), index 0 gives 1073741820, three back, so 1073741823 + (5 - 3) =
                    // 1073741825, two ahead, is returned instead.
                    if (abs(selectedPosition - calPosistion) >= list.size / 2) {
                        abs(selectedPosition - calPosistion).let {
                            if ((selectedPosition - calPosistion) < 0)
                                // Here the target lies ahead by half a list or more, so the copy
                                // one cycle back is used: selection 1073741820 with index 4 gives
                                // 1073741824, and 1073741820 - (5 - 4) = 1073741819 is returned.
                                selectedPosition.minus(list.size + (selectedPosition - calPosistion))
                            else selectedPosition.plus(list.size - (selectedPosition - calPosistion))
                        }
                    } else {
                        calPosistion
                    }
                }
            } else ((Int.MAX_VALUE / 2) - ((Int.MAX_VALUE / 2) % list.size)) - (list.size - index)
        } catch (e: Exception) {
            // An empty list makes the division throw ArithmeticException, and index is then
            // returned unchanged.
            Log.e(TAG, "getSelectedPosition: E :: ${e.message}")
            index
        }
    }
}
