/*
 * Shows router setup instructions as a numbered list, one row per configured Instruction. The
 * number comes from the row position, not from the data. Each bind sets the number in the
 * highlighted subheading font, and sets the message, resolved with the fragment's context, in the
 * body font. A null step list gives zero rows.
 */
package com.mitenia.hybridft.presentation.onboarding.adapters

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

class RouterHelpAdapter(
    stepList: List<FTConfigParser.Instruction>?,
    context: BaseFragment
) : RecyclerView.Adapter<RouterHelpAdapter.RouterHelpViewHolder?>() {

    /**
     * The one fragment serves both as the styling helper and, through requireContext(), as the
     * Context for text lookup.
     */
    private var mContext = context
    private val steps: List<FTConfigParser.Instruction>? = stepList
    class RouterHelpViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var stepNumber: TextView
        var stepText: TextView
        var bottomSeparator: View

        init {
            stepNumber = itemView.findViewById<View>(R.id.stepNumber) as TextView
            stepText = itemView.findViewById<View>(R.id.instructions_text) as TextView
            bottomSeparator = itemView.findViewById<View>(R.id.bottom_separator)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RouterHelpViewHolder {
        val v: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.router_help_cell, parent, false)
        return RouterHelpViewHolder(v)
    }
    override fun onBindViewHolder(
        holder: RouterHelpViewHolder,
        position: Int
    ) {
        // Numbering is 1-based: position 0 shows 1 and position 4 shows 5.
        holder.stepNumber.text = (position + 1).toString()
        mContext.setTextViewStyle(
            holder.stepNumber,
            FontConstants.Fonts.subheadingHighlighted().fontName,
            FontConstants.Fonts.subheadingHighlighted().fontSize,
            FontConstants.Fonts.subheadingHighlighted().color
        )

        // Kotlin's toString() on a null value yields the text "null", so a missing instruction or
        // message is passed to the lookup as that text; requireContext() throws if the fragment is
        // not attached.
        holder.stepText.text = Utils.getStringResource(steps?.get(position)?.instruction_message.toString(), mContext.requireContext())
        mContext.setTextViewStyle(
            holder.stepText,
            FontConstants.Fonts.body().fontName,
            FontConstants.Fonts.body().fontSize,
            FontConstants.Fonts.body().color
        )
    }

    override fun getItemCount(): Int {
        return steps?.size ?: 0
    }
}
