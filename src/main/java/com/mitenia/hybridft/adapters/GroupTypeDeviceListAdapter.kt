/*
 * Lists group types as rows whose title and description come from string resources, and passes a
 * row tap to a group-type listener together with the type's name. Each item is compared with the
 * names of GroupType.homogeneous and GroupType.heterogeneous. The listener is handed to the base
 * class as an OnItemListener, while this class keeps its own reference so it can call
 * onClickGroupType directly.
 */
package com.mitenia.hybridft.adapters

import android.content.Context
import android.util.Log
import android.widget.TextView
import com.mitenia.hybridft.R
import com.mitenia.hybridft.core.base.BaseAdapterX
import com.mitenia.hybridft.core.base.BaseViewHolder
import com.mitenia.hybridft.core.extension.TAG
import com.mitenia.hybridft.core.util.OnItemListener
import com.mitenia.hybridft.databinding.GroupDeviceTypeListBinding
import com.mitenia.hybridft.presentation.group.action.OnGroupTypeItemClickListener
import com.mitenia.hybridft.whitelabel.FontConstants
import com.mitenia.usecaselib_android.features.group.model.GroupType

class GroupTypeDeviceListAdapter(
    private var context: Context, data: List<String>, private var onItemListener: OnGroupTypeItemClickListener?
) : BaseAdapterX<List<String>, GroupDeviceTypeListBinding>(
    context, data, onItemListener as OnItemListener
) {
    override fun getRowLayout(): Int {
        return R.layout.group_device_type_list
    }

    override fun onBindViewHolder(holder: BaseViewHolder<GroupDeviceTypeListBinding>, position: Int) {
        val item = mData?.get(position)

        Log.d(TAG, "onBindViewHolderGroupType: ${mData!!.get(position)}")

        // An item that matches neither name sets no text, so a recycled row keeps the title and
        // description it showed before; for example, an item "custom" leaves both fields
        // unchanged.
        when {
            (item == GroupType.homogeneous.name) -> {
                holder.dataBinding!!.groupDeviceTypeTitle.text = context.getString(R.string.same_device_type_group_title)
                holder.dataBinding!!.groupDeviceTypeDescription.text = context.getString(R.string.same_device_type_group_desc)
            }

            (item == GroupType.heterogeneous.name) -> {
                holder.dataBinding!!.groupDeviceTypeTitle.text = context.getString(R.string.different_device_type_group_title)
                holder.dataBinding!!.groupDeviceTypeDescription.text = context.getString(R.string.different_device_type_group_desc)
            }
        }

         // Styling runs after the when block, so both texts get the body font on every bind,
         // whichever branch ran.
         setTextStyle(holder.dataBinding?.groupDeviceTypeTitle, FontConstants.Fonts.body())
         setTextStyle(holder.dataBinding?.groupDeviceTypeDescription, FontConstants.Fonts.body())

        holder.dataBinding?.deviceItemRow?.setOnClickListener {
            // The position is sent together with the name, so the listener does not need to look
            // the item up; mData was already dereferenced with !! above, so item is non-null here.
            onItemListener?.onClickGroupType(position,item!!)
        }
    }

    override fun getItemCount(): Int {
        return mData?.size as Int
    }

   /**
    * A null TextView is skipped. Otherwise its color, its size in scaled pixels and the typeface
    * that getTypeFace returns for the font name are applied.
    */
   private fun setTextStyle(textView: TextView?, styleSheetFont: FontConstants.Fonts.StyleSheetFont) {
       if (textView != null) {
           textView.setTextColor(styleSheetFont.color)
           textView.textSize = styleSheetFont.fontSize
           textView.typeface = getTypeFace(styleSheetFont.fontName)

       }
   }
}
