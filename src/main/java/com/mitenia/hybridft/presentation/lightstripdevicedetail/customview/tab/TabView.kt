/*
 * Hosts a horizontal RecyclerView of tabs driven by TabAdapter, built in code from two resource
 * ids read from XML. Callers set the data and a click listener, then move the selection through
 * updateTabSelected; the adapter never moves it on a tap.
 */
package com.mitenia.hybridft.presentation.lightstripdevicedetail.customview.tab

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mitenia.hybridft.R

class TabView : FrameLayout {

    /**
     * The constructor bodies run after the property initializers below, so init's values are not
     * reset to those defaults.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(attrs)
    }

    private var selectedTabBackground: Int = 0
    private var defaultTabBackground: Int = 0
    private var updateTabWidthProportionally = false
    private lateinit var recyclerView: RecyclerView
    private lateinit var tabAdapter: TabAdapter

    private fun init(attributeSet: AttributeSet?) {
        attributeSet?.let {
            context.obtainStyledAttributes(it, R.styleable.TabView).also { attr ->
                selectedTabBackground =
                    attr.getResourceId(R.styleable.TabView_selectedTabBackgroundDrawable, 0)

                // Read from the selectedTabTextDrawable attribute and passed to the adapter as its
                // text color state list.
                defaultTabBackground =
                    attr.getResourceId(R.styleable.TabView_selectedTabTextDrawable, 0)
                attr.recycle()
            }
        }
        recyclerView = RecyclerView(context).apply {
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            // Built with the flag still false; setTabWidthFlag changes it on the adapter later.
            tabAdapter =
                TabAdapter(selectedTabBackground, defaultTabBackground, updateTabWidthProportionally)
            adapter = tabAdapter
        }
        addView(recyclerView)
    }

    fun onClickItem(tabAdapterClickListener: TabAdapter.TabAdapterClickListener) {
        tabAdapter.setTabAdapterClickListener(tabAdapterClickListener)
    }

    fun setData(data: ArrayList<TabAdapter.TabData>) {
        tabAdapter.setTabData(data)
    }

    /**
     * Does nothing when the tab is already selected; otherwise moves the mark and scrolls the tab
     * into view.
     */
    fun updateTabSelected(position: Int) {
        if (tabAdapter.selectedPosition != position) {
            tabAdapter.updateTabDataNotify(position)
            recyclerView.scrollToPosition(position)
        }
    }

    fun setTabWidthFlag(flag: Boolean) {
        tabAdapter.updateTabWidthProportionally = flag
    }

    /**
     * -1 until a tab has been selected.
     */
    fun getSelectedTabPosition(): Int {
        return tabAdapter.selectedPosition
    }
}
