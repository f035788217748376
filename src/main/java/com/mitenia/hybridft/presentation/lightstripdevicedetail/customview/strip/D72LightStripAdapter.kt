/*
 * Shows a light strip as a grid of segments stored in snake order, where each odd row runs
 * backwards, and picks a layout and line drawable for each position so the corner pieces join rows
 * that alternate direction. Each bound segment tints its line from its item's colour, saturation,
 * mode, power and tick flags. Clicks either toggle power or apply updateItemData (or white, when
 * erasing) to one segment. Those single-segment edits first push a copy of the old item onto a
 * five-entry undo stack, clear redo, and report both stacks through UndoRedoListener.
 */
package com.mitenia.hybridft.presentation.lightstripdevicedetail.customview.strip

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.mitenia.hybridft.R
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightStripColorType

import kotlin.Pair
import kotlin.collections.ArrayDeque

/**
 * columns must be non-zero, because getItemViewType and onBindViewHolder divide and take
 * remainders by it.
 */
class D72LightStripAdapter(
    context: Context,
    items: ArrayList<D72LightStripItem>, private val columns: Int, private var isPowerSwitchEnabled: Boolean = false,
    private val undoRedoListener: UndoRedoListener
) : RecyclerView.Adapter<D72LightStripAdapter.WireViewHolder>() {

    private val mContext = context
    val TYPE_1 = 1
    val TYPE_2 = 2
    val TYPE_3 = 3
    val TYPE_4 = 4
    val TYPE_5 = 5
    private var editEnabled = false
    private var eraseEnabled = false
    /**
     * The newest entry sits at the front (addFirst). Each entry pairs an adapter position with a
     * copy of the item as it was before the edit.
     */
    private val undoStack = ArrayDeque<Pair<Int, D72LightStripItem>>()
    private val redoStack = ArrayDeque<Pair<Int, D72LightStripItem>>()
    /**
     * This is the item a line click applies. While it is null, line clicks change nothing, not
     * even in erase mode.
     */
    var updateItemData: D72LightStripItem? = null
    /**
     * After setItems this list holds the snake-ordered items, so adapter positions index it
     * directly.
     */
    private var items = items

    class WireViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var line: ImageView = itemView.findViewById(R.id.img_line)
        var viewBorder: ImageView = itemView.findViewById(R.id.view_border)
        var select: ImageView = itemView.findViewById(R.id.img_select)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WireViewHolder {
        return when (viewType) {
            TYPE_1 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.d72_strip_item_view_1, parent, false)
                WireViewHolder(view)
            }

            TYPE_2 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.d72_strip_item_view_2, parent, false)
                WireViewHolder(view)
            }

            TYPE_3 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.d72_strip_item_view_3, parent, false)
                WireViewHolder(view)
            }

            TYPE_4 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.d72_strip_item_view_5, parent, false)
                WireViewHolder(view)
            }

            TYPE_5 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.d72_strip_item_view_6, parent, false)
                WireViewHolder(view)
            }

            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    fun getItem(position: Int): D72LightStripItem? {
        return if (position in 0..<items.size) items[position] else null
    }

    /**
     * With columns = 4 and 12 items: position 3 (last column, row 0) gives TYPE_2 and position 7
     * (row 1) gives TYPE_4. Position 4 (first column, row 1) gives TYPE_3, position 8 (row 2)
     * gives TYPE_5, and the last position, 11, falls through to TYPE_1. Position 0 is tested
     * first, so it never becomes TYPE_5.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            TYPE_1
        } else if (position % columns == columns - 1 && (position / columns) % 2 == 0 && position != itemCount - 1) {
            TYPE_2
        } else if (position % columns == columns - 1 && (position / columns) % 2 != 0 && position != itemCount - 1) {
            TYPE_4
        } else if (position % columns == 0 && (position / columns) % 2 != 0 && position != itemCount - 1) {
            TYPE_3
        } else if (position % columns == 0 && (position / columns) % 2 == 0 && position != itemCount - 1) {
            TYPE_5
        } else {
            TYPE_1
        }
    }

    /**
     * The drawable branches repeat the view-type tests. The only difference is the last item,
     * whose drawable depends on whether its row is even or odd.
     */
    override fun onBindViewHolder(holder: WireViewHolder, position: Int) {
        when {
            position == 0 || ((position / columns) % 2 != 0 && position == itemCount - 1) -> {
                holder.line.setImageResource(R.drawable.rectangle_2660)
                holder.viewBorder.setBackgroundResource(R.drawable.rectangle_2660_border)
            }
            position % columns == columns - 1 && (position / columns) % 2 == 0 && position != itemCount - 1 -> {
                holder.line.setImageResource(R.drawable.union)
                holder.viewBorder.setBackgroundResource(R.drawable.union_border)
            }
            position % columns == columns - 1 && (position / columns) % 2 != 0 && position != itemCount - 1 -> {
                holder.line.setImageResource(R.drawable.union_2)
                holder.viewBorder.setBackgroundResource(R.drawable.union_2_border)
            }
            position % columns == 0 && (position / columns) % 2 != 0 && position != itemCount - 1 -> {
                holder.line.setImageResource(R.drawable.union_1)
                holder.viewBorder.setBackgroundResource(R.drawable.union_1_border)
            }
            position % columns == 0 && (position / columns) % 2 == 0 && position != itemCount - 1 -> {
                holder.line.setImageResource(R.drawable.union_3)
                holder.viewBorder.setBackgroundResource(R.drawable.union_3_border)
            }
            else -> {
                // With columns = 4 and 12 items, position 11 is on row 2 (even), so it gets
                // d72_ic_10. With 8 items, position 7 is on row 1 and is caught by the first
                // branch instead.
                if ((position / columns) % 2 == 0 && position == itemCount - 1) {
                    holder.line.setImageResource(R.drawable.d72_ic_10)
                    holder.viewBorder.setBackgroundResource(R.drawable.d72_ic_10_border)
                }
                else {
                    holder.line.setImageResource(R.drawable.rectangle_2661)
                    holder.viewBorder.setBackgroundResource(R.drawable.rectangle_2661_border)
                }
            }
        }
        holder.select.visibility = if (isPowerSwitchEnabled) View.VISIBLE else View.INVISIBLE
        val itemData = items[position]
        itemData.apply {
            holder.select.setImageResource(if (isPowerOn) R.drawable.d72_power_on else R.drawable.d72_power_off)
            // In colour mode the saturation is applied before tinting; otherwise the raw colour is
            // used. A powered-off segment gets the fixed power-off colour. A segment whose tick is
            // off shows the disabled icon and colour, whatever its power state.
            holder.line.imageTintMode = PorterDuff.Mode.SRC_ATOP
            if (isTickEnabled) {
                if (isPowerOn) {
                    if (mode == LightStripColorType.color){
                        holder.line.setColorFilter(setSaturation(color, saturation))
                    }else{
                        holder.line.setColorFilter(color)
                    }
                } else {
                    holder.line.setColorFilter(ContextCompat.getColor(mContext, R.color.d72_power_off_color))
                }
            } else {
                holder.select.setImageResource(R.drawable.d72_disabled)
                holder.line.setColorFilter(ContextCompat.getColor(mContext, R.color.d72_disabled_color))
            }
            // Alpha is set after the tint, so it fades whichever colour was chosen above.
            holder.line.alpha = alpha
        }
        holder.select.setOnClickListener {
            // The old item is copied onto the undo stack before isPowerOn is flipped in place, so
            // undo brings back the earlier power state.
            if (editEnabled) {
                items[position].also { data ->
                    saveStateForUndo(position, data)
                    data.isPowerOn = !data.isPowerOn
                    notifyItemChanged(position)
                }
            }
        }
        // This path does not check editEnabled itself. In updateData only the colour branch
        // requires editing, while the erase branch does not.
        holder.line.setOnClickListener {
            items[position].also { data ->
               updateData(position, data)
            }
        }
    }
    /**
     * Erasing sets the item to white in place, with saturation 0 and colour mode, and skips items
     * that are already white. Applying needs editing on, the tick on, power on and a real change.
     * The slot is then replaced with a copy of updateItemData, so later changes to that object do
     * not reach the list.
     */
    private fun updateData(position: Int, data: D72LightStripItem){
        updateItemData?.let { updateTo ->
            if (eraseEnabled) {
                if (data.color != DEFAULT_COLOR_WHITE) {
                    saveStateForUndo(position, data)
                    data.color = DEFAULT_COLOR_WHITE
                    data.saturation = 0f
                    data.mode = LightStripColorType.color
                    notifyItemChanged(position)
                }
            } else {
                // Saturation counts only when both items are in colour mode. Otherwise, for
                // example, the same colour with another saturation counts as no change.
                val anyChange = if(data.mode == LightStripColorType.color && updateTo.mode == LightStripColorType.color){
                    data.color != updateTo.color || data.saturation != updateTo.saturation
                }else data.color != updateTo.color
                if (editEnabled && data.isTickEnabled && data.isPowerOn && anyChange) {
                    saveStateForUndo(position, data)
                    if (updateTo != items[position]) {
                        items[position] = updateTo.copy()
                        notifyItemChanged(position)
                    }
                }
            }
        }
    }

    /**
     * The colour as the strip shows it at this saturation (0..100): the HSV saturation is scaled,
     * so 100 keeps the colour and 0 turns it white. The result is opaque.
     */
    private fun setSaturation(color: Int, saturation: Float): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        // Values above 100 are clamped: a saturation of 150 scales by 1 and keeps the colour. A
        // saturation of 50 halves it, so pure red becomes a light red.
        hsv[1] *= (saturation / 100f).coerceIn(0f, 1f)
        return Color.HSVToColor(hsv)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * When the stack already holds five entries, the oldest, at the back, is dropped. A new edit
     * clears redo because the old redo entries no longer follow from the current state.
     */
    private fun saveStateForUndo(position: Int, data: D72LightStripItem) {
        if (undoStack.size >= 5) undoStack.removeLast()
        undoStack.addFirst(position to data.copy())
        redoStack.clear()
        notifyUndoRedo()
    }

    /**
     * Undo puts the current item onto redo and then restores the stored copy. Undo and redo only
     * move entries between the two stacks, so together they never hold more than five.
     */
    fun undo() {
        if (editEnabled && undoStack.isNotEmpty()) {
            val (position, previousData) = undoStack.removeFirst()
            redoStack.addFirst(position to items[position].copy())
            items[position] = previousData
            notifyItemChanged(position)
            notifyUndoRedo()
        }
    }

    /**
     * Redo pushes straight onto undoStack rather than through saveStateForUndo, so the redo stack
     * is not cleared.
     */
    fun redo() {
        if (editEnabled && redoStack.isNotEmpty()) {
            val (position, redoData) = redoStack.removeFirst()
            undoStack.addFirst(position to items[position].copy())
            items[position] = redoData
            notifyItemChanged(position)
            notifyUndoRedo()
        }
    }

    fun enableEditing(enable: Boolean = true) {
        editEnabled = enable
    }

    fun eraseSelection(enable: Boolean = true) {
        eraseEnabled = enable
    }

    private fun notifyUndoRedo() {
        undoRedoListener.onUndoStateChanged(undoStack.isNotEmpty())
        undoRedoListener.onRedoStateChanged(redoStack.isNotEmpty())
    }

    /**
     * The listener is not notified here, so any undo or redo buttons keep their last state until
     * the next edit.
     */
    fun clearRedoUndoData() {
        undoStack.clear()
        redoStack.clear()
    }

    /**
     * The same as a line click, but gated by editEnabled, so through this entry erasing also
     * requires editing.
     */
    fun handleLineClick(position: Int, data: D72LightStripItem) {
        if (editEnabled) {
            updateData(position, data)
        }
    }

    /**
     * Every item is changed in place, with no undo entries, and the whole list is rebound.
     */
    fun updateList(color: Int, alpha: Float = 1f, saturation: Float = 0f, mode: LightStripColorType) {
        items.forEach { item ->
            item.color = color
            item.alpha = alpha
            item.saturation = saturation
            item.mode = mode
        }
        notifyDataSetChanged()
    }

    /**
     * The list keeps its size. For example, 5 slots with palette [A, B] become A, B, A, B, A
     * before the snake reorder.
     */
    fun setItems(listItems: ArrayList<D72LightStripItem>){
        fillFixedArray(items, listItems)
        items = createSnakeGrid(items, columns)
        notifyItemRangeChanged(0, items.size)
    }

    // Repeats the palette items until every strip slot is filled.
    private fun fillFixedArray(stripsItems: ArrayList<D72LightStripItem>, colorPalateItems: ArrayList<D72LightStripItem>) {
        val stripsSize = stripsItems.size
        var stripsIndex = 0
        // The emptiness check stops an empty palette from looping forever; it leaves the slots as
        // they were.
        while (stripsIndex < stripsSize && colorPalateItems.isNotEmpty()) {
            for (j in colorPalateItems.indices) {
                if (stripsIndex < stripsSize) {
                    stripsItems[stripsIndex] = colorPalateItems[j].copy()
                    stripsIndex++
                } else break
            }
        }
    }

    // Lays the elements out row by row, reversing every odd row.
    private fun createSnakeGrid(elements: ArrayList<D72LightStripItem>, cols: Int): ArrayList<D72LightStripItem> {
        // Rows are rounded up: 10 elements with 4 columns give 3 rows, ordered 0–3, 7–4, 8–9. A
        // short last row is reversed only if its index is odd.
        val rows = (elements.size + cols - 1) / cols
        val grid = ArrayList<D72LightStripItem>(rows * cols)
        var index = 0
        for (i in 0 until rows) {
            if (i % 2 == 0) {
                for (j in 0 until cols) {
                    if (index < elements.size) grid.add(elements[index++])
                }
            } else {
                val tempRow = ArrayList<D72LightStripItem>()
                for (j in 0 until cols) {
                    if (index < elements.size) tempRow.add(elements[index++])
                }
                tempRow.reverse()
                grid.addAll(tempRow)
            }
        }
        return grid
    }
    /**
     * Reversing the same rows a second time undoes the snake order, so this returns the items in
     * strip order, as a new list holding the same item objects.
     */
    fun getItemList():ArrayList<D72LightStripItem>{
        return createSnakeGrid(items, columns)
    }

    /**
     * All rows are rebound so that each select icon picks up the new visibility.
     */
    fun enablePowerButton() {
        isPowerSwitchEnabled = true
        notifyItemRangeChanged(0, this.itemCount)
    }

    fun disablePowerButton() {
        isPowerSwitchEnabled = false
        notifyItemRangeChanged(0, this.itemCount)
    }

    companion object {
        /**
         * Erasing uses this value both as the colour it writes and as the test for a segment that
         * is already erased.
         */
        const val DEFAULT_COLOR_WHITE = 0xFFFFFF
    }
}
