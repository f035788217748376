package com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mitenia.hybridft.AppConstant
import com.mitenia.hybridft.R
import com.mitenia.hybridft.databinding.FragmentLightStripDeviceDetailBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.common.adapter.ViewType
import com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnColorClickListener
import com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnEffectClickListener
import com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnModeClickListener
import com.mitenia.hybridft.presentation.lightstripdevicedetail.model.ColorItem
import com.mitenia.hybridft.presentation.lightstripdevicedetail.model.EffectItem
import com.mitenia.hybridft.presentation.lightstripdevicedetail.model.ModeItem
import com.mitenia.hybridft.presentation.lightstripdevicedetail.viewtype.ModeItemViewType
import com.mitenia.hybridft.presentation.util.CenterSmoothScroller
import com.mitenia.hybridft.presentation.util.ColorPickerView
import com.mitenia.hybridft.presentation.util.WhiteColorPickerView
import com.mitenia.usecaselib_android.wrapper.lightstrips.DynamicEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripMode
import com.mitenia.usecaselib_android.wrapper.lightstrips.MusicEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.PicEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.StaticEffect

class FTLightStripDeviceDetailFragment : BaseFragment(),
    OnModeClickListener<ModeItem>,
    OnEffectClickListener<EffectItem>,
    OnColorClickListener<ColorItem>,
    ColorPickerView.OnColorSelectedListener,
    WhiteColorPickerView.OnWhiteColorSelectedListener {

    private lateinit var screenContext: Context
    private var binding: FragmentLightStripDeviceDetailBinding? = null
    private val modesList = arrayListOf<ModeItemViewType>()
    private val effectList = arrayListOf<EffectItem>()

    private lateinit var effectsLayoutManager: LinearLayoutManager
    private var effectsSmoothScroller: RecyclerView.SmoothScroller? = null

    private lateinit var staticEffectsList: List<StaticEffect>
    private lateinit var picEffectsList: List<PicEffect>
    private lateinit var selectedLightStripMode: LightstripMode

    private lateinit var musEffectsList: List<MusicEffect>
    private lateinit var dynamicEffectsList: List<DynamicEffect>

    /**
     * Always returns four items in the fixed order white, color, scene, music. Until a mode is
     * known, none of them is selected.
     */
    fun getModeList(): List<ViewType<*>> {
        // modesList is reused, so each call clears and refills the same list instance that earlier
        // callers received.
        modesList.clear()
        // This branch reads strings through screenContext, so screenContext must be assigned
        // before a mode is set.
        if (::selectedLightStripMode.isInitialized) {
            val isWhiteModeSelected = selectedLightStripMode == LightstripMode.white
            val whiteModeItem = ModeItem(
                text = screenContext.getString(R.string.white),
                icon = R.drawable.ic_coloring_tool_white,
                isSelected = isWhiteModeSelected,
            )
            modesList.add(ModeItemViewType(data = whiteModeItem))

            val isColorModeSelected = selectedLightStripMode == LightstripMode.color
            val colorModeItem = ModeItem(
                text = screenContext.getString(R.string.color),
                icon = R.drawable.ic_paint_bucket,
                isSelected = isColorModeSelected,
            )
            modesList.add(ModeItemViewType(data = colorModeItem))

            // Five device modes all map to the single scene entry.
            val isSceneModeSelected =
                when (selectedLightStripMode) {
                    LightstripMode.static_,
                    LightstripMode.dynamic,
                    LightstripMode.DIY,
                    LightstripMode.hdmi,
                    LightstripMode.per_ic,
                    -> true

                    else -> false
                }
            val sceneModeItem = ModeItem(
                text = screenContext.getString(R.string.scene),
                icon = R.drawable.ic_scene_photo,
                isSelected = isSceneModeSelected,
            )
            modesList.add(ModeItemViewType(data = sceneModeItem))

            val isMusicModeSelected = selectedLightStripMode == LightstripMode.music
            val musicModeItem = ModeItem(
                text = screenContext.getString(R.string.music),
                icon = R.drawable.ic_music,
                isSelected = isMusicModeSelected,
            )
            modesList.add(ModeItemViewType(data = musicModeItem))
        } else {
            val whiteModeItem = ModeItem(
                text = getString(R.string.white),
                icon = R.drawable.ic_coloring_tool_white,
                isSelected = false,
            )
            modesList.add(ModeItemViewType(data = whiteModeItem))

            val colorModeItem = ModeItem(
                text = getString(R.string.color),
                icon = R.drawable.ic_paint_bucket,
                isSelected = false,
            )
            modesList.add(ModeItemViewType(data = colorModeItem))

            val sceneModeItem = ModeItem(
                text = getString(R.string.scene),
                icon = R.drawable.ic_scene_photo,
                isSelected = false,
            )
            modesList.add(ModeItemViewType(data = sceneModeItem))

            val musicModeItem = ModeItem(
                text = getString(R.string.music),
                icon = R.drawable.ic_music,
                isSelected = false,
            )
            modesList.add(ModeItemViewType(data = musicModeItem))
        }
        return modesList
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is released with the view. Later accesses go through ?. and do nothing once
        // the view is destroyed.
        binding = null
    }

    private fun setUpEffectsAdapter() {
        binding?.includeScene?.rvEffects?.let {
            it.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            // The manager is kept so that effectsSmoothScroller can be driven against it later.
            effectsLayoutManager = it.layoutManager as LinearLayoutManager
            it.adapter = getAdapterEffects()
            effectsSmoothScroller =
                CenterSmoothScroller(context = it.context)
        }
    }

    /**
     * Passing no selectedEffect leaves every item unselected. Selection is matched by id, not by
     * instance.
     */
    private fun getStaticEffectViewItemList(selectedEffect: StaticEffect? = null): List<EffectItem> {
        // effectList is shared by all four effect builders, so calling any of them replaces the
        // list returned by the previous call.
        effectList.clear()

        // Unlike the dynamic and music lists, staticEffectsList is not checked, so it must be
        // assigned before this is called.
        staticEffectsList.forEach { effect ->
            val imagePath = getStaticImageCustomPath(effect)
            // A custom image path longer than 20 characters is decoded from file. Anything shorter
            // falls back to the bundled drawable named "rectangle_" plus the effect id, so id 7
            // looks up "rectangle_7".
            val effectData = if (imagePath.first.length > 20) {
                val source = BitmapFactory.decodeFile(imagePath.first)
                BitmapDrawable(screenContext.resources, source)
            } else {
                val drawable = "rectangle_" + effect.id
                // getIdentifier returns 0 when no drawable has this name, and getDrawable(0)
                // throws Resources.NotFoundException. Every effect id therefore needs a matching
                // bundled drawable.
                val resourceId: Int = screenContext.resources.getIdentifier(drawable, "drawable", screenContext.packageName)
                screenContext.resources.getDrawable(resourceId)
            }
            effectList.add(
                EffectItem(
                    text = effect.name, iconDrawable = effectData,
                    isSelected = selectedEffect != null && effect.id == selectedEffect.id,
                    effect = effect, customIconPath = imagePath.first
                )
            )
        }
        return effectList
    }

    private fun getPerIcEffectViewItemList(selectedEffect: PicEffect? = null): List<EffectItem> {
        effectList.clear()

        // picEffectsList is not checked either, so it must be assigned before this is called.
        picEffectsList.forEach { customEffect ->
            val imagePath = getPerICImageCustomPath(customEffect)
            val effectData = if (imagePath.first.length > 20) {
                val source = BitmapFactory.decodeFile(imagePath.first)
                BitmapDrawable(screenContext.resources, source)
            } else {
                // Per-IC effects use the bare id as the drawable name, with no "rectangle_"
                // prefix.
                val resourceId: Int =
                    screenContext.resources.getIdentifier(customEffect.id.toString(), "drawable", screenContext.packageName)
                screenContext.resources.getDrawable(resourceId)
            }
            effectList.add(
                EffectItem(
                    text = customEffect.name, iconDrawable = effectData,
                    isSelected = selectedEffect != null && customEffect.id == selectedEffect.id,
                    effect = customEffect, customIconPath = imagePath.first
                )
            )
        }

        // An empty list yields only the add item. Five or more custom scenes yield no add item.
        if (picEffectsList.isNotEmpty()) {
            // the add item is offered only while fewer than five custom scenes exist
            if (picEffectsList.size < 5) {
                effectList.add(getCustomSceneAddItem())
            }
        } else {
            effectList.add(getCustomSceneAddItem())
        }
        return effectList
    }

    /**
     * The add item is identified by this fixed text and a default PicEffect. It is never marked
     * selected.
     */
    private fun getCustomSceneAddItem(): EffectItem {
        val resourceId: Int = screenContext.resources.getIdentifier("plus", "drawable", screenContext.packageName)
        val effectData = screenContext.resources.getDrawable(resourceId)
        return EffectItem(
            text = "custom_scene_add",
            iconDrawable = effectData,
            effect = PicEffect.defaultObject()
        )
    }

    private fun getDynamicEffectViewItemList(selectedEffect: DynamicEffect? = null): List<EffectItem> {
        effectList.clear()
        // If the dynamic effects have not been assigned yet, the result is an empty list.
        if (::dynamicEffectsList.isInitialized) {
            dynamicEffectsList.forEach { effect ->
                val drawable = "rectangle_" + effect.id
                val resourceId: Int = screenContext.resources.getIdentifier(drawable, "drawable", screenContext.packageName)
                val effectData = screenContext.resources.getDrawable(resourceId)
                // This renames the effect object itself, not just the displayed text, so the
                // source list keeps the new name on later calls.
                if (effect.name == AppConstant.SNOW_FLAKE_SCENE_NAME) {
                    effect.name = AppConstant.SNOWFALL_SCENE_NAME
                }
                effectList.add(
                    EffectItem(
                        text = effect.name,
                        iconDrawable = effectData,
                        isSelected = selectedEffect != null && effect.id == selectedEffect.id,
                        effect = effect
                    )
                )
            }
        }
        return effectList
    }

    private fun getMusicEffectViewItemList(selectedEffect: MusicEffect? = null): List<EffectItem> {
        effectList.clear()
        // If the music effects have not been assigned yet, the result is an empty list.
        if (::musEffectsList.isInitialized) {
            musEffectsList.forEach { effect ->
                val nameDrawableString = "rectangle_" + effect.id
                val resourceId: Int =
                    screenContext.resources.getIdentifier(nameDrawableString, "drawable", screenContext.packageName)
                val effectData = screenContext.resources.getDrawable(resourceId)

                effectList.add(
                    EffectItem(
                        text = effect.name,
                        iconDrawable = effectData,
                        isSelected = selectedEffect != null && effect.id == selectedEffect.id,
                        effect = effect
                    )
                )
            }
        }
        return effectList
    }

}
