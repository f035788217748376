/*
 * Lists the permissions from the parsed configuration, each row showing a title and an
 * explanation. Both texts are looked up through Utils.getStringResource. Styling comes from the
 * fragment's setTextViewStyle, and the separate nullable Context is used only for the text lookup.
 * A null permissions list gives no rows.
 */
package com.mitenia.hybridft.presentation.onboarding.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mitenia.hybridft.R
import com.mitenia.hybridft.core.ftconfig.ftconfigparser.FTConfigParser
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.onboarding.utils.Utils
import com.mitenia.hybridft.whitelabel.FontConstants

class PermissionsAdapter(
    private val mContext: Context?,
    private val fragment: BaseFragment,
    private val permissions: List<FTConfigParser.Permission>?
) : RecyclerView.Adapter<PermissionsAdapter.PermissionViewHolder>() {
    class PermissionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvPermissionTitle: TextView
        var tvPermissionInfo: TextView

        init {
            tvPermissionTitle = itemView.findViewById<View>(R.id.tv_permission_title_list) as TextView
            tvPermissionInfo = itemView.findViewById<View>(R.id.tv_permission_info) as TextView
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PermissionViewHolder {
        val v: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_permission_layout, parent, false)
        return PermissionViewHolder(v)
    }

    /**
     * Fonts are applied on every bind, before any null check, so each row is styled even when its
     * text is not set.
     */
    override fun onBindViewHolder(holder: PermissionViewHolder, position: Int) {
        // set styles
        val titleFont = FontConstants.Fonts.headingHighlighted()
        fragment.setTextViewStyle(holder.tvPermissionTitle,
            titleFont.fontName,
            titleFont.fontSize,
            titleFont.color)
        val infoFont = FontConstants.Fonts.subHeading()
        fragment.setTextViewStyle(holder.tvPermissionInfo,
            infoFont.fontName,
            infoFont.fontSize,
            infoFont.color)

        // getItemCount returns 0 for a null list, so this call only happens when the list exists
        // and the position is in range.
        val item = permissions?.get(position)

        // update texts and desc
        if (item != null) {
            // The texts are replaced only when both the item and the Context are present;
            // otherwise the views keep whatever text they already held.
            if (mContext != null) {
                holder.tvPermissionTitle.text = Utils.getStringResource(item.title, mContext)
                holder.tvPermissionInfo.text = Utils.getStringResource(item.info, mContext)
            }
        }
    }

    override fun getItemCount(): Int {
        // A null list counts as empty, so RecyclerView never asks to bind a position of a list
        // that is not there.
        return if (permissions == null) 0 else permissions.size
    }
}
