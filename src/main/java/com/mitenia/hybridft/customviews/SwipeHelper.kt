/*
 * An ItemTouchHelper callback that lets RecyclerView rows be swiped left to uncover buttons
 * supplied by instantiateUnderlayButton. onChildDraw limits the swipe to the buttons' combined
 * width and paints them, and each UnderlayButton remembers the rectangle it last drew into.
 * onSwiped records which row is open. The next touch on the RecyclerView is passed to that row's
 * buttons, then the row is queued in recoverQueue and rebound through notifyItemChanged. Building
 * the helper replaces the RecyclerView's touch listener.
 */
package com.mitenia.hybridft.customviews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.max

abstract class SwipeHelper(private val recyclerView: RecyclerView) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
    class UnderlayButton(
        private val context: Context,
        var title: String,
        textSize: Float,
        private val colorRes: Int,
        private val clickListener: UnderlayButtonClickListener
    ) {
        private val textSizeInPixel : Float
        private val horizontalPadding: Float
        val intrinsicWidth: Float
        private var clickableRegion: RectF? = null

        init {
            // Scales textSize by the screen density; for example, 14 at density 3 gives 42 px.
            textSizeInPixel = textSize * context.resources.displayMetrics.density
            horizontalPadding = 50f
            val pt = Paint().apply {
                this.textSize = textSizeInPixel
                typeface = Typeface.DEFAULT_BOLD
                textAlign = Paint.Align.LEFT
            }
            val r = Rect()
            pt.getTextBounds(title, 0, title.length, r)
            // Padding on both sides plus the measured title width; a 100 px title gives 200 px.
            intrinsicWidth = horizontalPadding*2 + r.width()
        }

        fun draw(canvas: Canvas, region: RectF) {

            val pt = Paint()
            pt.apply {
                // colorRes is assigned straight to Paint.color, so it is taken as an ARGB color
                // value.
                color = colorRes
            }
            canvas.drawRect(region, pt)

            pt.apply {
                color = ContextCompat.getColor(context, android.R.color.white)
                textSize = textSizeInPixel
                typeface = Typeface.DEFAULT_BOLD
                textAlign = Paint.Align.LEFT
            }
            val r = Rect()
            pt.getTextBounds(title, 0, title.length, r)
            // Offset from the region top to the text baseline that centers the text vertically.
            // For example, a region height of 120, a text height of 40 and r.bottom of 8 give 60 +
            // 20 - 8 = 72.
            val verticalPadding = region.height()/2 + r.height()/2 - r.bottom.toFloat()
            canvas.drawText(title, region.left + horizontalPadding, region.top + verticalPadding, pt)
            // Kept so that handle can hit-test the next touch against the area drawn last.
            clickableRegion = region
        }

        fun handle (event: MotionEvent) {
            if (clickableRegion != null && clickableRegion!!.contains(event.x, event.y)) {
                clickListener.onClick()
            }
        }

    }

    interface UnderlayButtonClickListener {
        fun onClick ()
    }

    /**
     * -1 means that no row is currently held open.
     */
    private var swipedPosition = -1
    /**
     * Latest buttons for each adapter position, rebuilt on every swipe frame of that row.
     */
    private val buttonsBuffer = mutableMapOf<Int, List<UnderlayButton>>()
    private val recoverQueue = RecoverQueue()

    /**
     * Only the first event after a swipe reaches the buttons, because swipedPosition is reset to
     * -1 here; returning true consumes that event.
     */
    private val touchListener : View.OnTouchListener = View.OnTouchListener { _, event ->
        Log.d("SwipedPosition ", "...... $swipedPosition ${buttonsBuffer.size}")
        if (swipedPosition < 0)
            return@OnTouchListener false
        buttonsBuffer[swipedPosition]?.forEach {
            it.handle(event)
        }

        recoverQueue.add(swipedPosition)
        swipedPosition = -1
        recoverSwipedItem()
        true
    }

    init {
        recyclerView.setOnTouchListener(touchListener)
    }

    /**
     * Each queued position is rebound through the adapter, so its row is drawn again in place.
     */
    private fun recoverSwipedItem() {
        while (recoverQueue.isNotEmpty()) {
            val pos = recoverQueue.poll() ?: return
            recyclerView.adapter?.notifyItemChanged(pos)
        }
    }

    private fun drawButtons(c: Canvas, buttons: List<UnderlayButton>, itemView: View, dX: Float) {
        var right = itemView.right
        buttons.forEach {
            // Each button gets a share of the swipe in proportion to its width; with buttons 200
            // and 100 wide and dX of -150, they get 100 and 50.
            val width = it.intrinsicWidth / buttons.intrinsicWidth() * abs(dX)
            val left = right - width
            it.draw(c, RectF(left, itemView.top.toFloat(),
                right.toFloat(), itemView.bottom.toFloat()
            ))
            // Moves leftwards, so the first button in the list sits at the right edge.
            right = left.toInt()
        }
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        var dx = dX
        val pos = viewHolder.adapterPosition
        // The holder has no adapter position, so only the default drawing is done.
        if (pos == RecyclerView.NO_POSITION){
            super.onChildDraw(c, recyclerView, viewHolder, dx, dY, actionState, isCurrentlyActive)
            return
        }

        val itemView = viewHolder.itemView
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            if (dx < 0)  {
                // Rebuilt on every frame while the row is dragged left.
                buttonsBuffer[pos] = instantiateUnderlayButton(pos)
                buttonsBuffer[pos]?.let { buttons->
                    if (buttons.isEmpty()) return

                    // Limit the swipe distance to the total width of the buttons
                    dx = max(-buttons.intrinsicWidth(), dx)
                    drawButtons(c, buttons, itemView, dx)
                } ?: run {
                    // Returning before super, here or on an empty list, leaves the row unmoved for
                    // this frame.
                    return
                }
            }
        }
        super.onChildDraw(c, recyclerView, viewHolder, dx, dY, actionState, isCurrentlyActive)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        return false
    }

    /**
     * Swiping a different row queues the previously open one for recovery, so only one row stays
     * open.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val pos = viewHolder.adapterPosition
        if (swipedPosition != pos)
            recoverQueue.add(swipedPosition)

        swipedPosition = pos
        recoverSwipedItem()
    }

    /**
     * The list order sets the drawing order, from the right edge leftwards.
     */
    abstract fun instantiateUnderlayButton(position: Int): List<UnderlayButton>
}
