/*
 * Shows a row of selectable tabs, each a TabData with a title and an optional icon.
 * selectedPosition is kept in step with the isSelected flags: setTabData derives it from the list,
 * and updateTabDataNotify moves it while flipping the flags. A tap only reports the tab to
 * TabAdapterClickListener. The listener must call back, as TabView.updateTabSelected does, for the
 * highlight to move.
 */
package com.mitenia.hybridft.presentation.lightstripdevicedetail.customview.tab

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.mitenia.hybridft.R
import com.mitenia.hybridft.databinding.TabViewBinding
import com.mitenia.hybridft.whitelabel.FontConstants

/**
 * selectedTabBackground is a drawable resource and selectedTabTextColor a color state list
 * resource, both applied to every tab; selection shows through the views' selected state.
 */
class TabAdapter(
    private val selectedTabBackground: Int,
    private val selectedTabTextColor: Int,
    var updateTabWidthProportionally: Boolean = false
) : RecyclerView.Adapter<TabAdapter.ViewHolder>() {

    private var items: ArrayList<TabData> = arrayListOf()
    /**
     * -1 means no tab is selected.
     */
    var selectedPosition = -1
        private set
    private var tabAdapterClickListener: TabAdapterClickListener? = null

    fun setTabAdapterClickListener(tabAdapterClickListener: TabAdapterClickListener) {
        this.tabAdapterClickListener = tabAdapterClickListener
    }

    /**
     * Keeps the caller's list itself, not a copy. selectedPosition follows the tab that the new list
     * marks selected, or -1 when none is.
     */
    fun setTabData(data: ArrayList<TabData>) {
        items = data
        selectedPosition = items.indexOfFirst { it.isSelected }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: TabViewBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context), R.layout.tab_view, parent, false
        )

        // The flag is read only here, so it must be set before holders are created. Example: a
        // 1080 px wide screen with two tabs gives 540 px per tab, minus 130, so each tab is 410 px
        // wide with 30 px margins on every side.
        if (updateTabWidthProportionally) {
            val screenWidthPerTab = (parent.context.resources.displayMetrics.widthPixels) / (items.size)
            val width = screenWidthPerTab - 130
            val params =
                RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.setMargins(30, 30, 30, 30)
            binding.root.layoutParams = params
        }
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = items[position]
        val context = holder.itemView.context
        // The heading font is reapplied on every bind.
        context.setTextStyle(holder.tabViewBinding.title, FontConstants.Fonts.heading())
        holder.bind(data, selectedTabBackground, selectedTabTextColor)

        holder.itemView.setOnClickListener {
            // position is the value captured at bind time.
            tabAdapterClickListener?.onClicked(data, position)
        }
    }

    /**
     * position must be a valid index. The old flag is cleared and the old tab redrawn first, so
     * the previous tab loses its mark.
     */
    fun updateTabDataNotify(position: Int) {
        if (selectedPosition != -1) {
            items[selectedPosition].isSelected = false
            notifyItemChanged(selectedPosition)
        }
        items[position].isSelected = true
        notifyItemChanged(position)
        selectedPosition = position
    }

    private fun Context.setTextStyle(
        textView: TextView?,
        styleSheetFont: FontConstants.Fonts.StyleSheetFont
    ) {
        // A null view is skipped.
        textView?.let {
            it.setTextColor(styleSheetFont.color)
            it.textSize = styleSheetFont.fontSize
            it.typeface = getTypeFace(styleSheetFont.fontName)
        }
    }

    fun Context.getTypeFace(fontName: String): Typeface {
        return Typeface.createFromAsset(assets, "fonts/${fontName}")
    }

    class ViewHolder(val tabViewBinding: TabViewBinding) :
        RecyclerView.ViewHolder(tabViewBinding.root) {

        fun bind(tabData: TabData, selectedTabBackground: Int, selectedTabTextColor: Int) {
            tabViewBinding.title.apply {
                text = tabData.tab
                setTextColor(
                    ContextCompat.getColorStateList(tabViewBinding.root.context, selectedTabTextColor)
                )
            }
            with(tabViewBinding.clWhole) {
                setBackgroundResource(selectedTabBackground)
            }

            // The icon is set and shown only when ImgId is present.
            tabData.ImgId?.let {
                tabViewBinding.imgIcon.setImageResource(it)
                tabViewBinding.imgIcon.visibility = View.VISIBLE
            }
            // These flags let selector resources switch between the selected and unselected looks.
            tabViewBinding.imgIcon.isSelected = tabData.isSelected
            tabViewBinding.title.isSelected = tabData.isSelected
            tabViewBinding.clWhole.isSelected = tabData.isSelected
        }
    }

    /**
     * isSelected is declared in the body, so equals, hashCode and copy leave it out.
     */
    data class TabData(val tab: String, val ImgId: Int? = null) {
        var isSelected = false
    }

    interface TabAdapterClickListener {
        fun onClicked(tabData: TabData, position: Int)
    }
}
