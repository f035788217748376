/*
 * Draws one divider drawable under every attached child after the children are drawn. The divider
 * is inset on both sides by the parent's padding plus a dp inset converted to pixels.
 * getItemOffsets is not overridden, so no space is reserved and the divider overlaps whatever lies
 * just below each child.
 */
package com.mitenia.hybridft.presentation.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class VerticalListDividerItemDecorator(
    context: Context,
    dividerRes: Int,
    extraPaddingInDp: Int
) : RecyclerView.ItemDecoration() {

    private val mDivider: Drawable = ContextCompat.getDrawable(context, dividerRes)!!
    private val extraPadding: Int

    init {
        val density = context.resources.displayMetrics.density
        // toInt truncates. For example, 16 dp at density 2.0 gives 32 px, and 1 dp at density 1.5
        // gives 1 px.
        extraPadding = (extraPaddingInDp * density).toInt()
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView) {
        val left = parent.paddingLeft + extraPadding
        val right = parent.width - parent.paddingRight - extraPadding
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            // The child's layout bottom ignores translation, so during item animations the divider
            // stays at the laid-out position.
            val top = child.bottom + params.bottomMargin
            val bottom = top + mDivider.intrinsicHeight
            mDivider.setBounds(left, top, right, bottom)
            mDivider.draw(c)
        }
    }
}
