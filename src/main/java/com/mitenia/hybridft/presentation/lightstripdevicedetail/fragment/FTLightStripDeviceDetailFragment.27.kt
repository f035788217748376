package com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment

import android.content.Context
import android.os.CountDownTimer
import android.widget.Toast
import com.mitenia.aylasdk.AylaLog
import com.mitenia.hybridft.R
import com.mitenia.hybridft.databinding.FragmentLightStripDeviceDetailBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.devicelist.presenter.DevicePresenter
import com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnColorClickListener
import com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnEffectClickListener
import com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnModeClickListener
import com.mitenia.hybridft.presentation.lightstripdevicedetail.model.ColorItem
import com.mitenia.hybridft.presentation.lightstripdevicedetail.model.EffectItem
import com.mitenia.hybridft.presentation.lightstripdevicedetail.model.ModeItem
import com.mitenia.hybridft.presentation.lightstripdevicedetail.presenter.LightStripsPresenter
import com.mitenia.hybridft.presentation.lightstripdevicedetail.viewtype.ColorItemViewType
import com.mitenia.hybridft.presentation.util.CircularAdapter
import com.mitenia.hybridft.presentation.util.ColorPickerView
import com.mitenia.hybridft.presentation.util.WhiteColorPickerView
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.EffectImageMetaData
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.wrapper.lightstrips.DIYEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripType
import com.mitenia.usecaselib_android.wrapper.lightstrips.PicEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.RGBColor
import com.mitenia.usecaselib_android.wrapper.lightstrips.StaticEffect

