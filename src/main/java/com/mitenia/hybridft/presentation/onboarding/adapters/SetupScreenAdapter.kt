/*
 * RecyclerView adapter that shows one page for each setup instruction in the list. Each page
 * inflates device_pager_item through data binding and hands the instruction object to the layout.
 * It styles the title with the heading font and starts a frame animation drawn from the
 * instruction's descriptive_image resource name. The fragment passed as context is dereferenced
 * with !! when pages are created and bound, so it must not be null then.
 */
package com.mitenia.hybridft.presentation.onboarding.adapters

import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.mitenia.hybridft.R
import com.mitenia.hybridft.core.ftconfig.ftconfigparser.FTConfigParser
import com.mitenia.hybridft.databinding.DevicePagerItemBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.onboarding.utils.Utils
import com.mitenia.hybridft.whitelabel.OnboardingConstants

class SetupScreenAdapter(

    private val context: BaseFragment?,
    private val listSetupDevice: List <FTConfigParser.SetupInstruction>
) :
    RecyclerView.Adapter<SetupScreenAdapter.MyViewHolder>() {

    class MyViewHolder(
        private var binding: DevicePagerItemBinding
    ) : RecyclerView.ViewHolder(
        binding.root
    ) {
        /**
         * Exposes the private binding so onBindViewHolder can reach the row's views.
         */
        val itemBinding = binding
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MyViewHolder {
        val binding = DataBindingUtil.inflate(
            LayoutInflater.from(context!!.requireContext()),
            R.layout.device_pager_item,
            parent,
            false
        ) as DevicePagerItemBinding

        return MyViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return listSetupDevice.size
    }

    override fun onBindViewHolder(
        holder: MyViewHolder,
        position: Int
    ) {
        // The heading font is read anew on every bind, so each page picks up the current
        // whitelabel values.
        val font = OnboardingConstants.Font().heading
        holder.itemBinding.setup = listSetupDevice[position]
        context!!.setTextViewStyle(holder.itemBinding.txtTitleRow, font.fontName, font.fontSize, font.color)

        // Fragment.context is null while the fragment is detached; the image and animation are
        // then skipped for this page.
        if (context?.context != null) {
            holder.itemBinding.imgLogoItem.setBackgroundResource(
                Utils.resIdByName(
                    listSetupDevice[position].descriptive_image,
                    context.context!!
                )
            )
            // Start animation
            val imgLogoAnimation = holder.itemBinding.imgLogoItem.background as AnimationDrawable
            // The cast above requires the named resource to be an animation-list drawable; any
            // other drawable type throws ClassCastException.
            imgLogoAnimation.start()
        }
    }
}
