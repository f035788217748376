/*
 * Base RecyclerView adapter for device share lists. It holds one data object of type T and
 * inflates each row with data binding from a layout that the subclass supplies. Subclasses provide
 * getRowLayout and the counting and binding of rows, and setData swaps the whole data object and
 * redraws the list. A selection listener, a list of device ids and select-all flags can be passed
 * in for subclasses to read when they bind.
 */
package com.mitenia.hybridft.presentation.deviceshare.adapters

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

import com.mitenia.hybridft.core.base.BaseViewHolder
import com.mitenia.hybridft.presentation.deviceshare.action.OnScreenItemSelectedCallback
import com.mitenia.hybridft.presentation.deviceshare.model.SharedDevicePojo

import java.util.ArrayList

abstract class BaseDeviceShareAdapterX<T, vb : ViewDataBinding> :
    RecyclerView.Adapter<BaseViewHolder<vb>> {
    /**
     * Used as the inflater and asset source; it stays null when the no-argument constructor is
     * used.
     */
    var mCon: Context? = null
    var mData: T? = null
    private var binding: vb? = null
    private var mOnItemClickListener: OnScreenItemSelectedCallback<SharedDevicePojo>? = null
    private var deviceIdArr: ArrayList<String> = ArrayList()
    var selectAll: Boolean = false
    var unslectAll: Boolean = false

    constructor(context: Context?) {
        this.mCon = context
    }

    constructor(
        context: Context?,
        data: T,
        onItemClickListener: OnScreenItemSelectedCallback<SharedDevicePojo>,
        deviceId: ArrayList<String>,
        selectAll: Boolean,
        unselectAll: Boolean
    ) {
        this.mCon = context
        this.mData = data
        mOnItemClickListener = onItemClickListener
        // Keeps the caller's list object, so later changes to it by either side are shared.
        deviceIdArr = deviceId
        this.selectAll = selectAll
        unslectAll = unselectAll
    }

    constructor(context: Context?, data: T) {
        this.mCon = context
        this.mData = data
    }

    constructor()

    fun getBinding(): vb? {
        return binding
    }

    fun setBinding(binding: vb?) {
        this.binding = binding
    }

    fun getMOnItemClickListener(): OnScreenItemSelectedCallback<SharedDevicePojo>? {
        return mOnItemClickListener
    }

    fun setMOnItemClickListener(mOnItemClickListener: OnScreenItemSelectedCallback<SharedDevicePojo>?) {
        this.mOnItemClickListener = mOnItemClickListener
    }

    fun getDeviceIdArr():ArrayList<String>{
        return deviceIdArr
    }

    fun setDeviceIdArr(arr:ArrayList<String>){
        deviceIdArr = arr
    }

    abstract fun getRowLayout(): Int

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<vb> {

        // attachToParent is false because the RecyclerView attaches the row view itself.
        val binding: vb = DataBindingUtil.inflate(
            LayoutInflater.from(mCon), getRowLayout(), parent, false
        )
        return BaseViewHolder(binding)
    }

    fun setData(data: T) {
        mData = data
        // Every row is rebound, since the adapter is not told which items changed.
        notifyDataSetChanged()
    }

    fun getData(): T? {
        return mData
    }

    fun getTypeFace(fontName: String): Typeface {
        // fontName is a file inside the fonts folder of the app assets, e.g. "x.ttf" loads
        // "fonts/x.ttf".
        return Typeface.createFromAsset(mCon?.assets, "fonts/" + fontName)
    }

}