class FTLightStripDeviceDetailFragment : BaseFragment(), OnModeClickListener<ModeItem>,
        OnEffectClickListener<EffectItem>, OnColorClickListener<ColorItem>,
        ColorPickerView.OnColorSelectedListener,
        WhiteColorPickerView.OnWhiteColorSelectedListener {
    private var binding: FragmentLightStripDeviceDetailBinding? = null
    internal lateinit var lightStripDeviceDetailPresenter: LightStripsPresenter
    internal lateinit var lightstripWithState: LightStripWithState
    private lateinit var screenContext: Context
    private val multiColorList = ArrayList<ColorItemViewType>()
    private lateinit var ftDevicePresenter: DevicePresenter
    private var effectImageMetaData: List<EffectImageMetaData>? = null
    private lateinit var countDownTimer: CountDownTimer
    private var selectedEffectId: Int = 0
    private lateinit var staticEffectsList: List<StaticEffect>

    private var isColorItemClicked: Boolean = false


    override fun onColorSelected(color: Int, action: Int) {
        // Reset here because the picker colour now overrides the swatch choice;
        // updateSolidColorState sets it back to true.
        isColorItemClicked = false
        val rgbColor = RGBColor(color)
        val saturation = _binding.multiColorPickerView.saturation

        // Saturation is written into the local state only in draft mode.
        if (ftDevicePresenter.isDraftMode)
            lightstripWithState.lightstripState?.colorModeState?.setSaturation(saturation)

        // Types with no icon mapping fall through to the strip image.
        when (lightstripWithState.lightstrip.lightStripType) {
            LightstripType.light_bar -> setLightBarImageColor(
                rgbColor,
                R.drawable.lightbar_mask3
            )
            LightstripType.light_duo -> setLightBarImageColor(rgbColor, R.drawable.ic_duo_three)
            LightstripType.light_accent, LightstripType.light_accent_non_extendable -> setLightBarImageColor(
                rgbColor,
                R.drawable.accent_lights_icon
            )
            LightstripType.ground_accent_light -> setLightBarImageColor(
                rgbColor,
                R.drawable.ground_accent_light_icon
            )
            LightstripType.path_light -> setLightBarImageColor(rgbColor, R.drawable.path_light_icon)
            LightstripType.classic_path_light -> setLightBarImageColor(rgbColor, R.drawable.classic_pathlights_icon)
            LightstripType.string_light -> setLightBarImageColor(
                rgbColor,
                R.drawable.string_lights_icon
            )
            LightstripType.string_light_premium -> setLightBarImageColor(
                rgbColor,
                R.drawable.string_lights_premium_icon
            )
            LightstripType.spot_light -> setLightBarImageColor(rgbColor, R.drawable.spotlights_icon)
            LightstripType.sconce_light -> setLightBarImageColor(rgbColor, R.drawable.sconcelights_icon)
            LightstripType.prism_light-> setLightBarImageColor(rgbColor, R.drawable.prismlight_icon)
            else -> setLightStripImageColor(rgbColor)
        }


        // A colour from the picker replaces any preset swatch, so the selected swatch is cleared
        // and only its row is redrawn.
        val selectedColor = multiColorList.find { it.data().isSelected }
        selectedColor?.let {
            it.data().isSelected = false
            val index = multiColorList.indexOf(selectedColor)
            multiColorList[index] = it
            getAdapterMultiColors().notifyItemChanged(index)
        }
        setsaturation(saturation, false)
        // Over LAN, intermediate picker events (action 0 or 2) are sent without echo
        val stateUpdateRequired =
            lightstripWithState.lightstripState.isLANActivie && (action == 2 || action == 0)

        // In group control mode only touch-up (action 1) sends state. Otherwise every picker event
        // restarts the 50 ms timer, so a fast drag sends only the colour from its last event.
        if (lightStripDeviceDetailPresenter.isInGroupControlMode) {
            //for group device handle on touch up
            if (action == 1) {
                setStateWithTimer(50) {
                    updateColor(rgbColor, -1, !stateUpdateRequired)
                    updateColorSaturation(saturation, !stateUpdateRequired)
                }
            }
        } else {
            setStateWithTimer(50) {
                updateColor(rgbColor, -1, !stateUpdateRequired)
                updateColorSaturation(saturation, !stateUpdateRequired)
            }
        }


    }

    /**
     * Leaves exactly the item at index selected; an index outside the list clears every selection.
     * It also hides the picker circle so the swatch is the only shown choice.
     */
    private fun updateSolidColorState(index: Int) {
        multiColorList.forEachIndexed { position, colorItemViewType ->
            colorItemViewType.data().isSelected = index == position
        }

        getAdapterMultiColors().setList(multiColorList)
        getAdapterMultiColors().notifyDataSetChanged()
        isColorItemClicked = true
        binding?.multiColorPickerView?.showCircle(false)
    }


    /**
     * Position and tag are ignored; the action depends only on selectedEffectId. staticEffectsList
     * must be assigned before any click. The editor opens only for a matching effect that is not
     * from local storage; otherwise the invalid-scene toast is shown.
     */
    override fun onItemClick(position: Int, tag: CircularAdapter.ButtonType) {

        val effect = staticEffectsList.find { it.index == selectedEffectId }
        effect?.let {
            if (!effect.isFromLocal) {
                lightStripDeviceDetailPresenter.gotoLightStripEditDeviceDetailFragment()
            } else {
                Toast.makeText(
                    screenContext,
                    getString(R.string.scene_data_is_invalid),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } ?: run {
            Toast.makeText(
                screenContext,
                getString(R.string.scene_data_is_invalid),
                Toast.LENGTH_SHORT
            )
                .show()
        }
    }


    fun setStateWithTimer(delay: Long, callback: () -> Unit) {
        // The isInitialized check is needed because reading a lateinit timer before its first
        // assignment throws. Cancelling the old timer means only the last call within the delay
        // runs its callback.
        if (::countDownTimer.isInitialized) countDownTimer.cancel()
        // Runs the callback once the delay has elapsed; a newer call cancels the pending one
        countDownTimer = object : CountDownTimer(delay, delay) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                callback.invoke()
            }
        }
        countDownTimer.start()
    }

    /**
     * If several metadata entries share the id, the last one wins. The result is ("", "") when the
     * metadata is null, nothing matches, or the matched customImagePath is null, because the !!
     * throw is caught.
     */
    private fun getStaticImageCustomPath(staticEffect: StaticEffect?): Pair<String, String> {
        return try {
            val path =
                effectImageMetaData?.filter { it.id == staticEffect?.id }

            if (path.isNullOrEmpty()) Pair("", "") else Pair(
                path.last().customImagePath!!,
                "${path.last().signature}"
            )
        } catch (e: Exception) {
            Pair("", "")
        }
    }

    /**
     * Same lookup and fallback rules as getStaticImageCustomPath, keyed by the PicEffect id.
     */
    private fun getPerICImageCustomPath(picEffect: PicEffect?): Pair<String, String> {
        return try {
            val path =
                effectImageMetaData?.filter { it.id == picEffect?.id }

            if (path.isNullOrEmpty()) Pair("", "") else Pair(
                path.last().customImagePath!!,
                "${path.last().signature}"
            )
        } catch (e: Exception) {
            Pair("", "")
        }
    }

    /**
     * Same lookup and fallback rules as getStaticImageCustomPath, keyed by the DIYEffect id.
     */
    private fun getDIYImageCustomPath(staticEffect: DIYEffect?): Pair<String, String> {
        return try {
            val path =
                effectImageMetaData?.filter { it.id == staticEffect?.id }

            if (path.isNullOrEmpty()) Pair("", "") else Pair(
                path.last().customImagePath!!,
                "${path.last().signature}"
            )
        } catch (e: Exception) {
            Pair("", "")
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Kept for building Toasts in the click handlers.
        screenContext = context
        AylaLog.e("FTLightStripDeviceDetailFragment", "onAttach : ")
    }
}
