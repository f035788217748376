/*
 * Shows drafted device groups as a list in which each row holds its own inner RecyclerView of that
 * group's devices. Binding an outer row creates a fresh vertical LinearLayoutManager and a new
 * SingleDeviceTypeAdapter for the row's list, and passes along the fragment, click listener and
 * context this adapter was given. setDeviceList replaces the whole outer list and redraws every
 * row; getDeviceList returns the list currently shown.
 */
package com.mitenia.hybridft.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mitenia.hybridft.R
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.group.action.OnDeviceItemClickListener
import com.mitenia.usecaselib_android.features.group.model.DraftGroupedDevices
import com.mitenia.usecaselib_android.features.group.model.GroupDeviceWithState

class GroupedDeviceAdapter(private val mContext: BaseFragment, private var outerList: List<DraftGroupedDevices>,
                           private val onItemClick: OnDeviceItemClickListener<GroupDeviceWithState>,
                           private val context: Context
) : RecyclerView.Adapter<GroupedDeviceAdapter.GroupedDeviceViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupedDeviceViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.grouped_device_layout, parent, false)
        return GroupedDeviceViewHolder(view)
    }

    override fun onBindViewHolder(holder: GroupedDeviceViewHolder, position: Int) {
        val innerList = outerList[position].list
        holder.bindInnerRecyclerView(innerList)
    }

    override fun getItemCount(): Int {
        return outerList.size
    }

    /**
     * The holder is declared inner so bindInnerRecyclerView can reach the enclosing adapter's
     * fragment, listener and context.
     */
    inner class GroupedDeviceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * overlayView is looked up once, when the holder is created; nothing in this adapter
             * changes it afterward.
             */
            val overlayView: View = itemView.findViewById(R.id.device_overlay_view)

         fun bindInnerRecyclerView(innerList: List<GroupDeviceWithState>) {
               val innerRecyclerView: RecyclerView = itemView.findViewById(R.id.innerRecyclerView)
               innerRecyclerView.layoutManager = LinearLayoutManager(itemView.context)
               // A new adapter is created on each bind, so the inner list's scroll position and
               // state start fresh whenever the row is rebound.
               innerRecyclerView.adapter = SingleDeviceTypeAdapter(mContext,innerList,onItemClick,context)
        }
    }

    fun setDeviceList(deviceList:List<DraftGroupedDevices>){
        this.outerList = deviceList
        // Every outer row is rebound, which also rebuilds each row's inner adapter.
        notifyDataSetChanged()
    }

    fun getDeviceList() : List<DraftGroupedDevices>{
        return outerList
    }
}
