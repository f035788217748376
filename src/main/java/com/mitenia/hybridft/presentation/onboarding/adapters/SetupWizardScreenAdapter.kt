/*
 * BaseAdapter that fills one cell per device in the list. For each position, getView reuses or
 * inflates a SetupWizardScreenCellBinding and applies the background color. It loads the device
 * image by resource name, tints the second image with the primary color and sets the name from a
 * string resource name. A cell click is passed to the listener with the whole device list and the
 * position.
 */
package com.mitenia.hybridft.presentation.onboarding.adapters

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.mitenia.hybridft.core.ftconfig.ftconfigparser.FTConfigParser
import com.mitenia.hybridft.databinding.SetupWizardScreenCellBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.onboarding.utils.Utils
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.hybridft.whitelabel.FontConstants
import com.mitenia.hybridft.whitelabel.OnboardingConstants

class SetupWizardScreenAdapter (
    private val context: BaseFragment,
    private val devicesArrayList: ArrayList<FTConfigParser.Device>,
    private val listener: ClickItemListener
) :  BaseAdapter() {

    /**
     * Taken once from the hosting fragment in init and reused for every inflated cell.
     */
    private var inflater: LayoutInflater
    private var device_image:ImageView?=null
    private var device_name:TextView?=null

    /**
     * Receives the list passed as model; the receiver indexes it with the position to find the
     * tapped device.
     */
    interface ClickItemListener {
        fun onClicked(model: Any, position: Int)
    }

    init {
        inflater = context.layoutInflater
    }

    override fun getCount(): Int {
        return devicesArrayList.size
    }

    override fun getItem(i: Int): Any {
        return devicesArrayList[i]
    }

    /**
     * The row id is the position itself, so ids shift if the list changes.
     */
    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    lateinit var view:View
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled convertView is rebound rather than inflated again; a new cell is inflated
        // only when there is nothing to reuse.
        var binding: SetupWizardScreenCellBinding? = if(convertView != null) (SetupWizardScreenCellBinding.bind(convertView)) else  null
        if (binding == null) {
            binding = SetupWizardScreenCellBinding.inflate(inflater, parent, false)
        }

        binding.root.setBackgroundColor(ColorsConstants.Colors.deviceListBgColor().rgbColor)
        binding.deviceImageIV.setImageResource(Utils.resIdByName(devicesArrayList[position].image, context.requireContext()))
        binding.imageView.setColorFilter(ColorsConstants.Colors.primary().rgbColor, PorterDuff.Mode.SRC_ATOP);

        val font = OnboardingConstants.Font()
        // Both calls style deviceNameTV; the FontConstants body style below runs last.
        context.setTextViewStyle(binding.deviceNameTV, font.body.fontName, font.body.fontSize, font.body.color)

        binding.deviceNameTV.text = Utils.getStringResource(devicesArrayList[position].name, context.requireContext())

        val labelFont = FontConstants.Fonts.body()
        context.setTextViewStyle(binding.deviceNameTV, labelFont.fontName, labelFont.fontSize, labelFont.color)

        binding.root.setOnClickListener {
            // Passes the full list, not the single device, so listeners must pick the item with
            // position.
            listener.onClicked(devicesArrayList, position)
        }
        return binding.root
    }
}
