package com.mitenia.hybridft

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

object sample : AppCompatActivity() {
    /**** Sets the height of the list so that it fits all of its items.
     */
    fun setListViewHeightBasedOnItems(listView: RecyclerView): Boolean {
        // Returns false only for a null adapter.
        val listAdapter = listView.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>?
        if (listAdapter != null) {
            // 500dp in pixels; at density 2.0 each item may measure up to 1000 px wide.
            val px = (500 * listView.resources.displayMetrics.density).toInt()
            var totalItemsHeight = 0
            val itemsCount: Int = listAdapter.itemCount
            for (index in 0 until itemsCount) {
                // Each item is built and bound as the list itself would show it.
                val item: View = listAdapter.createViewHolder(listView, listAdapter.getItemViewType(index))
                    .also { listAdapter.bindViewHolder(it, index) }.itemView
                // An unspecified height lets each item report its full natural height.
                item.measure(
                        View.MeasureSpec.makeMeasureSpec(
                                px,
                                View.MeasureSpec.AT_MOST
                        ), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                totalItemsHeight += item.measuredHeight
            }
            // RecyclerView has no built-in dividers, so no extra space is added between items.
            val totalDividersHeight: Int = 0
            val totalPadding: Int = listView.getPaddingTop() + listView.getPaddingBottom()
            val listViewParams: ViewGroup.LayoutParams? = listView.getLayoutParams()
            // Throws if the view has no layout params yet, e.g. before it is added to a parent.
            listViewParams!!.height = totalItemsHeight + totalDividersHeight + totalPadding
            listView.setLayoutParams(listViewParams)
            listView.requestLayout()
            return true
        } else {
            return false
        }
    }
}
