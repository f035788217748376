/*
 * Shows one favorites section: a heading styled with the heading font and a RecyclerView driven by
 * a FavoriteListAdapter built for the view's FavoriteType. Every constructor runs initialization,
 * which inflates the layout, finds both views and creates the adapter. The type must therefore be
 * set before that call, and only the type constructor does so. setListener and setItems pass data
 * to the adapter and refresh it, while the getters read the count and items back from it.
 */
package com.mitenia.hybridft.presentation.favorites

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mitenia.hybridft.R
import com.mitenia.hybridft.adapter.FavoriteListAdapter
import com.mitenia.hybridft.whitelabel.FontConstants
import com.mitenia.usecaselib_android.features.favorites.model.FavoriteType
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripEditableProperties

class FavoriteItemView : LinearLayout {


    interface OnItemClickListener {
        fun onItemClicked(type: FavoriteType, anyType: Any?)
        fun onItemTrigger(type: FavoriteType, id: String?, value: Int)
        fun onPropertyClicked(
            lightstripState: LightStripWithState,
            powerValue: Boolean,
            editableProperties: LightstripEditableProperties?
        )
    }

    val KEY_CONTROL_PROPERTY = "power"
    var _title: TextView? = null
    var _recycler: RecyclerView? = null
    private var viewItemType: FavoriteType = FavoriteType.None

    fun getViewItemType(): FavoriteType {
        return viewItemType
    }

    /**
     * Changes the field only; the adapter made in initialization keeps the type it was built with.
     */
    fun setViewItemType(viewItemType: FavoriteType) {
        this.viewItemType = viewItemType
    }

    constructor(context: Context?) : super(context) {
        initialization(context, null)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initialization(context, attrs)
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initialization(context, attrs)
    }

    constructor(context: Context?, type: FavoriteType) : super(context, null) {
        viewItemType = type
        initialization(context, null)
    }

    /**
     * inflate attaches the layout to this view, which the findViewById calls need. A null context
     * makes context!! throw.
     */
    fun initialization(context: Context?, attrs: AttributeSet?) {

        inflate(context, R.layout.favorites_view_item, this)

        _title = findViewById(R.id.header_text)

        setTextStyle(_title, FontConstants.Fonts.heading())

        _recycler = findViewById(R.id.favorites_recycler)
        _recycler?.adapter = FavoriteListAdapter<Any>(viewItemType, context!!)

    }


    private fun setTextStyle(textView: TextView?, styleSheetFont: FontConstants.Fonts.StyleSheetFont) {
        textView?.setTextColor(styleSheetFont.color)
        textView?.textSize = styleSheetFont.fontSize
        textView?.typeface = getTypeFace(styleSheetFont.fontName)
    }

    /**
     * Loads assets/fonts/<fontName>; Typeface.createFromAsset throws when the asset is missing.
     */
    fun getTypeFace(fontName: String): Typeface {
        return Typeface.createFromAsset(context.assets, "fonts/$fontName")
    }


    var _listener: OnItemClickListener? = null


    /**
     * The listener reaches the adapter only if it is a FavoriteListAdapter; the refresh lets rows
     * already bound use it.
     */
    fun setListener(listener: OnItemClickListener?) {
        _listener = listener
        if (_recycler?.adapter != null && _recycler!!.adapter is FavoriteListAdapter<*>) {
            (_recycler?.adapter as FavoriteListAdapter<Any>).setListener(listener)
            _recycler?.adapter?.notifyDataSetChanged()
        }
    }


    fun setTitle(title: String?) {
        if (_title != null) {
            _title?.text = title

            val tf = _title?.typeface
            _title?.setTypeface(tf!!, Typeface.BOLD)
        }
    }

    fun getTitle(): String {
        return if (_title != null) {
            _title!!.text.toString()
        } else ""
    }

    /**
     * A span of zero or less is ignored, and the current layout manager stays.
     */
    fun setSpan(span: Int) {
        if (span > 0) {
            _recycler?.layoutManager = GridLayoutManager(context, span)
        }
    }

    fun getType(): FavoriteType {
        return viewItemType
    }

    fun setItems(items: List<Any>?) {
        if (_recycler?.adapter != null && _recycler!!.adapter is FavoriteListAdapter<*>) {
            (_recycler?.adapter as FavoriteListAdapter<Any>).submitList(items)
            _recycler?.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Throws a NullPointerException if the recycler or its adapter is missing.
     */
    fun getItemCount(): Int {
        return _recycler?.adapter!!.itemCount
    }

    /**
     * Only the upper bound is checked; a negative position is passed on to the adapter.
     */
    fun getItem(position: Int): Any? {
        return if (position < getItemCount()) {
            (_recycler?.adapter!! as FavoriteListAdapter<Any>).getItem(position)
        } else null
    }

    fun notifyDataSetChanged() {
        if (_recycler?.adapter != null) {
            _recycler?.adapter!!.notifyDataSetChanged()
        }
    }

    fun notifyItemChanged(position: Int) {
        if (_recycler?.adapter != null && _recycler!!.adapter is FavoriteListAdapter<*>) {
            (_recycler?.adapter as FavoriteListAdapter<Any>).notifyItemChanged(position)
        }
    }

}
