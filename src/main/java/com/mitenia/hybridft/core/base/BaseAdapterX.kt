/*
 * Gives RecyclerView adapters a shared base that inflates each row through data binding from the
 * subclass's getRowLayout and wraps it in a BaseViewHolder. The context in mCon drives inflation,
 * font loading and drawable lookup. The whole data set is held as a single mData value of type T,
 * which setData replaces. The styling helpers let subclasses format row views with fonts from
 * assets.
 */
package com.mitenia.hybridft.core.base

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

import com.mitenia.hybridft.core.util.OnItemListener

/**
 * Base adapter class which contains the basic
 * functionality required for an Adapter to work
 */
abstract class BaseAdapterX<T, vb : ViewDataBinding> : RecyclerView.Adapter<BaseViewHolder<vb>> {

    var mCon: Context? = null
    var binding: vb? = null
    var mData: T? = null
    /**
     * Only the three-argument constructor sets this, and the other constructors leave it null.
     */
    var mOnItemClickListener: OnItemListener? = null


    fun getData(): T? {
        return mData
    }

    fun setData(data: T?) {
        mData = data
        // Refreshes every row, because the adapter cannot tell what changed inside T.
        notifyDataSetChanged()
    }

    constructor(
        context: Context?,
        data: T
    ) {
        mCon = context
        mData = data
    }

    constructor(
        context: Context?
    ) {
        mCon = context
    }

    /**
     * Overloaded constructor
     */
    constructor(
        context: Context?,
        data: T,
        onItemClickListener: OnItemListener
    ) {
        mCon = context
        mData = data
        mOnItemClickListener = onItemClickListener

    }

    constructor()

    /**
     * Function to make the layout and return a holder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<vb> {
        // LayoutInflater.from needs a non-null context, so mCon must be set before rows are
        // created. The layout must be a data binding layout whose generated class is vb.
        val binding: vb = DataBindingUtil.inflate(
            LayoutInflater.from(mCon), getRowLayout(), parent, false
        )
        return BaseViewHolder(binding)
    }

    abstract fun getRowLayout(): Int

    /**
     * Loads from the asset path "fonts/<fontName>" on each call, so "Bold.ttf" maps to
     * "fonts/Bold.ttf". There is no caching.
     */
    fun getTypeFace(fontName: String): Typeface {
        return Typeface.createFromAsset(mCon?.assets, "fonts/$fontName")
    }

    open fun getDrawable(resourceName: String): Drawable? {
        // Returns null when mCon is null or the name is unknown. getIdentifier returns 0 for an
        // unknown resource name.
        return mCon?.resources?.getIdentifier(resourceName, "drawable", mCon?.packageName)?.takeIf { it != 0 }?.let {
            mCon?.resources?.getDrawable(
                it, null
            )
        }
    }

    fun setTextViewStyle(
        view: TextView,
        fontName: String,
        fontSize: Float,
        textColor: Int,
        saturation: Float = 1.0f
    ) {
        view.setTextColor(textColor)
        view.typeface = getTypeFace(fontName)
        view.textSize = fontSize
        // The saturation argument sets alpha, where 1.0 is opaque and 0.0 is invisible.
        view.alpha = saturation
    }

    fun setTextButtonStyle(
        view: Button,
        fontName: String,
        fontSize: Float,
        textColor: Int
    ) {
        view.setTextColor(textColor)
        view.typeface = getTypeFace(fontName)
        view.textSize = fontSize
    }

    /**
     * This overload takes its arguments in a different order from the Button overload, with the
     * color before the font name.
     */
    fun setTextButtonStyle(
        view: TextView,
        textColor: Int,
        fontName: String,
        fontSize: Float,
        saturation: Float = 1.0f
    ) {
        view.setTextColor(textColor)
        view.typeface = getTypeFace(fontName)
        view.textSize = fontSize
        view.alpha = saturation
    }
}
