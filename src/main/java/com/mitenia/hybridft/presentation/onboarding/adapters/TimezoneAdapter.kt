/*
 * Array adapter for timezone strings, using the platform single-choice row layout. Each row shows
 * its text, and its check mark is on only when that text matches selectedText, ignoring case.
 */
package com.mitenia.hybridft.presentation.onboarding.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckedTextView

class TimezoneAdapter(context: Context, resource: Int, objects: List<String>) : ArrayAdapter<String>(context, resource, objects) {

    private var _labelColor = -1
    private var _valueColor = -1
    private var selectedText = ""

    private val _nullValue = "(null)"

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        if (view == null) {
            val inflater = LayoutInflater.from(context)
            view = inflater.inflate(android.R.layout.simple_list_item_single_choice, parent, false)

        }
        val textView = view!!.findViewById(android.R.id.text1) as CheckedTextView
        textView.text = getItem(position)
        // With ignoreCase true, a selectedText of "utc" checks the row "UTC".
        textView.isChecked = getItem(position).equals(selectedText, true)
        return view
    }

    fun setLabelColor(textColor: Int) {
        _labelColor = textColor
    }

    fun setValueColor(textColor: Int) {
        _valueColor = textColor
    }

    /**
     * Rows already drawn keep their old check state until the list is redrawn, for example through
     * notifyDataSetChanged.
     */
    fun setSelectedText(selectedText: String){
        this.selectedText = selectedText
    }
}
