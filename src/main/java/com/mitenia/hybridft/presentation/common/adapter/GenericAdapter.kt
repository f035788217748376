/*
 * Binds a list of ViewType rows to a RecyclerView through data binding. A row's layoutId is both
 * its view type and the layout that onCreateViewHolder inflates. onBindViewHolder then puts the
 * row's data, the one shared action listener and the position into that binding, applies it and
 * calls the optional bind listener. Every change of the list, updateElement included, goes through
 * the list setter, which redraws all rows.
 */
package com.mitenia.hybridft.presentation.common.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.mitenia.hybridft.BR
import com.mitenia.hybridft.core.base.BaseViewHolder

/**
 * Adapter for rows given as [ViewType]s: each row inflates the item's layout through data binding
 * and binds the item's data as `model`, the action listener as `actionItemListener` and its
 * position as `position`. Callers name the action listener in one of several ways; the first one
 * given is used.
 */
class GenericAdapter<T : ViewType<*>?>(
    listener: OnItemActionListener? = null,
    onItemActionListener: OnItemActionListener? = null,
    mOnItemActionListener: OnItemActionListener? = null,
    presenter: OnItemActionListener? = null,
    sideMenuPresenter: OnItemActionListener? = null
) : RecyclerView.Adapter<BaseViewHolder<ViewDataBinding>>() {

    /**
     * Takes the first non-null argument in declaration order; with none given, rows get a null
     * actionItemListener.
     */
    private val actionListener: OnItemActionListener? =
        listener ?: onItemActionListener ?: mOnItemActionListener ?: presenter ?: sideMenuPresenter

    /**
     * Called after each row is bound. Also settable through [setMOnBindItemListener].
     */
    @set:JvmName("assignMOnBindItemListener")
    var mOnBindItemListener: OnBindItemListener? = null

    /**
     * The rows. The adapter keeps the list it is given (no copy), so a caller may change it in
     * place and then notify. Assigning a new list redraws every row.
     */
    @get:JvmName("rows")
    @set:JvmName("assignRows")
    var list: List<T> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * An explicit accessor pair: the property's own JVM getter and setter are renamed rows and
     * assignRows so they don't clash with these signatures.
     */
    fun getList(): List<T> = list

    fun setList(list: List<T>) {
        this.list = list
    }

    /**
     * The property setter is renamed assignMOnBindItemListener for the same reason, since it would
     * otherwise compile to this signature.
     */
    fun setMOnBindItemListener(listener: OnBindItemListener?) {
        mOnBindItemListener = listener
    }

    /**
     * Replaces the row at [position] with [element] and redraws it.
     */
    fun updateElement(element: T, position: Int) {
        // Copies first, so a read-only list works too and the caller's list is left unchanged.
        val rows = list.toMutableList()
        rows[position] = element
        list = rows
    }

    /**
     * Rows with the same layout share recycled holders, because the layout id doubles as the view
     * type.
     */
    override fun getItemViewType(position: Int): Int = list[position]?.layoutId() ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ViewDataBinding> {
        val binding: ViewDataBinding =
            DataBindingUtil.inflate(LayoutInflater.from(parent.context), viewType, parent, false)
        return BaseViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ViewDataBinding>, position: Int) {
        val binding = holder.dataBinding
        binding.setVariable(BR.model, list[position]?.data())
        binding.setVariable(BR.actionItemListener, actionListener)
        binding.setVariable(BR.position, position)
        // Applies the bindings now, so the bind listener below works on views that already show
        // this row.
        binding.executePendingBindings()
        mOnBindItemListener?.onItemBind(position, binding)
    }

    override fun getItemCount(): Int = list.size
}
