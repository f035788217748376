/*
 * Shows one light strip, or a light-strip group, and turns taps, sliders and pickers into state
 * changes. onViewCreated wires presenters and views, then observeData subscribes to the device or
 * group stream. Each emission goes through setLightStripDetailsView, which stores
 * lightstripWithState and picks a show…ModeView and set…ModeUI pair to draw the preview image,
 * sliders and effect carousel. User input is debounced through setStateWithTimer and sent with the
 * presenter's setLightstripState; in draft mode getUpdatedActionProperties writes it into
 * actionProperties instead, and the Save menu puts that list into the routine. Most methods read
 * lightstripWithState, selectedLightStripMode, selectedSceneMode and selectedEffectId, so they
 * must run after the first state has arrived.
 */
package com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.container.DeviceModule
import com.mitenia.hybridft.container.FTGroupModule
import com.mitenia.hybridft.container.FTRoutinesModule
import com.mitenia.hybridft.databinding.FragmentLightStripDeviceDetailBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.common.adapter.GenericAdapter
import com.mitenia.hybridft.presentation.common.adapter.ViewType
import com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnColorClickListener
import com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnEffectClickListener
import com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnModeClickListener
import com.mitenia.hybridft.presentation.lightstripdevicedetail.model.ColorItem
import com.mitenia.hybridft.presentation.lightstripdevicedetail.model.EffectItem
import com.mitenia.hybridft.presentation.lightstripdevicedetail.model.ModeItem
import com.mitenia.hybridft.presentation.lightstripdevicedetail.viewtype.ColorItemViewType
import com.mitenia.hybridft.presentation.lightstripdevicedetail.viewtype.ModeItemViewType
import com.mitenia.hybridft.presentation.lightstripdevicedetail.presenter.LightStripsPresenter
import com.mitenia.hybridft.presentation.devicelist.presenter.DevicePresenter
import com.mitenia.hybridft.presentation.group.presenter.GroupPresenter
import com.mitenia.hybridft.presentation.routines.presenter.FTRoutinesPresenter
import com.mitenia.hybridft.presentation.util.CircularAdapter
import com.mitenia.hybridft.presentation.util.ColorPickerView
import com.mitenia.hybridft.presentation.util.WhiteColorPickerView
import com.mitenia.hybridft.presentation.lightstripdevicedetail.container.FTLightStripModule
import com.mitenia.usecaselib_android.features.group.model.GroupWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.EffectImageMetaData
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.features.routines.models.ActionProperty
import com.mitenia.usecaselib_android.wrapper.lightstrips.DIYEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.DynamicEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripMode
import com.mitenia.usecaselib_android.wrapper.lightstrips.MusicEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.PicEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.StaticEffect
import com.bumptech.glide.load.resource.gif.GifDrawable
import io.reactivex.rxjava3.disposables.Disposable
import androidx.constraintlayout.widget.ConstraintLayout
import com.mitenia.aylasdk.AylaLog
import com.mitenia.hybridft.utils.Utils
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.hybridft.whitelabel.FontConstants
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripType
import androidx.recyclerview.widget.GridLayoutManager
import com.mitenia.hybridft.R
import android.util.Log
import android.widget.Toast
import com.mitenia.usecaselib_android.features.common.DeviceDetailScreenButtonId
import com.mitenia.usecaselib_android.features.common.EventUtils
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripEditableProperties
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import com.mitenia.hybridft.whitelabel.ColorsConstants.Colors
import com.mitenia.usecaselib_android.features.automation.models.AutomationDeviceWithActions
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripState
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyBrightness
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyColorBrightness
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyColorSaturation
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyColorSelect
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyDiyPattern
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyDynamicPattern
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyMode
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyMusicPattern
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyPause
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyPower
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertySceneEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyStaticPattern
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripActionPropertyWhiteColorTemperature
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripPropertyType
import com.mitenia.usecaselib_android.wrapper.lightstrips.RGBColor
import androidx.lifecycle.Observer
import com.mitenia.hybridft.MainActivity
import com.mitenia.usecaselib_android.features.common.ScreenIds
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import androidx.lifecycle.lifecycleScope
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import kotlinx.coroutines.delay
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.BitmapDrawable
import android.view.ViewTreeObserver
import io.reactivex.rxjava3.core.Observable
import kotlin.math.ceil
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.graphics.drawable.shapes.Shape
import com.mitenia.hybridft.presentation.util.toSingleDigitString
import com.mitenia.hybridft.utils.RadialGradientDrawable
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.core.content.ContextCompat
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripStateEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightStripColorType
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightStripWhite
import androidx.core.view.isVisible
import android.graphics.BitmapFactory
import com.mitenia.hybridft.AppConstant
import com.mitenia.hybridft.presentation.util.CenterSmoothScroller
import android.graphics.drawable.shapes.RectShape
import android.view.MotionEvent
import android.os.Looper
import com.bumptech.glide.request.target.ImageViewTarget
import com.google.android.material.imageview.ShapeableImageView

/**
 * The fragment is its own listener for the mode grid, the effect carousel, both palettes and both
 * pickers. Every tap position, effect index and picker action code therefore comes back through
 * the overrides further down.
 */
class FTLightStripDeviceDetailFragment : BaseFragment(),
    OnModeClickListener<ModeItem>,
    OnEffectClickListener<EffectItem>,
    OnColorClickListener<ColorItem>,
    ColorPickerView.OnColorSelectedListener,
    WhiteColorPickerView.OnWhiteColorSelectedListener {
    /**
     * Exposes only start and stop of a Glide GifDrawable. setGifImage creates one each time the
     * loaded resource turns out to be animated, and setPlayPauseIcon uses it to pause or resume
     * the preview animation along with the device's play state.
     */
    class GifDrawableWrapper(private val drawable: GifDrawable) {
        fun start() = drawable.start()

        fun stop() = drawable.stop()

    }

    /**
     * Both start at 0 and are never reassigned here. Their only reader is the call to
     * getRadialGradient in setLightStripImageColor.
     */
    private var ORIGIN_X = 0
    private var ORIGIN_Y = 0

    /**
     * Assigned in onAttach, which runs before onCreateView. setUpView already needs it for
     * Utils.sdpToDp, and it serves as the context for toasts, drawables and Glide loads
     * throughout.
     */
    private lateinit var screenContext: Context
    /**
     * Public and lateinit. onViewCreated assigns it from the light strip module of the
     * application's appModule. Almost every handler calls it, so no callback may fire before
     * onViewCreated has run.
     */
    lateinit var lightStripDeviceDetailPresenter: LightStripsPresenter
    /**
     * Supplies isDraftMode, the selected device DSN, the loading LiveData and navigation.
     * isDraftMode decides, in nearly every method, whether a change is sent to the device or only
     * recorded as a routine action.
     */
    private lateinit var ftDevicePresenter: DevicePresenter

    /**
     * Used only in group-control mode and in onStop/onDestroy. It holds the current control group
     * id and the group edit flags.
     */
    private lateinit var groupPresenter: GroupPresenter

    /**
     * Holds currentEditingRoutine and selectedDevices. The draft-mode Save menu writes this light
     * strip's actions into both.
     */
    private lateinit var routinesPresenter: FTRoutinesPresenter
    /**
     * The latest state received. setLightStripDetailsView replaces it on each emission; in draft
     * mode setLocalLightStrip replaces it with a clone of the draft device. Many methods read it
     * without an isInitialized check, so they depend on an emission having already arrived.
     */
    lateinit var lightstripWithState: LightStripWithState
    /**
     * Stays null until the first setActionProperties call stores a clone there. In draft mode
     * every edit mutates this object, and the mode used for updates is read from it rather than
     * from lightstripWithState.
     */
    private var editableLightStripWithState: LightStripWithState? = null
    /**
     * Signature of the custom image currently decoded into the preview. Both image-effect setters
     * skip the decode when the incoming signature is equal. Every path that shows a color or a
     * bundled drawable resets it to null, so the next custom image is always loaded.
     */
    private var stripBitmapHashCode: String? = null

    /**
     * Assigned from the first non-empty group list in observeData, and only in group-control mode.
     * onResume and onOptionsItemSelected check isInitialized before reading it.
     */
    private lateinit var groupWithState: GroupWithState
    /**
     * Set true on each effect tap. setEffectItemClickTimer clears it after
     * AppConstant.SCENE_EFFECT_ITEM_CLICK_DELAY. While it is true, setLightStripDetailsView does
     * not redraw the scene that is already shown, so a state echo arriving right after the tap
     * does not replace the tapped effect's preview.
     */
    private var isEffectItemClicked: Boolean = false
    /**
     * updateSolidColorState sets it true when a palette swatch is chosen; onColorSelected sets it
     * false when the picker wheel moves. setColorModeUI moves the picker circle only while it is
     * false, so a chosen swatch keeps the circle hidden.
     */
    private var isColorItemClicked: Boolean = false
    /**
     * Cleared whenever the white picker reports a value.
     */
    private var isWhiteColorItemClicked: Boolean = false
    /**
     * setUpView sets it true and each scene radio handler sets it false. setInitialScrollPosition
     * forces notifyDataSetChanged only while it is true and no item is selected.
     */
    private var isFirstUILoad: Boolean = false

    /**
     * Subscription to the single-device stream. observeData disposes any earlier one before
     * subscribing again, and onDestroy disposes it.
     */
    private var deviceStateDisposable: Disposable? = null
    /**
     * Subscription to the group stream. It is disposed after the first matching group arrives, and
     * again in onStop.
     */
    private var groupWithStateDisposable: Disposable? = null
    /**
     * Subscription to the custom effect image metadata. It is replaced in observeEffectImages and
     * disposed in onDestroyView.
     */
    private var effectImageDisposable: Disposable? = null

    /**
     * Both are created in setUpEffectsAdapter. The scroller is used by moveToSelectedEffect; the
     * layout manager is used there and by setInitialScrollPosition.
     */
    var effectsSmoothScroller: RecyclerView.SmoothScroller? = null
    var effectsLayoutManager: LinearLayoutManager? = null
    /**
     * Set true just before code checks a scene radio button itself, and false in the user tap
     * handlers.
     */
    private var isSceneChangedFromCloud = false
    /**
     * setBrightness and setsaturation set these flags when they push received values into the
     * sliders. The saturation slider's change listener clears isV2DataFromCloud.
     */
    private var isV1DataFromCloud = false
    private var isV2DataFromCloud = false
    /**
     * The mode the screen currently shows. Device emissions and user taps set it. getModeList
     * checks isInitialized before reading it, but the customize, HDMI and image-metadata paths
     * read it directly.
     */
    private lateinit var selectedLightStripMode: LightstripMode
    // If gifDrawable is null, then it *does not* stop or start
    var gifDrawable: FTLightStripDeviceDetailFragment.GifDrawableWrapper? = null

    /**
     * Always four tiles, in the order white, color, scene, music. onModeItemClicked relies on that
     * order to map positions 0 to 3 onto modes.
     */
    private val modesList = ArrayList<ModeItemViewType>()
    /**
     * Created lazily because construction passes this fragment as listener. It is first used in
     * setUpModeList.
     */
    private val adapterNV: GenericAdapter<ViewType<*>> by lazy {
        GenericAdapter<ViewType<*>>(listener = this)

    }

    /**
     * Shared backing list that every get…EffectViewItemList clears and refills, so it always holds
     * whichever scene list was built last. onEffectItemClicked marks selection in it by position,
     * and in draft mode the set…EffectUI methods scroll with it unchanged.
     */
    private val effectList = ArrayList<EffectItem>()
    /**
     * Created lazily with an empty list because it needs requireContext, which is only valid after
     * attach. setInitialScrollPosition supplies the real items, and setRepeatEnable chooses
     * between a wrapping and a plain list.
     */
    private val adapterEffects: CircularAdapter by lazy {
        CircularAdapter(
            ArrayList<EffectItem>(), this,
            requireContext()
        )
    }

    /**
     * Filled by getWhiteColorList with five warm-to-cool swatches, each carrying a temperature.
     */
    private val whiteColorList = ArrayList<ColorItemViewType>()
    private val adapterWhiteColors: GenericAdapter<ViewType<*>> by lazy {
        GenericAdapter<ViewType<*>>(listener = this)

    }

    /**
     * Filled by getMultiColorList with the nine LIST_ colors. onColorSelected and
     * updateSolidColorState change selection flags on these same entries.
     */
    private val multiColorList = ArrayList<ColorItemViewType>()
    private val adapterMultiColors: GenericAdapter<ViewType<*>> by lazy {
        GenericAdapter<ViewType<*>>(listener = this)

    }

    /**
     * The nine color-mode palette entries, in display order, each given as red, green, blue; for
     * example, LIST_ORANGE is (255, 128, 0).
     */
    private val LIST_RED: Int = Color.rgb(255, 0, 0)
    private val LIST_ORANGE: Int = Color.rgb(255, 128, 0)
    private val LIST_YELLOW: Int = Color.rgb(255, 255, 0)
    private val LIST_GREEN: Int = Color.rgb(128, 255, 0)
    private val LIST_DARK_GREEN: Int = Color.rgb(0, 255, 0)
    private val LIST_CYAN: Int = Color.rgb(0, 255, 255)
    private val LIST_BLUE: Int = Color.rgb(0, 0, 255)
    private val LIST_PERPLE: Int = Color.rgb(128, 0, 255)
    private val LIST_PINK: Int = Color.rgb(255, 0, 255)

    /**
     * Threshold for zero padding effect indexes to two digits: 7 becomes "07" and 12 stays "12".
     * The padded form builds datapoint names such as st07 and drawable names such as gif_dyn07.
     */
    private val NUMBER_10 = 10
    /**
     * List index that setInitialScrollPosition last scrolled to. Handlers reset it to -1 so that
     * the next call scrolls again, even when the selected item is unchanged.
     */
    private var selectedIndex: Int = -1
    /**
     * The single pending debounce timer. Each setStateWithTimer call cancels it and starts a new
     * one, so only the most recent callback runs.
     */
    private lateinit var countDownTimer: CountDownTimer
    /**
     * Holds the delayed reset of isEffectItemClicked. Callbacks left pending by an earlier tap are
     * removed before a new one is posted.
     */
    private var effectItemClickhandler: Handler? = null
    /**
     * Debounce delay, in milliseconds, for slider progress and white-picker events.
     */
    private val updateDelay = 50L


    /**
     * White temperature limits for clamping and for the white picker. setWhiteTemperatureRagnge
     * switches them to 0..100 for version 2.2 and above, or back to 20..80.
     */
    private var MIN_WHITE_COLOR_TEMP = 20
    private var MAX_WHITE_COLOR_TEMP = 80

    /**
     * Item width in pixels, used to center the selected effect until the adapter reports a
     * measured childWidth. With a 1080 px list, the offset is (1080 - 300) / 2 = 390.
     */
    private val DEFAULT_SCENE_ITEM_WIDTH = 300
    private var effectListItemWidth = DEFAULT_SCENE_ITEM_WIDTH

    /**
     * Mirrors the device's on state. It is set from each emission and flipped by the power button.
     * setPlayPauseIcon starts the GIF preview only while it is true, and the HDMI tile acts only
     * while it is true.
     */
    var powerValue = true
    /**
     * Local play flag. The play/pause button, the scene handlers and onEffectItemClicked flip or
     * set it; changePlayPause and setLightstripState carry it to the pause property.
     */
    var isPlay = true
    /**
     * Full 8-bit alpha, used to build the saturation overlay colors.
     */
    private val MAX_ALFA = 255

    private var whiteColorPallet_Y_def_value: Float = 200.0F
    private var whiteColorPallet_Y_value: Float = -1.0F
    private var whiteColorPallet_Y_invalidValue: Float = -1F


    /**
     * Content descriptions that tell accessibility services the current power and play state.
     */
    private val POWER_ON_STR = "ON"
    private val POWER_OFF_STR = "OFF"
    private val PLAY_STR = "PLAY"
    private val PAUSE_STR = "PAUSE"
    /**
     * Copied from the device or group state in setLightStripDetailsView. It selects the
     * temperature spread in getWhiteColorList and the picker range in setWhiteTemperatureRagnge.
     */
    private var isVersion2_2andAbove = false

    /**
     * The captured and device-shaped background. setLightBarOrDuoMasking builds it at most once,
     * since it returns early while it is non-null, and both bar-image setters place it behind the
     * preview.
     */
    private var bgMask: Bitmap? = null
    /**
     * Screen capture of clBarImage, resized by Utils.resizeBitmap(it, 500, 500). It must exist
     * before setLightBarOrDuoMasking can produce bgMask.
     */
    private var cropImageBitmap: Bitmap? = null
    /**
     * Latest custom-image metadata list from observeEffectImages. The get…ImageCustomPath helpers
     * look up an effect's custom image here by effect id.
     */
    private var effectImageMetaData: MutableList<EffectImageMetaData>? = null
    /**
     * Filled by getAllEffects from the current state, each filtered by id prefix. Being lateinit,
     * reading one before getAllEffects has run throws, which is why several readers check
     * isInitialized first.
     */
    private lateinit var diyEffectsList: List<DIYEffect>
    private lateinit var staticEffectsList: List<StaticEffect>
    private lateinit var dynamicEffectsList: List<DynamicEffect>
    private lateinit var picEffectsList: List<PicEffect>
    private lateinit var musEffectsList: List<MusicEffect>
    /**
     * Routine action list edited in draft mode. setActionProperties builds it,
     * getUpdatedActionProperties replaces single entries, and Save copies it into the routine.
     */
    private var actionProperties: MutableList<ActionProperty> = mutableListOf()

    /**
     * Mode for which the effects adapter was last set up. setInitialScrollPosition rebuilds the
     * adapter whenever it differs from selectedLightStripMode. It starts as none, so the first
     * scene list builds the adapter unless selectedLightStripMode is none too.
     */
    private var previousMode = LightstripMode.none
    /**
     * The scene sub-mode (static, dynamic, DIY or per-IC) last shown. The Scene tile in
     * onModeItemClicked sends it to resume that scene type.
     */
    private var selectedSceneMode = LightstripMode.static_
    /**
     * The effect's own index value, not its list position. updateBrightness,
     * updateColorSaturation, the customize button and onItemClick find the active effect by
     * comparing it with effect.index.
     */
    private var selectedEffectId = -1

    /**
     * Non-null view of binding. It throws once onDestroyView has set binding to null, so
     * asynchronous callbacks use binding?. instead.
     */
    private val _binding: FragmentLightStripDeviceDetailBinding
        get() = binding!!


    private var binding: FragmentLightStripDeviceDetailBinding? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The inflated binding is kept until onDestroyView clears it.
        binding = FragmentLightStripDeviceDetailBinding.inflate(inflater, container, false)
        return _binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenters come from modules on the application's appModule. The !! operators and
        // casts throw if a module is absent or of another type.
        val appModule = (requireActivity().application as HybridFTApplication).appModule
        val lightStripModule: FTLightStripModule? = appModule.lightStripModule
        val deviceModule: DeviceModule? = appModule.deviceModule
        ftDevicePresenter = deviceModule!!.devicePresenter
        lightStripDeviceDetailPresenter = lightStripModule!!.lightStripPresenter
        routinesPresenter = (appModule.routinesModule as FTRoutinesModule).routinesPresenter
        groupPresenter = (appModule.groupModule as FTGroupModule).groupPresenter
        // Enables the toolbar with a back icon; setHasOptionsMenu then lets onCreateOptionsMenu
        // add Save or Settings.
        handleActionMenu(toolbar = true, backIcon = true)
        setHasOptionsMenu(true)
        // Cleared so that the first custom image after view creation is always decoded.
        stripBitmapHashCode = null
        // setUpView runs first to style views and set visibility from presenter flags. The three
        // palette and effect adapters are attached before observeData subscribes, so state
        // emissions find them ready. captureImageBackground runs last and only registers a layout
        // listener.
        setUpView()
        setUpMultiColorsAdapter()
        setUpWhiteColorsAdapter()
        setUpEffectsAdapter()
        observeData()
        setUpModeList()
        setUpClickListeners()
        setUpVerticalSeekbars()
        captureImageBackground()
    }



    /**
     * Reads only fonts, colors and presenter flags, never lightstripWithState, so it is safe
     * before any state arrives.
     */
    private fun setUpView() {
        /*Setup Brand Color*/
        val bodyFont = FontConstants.Fonts.body()
        // Property labels use the body font; the progress percentages below use the sub-heading
        // font.
        setTextViewStyle(
            _binding.lightPropertyView1.tvPropertyVal,
            bodyFont.fontName, bodyFont.fontSize, bodyFont.color
        )
        setTextViewStyle(
            _binding.includeScene.tvCustomSceneLimit,
            bodyFont.fontName, bodyFont.fontSize, bodyFont.color
        )
        setTextViewStyle(
            _binding.lightPropertyMusicView.tvPropertyVal,
            bodyFont.fontName, bodyFont.fontSize, bodyFont.color
        )
        setTextViewStyle(
            _binding.lightPropertyView2.tvPropertyVal,
            bodyFont.fontName, bodyFont.fontSize, bodyFont.color
        )
        setTextViewStyle(
            _binding.includeScene.tvPlayPause,
            bodyFont.fontName, bodyFont.fontSize, bodyFont.color
        )
        setTextViewStyle(
            _binding.includeScene.tvCustomize,
            bodyFont.fontName, bodyFont.fontSize, bodyFont.color
        )

        val subHeadingFont = FontConstants.Fonts.subHeading()
        setTextViewStyle(
            _binding.lightPropertyView1.tvProgressVal,
            subHeadingFont.fontName, subHeadingFont.fontSize, subHeadingFont.color
        )
        setTextViewStyle(
            _binding.lightPropertyMusicView.tvProgressVal,
            subHeadingFont.fontName, subHeadingFont.fontSize, subHeadingFont.color
        )
        setTextViewStyle(
            _binding.lightPropertyView2.tvProgressVal,
            subHeadingFont.fontName, subHeadingFont.fontSize, subHeadingFont.color
        )

        // Four state colors for the scene tabs: the first two use the highlighted heading color,
        // the last two the plain heading color. setRadioButtonStyle pairs them with the
        // highlighted and plain fonts, both sized from the 16sdp dimension converted through
        // Utils.sdpToDp.
        val colorList = intArrayOf(
            FontConstants.Fonts.headingHighlighted().color,
            FontConstants.Fonts.headingHighlighted().color,
            FontConstants.Fonts.heading().color,
            FontConstants.Fonts.heading().color
        )
        setRadioButtonStyle(
            _binding.includeScene.rbStaticEffect, colorList,
            FontConstants.Fonts.headingHighlighted().fontName,
            Utils.sdpToDp(screenContext, com.intuit.sdp.R.dimen._16sdp),
            FontConstants.Fonts.heading().fontName,
            Utils.sdpToDp(screenContext, com.intuit.sdp.R.dimen._16sdp)
        )
        setRadioButtonStyle(
            _binding.includeScene.rbDynamicEffect, colorList,
            FontConstants.Fonts.headingHighlighted().fontName,
            Utils.sdpToDp(screenContext, com.intuit.sdp.R.dimen._16sdp),
            FontConstants.Fonts.heading().fontName,
            Utils.sdpToDp(screenContext, com.intuit.sdp.R.dimen._16sdp)
        )
        setRadioButtonStyle(
            _binding.includeScene.rbDiyEffect, colorList,
            FontConstants.Fonts.headingHighlighted().fontName,
            Utils.sdpToDp(screenContext, com.intuit.sdp.R.dimen._16sdp),
            FontConstants.Fonts.heading().fontName,
            Utils.sdpToDp(screenContext, com.intuit.sdp.R.dimen._16sdp)
        )
        setRadioButtonStyle(
            _binding.includeScene.rbPerIcEffect, colorList,
            FontConstants.Fonts.headingHighlighted().fontName,
            Utils.sdpToDp(screenContext, com.intuit.sdp.R.dimen._16sdp),
            FontConstants.Fonts.heading().fontName,
            Utils.sdpToDp(screenContext, com.intuit.sdp.R.dimen._16sdp)
        )


        // Bottom-bar labels for timer, HDMI timer, schedule and HDMI use the highlighted body
        // font.
        val bodyHighlightedFont = FontConstants.Fonts.bodyHighlighted()
        setTextViewStyle(
            _binding.tvBottomTimer,
            bodyHighlightedFont.fontName, bodyHighlightedFont.fontSize,
            bodyHighlightedFont.color
        )
        setTextViewStyle(
            _binding.tvBottomTimerHdmi,
            bodyHighlightedFont.fontName, bodyHighlightedFont.fontSize,
            bodyHighlightedFont.color
        )
        setTextViewStyle(
            _binding.tvBottomSchedule,
            bodyHighlightedFont.fontName, bodyHighlightedFont.fontSize,
            bodyHighlightedFont.color
        )

        setTextViewStyle(
            _binding.hdmiDeviceText,
            bodyHighlightedFont.fontName, bodyHighlightedFont.fontSize,
            bodyHighlightedFont.color
        )

        // The overlay that dims controls when the device is off or offline. It takes its color and
        // alpha from the theme's offline overlay color.
        _binding.overlayView.setBackgroundColor(
            ColorsConstants.Colors.offlineOverlayColor().rgbColor
        )

        _binding.overlayView.alpha = ColorsConstants.Colors.offlineOverlayColor().alpha

        // Each picker receives its color stops from ColorsConstants. Only the white picker gets
        // its listener here; setLightStripDetailsView attaches the multi-color listener once the
        // fragment is resumed.
        _binding.multiColorPickerView.configureColorPicker(
            ColorsConstants.Colors.colorsWithPositions(ColorsConstants.Colors.multiColorArray)
        )
        _binding.whiteColorPickerView.configureColorPicker(
            ColorsConstants.Colors.colorsWithPositions(ColorsConstants.Colors.whiteColorArray)
        )
        _binding.whiteColorPickerView.setOnWhiteColorSelectedListener(this)

        // Opens group setup when tapped, but both branches below hide this layout.
        _binding.groupDeviceLayout.setOnClickListener {
            groupPresenter.openSetupGroupScreen()
        }

        // In group control the schedule tile stays, the group and HDMI tiles are hidden and
        // customize is disabled. Outside group control the HDMI tile keeps its layout visibility
        // until the device type check below.
        if (lightStripDeviceDetailPresenter.isInGroupControlMode()) {
            _binding.scheduleLayout.visibility = View.VISIBLE
            _binding.groupDeviceLayout.visibility = View.GONE
            _binding.hdmiDeviceLayout.visibility = View.GONE
            setCustomizeIcon(false)
        } else {
            _binding.scheduleLayout.visibility = View.VISIBLE
            _binding.groupDeviceLayout.visibility = View.GONE
        }

        // Set here and cleared by the first scene radio tap; setInitialScrollPosition reads it.
        isFirstUILoad = true

        // For HDMI sync lights the HDMI tile and HDMI timer replace the normal timer. In group or
        // draft mode they stay hidden and the normal timer shows instead.
        when (ftDevicePresenter.getDeviceLightType()) {
            LightstripType.hdmi_sync_light -> {
                binding?.apply {
                    if (lightStripDeviceDetailPresenter.isInGroupControlMode() || ftDevicePresenter.isDraftMode) {
                        hdmiDeviceLayout.visibility = View.GONE
                        hdmiTimerLayout.visibility = View.GONE
                        timerLayout.visibility = View.VISIBLE
                    } else {
                        hdmiDeviceLayout.visibility = View.VISIBLE
                        hdmiTimerLayout.visibility = View.VISIBLE
                        timerLayout.visibility = View.GONE
                    }
                }
            }

            else -> {}
        }

        // The per-IC tab appears only if the device supports per-IC control and the screen is
        // neither in group nor draft mode. The radio group's weightSum switches between the
        // AppConstant sums for three or four tabs so the tabs share the row.
        if (ftDevicePresenter.isPerICControlSupported()) {
            if (lightStripDeviceDetailPresenter.isInGroupControlMode() || ftDevicePresenter.isDraftMode) {
                _binding.includeScene.rbPerIcEffect.visibility = View.GONE
                _binding.includeScene.rgSceneEffects.weightSum = AppConstant.SCENE_WEIGHT_DEFAULT_SUM
            } else {
                _binding.includeScene.rbPerIcEffect.visibility = View.VISIBLE
                _binding.includeScene.rgSceneEffects.weightSum = AppConstant.SCENE_WEIGHT_SUM_WITH_CUSTOM_OPTION
            }
        } else {
            _binding.includeScene.rbPerIcEffect.visibility = View.GONE
            _binding.includeScene.rgSceneEffects.weightSum = AppConstant.SCENE_WEIGHT_DEFAULT_SUM
        }
    }

    /**
     * Captures the window's whole visible root view through the drawing cache and turns the cache
     * off again afterwards. captureImageBackground crops the result to the preview container.
     */
    private fun captureFullScreen(): Bitmap {
        val rootView = requireActivity().window.decorView.rootView
        rootView.isDrawingCacheEnabled = true
        val bitmap = Bitmap.createBitmap(rootView.drawingCache)
        rootView.isDrawingCacheEnabled = false
        return bitmap
    }

    /**
     * Returns the part of fullBitmap under the container's on-screen rectangle, clamped to the
     * bitmap. For example, with a 1080×2340 capture and a view at y=2200 that is 300 high, the
     * height shrinks to 140. It returns null for an empty region and for any exception.
     */
    private fun cropBitmapToImageView(fullBitmap: Bitmap, imageView: ConstraintLayout): Bitmap? {
        try {
            val location = IntArray(2)
            imageView.getLocationOnScreen(location)

            val x = location[0]
            val y = location[1]
            val width = imageView.width
            val height = imageView.height

            AylaLog.d("cropBitmapToImageView", "ImageView x: $x, y: $y, width: $width, height: $height")
            AylaLog.d("cropBitmapToImageView", "FullBitmap width: ${fullBitmap.width}, height: ${fullBitmap.height}")

            // Adjust width and height if they exceed the full bitmap dimensions
            val adjustedX = if (x < 0) 0 else x
            val adjustedY = if (y < 0) 0 else y
            val adjustedWidth = if (adjustedX + width > fullBitmap.width) fullBitmap.width - adjustedX else width
            val adjustedHeight = if (adjustedY + height > fullBitmap.height) fullBitmap.height - adjustedY else height

            // Checked again after clamping; a zero or negative size here would make createBitmap
            // throw.
            if (adjustedWidth <= 0 || adjustedHeight <= 0 || adjustedX + adjustedWidth > fullBitmap.width || adjustedY + adjustedHeight > fullBitmap.height) {
                AylaLog.e("cropBitmapToImageView", "Invalid crop region or imageView dimensions after adjustment")
                return null
            }

            return Bitmap.createBitmap(fullBitmap, adjustedX, adjustedY, adjustedWidth, adjustedHeight)
        } catch (e: Exception) {
            AylaLog.d("cropBitmapToImageView", "Error ${e.message}")
            return null
        }
    }

    /**
     * Before any state arrives the title is an empty string. Once state is known, the group name
     * or the device name is shown.
     */
    override fun onResume() {
        super.onResume()

        if (lightStripDeviceDetailPresenter.isInGroupControlMode()) {
            setTitle(if (this::groupWithState.isInitialized) groupWithState.name else "")
        } else {
            setTitle(
                if (this::lightstripWithState.isInitialized)
                    lightstripWithState.toLightstrip().lightstripState.name
                else ""
            )
        }
    }

    /**
     * Wires the three vertical sliders: brightness, music mic sensitivity, and a shared
     * saturation/speed slider. Progress events are debounced through setStateWithTimer; release
     * events send once more with the echo flag true, and that send replaces any progress send
     * still pending.
     */
    private fun setUpVerticalSeekbars() {
        binding?.lightPropertyView1?.verticalSeekbar?.let { verticalSeekBar ->
            verticalSeekBar.setDefaultProgress(1)
            with(verticalSeekBar) {
                // Runs on every drag step: it updates the percentage label, schedules a debounced
                // updateBrightness and adjusts the preview alpha. Nothing is sent until the first
                // state has arrived, because the guard checks isInitialized.
                onProgressChangeListener = { progress ->
                    binding?.lightPropertyView1?.tvProgressVal?.text =
                        getString(R.string.percentage_val, progress.toString())
                    var isCloudConnectivity = true
                    if (::lightstripWithState.isInitialized) {
                        // When the LAN link is active the progress send passes false as the echo
                        // flag; over the cloud it passes true.
                        if (lightstripWithState.lightstripState.isLANActivie) {
                            isCloudConnectivity = false
                        }
                        setStateWithTimer(updateDelay) {
                            updateBrightness(progress, isCloudConnectivity)
                        }
                        // Music previews stay fully opaque because this slider then means mic
                        // sensitivity. Other modes fade the strip image with brightness: progress
                        // 40 gives alpha 0.4.
                        if (lightstripWithState.toLightstrip().lightstripState.mode == LightstripMode.music) {
                            binding?.ivStripImage0?.alpha = 1F
                        } else {
                            binding?.ivStripImage0?.alpha = progress / 100F
                        }
                    }
                }
                onPressListener = { }
                // Release always sends with the echo flag true after updateDelay.
                onReleaseListener = { progress ->
                    setStateWithTimer(updateDelay) {
                        updateBrightness(progress, true)
                    }
                }
            }
        }

        // Same flow as the brightness slider; updateBrightness itself switches to micSensitivity
        // when the current mode is music.
        binding?.lightPropertyMusicView?.verticalSeekbar?.let { verticalSeekBar ->
            verticalSeekBar.setDefaultProgress(0)
            with(verticalSeekBar) {
                onProgressChangeListener = { progress ->
                    binding?.lightPropertyMusicView?.tvProgressVal?.text =
                        getString(R.string.percentage_val, progress.toString())
                    var isCloudConnectivity = true
                    if (::lightstripWithState.isInitialized) {
                        if (lightstripWithState.lightstripState.isLANActivie) {
                            isCloudConnectivity = false
                        }
                        setStateWithTimer(updateDelay) {
                            updateBrightness(progress, isCloudConnectivity)
                        }
                        if (lightstripWithState.toLightstrip().lightstripState.mode == LightstripMode.music) {
                            binding?.ivStripImage0?.alpha = 1F
                        } else {
                            binding?.ivStripImage0?.alpha = progress / 100F
                        }
                    }
                }
                onPressListener = { }
                onReleaseListener = { progress ->
                    setStateWithTimer(updateDelay) {
                        updateBrightness(progress, true)
                    }
                }
            }
        }

        // The second slider means saturation in color mode and speed in DIY or dynamic mode;
        // updateColorSaturation picks the datapoint from the mode.
        binding?.lightPropertyView2?.verticalSeekbar?.let { verticalSeekBar ->
            verticalSeekBar.setDefaultProgress(1)
            with(verticalSeekBar) {
                onProgressChangeListener = { progress ->
                    AylaLog.e("FTLightStripDeviceDetailFragment", "lightPropertyView2 Flickering setOnProgressChangeListener :")
                    binding?.lightPropertyView2?.tvProgressVal?.text =
                        getString(R.string.percentage_val, progress.toString())
                    var isCloudConnectivity = true
                    if (::lightstripWithState.isInitialized) {
                        if (lightstripWithState.lightstripState.isLANActivie) {
                            isCloudConnectivity = false
                        }
                        setStateWithTimer(updateDelay) {
                            updateColorSaturation(progress, isCloudConnectivity)
                        }
                        // In group control the color preview is redrawn here on each step.
                        if (lightStripDeviceDetailPresenter.isInGroupControlMode()) {
                            if(lightstripWithState.toLightstrip().lightstripState.mode == LightstripMode.color){
                                updateLightBarImageColor()
                            }
                        }
                    }
                    isV2DataFromCloud = false
                }
                onPressListener = { }
                // Unlike the other sliders, release sends immediately, without the timer, and with
                // the echo flag true.
                onReleaseListener = { progress ->
                    updateColorSaturation(progress, true)
                    if (lightStripDeviceDetailPresenter.isInGroupControlMode()) {
                        if(lightstripWithState.toLightstrip().lightstripState.mode == LightstripMode.color){
                            updateLightBarImageColor()
                        }
                    }
                }
            }
        }
    }


    /**
     * One grid column per swatch, so the five white swatches sit in a single row.
     */
    private fun setUpWhiteColorsAdapter() {
        binding?.rvLightColorPalette?.let { rvWhiteColorList ->
            rvWhiteColorList.setHasFixedSize(true)
            val list = getWhiteColorList()
            with(rvWhiteColorList) {
                layoutManager = GridLayoutManager(requireContext(), list.size)
                adapter = adapterWhiteColors
                adapterWhiteColors.setList(list)
            }
        }
    }

    /**
     * Nine columns for the nine color swatches, again in one row.
     */
    private fun setUpMultiColorsAdapter() {
        binding?.rvMultiColorPalette?.let { rvMultiColorList ->
            val list = getMultiColorList()
            with(rvMultiColorList) {
                layoutManager = GridLayoutManager(requireContext(), list.size)
                adapter = adapterMultiColors
                adapterMultiColors.setList(list)
            }
        }
    }

    /**
     * Rebuilds the five white swatches from scratch, which also clears any earlier selection flag,
     * and assigns temperatures from the firmware range. Callers such as updateWhiteColorState and
     * getColorForTemp index into the returned list.
     */
    private fun getWhiteColorList(): List<ViewType<*>> {
        with(whiteColorList) {
            clear()
            add(ColorItemViewType(ColorItem(Color.rgb(255, 215, 131))))
            add(ColorItemViewType(ColorItem(Color.rgb(255, 244, 225))))
            add(ColorItemViewType(ColorItem(Color.rgb(255, 255, 254))))
            add(ColorItemViewType(ColorItem(Color.rgb(230, 245, 251))))
            add(ColorItemViewType(ColorItem(Color.rgb(213, 240, 253))))
            // Version 2.2 and above uses start 0 and span 100; older firmware uses start 20 and
            // span 60. With five entries the step is 100/4 = 25, giving 0, 25, 50, 75, 100, or
            // 60/4 = 15, giving 20, 35, 50, 65, 80.
            var initK: Int
            val range: Int
            if (isVersion2_2andAbove) {
                initK = 0
                range = 100
            } else {
                initK = 20
                range = 60
            }
            // Spread the temperatures evenly over the palette entries
            val step = range / (whiteColorList.size - 1)
            whiteColorList.forEach {
                it.data().temperature = initK
                initK += step
            }
        }
        return whiteColorList
    }

    /**
     * Rebuilds the nine color swatches in the LIST_ order with no swatch selected.
     */
    private fun getMultiColorList(): List<ViewType<*>> {
        with(multiColorList) {
            clear()
            add(ColorItemViewType(ColorItem(LIST_RED)))
            add(ColorItemViewType(ColorItem(LIST_ORANGE)))
            add(ColorItemViewType(ColorItem(LIST_YELLOW)))
            add(ColorItemViewType(ColorItem(LIST_GREEN)))
            add(ColorItemViewType(ColorItem(LIST_DARK_GREEN)))
            add(ColorItemViewType(ColorItem(LIST_CYAN)))
            add(ColorItemViewType(ColorItem(LIST_BLUE)))
            add(ColorItemViewType(ColorItem(LIST_PERPLE)))
            add(ColorItemViewType(ColorItem(LIST_PINK)))
        }
        return multiColorList
    }

  /**
   * Attaches every button handler on the scene panel and bottom bar. Handlers that touch
   * lightstripWithState either check isInitialized or rely on state having arrived first.
   */
  private fun setUpClickListeners() {
    //scene
    binding?.run {

      // Flips isPlay and sends it as the pause property once the zero-delay timer fires; a quicker
      // second tap cancels the first send.
      includeScene.ivPlayPauseIcon.setOnClickListener {
        this@FTLightStripDeviceDetailFragment.setStateWithTimer(0) {
          isPlay = !isPlay
          lightStripDeviceDetailPresenter.setLightstripState(lightstripWithState, isPlay, LightstripEditableProperties.pause)
        }
      }

      // Opens the editor for the selected effect when the current mode allows customization. A
      // missing effect or one with isFromLocal set shows the invalid-scene toast.
      includeScene.ivCustomizeIcon.setOnClickListener {
        EventUtils.buttonClickRequestEvent(
            DeviceDetailScreenButtonId.SCENE_CUSTOMIZE_BUTTON_CLICK_EVENT.id
        )

        when (selectedLightStripMode) {
          // The static effect is found by effect.index equal to selectedEffectId, not by list
          // position.
          LightstripMode.static_ -> {
            val effectItem =
                staticEffectsList.firstOrNull { modeItem -> modeItem.index == selectedEffectId }
            if (effectItem == null || effectItem.isFromLocal) {
              Toast.makeText(screenContext, getString(R.string.scene_data_is_invalid), Toast.LENGTH_SHORT).show()
            } else
              lightStripDeviceDetailPresenter.gotoLightStripEditDeviceDetailFragment()
          }

          // DIY and per-IC first need non-empty lists; an empty list makes the tap do nothing.
          // Per-IC opens the picture editor instead of the scene editor.
          LightstripMode.DIY -> {
            if (diyEffectsList.isNotEmpty()) {
              val effectItem =
                  diyEffectsList.firstOrNull { modeItem -> modeItem.index == selectedEffectId }
              if (effectItem == null || effectItem.isFromLocal) {
                Toast.makeText(screenContext, getString(R.string.scene_data_is_invalid), Toast.LENGTH_SHORT).show()
              } else
                lightStripDeviceDetailPresenter.gotoLightStripEditDeviceDetailFragment()
            }
          }
          LightstripMode.per_ic -> {
            if (picEffectsList.isNotEmpty()) {
              val effectItem =
                  picEffectsList.firstOrNull { modeItem -> modeItem.index == selectedEffectId }
              if (effectItem == null || effectItem.isFromLocal) {
                Toast.makeText(screenContext, getString(R.string.scene_data_is_invalid), Toast.LENGTH_SHORT).show()
              } else
                lightStripDeviceDetailPresenter.gotoLightStripEditPicFragment()
            }
          }

          else -> {}
        }
      }

      // Switches to static scenes: the list wraps, play is cleared, the mode is sent, and
      // selectedIndex -1 forces a rescroll. In draft and group mode the selected modes are updated
      // here directly; otherwise the next device emission updates them.
      includeScene.rbStaticEffect.setOnClickListener {
        adapterEffects.setRepeatEnable(true)
        AylaLog.e("FTLightStripDeviceDetailFragment","Static Effert : ")
        AylaLog.e("FTLightStripDeviceDetailFragment","flickering setUpClickListeners rbStaticEffect checked : ")
        isFirstUILoad = false
        isPlay = false

        setStateWithTimer(0) {
          lightStripDeviceDetailPresenter.setLightstripState(lightstripWithState, LightstripMode.static_, LightstripEditableProperties.mode)
        }

        selectedIndex = -1

        if (ftDevicePresenter.isDraftMode) {
          selectedLightStripMode = LightstripMode.static_
        } else if (lightStripDeviceDetailPresenter.isInGroupControlMode()) {
          selectedLightStripMode =  LightstripMode.static_
          selectedSceneMode = LightstripMode.static_
        }
        setStaticModeUI()
      }

      // Same as static, but draft and group mode also show the scene panel at once.
      includeScene.rbDynamicEffect.setOnClickListener {
        adapterEffects.setRepeatEnable(true)
        AylaLog.e("FTLightStripDeviceDetailFragment","Dynamic Effert : ")
        AylaLog.e("FTLightStripDeviceDetailFragment","flickering setUpClickListeners rbDynamicEffect checked : ")
        isFirstUILoad = false
        isPlay = false

        setStateWithTimer(0) {
          lightStripDeviceDetailPresenter.setLightstripState(lightstripWithState, LightstripMode.dynamic, LightstripEditableProperties.mode)
        }

        isSceneChangedFromCloud = false
        selectedIndex = -1

        if (ftDevicePresenter.isDraftMode) {
          selectedLightStripMode = LightstripMode.dynamic
          showSceneModeView()
        } else if (lightStripDeviceDetailPresenter.isInGroupControlMode()) {
          selectedSceneMode = LightstripMode.dynamic
          selectedLightStripMode = LightstripMode.dynamic
          showSceneModeView()
        }
        setDynamicModeUI()
      }

      // Same as dynamic, for DIY scenes.
      includeScene.rbDiyEffect.setOnClickListener {
        adapterEffects.setRepeatEnable(true)
        AylaLog.e("FTLightStripDeviceDetailFragment","DIY Effert : ")
        AylaLog.e("FTLightStripDeviceDetailFragment","flickering setUpClickListeners rbDiyEffect checked : ")
        isFirstUILoad = false
        isPlay = false
        setStateWithTimer(0) {
          lightStripDeviceDetailPresenter.setLightstripState(lightstripWithState, LightstripMode.DIY, LightstripEditableProperties.mode)
        }
        isSceneChangedFromCloud = false
        selectedIndex = -1

        if (ftDevicePresenter.isDraftMode) {
          selectedLightStripMode = LightstripMode.DIY
          showSceneModeView()
        } else if (lightStripDeviceDetailPresenter.isInGroupControlMode()) {
          selectedLightStripMode =  LightstripMode.DIY
          selectedSceneMode = LightstripMode.DIY
          showSceneModeView()
        }
        setDIYModeUI()
      }

      // Per-IC lists do not wrap, because the trailing add item must stay at the end.
      includeScene.rbPerIcEffect.setOnClickListener {
        adapterEffects.setRepeatEnable(false)
        AylaLog.e("FTLightStripDeviceDetailFragment","Custom Effert : ")
        AylaLog.e("FTLightStripDeviceDetailFragment","flickering setUpClickListeners rbCustomEffect checked : ")
        isFirstUILoad = false
        isPlay = false
        setStateWithTimer(0) {
          lightStripDeviceDetailPresenter.setLightstripState(lightstripWithState, LightstripMode.per_ic, LightstripEditableProperties.mode)
        }
        selectedIndex = -1

        if (ftDevicePresenter.isDraftMode) {
          selectedLightStripMode = LightstripMode.per_ic
        } else if (lightStripDeviceDetailPresenter.isInGroupControlMode()) {
          selectedLightStripMode =  LightstripMode.per_ic
          selectedSceneMode = LightstripMode.per_ic
        }
        setPerICModeUI()
      }

      //power
      ivPowerButton.setOnClickListener {
        if (this@FTLightStripDeviceDetailFragment::lightstripWithState.isInitialized) {
          if (ftDevicePresenter.isDraftMode) {
            powerValue = !powerValue
            getUpdatedActionProperties(LightstripEditableProperties.power,powerValue)
            updateViewsForOnOffState(powerValue,lightstripWithState.lightstripState.isOnline)
          }else{
            if (lightstripWithState.lightstripState.isOnline){
              powerValue = !powerValue
              setStateWithTimer(0) {
                lightStripDeviceDetailPresenter.setLightstripState(lightstripWithState, powerValue, LightstripEditableProperties.power)
              }
              updateViewsForOnOffState(powerValue,lightstripWithState.lightstripState.isOnline)
            } else{
              Toast.makeText(screenContext, getString(R.string.this_device_is_offline), Toast.LENGTH_SHORT).show()
            }
          }
        }
      }

      //timer
      timerLayout.setOnClickListener {
        if (this@FTLightStripDeviceDetailFragment::lightstripWithState.isInitialized) {
          if (lightstripWithState.lightstripState.isOnline && !ftDevicePresenter.isDraftMode){
            lightStripDeviceDetailPresenter.gotoTimerScreen()
          }else{
            if(!ftDevicePresenter.isDraftMode)
              Toast.makeText(screenContext, getString(R.string.this_device_is_offline), Toast.LENGTH_SHORT).show()
          }
        }
      }

      // The HDMI timer tile routes through the normal timer's click handler, so both follow the
      // same online and draft checks.
      hdmiTimerLayout.setOnClickListener {
        timerLayout.performClick() // same action as the timer layout
      }

      //schedule
      scheduleLayout.setOnClickListener {
        if (this@FTLightStripDeviceDetailFragment::lightstripWithState.isInitialized) {
          if (lightstripWithState.lightstripState.isOnline && !ftDevicePresenter.isDraftMode){
            lightStripDeviceDetailPresenter.gotoScheduleScreen()
          }else{
            if(!ftDevicePresenter.isDraftMode)
              Toast.makeText(screenContext, getString(R.string.this_device_is_offline), Toast.LENGTH_SHORT).show()
          }
        }
      }

      // Acts only for an online device that is powered on, outside draft mode. It toggles between
      // HDMI sync and dynamic scenes.
      hdmiDeviceLayout.setOnClickListener {
        if (!this@FTLightStripDeviceDetailFragment::lightstripWithState.isInitialized) return@setOnClickListener
        Log.i("FTLightStripDeviceDetailFragment","HDMI Mode : ${selectedLightStripMode}" )
        AylaLog.e("FTLightStripDeviceDetailFragment","flickering setUpClickListeners rbDynamicEffect checked : ")
        // Like the other handlers, the HDMI tap does nothing until lightstripWithState is set.
        if (lightstripWithState.lightstripState.isOnline && !ftDevicePresenter.isDraftMode) {
          if (binding != null && powerValue) {
            // Entering HDMI mode sends mode hdmi, marks it selected, shows the HDMI panel and
            // redraws as a dynamic scene with pattern 0.
            if (selectedLightStripMode != LightstripMode.hdmi) {
              isPlay = false
              setStateWithTimer(0) {
                lightStripDeviceDetailPresenter.setLightstripState(lightstripWithState, LightstripMode.hdmi, LightstripEditableProperties.mode)
              }
              selectedLightStripMode = LightstripMode.hdmi
              isSceneChangedFromCloud = false
              selectedIndex = -1
              showHDMIModeView()
              setDynamicModeUI()
            } else {
              // Leaving HDMI mode sends mode dynamic through the timer, then sends dynamic pattern
              // 0 at once without the timer.
              isPlay = false
              setStateWithTimer(0) {
                lightStripDeviceDetailPresenter.setLightstripState(lightstripWithState, LightstripMode.dynamic, LightstripEditableProperties.mode)
              }
              isSceneChangedFromCloud = false
              selectedIndex = -1
              showSceneModeView()
              lightStripDeviceDetailPresenter.setLightstripState(lightstripWithState,0,LightstripEditableProperties.dyn_pat)
            }
          }
        } else {
          if(!ftDevicePresenter.isDraftMode){
            Toast.makeText(screenContext, getString(R.string.this_device_is_offline), Toast.LENGTH_SHORT).show()
          }
        }
      }
    }
  }

    /**
     * Updates the power button, overlay and control layouts for the device's power and connection state.
     */
    private fun updateViewsForOnOffState(
        isOn: Boolean,
        isOnLine: Boolean,
    ) {
        // Draft mode keeps the power button fully visible, dims the timer and schedule tiles to
        // half, hides the HDMI tile and never shows the blocking overlay. Only the power icon's
        // tint reflects the off state.
        if (ftDevicePresenter.isDraftMode) {
            binding?.apply {
                ivPowerButton.alpha = 1f
                timerLayout.alpha = 0.5f
                hdmiTimerLayout.alpha = 0.5f
                scheduleLayout.alpha = 0.5f
                hdmiDeviceLayout.visibility = View.GONE
                overlayView.visibility = View.GONE
                overlayView.setOnClickListener(null)

                if (isOn) {
                    ivPowerButton.clearColorFilter()
                    ivPowerButton.contentDescription = POWER_ON_STR
                } else {
                    ivPowerButton.setColorFilter(
                        Colors.actionDisabledIconColor().rgbColor,
                        PorterDuff.Mode.SRC_ATOP,
                    )
                    ivPowerButton.contentDescription = POWER_OFF_STR
                }
            }
            setCustomizeIcon(false)
        } else if (lightStripDeviceDetailPresenter.isInGroupControlMode()) {
            binding?.apply {
                ivPowerButton.alpha = 1f
                if (isOn) {
                    ivPowerButton.clearColorFilter()
                    overlayView.visibility = View.GONE
                    overlayView.setOnClickListener(null)
                    ivPowerButton.contentDescription = POWER_ON_STR
                } else {
                    overlayView.visibility = View.VISIBLE
                    overlayView.setOnClickListener {
                        if (lightstripWithState?.lightstripState?.isOnline == false) {
                            Toast
                                .makeText(
                                    screenContext,
                                    getString(R.string.this_device_is_offline),
                                    Toast.LENGTH_SHORT,
                                ).show()
                        }
                    }
                    ivPowerButton.setColorFilter(
                        Colors.actionDisabledIconColor().rgbColor,
                        PorterDuff.Mode.SRC_ATOP,
                    )
                    ivPowerButton.contentDescription = POWER_OFF_STR
                }
            }
            setCustomizeIcon(false)
        } else {
            // Live device, online and on: the overlay stays only in HDMI mode, where it covers the
            // scene controls, and all tiles return to full alpha.
            if (isOnLine) {
                if (isOn) {
                    binding?.apply {
                        overlayView.visibility = if (selectedLightStripMode == LightstripMode.hdmi) View.VISIBLE else View.GONE
                        overlayView.setOnClickListener(null)
                        timerLayout.alpha = 1f
                        hdmiTimerLayout.alpha = 1f
                        ivPowerButton.alpha = 1f
                        scheduleLayout.alpha = 1f
                        hdmiDeviceLayout.alpha = 1f

                        ivPowerButton.clearColorFilter()
                        ivPowerButton.contentDescription = POWER_ON_STR
                    }
                } else {
                    // Online but off: the overlay blocks the controls and the power icon is
                    // tinted. In HDMI mode the HDMI indicators return to their normal look.
                    binding?.apply {
                        overlayView.visibility = View.VISIBLE
                        overlayView.setOnClickListener {
                            if (lightstripWithState?.lightstripState?.isOnline == false) {
                                Toast
                                    .makeText(
                                        screenContext,
                                        getString(R.string.this_device_is_offline),
                                        Toast.LENGTH_SHORT,
                                    ).show()
                            }
                        }
                        timerLayout.alpha = 1f
                        hdmiTimerLayout.alpha = 1f
                        ivPowerButton.alpha = 1f
                        scheduleLayout.alpha = 1f
                        hdmiDeviceLayout.alpha = 1f

                        if (selectedLightStripMode == LightstripMode.hdmi) {
                            hdmiEnableView(false)
                        }
                        ivPowerButton.setColorFilter(
                            Colors.actionDisabledIconColor().rgbColor,
                            PorterDuff.Mode.SRC_ATOP,
                        )
                        ivPowerButton.contentDescription = POWER_OFF_STR
                    }
                }
            } else {
                // Offline: every tile drops to half alpha and the overlay blocks input. The power
                // icon loses its tint because power cannot be toggled anyway.
                binding?.apply {
                    overlayView.visibility = View.VISIBLE
                    overlayView.setOnClickListener {
                        if (lightstripWithState?.lightstripState?.isOnline == false) {
                            Toast
                                .makeText(
                                    screenContext,
                                    getString(R.string.this_device_is_offline),
                                    Toast.LENGTH_SHORT,
                                ).show()
                        }
                    }
                    timerLayout.alpha = 0.5f
                    hdmiTimerLayout.alpha = 0.5f
                    ivPowerButton.alpha = 0.5f
                    scheduleLayout.alpha = 0.5f
                    hdmiDeviceLayout.alpha = 0.5f
                    hdmiDevices.setImageDrawable(screenContext.getDrawable(R.drawable.hdmi_active))
                    ivPowerButton.clearColorFilter()
                }
            }
        }
    }

    /**
     * Clearing the menu first keeps items from piling up when the menu is recreated. Draft mode
     * shows a styled Save text action; otherwise a Settings icon tinted with the secondary color.
     */
    override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater,
    ) {
        super.onCreateOptionsMenu(menu, inflater)
        menu.clear()
        if (ftDevicePresenter.isDraftMode) {
            menu.add(resources.getString(R.string.save).toString())
            menu.getItem(0).title =
                getCustomSpannable(
                    resources.getString(R.string.save).toString(),
                    FontConstants.Fonts.actionHighlighted(),
                )
            menu.getItem(0).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        } else {
            menu
                .add(R.string.settings)
                .setIcon(R.drawable.ic_menu)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
            menu.getItem(0).iconTintList = ColorStateList.valueOf(Colors.secondary().rgbColor)
            menu.getItem(0).icon?.setTint(Colors.secondary().rgbColor)
        }
    }

    /**
     * Ends group control when leaving the screen, unless the user moved on to edit the group. The
     * group subscription is always disposed, and any group edit draft is cleared and its flag
     * reset.
     */
    override fun onStop() {
        super.onStop()
        if (lightStripDeviceDetailPresenter.isInGroupControlMode()) {
            if (!groupPresenter.isInGroupEdit) {
                groupPresenter.finishedGroupControl()
            }
        }
        groupWithStateDisposable?.dispose()
        if (groupPresenter.isInGroupEdit) {
            groupPresenter.clearGroupDraftData()
            groupPresenter.isInGroupEdit = false
        }
    }

    /**
     * In group control every menu item opens group setup for the current group. In draft mode only
     * Save acts. Otherwise only Settings acts.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when {
            lightStripDeviceDetailPresenter.isInGroupControlMode() -> {
                if (::groupWithState.isInitialized) {
                    groupPresenter.selectedGroup(groupWithState)
                }
                groupPresenter.editSelectedGroup()
                groupPresenter.openSetupGroupScreen()
            }
            ftDevicePresenter.isDraftMode -> when {
                item.title.toString() == resources.getString(R.string.save) -> {
                    // Save leaves draft mode first, then puts this device's actions into the
                    // routine being edited.
                    ftDevicePresenter.isDraftMode = false
                    // Replace or append this light strip's actions in the routine being edited
                    var deviceWithActionsList: MutableList<AutomationDeviceWithActions> = ArrayList()
                    // Inside apply, this is the new AutomationDeviceWithActions, which replaces or
                    // is appended to the routine's list.
                    AutomationDeviceWithActions(lightstripWithState.id, actionProperties)
                        .apply {
                            if (routinesPresenter.currentEditingRoutine?.deviceWithActions?.find { it.id == lightstripWithState.id } != null) {
                                deviceWithActionsList = routinesPresenter.currentEditingRoutine?.deviceWithActions?.map {
                                    if (it.id == lightstripWithState.id){ this } else { it }
                                }!!.toMutableList()
                            }
                            else {
                                val currentDeviceWithActions = routinesPresenter.currentEditingRoutine?.deviceWithActions?.toMutableList()
                                when (currentDeviceWithActions.isNullOrEmpty()) {
                                    false ->  {
                                        deviceWithActionsList.addAll(routinesPresenter.currentEditingRoutine?.deviceWithActions?.toMutableList()!!)
                                        deviceWithActionsList.add(this) }
                                    else -> deviceWithActionsList.add(this) }
                                }
                            }
                    routinesPresenter.currentEditingRoutine?.deviceWithActions = deviceWithActionsList
                    // Replaces this device in selectedDevices with the draft copy, matched by id.
                    // The LinkedHashSet keeps the original order.
                    routinesPresenter.selectedDevices?.map {
                        if (it.id == lightstripWithState.id) editableLightStripWithState!! else it
                    }?.toMutableSet()?.let {
                        routinesPresenter.selectedDevices = LinkedHashSet(it)
                    }

                    // Marks the routine as changed before returning to the routine screen.
                    ftDevicePresenter.isUpdateRoutine = true
                    ftDevicePresenter.popBackStack()
                }
            }
            else -> when (item.title) {
                getString(R.string.settings) -> {
                    ftDevicePresenter.pushDeviceSettingScreen()
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Draft edits go to the object returned by clone(), not to lightstripWithState.
     */
    private fun setCurrentEditableLightString(lightStrip: LightStripWithState) {
        editableLightStripWithState = lightStrip.clone()
    }

    // endregion


    // Snapshots the given state as action properties, unless an edit is already in progress
    private fun setActionProperties(lightStrip: LightstripState?) {
        // Only the first call builds the list. Later emissions keep the draft edits made since
        // then.
        if (editableLightStripWithState != null) return
        // The snapshot is taken of lightstripWithState, not of the lightStrip argument.
        setCurrentEditableLightString(lightstripWithState)
        actionProperties = mutableListOf<ActionProperty>()
        lightStrip?.let {
            with(it) {
                // Entries are built in a fixed order: power, mode, the white and color values,
                // color select, pause, the four pattern ids, then one scene entry per effect.
                // propertyId is set from key so getUpdatedActionProperties can find each entry by
                // LightstripEditableProperties name.
                val power = LightstripActionPropertyPower("power", isOn)
                power.propertyId = power.key
                actionProperties.add(power)
                val mode = LightstripActionPropertyMode("mode", mode.name)
                mode.propertyId = mode.key
                actionProperties.add(mode)
                // White and color values are added only when the matching sub-state exists, so a
                // state without colorModeState has no color_bright, color_saturation or
                // color_select entries to update later.
                whiteModeState?.let {
                    val brightness = LightstripActionPropertyBrightness(
                        "brightness",
                        it.brightness
                    )
                    brightness.propertyId = brightness.key
                    actionProperties.add(brightness)
                }
                colorModeState?.let {
                    val colorBrightness = LightstripActionPropertyColorBrightness(
                        "color_bright",
                        it.brightness
                    )
                    colorBrightness.propertyId = colorBrightness.key
                    actionProperties.add(colorBrightness)
                }
                colorModeState?.let {
                    val colorSaturation = LightstripActionPropertyColorSaturation(
                        "color_saturation",
                        it.saturation
                    )
                    colorSaturation.propertyId = colorSaturation.key
                    actionProperties.add(colorSaturation)
                }
                whiteModeState?.let {
                    val whiteColorTemp =
                        LightstripActionPropertyWhiteColorTemperature("color_temp", it.temperature)
                    whiteColorTemp.propertyId = whiteColorTemp.key
                    actionProperties.add(whiteColorTemp)
                }
                colorModeState?.color?.let {
                    val selectedColor = LightstripActionPropertyColorSelect(
                        "color_select",
                        it.intValue
                    )
                    selectedColor.propertyId = selectedColor.key
                    actionProperties.add(selectedColor)
                }

                val pause = LightstripActionPropertyPause("pause", pause)
                pause.propertyId = pause.key
                actionProperties.add(pause)

                // Each pattern id is added only when that effect family has a last selected id.
                var id = effectModeState?.staticEffect?.lastSelectedEffectId
                id?.let {
                    val stPat = LightstripActionPropertyStaticPattern(
                        "st_pat",
                        it
                    )
                    stPat.propertyId = stPat.key
                    actionProperties.add(stPat)
                }
                id = effectModeState?.dynamicEffect?.lastSelectedEffectId

                id?.let {
                    val dynamicPat = LightstripActionPropertyDynamicPattern(
                        "dyn_pat",
                        it
                    )
                    dynamicPat.propertyId = dynamicPat.key
                    actionProperties.add(dynamicPat)
                }

                id = musicModeState?.lastSelectedEffectId
                id?.let {
                    val musicPat = LightstripActionPropertyMusicPattern(
                        "mus_pat",
                        it
                    )
                    musicPat.propertyId = musicPat.key
                    actionProperties.add(musicPat)
                }

                id = effectModeState?.diyEffect?.lastSelectedEffectId
                id?.let {
                    val diyPat = LightstripActionPropertyDiyPattern(
                        "diy_pat",
                        it
                    )
                    diyPat.propertyId = diyPat.key
                    actionProperties.add(diyPat)
                }

                // Each effect is stored as JSON under its own id, such as st03. valueOf needs that
                // id to be exactly a LightstripPropertyType constant name; ids that are null or
                // empty are skipped.
                val static = effectModeState?.staticEffect?.effects
                static?.let {
                    for (effect in it) {
                        effect.id?.let {
                            if (it.isNotEmpty()) {
                                val key = it
                                val value = effect.toJson()
                                val propertyType = LightstripPropertyType.valueOf(it)
                                val scene =
                                    LightstripActionPropertySceneEffect(key, value, propertyType)
                                scene.propertyId = scene.key
                                actionProperties.add(scene)
                            }
                        }
                    }
                }
                val dynamic = effectModeState?.dynamicEffect?.effects
                dynamic?.let {
                    for (effect in it) {
                        effect.id?.let {
                            if (it.isNotEmpty()) {
                                val key = it
                                val value = effect.toJson()
                                val propertyType = LightstripPropertyType.valueOf(it)
                                val scene =
                                    LightstripActionPropertySceneEffect(key, value, propertyType)
                                scene.propertyId = scene.key
                                actionProperties.add(scene)
                            }
                        }
                    }
                }

                val diy = effectModeState?.diyEffect?.effects
                diy?.let {
                    for (effect in it) {
                        effect.id?.let {
                            if (it.isNotEmpty()) {
                                val key = it
                                val value = effect.toJson()
                                val propertyType = LightstripPropertyType.valueOf(it)
                                val scene =
                                    LightstripActionPropertySceneEffect(key, value, propertyType)
                                scene.propertyId = scene.key
                                actionProperties.add(scene)
                            }
                        }
                    }
                }

                val music = musicModeState?.effects
                music?.let {
                    for (effect in it) {
                        effect.id?.let {
                            if (it.isNotEmpty()) {
                                val key = it
                                val value = effect.toJson()
                                val propertyType = LightstripPropertyType.valueOf(it)
                                val scene =
                                    LightstripActionPropertySceneEffect(key, value, propertyType)
                                scene.propertyId = scene.key
                                actionProperties.add(scene)
                            }
                        }
                    }
                }
            }
        }
    }

    // Updates the editable light strip state for one changed setting and replaces the
    // matching entry in the action property list.
    private fun getUpdatedActionProperties(
        property: LightstripEditableProperties,
        value: Any?
    ) {

        // Every branch reads this snapshot and builds a replacement list. When a branch rejects
        // the value or finds no entry, newProperties stays empty and actionProperties is left as
        // it was.
        val currentProperties: List<ActionProperty> =
            actionProperties
        var newProperties: MutableList<ActionProperty>? = ArrayList()

        when(property) {
            LightstripEditableProperties.power -> {
                var updatedProperty: LightstripActionPropertyPower? = null
                // Only a Boolean is accepted. The draft state is changed first, and the list entry
                // is replaced only if a power entry already exists; this method never adds new
                // entries.
                if (value is Boolean) {
                    editableLightStripWithState?.lightstripState?.isOn = value
                    val currentProperty: ActionProperty? =
                        currentProperties
                            .filter {
                                it.propertyId ==
                                        LightstripEditableProperties.power.name
                            }.firstOrNull()
                    currentProperty?.let {
                        if (currentProperty.propertyId ==
                            LightstripEditableProperties.power.name) {
                            updatedProperty =
                                LightstripActionPropertyPower(
                                    LightstripEditableProperties.power.name,
                                    value
                                )
                        }
                    }
                    updatedProperty?.let {
                        updatedProperty!!.propertyId =
                            updatedProperty!!.key
                    }
                    // The mapping keeps every entry and swaps only the one whose propertyId equals
                    // the property name. For example, [power=true, mode=white] with power false
                    // becomes [power=false, mode=white].
                    newProperties = currentProperties
                        .map { actionProperty ->
                            if (updatedProperty != null) {
                                if (actionProperty.propertyId ==
                                    property.name) {
                                    updatedProperty as ActionProperty
                                } else {
                                    actionProperty
                                }
                            } else {
                                actionProperty
                            }
                        }.toMutableList()
                }
            }
            LightstripEditableProperties.mode -> {
                var updatedProperty:
                        LightstripActionPropertyMode? = null
                // Only a LightstripMode is accepted; the entry stores the mode's name string.
                if (value is LightstripMode) {
                    editableLightStripWithState?.lightstripState?.mode = value
                    val currentProperty: ActionProperty? =
                        currentProperties
                            .filter {
                                it.propertyId ==
                                        LightstripEditableProperties.mode.name
                            }.firstOrNull()
                    currentProperty?.let {
                        if (currentProperty.propertyId ==
                            LightstripEditableProperties.mode.name) {
                            updatedProperty =
                                LightstripActionPropertyMode(
                                    LightstripEditableProperties.mode.name,
                                    value.name
                                )
                        }
                    }
                    updatedProperty?.let {
                        updatedProperty!!.propertyId =
                            updatedProperty!!.key
                    }
                    newProperties = currentProperties
                        .map { actionProperty ->
                            if (updatedProperty != null) {
                                if (actionProperty.propertyId == property.name) {
                                    updatedProperty as ActionProperty
                                } else {
                                    actionProperty
                                }
                            } else {
                                actionProperty
                            }
                        }.toMutableList()
                }
            }
            LightstripEditableProperties.brightness -> {
                // A non-Int value leaves the draft state as it is, but when a brightness entry
                // exists it is still replaced, with brightness 0.
                val brightness: Int? = value as? Int
                brightness?.let {
                    editableLightStripWithState?.lightstripState?.
                        whiteModeState?.brightness = brightness
                }
                val currentProperty: ActionProperty? =
                    currentProperties
                        .filter {
                            it.propertyId ==
                                    LightstripEditableProperties.brightness.name
                        }.firstOrNull()

                val updatedProperty: LightstripActionPropertyBrightness? =
                    currentProperty?.let {
                        if (currentProperty.propertyId ==
                            LightstripEditableProperties.brightness.name) {
                            LightstripActionPropertyBrightness(
                                LightstripEditableProperties.brightness.name,
                                brightness ?: 0
                            )
                        } else { null }
                    }
                updatedProperty?.let {
                    updatedProperty.propertyId = updatedProperty.key
                }
                newProperties = currentProperties
                    .map { actionProperty ->
                        if (updatedProperty != null) {
                            if (actionProperty.propertyId == property.name) {
                                updatedProperty as ActionProperty
                            } else {
                                actionProperty
                            }
                        } else {
                            actionProperty
                        }
                    }.toMutableList()
            }
            LightstripEditableProperties.color_temp -> {
                // Same rule as brightness: a non-Int value replaces an existing color_temp entry
                // with 0.
                val temperature: Int? = value as? Int
                temperature?.let {
                    editableLightStripWithState?.lightstripState?.
                        whiteModeState?.temperature = temperature
                }
                val currentProperty: ActionProperty? =
                    currentProperties
                        .filter {
                            it.propertyId ==
                                    LightstripEditableProperties.color_temp.name
                        }.firstOrNull()
                val updatedProperty: LightstripActionPropertyWhiteColorTemperature? =
                    currentProperty?.let {
                        LightstripActionPropertyWhiteColorTemperature(
                            LightstripEditableProperties.color_temp.name,
                            temperature ?: 0
                        )
                    }
                updatedProperty?.let {
                    updatedProperty.propertyId = updatedProperty.key
                }
                newProperties = currentProperties
                    .map { actionProperty ->
                        if (updatedProperty != null) {
                            if (actionProperty.propertyId == property.name) {
                                updatedProperty as ActionProperty
                            } else {
                                actionProperty
                            }
                        } else {
                            actionProperty
                        }
                    }.toMutableList()
            }
            LightstripEditableProperties.color_select -> {
                // The draft color changes only for an RGBColor; otherwise an existing color_select
                // entry is replaced with the value 0.
                val colorModel: RGBColor? = value as? RGBColor
                colorModel?.let {
                    editableLightStripWithState?.lightstripState?.
                        colorModeState?.setColor(colorModel)
                }
                val currentProperty: ActionProperty? =
                    currentProperties
                        .filter {
                            it.propertyId ==
                                    LightstripEditableProperties.color_select.name
                        }.firstOrNull()
                val updatedProperty: LightstripActionPropertyColorSelect? =
                    currentProperty?.let {
                        LightstripActionPropertyColorSelect(
                            LightstripEditableProperties.color_select.name,
                            colorModel?.intValue ?: 0
                        )
                    }
                updatedProperty?.let {
                    updatedProperty.propertyId = updatedProperty.key
                }
                newProperties = currentProperties
                    .map { actionProperty ->
                        if (updatedProperty != null) {
                            if (actionProperty.propertyId == property.name) {
                                updatedProperty as ActionProperty
                            } else {
                                actionProperty
                            }
                        } else {
                            actionProperty
                        }
                    }.toMutableList()
            }
            LightstripEditableProperties.color_bright -> {
                var updatedProperty: LightstripActionPropertyColorBrightness? = null
                val currentProperty: ActionProperty? =
                    currentProperties
                        .filter {
                            it.propertyId ==
                                    LightstripEditableProperties.color_bright.name
                        }.firstOrNull()
                // The color brightness entry changes only when the value is an Int.
                val brightness: Int? = value as? Int
                brightness?.let {
                    editableLightStripWithState?.lightstripState?.
                        colorModeState?.setBrightness(brightness)
                }
                brightness?.let {
                    currentProperty?.let {
                        if (currentProperty.propertyId ==
                            LightstripEditableProperties.color_bright.name) {
                            updatedProperty =
                                LightstripActionPropertyColorBrightness(
                                    LightstripEditableProperties.color_bright.name,
                                    brightness
                                )
                        }
                    }
                    updatedProperty?.let {
                        updatedProperty!!.propertyId =
                            updatedProperty!!.key
                    }
                    newProperties = currentProperties
                        .map { actionProperty ->
                            if (updatedProperty != null) {
                                if (actionProperty.propertyId == property.name) {
                                    updatedProperty as ActionProperty
                                } else {
                                    actionProperty
                                }
                            } else {
                                actionProperty
                            }
                        }.toMutableList()
                }
            }
            LightstripEditableProperties.color_saturation -> {
                var updatedProperty: LightstripActionPropertyColorSaturation? = null
                val currentProperty: ActionProperty? =
                    currentProperties
                        .filter {
                            it.propertyId ==
                                    LightstripEditableProperties.color_saturation.name
                        }.firstOrNull()
                // Saturation is written to the draft color state, and the entry replaced, only for
                // an Int.
                if (value is Int) {
                    editableLightStripWithState?.lightstripState?.
                        colorModeState?.setSaturation(value)
                }
                if (value is Int) {
                    currentProperty?.let {
                        if (currentProperty.propertyId ==
                            LightstripEditableProperties.color_saturation.name) {
                            updatedProperty =
                                LightstripActionPropertyColorSaturation(
                                    LightstripEditableProperties.color_saturation.name,
                                    value
                                )
                        }
                    }
                    updatedProperty?.let {
                        updatedProperty!!.propertyId =
                            updatedProperty!!.key
                    }
                    newProperties = currentProperties
                        .map { actionProperty ->
                            if (updatedProperty != null) {
                                if (actionProperty.propertyId == property.name) {
                                    updatedProperty as ActionProperty
                                } else {
                                    actionProperty
                                }
                            } else {
                                actionProperty
                            }
                        }.toMutableList()
                }
            }
            LightstripEditableProperties.st_pat -> {
                // The static pattern id is stored in the draft state and replaces an existing
                // st_pat entry.
                if (value is Int) {
                    var updatedProperty: LightstripActionPropertyStaticPattern? = null
                    editableLightStripWithState?.
                        lightstripState?.effectModeState?.
                        staticEffect?.lastSelectedEffectId = value
                    val currentProperty: ActionProperty? =
                        currentProperties
                            .filter {
                                it.propertyId ==
                                        LightstripEditableProperties.st_pat.name
                            }.firstOrNull()
                    if (value is Int) {
                        currentProperty?.let {
                            if (currentProperty.propertyId ==
                                LightstripEditableProperties.st_pat.name
                            ) {
                                updatedProperty =
                                    LightstripActionPropertyStaticPattern(
                                        LightstripEditableProperties.st_pat.name,
                                        value
                                    )
                            }
                        }
                        updatedProperty?.let {
                            updatedProperty!!.propertyId =
                                updatedProperty!!.key
                        }
                        newProperties = currentProperties
                            .map { actionProperty ->
                                if (updatedProperty != null) {
                                    if (actionProperty.propertyId == property.name) {
                                        updatedProperty as ActionProperty
                                    } else {
                                        actionProperty
                                    }
                                } else {
                                    actionProperty
                                }
                            }.toMutableList()
                    }
                }
            }
            // Same as st_pat, for the dynamic pattern id.
            LightstripEditableProperties.dyn_pat -> {
                var updatedProperty:
                        LightstripActionPropertyDynamicPattern? = null
                if (value is Int) {
                    editableLightStripWithState?.
                        lightstripState?.effectModeState?.
                        dynamicEffect?.lastSelectedEffectId = value
                    val currentProperty: ActionProperty? =
                        currentProperties
                            .filter {
                                it.propertyId ==
                                        LightstripEditableProperties.dyn_pat.name
                            }.firstOrNull()
                    currentProperty?.let {
                        if (currentProperty.propertyId ==
                            LightstripEditableProperties.dyn_pat.name
                        ) {
                            updatedProperty =
                                LightstripActionPropertyDynamicPattern(
                                    LightstripEditableProperties.dyn_pat.name,
                                    value
                                )
                        }
                    }
                    updatedProperty?.let {
                        updatedProperty!!.propertyId =
                            updatedProperty!!.key
                    }
                    newProperties = currentProperties
                        .map { actionProperty ->
                            if (updatedProperty != null) {
                                if (actionProperty.propertyId == property.name) {
                                    updatedProperty as ActionProperty
                                } else {
                                    actionProperty
                                }
                            } else {
                                actionProperty
                            }
                        }.toMutableList()
                }
            }
            // Same, for the music pattern id, stored on musicModeState rather than
            // effectModeState.
            LightstripEditableProperties.mus_pat -> {
                var updatedProperty:
                        LightstripActionPropertyMusicPattern? = null
                if (value is Int) {
                    editableLightStripWithState?.
                        lightstripState?.musicModeState?.
                        lastSelectedEffectId = value
                    val currentProperty: ActionProperty? =
                        currentProperties
                            .filter {
                                it.propertyId ==
                                        LightstripEditableProperties.mus_pat.name
                            }.firstOrNull()
                    currentProperty?.let {
                        if (currentProperty.propertyId ==
                            LightstripEditableProperties.mus_pat.name
                        ) {
                            updatedProperty =
                                LightstripActionPropertyMusicPattern(
                                    LightstripEditableProperties.mus_pat.name,
                                    value
                                )
                        }
                    }
                    updatedProperty?.let {
                        updatedProperty!!.propertyId =
                            updatedProperty!!.key
                    }
                    newProperties = currentProperties
                        .map { actionProperty ->
                            if (updatedProperty != null) {
                                if (actionProperty.propertyId == property.name) {
                                    updatedProperty as ActionProperty
                                } else {
                                    actionProperty
                                }
                            } else {
                                actionProperty
                            }
                        }.toMutableList()
                }
            }
            // Same, for the DIY pattern id.
            LightstripEditableProperties.diy_pat -> {
                var updatedProperty:
                        LightstripActionPropertyDiyPattern? = null
                if (value is Int) {
                    editableLightStripWithState?.
                        lightstripState?.effectModeState?.
                        diyEffect?.lastSelectedEffectId = value
                    val currentProperty: ActionProperty? =
                        currentProperties
                            .filter {
                                it.propertyId ==
                                        LightstripEditableProperties.diy_pat.name
                            }.firstOrNull()
                    currentProperty?.let {
                        if (currentProperty.propertyId ==
                            LightstripEditableProperties.diy_pat.name
                        ) {
                            updatedProperty =
                                LightstripActionPropertyDiyPattern(
                                    LightstripEditableProperties.diy_pat.name,
                                    value
                                )
                        }
                    }
                    updatedProperty?.let {
                        updatedProperty!!.propertyId =
                            updatedProperty!!.key
                    }
                    newProperties = currentProperties
                        .map { actionProperty ->
                            if (updatedProperty != null) {
                                if (actionProperty.propertyId == property.name) {
                                    updatedProperty as ActionProperty
                                } else {
                                    actionProperty
                                }
                            } else {
                                actionProperty
                            }
                        }.toMutableList()
                }
            }

            // Only a Boolean is accepted; true means paused.
            LightstripEditableProperties.pause -> {
                var updatedProperty: LightstripActionPropertyPause? = null
                if (value is Boolean) {
                    editableLightStripWithState?.lightstripState?.pause = value
                    val currentProperty: ActionProperty? =
                        currentProperties
                            .filter {
                                it.propertyId ==
                                        LightstripEditableProperties.pause.name
                            }.firstOrNull()
                    currentProperty?.let {
                        if (currentProperty.propertyId ==
                            LightstripEditableProperties.pause.name) {
                            updatedProperty =
                                LightstripActionPropertyPause(
                                    LightstripEditableProperties.pause.name,
                                    value
                                )
                        }
                    }
                    updatedProperty?.let {
                        updatedProperty!!.propertyId =
                            updatedProperty!!.key
                    }
                    newProperties = currentProperties
                        .map { actionProperty ->
                            if (updatedProperty != null) {
                                if (actionProperty.propertyId ==
                                    property.name) {
                                    updatedProperty as ActionProperty
                                } else {
                                    actionProperty
                                }
                            } else {
                                actionProperty
                            }
                        }.toMutableList()
                }
            }
            else -> {
                // Scene effect properties are selected by enum order. st00 to st15 must therefore
                // stay contiguous in LightstripEditableProperties: for example, st07 compares
                // between st00 and st15.
                if (
                    property <= LightstripEditableProperties.st15 &&
                    property >= LightstripEditableProperties.st00) {
                    var updatedProperty: LightstripActionPropertySceneEffect? = null
                    try {
                        // The effect's JSON replaces the existing entry of the same name.
                        // Exceptions from toJson or valueOf are caught and discarded, which leaves
                        // the list unchanged.
                        if (value is StaticEffect) {
                            val staticEffectJson = value.toJson()
                            val currentProperty: ActionProperty? =
                                currentProperties.filter {
                                    it.propertyId == property.name
                                }.firstOrNull()
                            currentProperty?.let {
                                updatedProperty =
                                    LightstripActionPropertySceneEffect(
                                        property.name,
                                        staticEffectJson,
                                        LightstripPropertyType.valueOf(property.name)
                                    )
                            }
                            updatedProperty?.let {
                                updatedProperty!!.propertyId =
                                    updatedProperty!!.key
                            }
                            newProperties = actionProperties.map { actionProperty ->
                                if (updatedProperty != null) {
                                    if (actionProperty.propertyId ==
                                        property.name) {
                                        updatedProperty as ActionProperty
                                    } else {
                                        actionProperty
                                    }
                                } else {
                                    actionProperty
                                }
                            }.toMutableList()
                        }
                    } catch (ex: Exception) {}
                } else if (
                    property <= LightstripEditableProperties.dyn15 &&
                    property >= LightstripEditableProperties.dyn00) {
                    var updatedProperty: LightstripActionPropertySceneEffect? = null
                    try {
                        if (value is DynamicEffect) {
                            val dynamicEffectJson = value.toJson()
                            val currentProperty: ActionProperty? =
                                currentProperties.filter {
                                    it.propertyId == property.name
                                }.firstOrNull()
                            currentProperty?.let {
                                updatedProperty =
                                    LightstripActionPropertySceneEffect(
                                        property.name,
                                        dynamicEffectJson,
                                        LightstripPropertyType.valueOf(property.name)
                                    )
                            }
                            updatedProperty?.let {
                                updatedProperty!!.propertyId =
                                    updatedProperty!!.key
                            }
                            newProperties = actionProperties.map { actionProperty ->
                                if (updatedProperty != null) {
                                    if (actionProperty.propertyId ==
                                        property.name) {
                                        updatedProperty as ActionProperty
                                    } else {
                                        actionProperty
                                    }
                                } else {
                                    actionProperty
                                }
                            }.toMutableList()
                        }
                    } catch (ex: Exception) {}
                } else if (
                    property <= LightstripEditableProperties.diy15 &&
                    property >= LightstripEditableProperties.diy00) {
                    var updatedProperty: LightstripActionPropertySceneEffect? = null
                    try {
                        if (value is DIYEffect) {
                            val diyEffectJson = value.toJson()
                            val currentProperty: ActionProperty? =
                                currentProperties.filter {
                                    it.propertyId == property.name
                                }.firstOrNull()
                            currentProperty?.let {
                                updatedProperty =
                                    LightstripActionPropertySceneEffect(
                                        property.name,
                                        diyEffectJson,
                                        LightstripPropertyType.valueOf(property.name)
                                    )
                            }
                            updatedProperty?.let {
                                updatedProperty!!.propertyId =
                                    updatedProperty!!.key
                            }
                            newProperties = actionProperties.map { actionProperty ->
                                if (updatedProperty != null) {
                                    if (actionProperty.propertyId ==
                                        property.name) {
                                        updatedProperty as ActionProperty
                                    } else {
                                        actionProperty
                                    }
                                } else {
                                    actionProperty
                                }
                            }.toMutableList()
                        }
                    } catch (ex: Exception) {}
                } else if (
                    property <= LightstripEditableProperties.mus05 &&
                    property >= LightstripEditableProperties.mus00) {
                    var updatedProperty: LightstripActionPropertySceneEffect? = null
                    try {
                        if (value is MusicEffect) {
                            val musicEffectJson = value.toJson()
                            val currentProperty: ActionProperty? =
                                currentProperties.filter {
                                    it.propertyId == property.name
                                }.firstOrNull()
                            currentProperty?.let {
                                updatedProperty =
                                    LightstripActionPropertySceneEffect(
                                        property.name,
                                        musicEffectJson,
                                        LightstripPropertyType.valueOf(property.name)
                                    )
                            }
                            updatedProperty?.let {
                                updatedProperty!!.propertyId =
                                    updatedProperty!!.key
                            }
                            newProperties = actionProperties.map { actionProperty ->
                                if (updatedProperty != null) {
                                    if (actionProperty.propertyId ==
                                        property.name) {
                                        updatedProperty as ActionProperty
                                    } else {
                                        actionProperty
                                    }
                                } else {
                                    actionProperty
                                }
                            }.toMutableList()
                        }
                    } catch (ex: Exception) {}
                } else {
                    // Any other property, such as per_ic_pat from onEffectItemClicked in draft
                    // mode, is only logged.
                    var test: LightstripEditableProperties? = null
                    LightstripEditableProperties.values().forEach {
                        if (it == property) {
                            test = it
                            return@forEach
                        }
                    }
                    test?.let {
                        Log.i("getUpdatedActionProperties",
                            "property: $property , value: $value"
                        )
                    }
                }
            }
        }
        // An empty result never replaces the list, so a failed update cannot wipe the recorded
        // actions.
        if (newProperties?.isNotEmpty() == true) {
            actionProperties = newProperties as MutableList<ActionProperty>
        }
    }

    /**
     * Draft mode shows a clone of the presenter's draft device instead of the live state.
     */
    private fun setLocalLightStrip(lightstrip: LightStripWithState) {
        lightstripWithState = lightstrip.clone()
    }

    /**
     * Subscribes to exactly one source: the group stream in group control, or the single-device
     * stream. Both observe on the main thread and ignore errors and completion.
     */
    private fun observeData() {
        // The loading flag drives the activity's spinner, which requires the host to be
        // MainActivity.
        ftDevicePresenter.isLoading.observe(
            viewLifecycleOwner,
            Observer {
                if (it) {
                    (requireActivity() as MainActivity).startLoading()
                } else {
                    (requireActivity() as MainActivity).stopLoading()
                }
            },
        )
        // Keeps only the light-strip group whose id matches the current control group. The first
        // non-empty result is rendered once, after which the subscription ends.
        if (lightStripDeviceDetailPresenter.isInGroupControlMode()) {
            groupPresenter.getGroupsWithState()
                .distinctUntilChanged().map { list ->
                    list.filter { it.deviceType == DeviceType.lightstrip.name && it.id == groupPresenter.getCurrentControlGroupId() }
                }
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : io.reactivex.rxjava3.core.Observer<List<GroupWithState>> {
                    override fun onSubscribe(d: Disposable) {
                        Log.d("FTLightStripDeviceDetailFragment", "observeData group list onSubscribe: ")
                        groupWithStateDisposable = d
                    }

                    override fun onNext(t: List<GroupWithState>) {
                        // Disposing before rendering means later group changes do not redraw this
                        // screen; the group is registered as in control before its device state is
                        // drawn.
                        if (t.isNotEmpty()) {
                            // Only the first matching group is needed, so stop listening
                            groupWithStateDisposable?.dispose()
                            groupWithState = t[0]
                            groupPresenter.setGroupInControl(groupWithState)
                            groupPresenter.startedGroupControl()
                            setLightStripDetailsView(t[0].deviceWithState as LightStripWithState)
                        }
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                    }
                })
        } else {
            // Logs a screen view with the selected DSN, or an empty string when none is set.
            EventUtils.screenViewRequestEvent(
                ScreenIds.DEVICE_DETAIL_SCREEN.id,
                ftDevicePresenter.selectedDeviceDSN ?: "",
            )
            // A second call replaces the earlier subscription instead of stacking a duplicate.
            deviceStateDisposable?.let { deviceStateDisposableData ->
                if (!deviceStateDisposableData.isDisposed) {
                    deviceStateDisposableData.dispose()
                }
            }
            // Filters the full light-strip list down to the selected DSN. distinctUntilChanged
            // comes after the filter, so changes to other devices do not redraw this screen.
            lightStripDeviceDetailPresenter.lightStripsUseCase.getLightstripsWithState()
                .map { list ->
                    list.filter { it.deviceType == DeviceType.lightstrip && it.id == ftDevicePresenter.selectedDeviceDSN }
                }
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : io.reactivex.rxjava3.core.Observer<List<LightStripWithState>> {
                    override fun onSubscribe(d: Disposable) {
                        deviceStateDisposable = d
                        Log.d("FTLightStripDeviceDetailFragment", "setLightStripDetailsView onSubscribe: ")
                    }

                    override fun onNext(t: List<LightStripWithState>) {
                        // Renders the first match and republishes a clone as the presenter's
                        // current state. An empty result, such as a removed device, is ignored.
                        if (t.size != 0) {
                            Log.d("FTLightStripDeviceDetailFragment", "setLightStripDetailsView onNext: onSubscribe")
                            setLightStripDetailsView(t[0])
                            lightStripDeviceDetailPresenter.currentLightStripWithState.onNext(t[0].clone())
                        }
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                    }
                })
            // Custom image metadata is only observed for single devices, not groups.
            observeEffectImages()
        }
    }

    /**
     * Log tag used by setLightStripDetailsView.
     */
    private val LC = "FTLightStripDeviceDetailFragment"


    /**
     * Central redraw for each received state. It stores the state, updates the title and firmware
     * range, builds the masked background, snapshots draft actions, then chooses the mode's view
     * and UI pair.
     */
    private fun setLightStripDetailsView(lightstripwithState: LightStripWithState) {
        AylaLog.e(LC, "setLightStripDetailsView  ")

        Log.d(LC, "setLightStripDetailsView onNext: onSubscribe")
        // The received object is stored as is; any draft replacement happens further down, after
        // the image data request.
        lightstripWithState = lightstripwithState
        ftDevicePresenter.isLoading.value = false
        try {
            // The title and temperature range are updated only while the fragment is visible.
            // Exceptions here, such as a cast failure for the group device, are logged and the
            // rest still runs.
            if (isVisible) {
                if (lightStripDeviceDetailPresenter.isInGroupControlMode()) {
                    setTitle(groupWithState.name)
                    isVersion2_2andAbove =
                        (groupWithState.deviceWithState as LightStripWithState).toLightstrip().lightstripState.isVersion2_2andAbove
                    AylaLog.e(
                        LC,
                        "isUpdatedFWVersion Group: " + isVersion2_2andAbove + " : v"
                    )
                } else {
                    setTitle(lightstripWithState.toLightstrip().lightstripState.name)
                    isVersion2_2andAbove = lightstripWithState.lightstripState.isVersion2_2andAbove
                    AylaLog.e(
                        LC,
                        "isUpdatedFWVersion : " + lightstripWithState.lightstripState
                            .isVersion2_2andAbove + " : v" + lightstripWithState.toLightstrip().swVersion
                    )
                }
                setWhiteTemperatureRagnge(isVersion2_2andAbove)
            }
        } catch (ex: Exception) {
            AylaLog.e(LC, ex.message)
        }

        val lightStripType = lightstripWithState.lightstrip.lightStripType

        // These device types use a bar-style preview built from the captured background and a
        // per-type mask, so the mask is applied once the state says which type this is.
        if (listOf(
                LightstripType.light_bar,
                LightstripType.light_duo,
                LightstripType.light_accent,
                LightstripType.light_accent_non_extendable,
                LightstripType.ground_accent_light,
                LightstripType.string_light,
                LightstripType.string_light_premium,
                LightstripType.spot_light,
                LightstripType.path_light,
                LightstripType.sconce_light,
                LightstripType.prism_light,
                LightstripType.classic_path_light
            ).contains(lightStripType)
        ) {
            setLightBarOrDuoMasking()
        }

        // Asks the presenter for this device's custom effect images. They arrive later through
        // observeEffectImages.
        lightStripDeviceDetailPresenter.getCustomEffectImageData(lightstripWithState.id)

        if(ftDevicePresenter.isDraftMode){
            (ftDevicePresenter.deviceWithState.value as? DeviceWithState)?.let { dev->
                setLocalLightStrip(dev as LightStripWithState)
            }
        }


        val lightstrip = lightstripWithState.toLightstrip()
        val lightstripState = lightstrip.lightstripState
        val lightstripMode = lightstripState.mode
        // The screen mode follows the device mode on every emission, which overrides any local tab
        // choice that has not yet been echoed.
        selectedLightStripMode = lightstripMode
        updateViewsForOnOffState(lightstripState.isOn, lightstripState.isOnline)

        powerValue = lightstripState.isOn

        // Builds the draft action list from the first state only.
        setActionProperties(lightstripState)
        // Redraws the mode tiles so the tile for the new mode is selected.
        adapterNV.setList(getModeList())

        AylaLog.e(LC, "flickering setLightStripDetailsView mode : $lightstripMode")


        when (lightstripMode) {
            LightstripMode.white -> {
                // White mode waits 100 ms while the fragment is resumed before drawing, so the
                // views shown above have settled first.
                val delayTime = 100L
                showWhiteModeView()
                lifecycleScope.launchWhenResumed {
                    delay(delayTime)
                    setWhiteModeUI()
                }

            }
            LightstripMode.color -> {

                showColorModeView()
                setColorModeUI()


            }
            // DIY: when arriving from another scene type the list selection is reset. The redraw
            // is skipped only while a recent effect tap is still inside its delay window.
            LightstripMode.DIY -> {
                adapterEffects.setRepeatEnable(true)

                if (selectedSceneMode != LightstripMode.DIY) {
                    selectedIndex = -1
                    selectedSceneMode = LightstripMode.DIY
                }

                showSceneModeView()

                if (selectedSceneMode != LightstripMode.DIY)
                    setDIYModeUI()
                else if(isEffectItemClicked==false) {
                    setDIYModeUI()
                }
            }
            // Static: group control always redraws, while single devices follow the DIY rule.
            LightstripMode.static_ -> {
                adapterEffects.setRepeatEnable(true)

                if (selectedSceneMode != LightstripMode.static_) {
                    selectedIndex = -1
                    selectedSceneMode = LightstripMode.static_
                }

                showSceneModeView()

                if (lightStripDeviceDetailPresenter.isInGroupControlMode())
                    setStaticModeUI()
                else if (selectedSceneMode != LightstripMode.static_)
                    setStaticModeUI()
                else if(isEffectItemClicked==false) {
                    setStaticModeUI()
                }
            }
            LightstripMode.dynamic -> {
                adapterEffects.setRepeatEnable(true)
                if (selectedSceneMode != LightstripMode.dynamic) {
                    selectedIndex = -1
                    selectedSceneMode = LightstripMode.dynamic
                }
                showSceneModeView()

                if (selectedSceneMode != LightstripMode.dynamic)
                    setDynamicModeUI()
                else if(isEffectItemClicked==false) {
                    setDynamicModeUI()
                }
            }
            // In draft mode per-IC state is drawn as static scenes with the static tab. Otherwise
            // the per-IC tab uses a non-wrapping list.
            LightstripMode.per_ic -> {
                // In draft mode the per-IC state is shown as a static scene
                if (ftDevicePresenter.isDraftMode) {
                    adapterEffects.setRepeatEnable(true)
                    if (selectedSceneMode != LightstripMode.static_) {
                        selectedIndex = -1
                        selectedSceneMode = LightstripMode.static_
                    }
                    showSceneModeView()

                    if (lightStripDeviceDetailPresenter.isInGroupControlMode())
                        setStaticModeUI()
                    else if (selectedSceneMode != LightstripMode.static_)
                        setStaticModeUI()
                    else if(isEffectItemClicked==false) {
                        setStaticModeUI()
                    }
                } else {
                    adapterEffects.setRepeatEnable(false)

                    if (selectedSceneMode != LightstripMode.per_ic) {
                        selectedIndex = -1
                        selectedSceneMode = LightstripMode.per_ic
                    }
                    showSceneModeView()
                    if (lightStripDeviceDetailPresenter.isInGroupControlMode())
                        setPerICModeUI()
                    else if (selectedSceneMode != LightstripMode.per_ic)
                        setPerICModeUI()
                    else if(isEffectItemClicked==false) {
                        setPerICModeUI()
                    }
                }
            }
            // HDMI mode shows the HDMI panel, or the plain scene panel in draft mode, and draws it
            // like a dynamic scene with pattern 0.
            LightstripMode.hdmi -> {

                if(ftDevicePresenter.isDraftMode)
                    showSceneModeView()
                else
                    showHDMIModeView()

                setDynamicModeUI()
            }
            LightstripMode.music -> {
                showMusicModeView()
                setMusicModeUI()

            }
            // Chroma mode has no controls on this screen, so it closes the screen.
            LightstripMode.chroma -> {
                ftDevicePresenter.popBackStack()
            }
            else -> {

            }
        }

        // The multi-color picker starts reporting only once the screen is resumed, so programmatic
        // picker moves during the first draw do not send colors.
        if (isResumed) {
            _binding.multiColorPickerView.setOnColorSelectedListener(this)
        }
    }

    companion object {
        const val TAG = "FTLightStripDeviceDetailFragment"
    }

    /**
     * Shapes the captured background to the device outline by drawing the type's mask with DST_IN,
     * which keeps capture pixels only where the mask is opaque. It runs once: bgMask is set on
     * success and blocks later runs.
     */
    private fun setLightBarOrDuoMasking() {
        try {
            if (bgMask == null && cropImageBitmap != null) {
                // Types not listed give a null mask; the !! below then throws, the catch logs it
                // and bgMask stays null.
                val maskBitmap = when (lightstripWithState.toLightstrip().lightStripType) {
                    LightstripType.light_bar -> {
                        Utils.getImageMask(resources)
                    }

                    LightstripType.light_duo -> {
                        Utils.getDuoImageMask(resources)
                    }

                    LightstripType.light_accent,
                    LightstripType.light_accent_non_extendable -> {
                        Utils.getAccentLightImageMask(resources)

                    }

                    LightstripType.classic_path_light -> {

                        Utils.getCalssicPathLightImageMask(resources)

                    }

                    LightstripType.spot_light -> {
                        Utils.getSpotLightImageMask(resources)

                    }

                    LightstripType.path_light -> {
                        Utils.getPathLightImageMask(resources)

                    }

                    LightstripType.string_light_premium -> {
                        Utils.getStringPremiumLightImageMask(resources)

                    }

                    LightstripType.string_light -> {
                        Utils.getStringLightImageMask(resources)

                    }

                    LightstripType.ground_accent_light -> {
                        Utils.getGroundAccentLightImageMask(resources)

                    }

                    LightstripType.sconce_light -> {
                        Utils.getSconceLightImageMask(resources)

                    }

                    LightstripType.prism_light -> {
                        Utils.getPrismLightImageMask(resources)

                    }

                    else -> {
                        null
                    }
                }
                // The mask is drawn straight into cropImageBitmap, so bgMask and cropImageBitmap
                // end up as the same bitmap.
                val canvas = Canvas(cropImageBitmap!!)
                val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.DST_IN))
                canvas.drawBitmap(maskBitmap!!, 0f, 0f, paint)
                paint.setXfermode(null) // reset xfermode
                bgMask = cropImageBitmap
            }
        } catch (e: Exception) {
            AylaLog.e(TAG, "setLightBarOrDuoMasking ${e.message}")
        }
    }

    /**
     * Waits for a layout pass while the fragment is resumed, then captures the screen under
     * clBarImage once for the bar-style masks. It also sets the initial on/off look: off and
     * offline until state is known.
     */
    private fun captureImageBackground() {
        try {
            _binding.clBarImage.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (isResumed) {
                        // The listener removes itself so the capture happens only once per view.
                        _binding.clBarImage.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        // Capture the full screen
                        val fullScreenBitmap = captureFullScreen()

                        //crop Bitmap to the size of the ImageView
                        val croppedBitmap = cropBitmapToImageView(fullScreenBitmap, _binding.clBarImage)
                        // A null crop, for example a container with zero size, leaves
                        // cropImageBitmap null and no mask is built.
                        if (croppedBitmap != null) {
                            cropImageBitmap =
                                BitmapDrawable(resources, croppedBitmap).bitmap
                                    ?.let { Utils.resizeBitmap(it, 500, 500) }
                            // When state arrives before the capture, the mask is built here;
                            // otherwise setLightStripDetailsView builds it later.
                            if (this@FTLightStripDeviceDetailFragment::lightstripWithState.isInitialized) {
                                setLightBarOrDuoMasking()
                            }
                        }
                        if (this@FTLightStripDeviceDetailFragment::lightstripWithState.isInitialized) {
                            updateViewsForOnOffState(powerValue, lightstripWithState.lightstripState.isOnline)
                        } else {
                            updateViewsForOnOffState(false, false)
                        }
                    }
                }
            })
        } catch (e: Exception) {
            AylaLog.e(TAG, "captureImageBackground ${e.message}")
            updateViewsForOnOffState(false, false)
        }
    }

    /**
     * Streams custom effect image metadata for the selected DSN. An empty DSN is filtered out, so
     * nothing is requested for it. Each new list redraws the scene types that can show custom
     * images.
     */
    private fun observeEffectImages() {
        val img =
            Observable.just(ftDevicePresenter.selectedDeviceDSN).filter { it.isNotEmpty() }

        // Replaces any earlier metadata subscription.
        effectImageDisposable?.dispose()
        effectImageDisposable = lightStripDeviceDetailPresenter.currentDeviceEffectImageMetaData(img)
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                AylaLog.e(TAG, "Image observed Details: ${it.size}")
                effectImageMetaData = it.toMutableList()

                // Static and DIY redraw with the new images. Per-IC does too, or shows static
                // scenes in draft mode. Dynamic, music and the other modes use only bundled images
                // and are not redrawn.
                when (selectedLightStripMode) {
                    LightstripMode.static_ -> {
                        adapterEffects.apply {
                            setRepeatEnable(true)
                        }
                        selectedIndex = -1
                        showSceneModeView()
                        // Passing true makes setInitialScrollPosition call
                        // notifyEffectImageChanged so the carousel thumbnails reload.
                        setStaticModeUI(true)
                    }

                    LightstripMode.per_ic -> {
                        if (ftDevicePresenter.isDraftMode) {
                            adapterEffects.apply {
                                setRepeatEnable(true)
                            }
                            selectedIndex = -1
                            showSceneModeView()
                            setStaticModeUI(true)
                        } else {
                            adapterEffects.apply {
                                setRepeatEnable(false)
                            }
                            selectedIndex = -1
                            showSceneModeView()
                            setPerICModeUI()
                        }
                    }

                    LightstripMode.DIY -> {
                        adapterEffects.apply {
                            setRepeatEnable(true)
                        }
                        selectedIndex = -1
                        showSceneModeView()
                        setDIYModeUI()
                    }

                    else -> {}
                }

            }, {
                AylaLog.e(TAG, "observeEffectImages ${it.message}")
            })
    }

    /**
     * Maps a temperature onto one of the five white swatches, or null past the end. colorStep is
     * 60 / 5 = 12, so a temperature 30 above the minimum gives index 30 / 12 = 2 in integer
     * arithmetic, and ceil leaves it at 2.
     */
    private fun getColorForTemp(temperature: Int): Int? {
        var temperatureCopy = temperature
        if (temperatureCopy < AppConstant.MIN_COLOR_TEMPERATURE)
            temperatureCopy = AppConstant.MIN_COLOR_TEMPERATURE
        if (temperatureCopy > AppConstant.MAX_COLOR_TEMPERATURE)
            temperatureCopy = AppConstant.MAX_COLOR_TEMPERATURE
        val colorsList = getWhiteColorList()
        val colorStep = 60 / colorsList.size
        val index = ceil(((temperatureCopy - AppConstant.MIN_COLOR_TEMPERATURE) / colorStep).toDouble()).toInt()
        if (index < colorsList.size) {
            val colorItem = colorsList[index] as ColorItemViewType
            return colorItem.data().rgbColor
        }
        return null
    }

    /**
     * Shows a received brightness, or mic sensitivity in music mode, on the matching slider and
     * fades the preview. Callers that only display received state pass false for
     * callProgressChangeListener.
     */
    private fun setBrightness(
        brightness: Int,
        rgbColor: RGBColor?,
        callProgressChangeListener: Boolean
    ) {
        AylaLog.e(TAG, "setBrightness : brightness $brightness")
        // Update brightness text
        binding?.let { binder ->
            if (::lightstripWithState.isInitialized) {
                // Music mode drives the mic-sensitivity slider and keeps the preview fully opaque.
                if (selectedLightStripMode == LightstripMode.music) {
                    val binding = binder.lightPropertyMusicView
                    isV1DataFromCloud = true
                    binding.tvProgressVal.text =
                        getString(R.string.percentage_val, brightness.toSingleDigitString())
                    binding.verticalSeekbar.setCallProgressChangeListener(
                        callProgressChangeListener
                    )
                    binding.verticalSeekbar.progress = brightness
                    val brightnessBarGradientColor: Int =
                        ColorsConstants.Colors.secondary().rgbColor
                    binding.verticalSeekbar.setBarProgressStartColor(brightnessBarGradientColor)
                    binding.verticalSeekbar.setBarProgressEndColor(brightnessBarGradientColor)
                    binding.tvPropertyVal.text = getString(R.string.label_mic_sensitivity)
                    binding.ivPropertyIcon.setImageResource(R.drawable.ic_mic_sensitivity)
                    this.binding?.ivStripImage0?.alpha = 1.0f
                    if (this.binding?.ivBarCustomizeImage?.visibility == View.VISIBLE) {
                        this.binding?.ivBarCustomizeImage?.alpha = 1.0f
                    }
                } else {
                    val binding = binder.lightPropertyView1
                    isV1DataFromCloud = true
                    binding.tvProgressVal.text =
                        getString(R.string.percentage_val, brightness.toSingleDigitString())
                    binding.verticalSeekbar.setCallProgressChangeListener(
                        callProgressChangeListener
                    )
                    binding.verticalSeekbar.progress = brightness
                    val brightnessBarGradientColor: Int =
                        ColorsConstants.Colors.secondary().rgbColor
                    binding.verticalSeekbar.setBarProgressStartColor(brightnessBarGradientColor)
                    binding.verticalSeekbar.setBarProgressEndColor(brightnessBarGradientColor)
                    binding.tvPropertyVal.text = getString(R.string.label_brightness)
                    binding.ivPropertyIcon.setImageResource(R.drawable.ic_brightness)
                    // The preview alpha is brightness / 100, so 75 gives 0.75. The customize image
                    // fades too when it is visible.
                    val imageProgressAlpha = (brightness).toFloat()
                    AylaLog.e(TAG, "Image brightness progress value: $imageProgressAlpha")
                    this.binding?.ivStripImage0?.alpha = imageProgressAlpha / 100.0f
                    if (this.binding?.ivBarCustomizeImage?.visibility == View.VISIBLE) {
                        this.binding?.ivBarCustomizeImage?.alpha = imageProgressAlpha / 100.0f
                    }
                }
            }
        }
    }

    /**
     * Shows saturation in color mode or speed in scene modes on the second slider. Before any
     * state arrives the labels stay as they were.
     */
    private fun setsaturation(saturation: Int, callProgressChangeListener: Boolean) {
        // Update saturation text
        binding?.let { binder ->
            val binding = binder.lightPropertyView2
            isV2DataFromCloud = true
            binding.tvProgressVal.text =
                getString(R.string.percentage_val, saturation.toSingleDigitString())
            binding.verticalSeekbar.setCallProgressChangeListener(callProgressChangeListener)
            binding.verticalSeekbar.progress = saturation
            val view2BarGradientColor: Int = ColorsConstants.Colors.secondary().rgbColor
            binding.verticalSeekbar.setBarProgressStartColor(view2BarGradientColor)
            binding.verticalSeekbar.setBarProgressEndColor(view2BarGradientColor)

            if (::lightstripWithState.isInitialized) {
                if (selectedLightStripMode == LightstripMode.color) {
                    binding.tvPropertyVal.text = getString(R.string.label_saturation)
                    binding.ivPropertyIcon.setImageResource(R.drawable.ic_color_saturation)
                } else {
                    binding.tvPropertyVal.text = getString(R.string.label_speed)
                    binding.ivPropertyIcon.setImageResource(R.drawable.ic_speedometer)
                }
            }
            // When asked to notify, the picker circle also moves to the current color at this
            // saturation.
            if (callProgressChangeListener) {
                // Move the ui pointer in color picker view
                val lightstrip = lightstripWithState.toLightstrip()
                lightstrip.lightstripState.colorModeState?.color?.let { colorHex ->
                    binder.multiColorPickerView.moveCircle(
                        colorHex.intValue,
                        saturation
                    )
                }

            }
        }
    }

    /**
     * Draws the circular strip preview for a solid color in four stacked images: a colored oval
     * with a gradient on top, a radial ring, a white saturation veil and the strip mask. Any
     * failure is logged and the old preview stays.
     */
    private fun setLightStripImageColor(rgbColor: RGBColor) {
        binding?.let { binder ->
            try {
                binder.ivStripImage0.visibility = View.VISIBLE
                binder.ivStripSaturtnMask.visibility = View.VISIBLE
                binder.ivStripImage1.visibility = View.VISIBLE
                binder.ivStripImage2.visibility = View.VISIBLE
                val mDrawable0 = binder.ivStripImage0.drawable
                val color = Color.rgb(rgbColor.red, rgbColor.green, rgbColor.blue)
                val shapeDrawable = ShapeDrawable(OvalShape())
                shapeDrawable.paint.setColor(color)
                // Every layer takes the bounds of ivStripImage0's current drawable, so that
                // drawable must already be set.
                shapeDrawable.setBounds(mDrawable0.bounds)

                val gradientImageOne =
                    getRadialGradient(ORIGIN_X, ORIGIN_Y)
                gradientImageOne.setBounds(0, 0, binder.ivStripImage1.width,binder.ivStripImage1.height)
                val saturationGradient = getSaturationRadialGradient(OvalShape())
                saturationGradient.setBounds(0, 0, binder.ivStripImage1.width,
                    binder.ivStripImage1.height)
                val imageTwo = screenContext.resources.getDrawable(R.drawable.circle_gradient, null)
                val mask = screenContext.resources.getDrawable(R.drawable.lightstrip_mask, null)
                gradientImageOne.setBounds(mDrawable0.bounds)
                mask.setBounds(mDrawable0.bounds)
                saturationGradient.setBounds(mDrawable0.bounds)
                // The saturation veil reuses the same circle_gradient drawable as ld0; the veil's
                // alpha comes from getSaturationRadialGradient.
                val ld0 = LayerDrawable(arrayOf(shapeDrawable, imageTwo))
                val ld1 = LayerDrawable(arrayOf(gradientImageOne))
                val satdrawable = LayerDrawable(
                    arrayOf(
                        saturationGradient,
                        imageTwo
                    )
                )
                binder.ivStripSaturtnMask.visibility = View.VISIBLE
                binder.ivStripImage0.setImageDrawable(ld0)
                binder.ivStripImage1.setImageDrawable(ld1)
                binder.ivStripSaturtnMask.setImageDrawable(satdrawable)
                binder.ivStripImage2.setImageDrawable(mask)
                // A solid color replaces any custom image, so the next custom image must be
                // decoded again.
                this.stripBitmapHashCode = null
            } catch (e: Exception) {
                AylaLog.e(TAG, "setLightStripImageColor : ${e.message}")
            }
        }
    }

    /**
     * Picks a ring gradient for the current theme: black in night mode, otherwise a light
     * grey-blue. Alpha is 255 at stops 0 and 0.32, 0 from 0.37 to 0.75, 128 at 0.8 and 255 at the
     * edge, so the layer below shows only through the transparent band.
     */
    fun getRadialGradient(viewWidth: Int, viewHeight: Int): RadialGradientDrawable {
        val nightModeFlags =
            resources.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK)
        return if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            val colors = intArrayOf(
                Color.argb(255, 0, 0, 0),
                Color.argb(255, 0, 0, 0),
                Color.argb(0, 231, 0, 0),
                Color.argb(0, 231, 0, 0),
                Color.argb(0, 231, 0, 0),
                Color.argb(128, 0, 0, 0),
                Color.argb(255, 0, 0, 0)
            )
            val stops = floatArrayOf(0f, 0.32f, 0.37f, 0.74f, 0.75f, 0.8f, 1.0f)
            RadialGradientDrawable(colors, stops)
        } else {
            val colors = intArrayOf(
                Color.argb(255, 231, 235, 243),
                Color.argb(255, 231, 235, 243),
                Color.argb(0, 231, 235, 243),
                Color.argb(0, 231, 235, 243),
                Color.argb(0, 231, 235, 243),
                Color.argb(128, 231, 235, 243),
                Color.argb(255, 231, 235, 243)
            )
            val stops = floatArrayOf(0f, 0.32f, 0.37f, 0.74f, 0.75f, 0.8f, 1.0f)
            RadialGradientDrawable(colors, stops)
        }

    }

    /**
     * Shows a scene image in the circular strip preview. Names longer than 20 characters come from
     * the custom-image helpers and are decoded by decodeLightStripBitmap on the IO dispatcher;
     * shorter names, such as gif_dyn03, are drawable resources loaded through setGifImage.
     */
    private fun setLightStripImageEffect(imageName: String, imageHashCode: String? = "") {
        AylaLog.e(TAG, "setLightStripImageEffect imageName : ${imageName}")
        binding?.let { binder ->
            try {
                binder.ivStripImage0.visibility = View.VISIBLE
                binder.ivStripSaturtnMask.visibility = View.VISIBLE
                binder.ivStripImage1.visibility = View.VISIBLE
                binder.ivStripImage2.visibility = View.VISIBLE
                val mask = resources.getDrawable(R.drawable.lightstrip_mask, null)
                val gradientImageOne =
                    getRadialGradient(0, 0)
                gradientImageOne.setBounds(0, 0, binder.ivStripImage1.width,
                    binder.ivStripImage1.height)
                gradientImageOne.setBounds(mask.bounds)
                val ld1 = LayerDrawable(arrayOf(gradientImageOne))
                if (imageName.length > 20) {
                    // An unchanged signature returns before the ring and mask layers at the end
                    // are touched, leaving the preview exactly as it is.
                    if (this.stripBitmapHashCode != null && this.stripBitmapHashCode == imageHashCode) {
                        AylaLog.e(
                            TAG, "setLightStripImageEffect IsImageBitmap " +
                                    "Same: ${this.stripBitmapHashCode == imageHashCode}"
                        )
                        return
                    } else {
                        this.stripBitmapHashCode = imageHashCode
                        AylaLog.e(
                            TAG, "setLightStripImageEffect IsImageHashCode " +
                                    "Updated: ${this.stripBitmapHashCode == imageHashCode}"
                        )
                        // The decode runs off the main thread; Glide then loads the result with a
                        // circle crop, after the rest of this method has already run.
                        lifecycleScope.launch {
                            // Call the suspending function within the coroutine scope
                            val decodedBitmap = withContext(Dispatchers.IO) {
                                decodeLightStripBitmap(imageName)()
                            }
                            Glide.with(screenContext)
                                .load(decodedBitmap)
                                .circleCrop()
                                .into(binder.ivStripImage0)
                        }
                    }
                } else {
                    // getIdentifier returns 0 for an unknown name, and that id goes to setGifImage
                    // as is.
                    val resId = resources.getIdentifier(
                        imageName, "drawable",
                        requireContext().packageName
                    )
                    setGifImage(resId, binder.ivStripImage0, true)
                    this.stripBitmapHashCode = null
                }
                // Scene images hide the saturation veil, which applies only to solid colors.
                binder.ivStripSaturtnMask.visibility = View.GONE
                binder.ivStripImage1.setImageDrawable(ld1)
                binder.ivStripImage2.setImageDrawable(mask)
            } catch (e: Exception) {
                AylaLog.e(TAG, "setLightStripImageEffect : ${e.message}")
            }
        }
    }

    /**
     * Builds the white veil used for saturation. Alpha is 255 - 255 / 100 * saturation in integer
     * arithmetic, so 50 gives 255 - 2 × 50 = 155 and 100 gives 55. Outside color mode, or without
     * a saturation, the veil is fully transparent.
     */
    fun getSaturationRadialGradient(shape: Shape): Drawable {
        val state = lightstripWithState.lightstripState
        if (state != null && state.mode == LightstripMode.color) {
            val hsv = state.colorModeState?.saturation
            hsv?.let { st ->
                val mAlpha = MAX_ALFA
                val shapeDrawable = ShapeDrawable(shape)
                // Overlay alpha drops as the saturation rises
                shapeDrawable.paint.color =
                    Color.argb(mAlpha - mAlpha / 100 * st, mAlpha, mAlpha, mAlpha)
                return shapeDrawable
            }
        }
        val mAlpha = MAX_ALFA
        val shapeDrawable = ShapeDrawable(OvalShape())
        shapeDrawable.paint.color = Color.argb(0, mAlpha, mAlpha, mAlpha)
        return shapeDrawable
    }

    /**
     * Stores the effect's own index for later slider and customize lookups.
     */
    private fun setSelectedSceneEffect(index: Int) {
        selectedEffectId = index
    }


    /**
     * Pushes a new brightness or mic sensitivity step value to the light strip
     *
     * @param stepValue is the new value for brightness or mic sensitivity
     * @param echo is passed on to the presenter when the light strip state is set
     */
    fun updateBrightness(stepValue: Int, echo: Boolean = false) {
        var lightstripMode: LightstripMode =
            lightstripWithState.toLightstrip().lightstripState.mode

        // In draft mode the mode comes from the editable copy, and the !! throws if no copy has
        // been made yet.
        if (ftDevicePresenter.isDraftMode) {
            lightstripMode = editableLightStripWithState?.lightstripState?.mode!!
        }

        // Determines which data point to send for which effect mode and updates the main object
        var effectChosenDatapoint: LightstripEditableProperties? = null
        var effectItem: Any? = null
        var isInvalidFromLocal = false
        when (lightstripMode) {
            // Static: the selected effect is found by effect.index, its brightness set and reset
            // cleared, and its datapoint named from the padded index. Index 3 gives st03, index 12
            // gives st12.
            LightstripMode.static_ -> { // Update Static Mode Objects
                if (this::staticEffectsList.isInitialized && !staticEffectsList.isEmpty()) {
                    for (effect in staticEffectsList) {
                        if (effect.index == selectedEffectId) {
                            effect.brightness = stepValue
                            effect.reset = false

                            val valueDatapointStr = effect.index.let { if (it < NUMBER_10) "0${effect.index}" else effect.index.toString()}
                            effectChosenDatapoint = LightstripEditableProperties.valueOf("st$valueDatapointStr")
                            effectItem = effect
                            isInvalidFromLocal = effect.isFromLocal
                            break
                        }
                    }

                    // The draft copy's matching static effect also gets the new brightness,
                    // matched by index.
                    if (ftDevicePresenter.isDraftMode) {
                        editableLightStripWithState?.lightstripState?.effectModeState?.staticEffect?.effects?.firstOrNull {
                            it.index == selectedEffectId
                        }?.apply {
                            brightness = stepValue
                        }
                    }
                }
            }
            // DIY works the same way, but the draft copy's effect is taken from the list at
            // position selectedEffectId rather than matched by index.
            LightstripMode.DIY -> { // Update DIY Mode Objects
                if (this::diyEffectsList.isInitialized && !diyEffectsList.isEmpty()) {
                    for (effect in diyEffectsList) {
                        if (effect.index == selectedEffectId) {
                            effect.brightness = stepValue
                            effect.reset = false

                            val valueDatapointStr =
                                effect.index.let { if (it < NUMBER_10) "0${effect.index}" else effect.index.toString() }
                            effectChosenDatapoint = LightstripEditableProperties.valueOf("diy$valueDatapointStr")
                            effectItem = effect
                            isInvalidFromLocal = effect.isFromLocal
                            if (ftDevicePresenter.isDraftMode) {
                                editableLightStripWithState?.lightstripState?.effectModeState?.diyEffect?.effects?.get(
                                    selectedEffectId
                                )?.apply {
                                    brightness = stepValue
                                }
                            }
                            break
                        }
                    }
                }
            }
            LightstripMode.per_ic -> { // Update Picture Effect Mode Objects
                if (this::picEffectsList.isInitialized && !picEffectsList.isEmpty()) {
                    for (effect in picEffectsList) {
                        if (effect.index == selectedEffectId) {
                            effect.brightness = stepValue
                            effect.reset = false

                            val valueDatapointStr = effect.index.let { if (it < NUMBER_10) "0${effect.index}" else effect.index.toString() }
                            effectChosenDatapoint = LightstripEditableProperties.valueOf("pic$valueDatapointStr")
                            effectItem = effect
                            isInvalidFromLocal = effect.isFromLocal
                            break
                        }
                    }
                }
            }
            // White and color send the raw value to their own brightness datapoint instead of a
            // whole effect.
            LightstripMode.white -> { // Update White Mode Objects
                effectChosenDatapoint = LightstripEditableProperties.brightness
                effectItem = stepValue
            }
            LightstripMode.color -> { // Update Color Mode Objects
                effectChosenDatapoint = LightstripEditableProperties.color_bright
                effectItem = stepValue
            }
            LightstripMode.dynamic -> { // Update Dynamic Effect Mode Objects
                if (this::dynamicEffectsList.isInitialized && !dynamicEffectsList.isEmpty()) {
                    for (effect in dynamicEffectsList) {
                        if (effect.index == selectedEffectId) {
                            effect.brightness = stepValue
                            effect.reset = false

                            val valueDatapointStr = effect.index.let { if (it < NUMBER_10) "0${effect.index}" else effect.index.toString() }
                            effectChosenDatapoint = LightstripEditableProperties.valueOf("dyn$valueDatapointStr")
                            effectItem = effect
                            isInvalidFromLocal = effect.isFromLocal
                            break
                        }
                    }

                    if (ftDevicePresenter.isDraftMode) {
                        editableLightStripWithState?.lightstripState?.effectModeState?.dynamicEffect?.effects?.firstOrNull {
                            it.index == selectedEffectId
                        }?.apply {
                            brightness = stepValue
                        }
                    }
                }
            }
            // Music stores the value as micSensitivity under the musNN datapoint.
            LightstripMode.music -> { // Update Music Effect Mode Objects
                if (this::musEffectsList.isInitialized && !musEffectsList.isEmpty()) {
                    for (effect in musEffectsList) {
                        if (effect.index == selectedEffectId) {
                            effect.micSensitivity = stepValue
                            effect.reset = false

                            val valueDatapointStr =  effect.index.let { if (it < NUMBER_10) "0${effect.index}" else effect.index.toString() }
                            effectChosenDatapoint = LightstripEditableProperties.valueOf("mus$valueDatapointStr")
                            effectItem = effect
                            isInvalidFromLocal = effect.isFromLocal
                            break
                        }
                    }

                    if (ftDevicePresenter.isDraftMode) {
                        editableLightStripWithState?.lightstripState?.musicModeState?.effects?.firstOrNull {
                            it.index == selectedEffectId
                        }?.apply {
                            micSensitivity = stepValue
                        }
                    }
                }
            }
            else -> {}
        }

        // Pushes the value to the chosen datapoint, or in draft mode records it as an action property.
        // Effects that come from local data are rejected with a message.
        if (!isInvalidFromLocal) {
            // Nothing is sent when no effect matched selectedEffectId, because effectItem then
            // stays null.
            if (effectChosenDatapoint != null && effectItem != null) {
                if (ftDevicePresenter.isDraftMode) {
                    // Draft mode records the value: white and color store the raw number, and
                    // scene modes store the whole effect under its stNN, dynNN, diyNN or musNN
                    // entry.
                    if (lightstripMode == LightstripMode.white) {
                        getUpdatedActionProperties(LightstripEditableProperties.brightness, effectItem!!)
                    } else if (lightstripMode == LightstripMode.color) {
                        getUpdatedActionProperties(LightstripEditableProperties.color_bright, effectItem!!)
                    } else {
                        getUpdatedActionProperties(effectChosenDatapoint, effectItem!!)
                    }
                } else {
                    lightStripDeviceDetailPresenter.setLightstripState(
                        lightstripWithState,
                        effectItem,
                        effectChosenDatapoint,
                        echo
                    )

                }
            }
        } else {
            Toast.makeText(screenContext, this.getString(R.string.scene_data_is_invalid), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Update diy /dynamic effect's speed value
     * Send request to lightstrip or update local data
     */
    internal fun updateColorSaturation(sliderValue: Int, echo: Boolean = false) {
        // Same mode selection as updateBrightness, including the draft !! rule.
        var mode: LightstripMode = lightstripWithState.toLightstrip().lightstripState.mode

        if (ftDevicePresenter.isDraftMode) {
            mode = editableLightStripWithState?.lightstripState?.mode!!
        }

        val effectSpeedToApply: Any?
        var editableValueToApply: LightstripEditableProperties?
        var isLocalUpdated = false
        when (mode) {
            // DIY speed: the effect is found by index and its speed and reset set. The datapoint
            // is diyNN, so index 4 gives diy04.
            LightstripMode.DIY -> {
                var diyEffect: DIYEffect? = null
                if (this::diyEffectsList.isInitialized && diyEffectsList.isNotEmpty()) {
                    diyEffect =
                        diyEffectsList.firstOrNull { effect -> effect.index == selectedEffectId }
                }

                if (diyEffect != null) {
                    effectSpeedToApply = diyEffect
                    diyEffect.speed = sliderValue
                    diyEffect.reset = false

                    editableValueToApply = LightstripEditableProperties.valueOf(
                        "diy" + if (diyEffect.index < NUMBER_10) {
                            "0" + diyEffect.index
                        } else {
                            diyEffect.index.toString()
                        }
                    )
                    isLocalUpdated = diyEffect.isFromLocal

                    // The draft copy's DIY effect is taken from the list at position
                    // selectedEffectId.
                    if (ftDevicePresenter.isDraftMode) {
                        //update speed value
                        editableLightStripWithState?.lightstripState?.effectModeState?.diyEffect?.effects?.get(
                            selectedEffectId
                        )?.speed = sliderValue
                    }
                } else {
                    effectSpeedToApply = null
                    editableValueToApply = null
                }
            }
            // Dynamic speed follows the same steps under dynNN.
            LightstripMode.dynamic -> {
                var dynamicEffect: DynamicEffect? = null
                if (this::dynamicEffectsList.isInitialized && dynamicEffectsList.isNotEmpty()) {
                    dynamicEffect =
                        dynamicEffectsList.firstOrNull { effect -> effect.index == selectedEffectId }
                }

                if (dynamicEffect != null) {
                    effectSpeedToApply = dynamicEffect
                    dynamicEffect.speed = sliderValue
                    dynamicEffect.reset = false

                    editableValueToApply = LightstripEditableProperties.valueOf(
                        "dyn" + if (dynamicEffect.index < NUMBER_10) {
                            "0" + dynamicEffect.index
                        } else {
                            dynamicEffect.index.toString()
                        }
                    )
                    isLocalUpdated = dynamicEffect.isFromLocal

                    if (ftDevicePresenter.isDraftMode) {
                        editableLightStripWithState?.lightstripState?.effectModeState?.dynamicEffect?.effects?.get(
                            selectedEffectId
                        )?.speed = sliderValue
                    }
                } else {
                    effectSpeedToApply = null
                    editableValueToApply = null
                }
            }
            // In color mode the slider value is saturation and is sent as a plain number.
            LightstripMode.color -> {
                effectSpeedToApply = sliderValue
                editableValueToApply = LightstripEditableProperties.color_saturation
            }
            else -> {
                effectSpeedToApply = null
                editableValueToApply = null
            }
        }

        // Effects stored only locally are reported as invalid
        if (!isLocalUpdated) {

            // Unsupported modes leave both values null, so nothing is sent.
            if (editableValueToApply != null && effectSpeedToApply != null) {
                if (ftDevicePresenter.isDraftMode) {
                    getUpdatedActionProperties(editableValueToApply, effectSpeedToApply)
                } else {
                    lightStripDeviceDetailPresenter.setLightstripState(
                        lightstripWithState,
                        effectSpeedToApply,
                        editableValueToApply,
                        echo
                    )
                }
            }
        } else {
            Toast.makeText(
                screenContext,
                getString(R.string.scene_data_is_invalid),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Sets isPlay, enables or greys the button and shows the play icon when playPause is true,
     * otherwise the pause icon. The content description names the action the button offers.
     */
    private fun setPlayPauseIcon(isPlayPauseViewEnable: Boolean = true, playPause: Boolean) {
        isPlay = playPause
        binding?.let {
            it.includeScene.ivPlayPauseIcon.isEnabled = isPlayPauseViewEnable
            if (isPlayPauseViewEnable) {
                it.includeScene.ivPlayPauseIcon.background = ContextCompat.getDrawable(
                    this.requireContext(),
                    R.drawable.bg_rounded_red
                )
                it.includeScene.ivPlayPauseIcon.alpha = 1f
            } else {
                it.includeScene.ivPlayPauseIcon.background = ContextCompat.getDrawable(
                    this.requireContext(),
                    R.drawable.bg_rounded_grey
                )
                it.includeScene.ivPlayPauseIcon.alpha =
                    ColorsConstants.Colors.actionDisabled().alpha
            }
            val drawable: Int = if (playPause) {
                R.drawable.ic_play_white
            } else {
                R.drawable.ic_pause_white
            }
            if (playPause) {
                it.includeScene.ivPlayPauseIcon.contentDescription = PAUSE_STR
            } else {
                it.includeScene.ivPlayPauseIcon.contentDescription = PLAY_STR
            }
            it.includeScene.ivPlayPauseIcon.setImageResource(drawable)

            // The GIF preview plays only while not paused and powered on.
            gifDrawable?.let {
                //Check play pause current value and start / stop accordingly
                if (!playPause && this.powerValue) {
                    it.start()
                } else {
                    it.stop()
                }
            }
        }
    }

    /**
     * Enables the customize button with the red background, or disables it with the grey
     * background and the disabled alpha.
     */
    private fun setCustomizeIcon(isCustomizeIconEnable: Boolean = true) {
        binding?.let {
            it.includeScene.ivCustomizeIcon.isEnabled = isCustomizeIconEnable
            if (isCustomizeIconEnable) {
                it.includeScene.ivCustomizeIcon.background = ContextCompat.getDrawable(
                    this.requireContext(),
                    R.drawable.bg_rounded_red
                )
                it.includeScene.ivCustomizeIcon.alpha = 1f
            } else {
                it.includeScene.ivCustomizeIcon.background = ContextCompat.getDrawable(
                    this.requireContext(),
                    R.drawable.bg_rounded_grey
                )
                it.includeScene.ivCustomizeIcon.alpha =
                    ColorsConstants.Colors.actionDisabled().alpha
            }
        }
    }

    /**
     * Change play pause value and update icon
     */
    internal fun changePlayPause(playPause: Boolean) {
        // Draft mode records pause and updates the icon: enabled for dynamic, music and DIY,
        // disabled for static and per-IC. Nothing is sent.
        if (ftDevicePresenter.isDraftMode) {
            getUpdatedActionProperties(LightstripEditableProperties.pause, playPause)
            when (selectedLightStripMode) {
                LightstripMode.dynamic, LightstripMode.music -> {
                    this.setPlayPauseIcon(true, playPause)
                }
                LightstripMode.static_ -> {
                    this.setPlayPauseIcon(false, playPause)
                }
                LightstripMode.DIY -> {
                    this.setPlayPauseIcon(true, playPause)
                }
                LightstripMode.per_ic -> {
                    this.setPlayPauseIcon(false, playPause)
                }
                else -> {
                    //do nothing
                }
            }
        } else {
            // Live mode sends pause every time; only group control also updates the icon here,
            // since single devices redraw from the echoed state.
            if (lightStripDeviceDetailPresenter.isInGroupControlMode()) {
                when (selectedLightStripMode) {
                    LightstripMode.dynamic, LightstripMode.music, LightstripMode.DIY -> {
                        this.setPlayPauseIcon(true, playPause)
                    }
                    LightstripMode.static_ -> {
                        this.setPlayPauseIcon(false, playPause)
                    }
                    else -> {
                        //do nothing
                    }
                }
            }
            lightStripDeviceDetailPresenter.setLightstripState(
                lightstripWithState,
                playPause,
                LightstripEditableProperties.pause
            )
        }
    }

    /**
     * Sends or records one color change. Color mode uses color_select with the RGB value; every
     * other mode wraps the color and colorTemp in LightStripWhite and uses color_temp. isBleMode
     * is passed as the echo flag.
     */
    private fun updateColor(color: RGBColor, colorTemp: Int, isBleMode: Boolean = true) {
        // change color or temp according to mode
        if (ftDevicePresenter.isDraftMode) {
            // In draft mode the choice depends on the editable copy's mode, and only the matching
            // property is recorded.
            if (editableLightStripWithState?.lightstripState?.mode == LightstripMode.color) {
                getUpdatedActionProperties(LightstripEditableProperties.color_select, color)
            } else {
                getUpdatedActionProperties(LightstripEditableProperties.color_temp, colorTemp)
            }
        } else {
            if (lightstripWithState.lightstripState.mode == LightstripMode.color) {
                lightStripDeviceDetailPresenter.setLightstripState(
                    lightstripWithState,
                    color,
                    LightstripEditableProperties.color_select, isBleMode
                )
            } else {
                val mode = LightStripWhite(
                    color,
                    LightStripColorType.white,
                    temperature = colorTemp
                )
                lightStripDeviceDetailPresenter.setLightstripState(
                    lightstripWithState,
                    mode,
                    LightstripEditableProperties.color_temp, isBleMode
                )
            }
        }
    }

    /**
     * Sends a white-mode temperature with the current white brightness, or 0 when there is no
     * white state.
     */
    private fun updateWhiteModeTemperatureDataPoint(colorTemp: Int) {
        val newBrightness = lightstripWithState.lightstripState.whiteModeState?.brightness ?: 0
        val mode = LightstripStateEffect.LightstripModeWhite(
            brightness = newBrightness,
            temperature = colorTemp
        )
        lightStripDeviceDetailPresenter.setLightstripState(
            lightstripWithState,
            mode,
            LightstripEditableProperties.color_temp
        )
    }

    /**
     * Sends the device's current mode back to it and shows the panel for that mode.
     */
    private fun showMode() {
        val mode = lightstripWithState.toLightstrip().lightstripState.mode
        when (mode) {
            LightstripMode.white -> {
                _binding.lightColorPickerContainer.isVisible = true
                _binding.includeScene.root.isVisible = false
                _binding.multiColorPickerContainer.isVisible = false
            }

            else -> {

            }
        }

        // Sends the current mode to the light strip and shows the views that belong to it
        when (mode) {
            LightstripMode.static_ -> {
                lightStripDeviceDetailPresenter.setLightstripState(
                    lightstripWithState,
                    LightstripMode.static_,
                    LightstripEditableProperties.mode
                )
                binding?.apply {
                    lightColorPickerContainer.isVisible = false
                    multiColorPickerContainer.isVisible = false
                    includeScene.root.isVisible = true

                    lightPropertyView1.root.isVisible = true
                    lightPropertyView2.root.isVisible = false
                    lightPropertyMusicView.root.isVisible = false
                    lightPropertyView1.tvPropertyVal.text =
                        getString(R.string.label_brightness)
                    lightPropertyView1.ivPropertyIcon.setImageResource(R.drawable.ic_brightness)
                }
            }

            LightstripMode.white -> {
                lightStripDeviceDetailPresenter.setLightstripState(
                    lightstripWithState,
                    LightstripMode.white,
                    LightstripEditableProperties.mode
                )
                binding?.apply {
                    lightColorPickerContainer.isVisible = true
                    multiColorPickerContainer.isVisible = false
                    includeScene.root.isVisible = false

                    lightPropertyView1.root.isVisible = true
                    lightPropertyView2.root.isVisible = false
                    lightPropertyMusicView.root.isVisible = false
                    lightPropertyView1.tvPropertyVal.text =
                        getString(R.string.label_brightness)
                    lightPropertyView1.ivPropertyIcon.setImageResource(R.drawable.ic_brightness)
                }
            }

            LightstripMode.color -> {
                lightStripDeviceDetailPresenter.setLightstripState(
                    lightstripWithState,
                    LightstripMode.color,
                    LightstripEditableProperties.mode
                )
                binding?.apply {
                    lightColorPickerContainer.isVisible = false
                    multiColorPickerContainer.isVisible = true
                    includeScene.root.isVisible = false

                    lightPropertyView1.root.isVisible = true
                    lightPropertyView2.root.isVisible = true
                    lightPropertyMusicView.root.isVisible = false
                    lightPropertyView1.tvPropertyVal.text =
                        getString(R.string.label_brightness)
                    lightPropertyView2.tvPropertyVal.text =
                        getString(R.string.label_saturation)
                    lightPropertyView1.ivPropertyIcon.setImageResource(R.drawable.ic_brightness)
                    lightPropertyView2.ivPropertyIcon.setImageResource(R.drawable.ic_speedometer)
                }
            }

            LightstripMode.music -> {
                lightStripDeviceDetailPresenter.setLightstripState(
                    lightstripWithState,
                    LightstripMode.music,
                    LightstripEditableProperties.mode
                )
                binding?.apply {
                    lightColorPickerContainer.isVisible = false
                    multiColorPickerContainer.isVisible = false
                    includeScene.root.isVisible = true

                    lightPropertyView1.root.isVisible = false
                    lightPropertyView2.root.isVisible = false
                    lightPropertyMusicView.root.isVisible = true
                    lightPropertyMusicView.ivPropertyIcon.setImageResource(R.drawable.ic_brightness)
                    lightPropertyMusicView.tvPropertyVal.text =
                        getString(R.string.label_mic_sensitivity)
                }
            }

            else -> {

            }
        }
    }

    /**
     * Records a mode change in draft mode or sends it to the device.
     */
    fun updateSceneMode(mode: LightstripMode) {
        if (ftDevicePresenter.isDraftMode) {
            getUpdatedActionProperties(
                LightstripEditableProperties.mode,
                mode
            )
        } else {
            lightStripDeviceDetailPresenter.setLightstripState(
                lightstripWithState,
                mode,
                LightstripEditableProperties.mode
            )
        }
    }

    /**
     * Shows the white picker and palette and the brightness slider, hides the color and scene
     * panels, and resets the HDMI look for online devices.
     */
    private fun showWhiteModeView() {
        binding?.apply {
            lightColorPickerContainer.isVisible = true
            rvLightColorPalette.isVisible = true
            multiColorPickerContainer.isVisible = false
            rvMultiColorPalette.isVisible = false
            includeScene.root.isVisible = false
            lightPropertyView1.root.isVisible = true
            lightPropertyMusicView.root.isVisible = false
            lightPropertyView1.tvPropertyVal.text =
                getString(R.string.label_brightness)
            lightPropertyView1.ivPropertyIcon.setImageResource(R.drawable.ic_brightness)
            if (lightstripWithState.lightstripState.isOnline) {
                hdmiEnableView(false)
            }
        }
    }

    /**
     * Draws white mode from state: palette selection and preview color, brightness slider, picker
     * circle. In draft mode it also records both values. It does nothing without a white state.
     */
    private fun setWhiteModeUI() {
        if (::lightstripWithState.isInitialized) {
            val brightnessVal = lightstripWithState.lightstripState.whiteModeState?.brightness
            val colorTemperatureVal = lightstripWithState.lightstripState.whiteModeState
            binding?.lightPropertyView2?.root?.isVisible = false
            if (brightnessVal != null && colorTemperatureVal != null) {
                val currentTemperature = colorTemperatureVal.temperature
                updateWhiteColorState(currentTemperature)
                setBrightness(brightnessVal, RGBColor(0), false)
                setWhiteColorCircle(currentTemperature)
                if (ftDevicePresenter.isDraftMode) {
                    getUpdatedActionProperties(
                        LightstripEditableProperties.color_temp,
                        currentTemperature
                    )
                    getUpdatedActionProperties(
                        LightstripEditableProperties.brightness,
                        brightnessVal
                    )            }

            }
        }
    }

    /**
     * Shows the color picker and palette and both sliders, labelled brightness and saturation.
     */
    private fun showColorModeView() {
        binding?.apply {
            lightColorPickerContainer.isVisible = false
            rvLightColorPalette.isVisible = false
            multiColorPickerContainer.isVisible = true
            rvMultiColorPalette.isVisible = true
            includeScene.root.isVisible = false
            lightPropertyView1.root.isVisible = true
            lightPropertyMusicView.root.isVisible = false
            lightPropertyView1.tvPropertyVal.text =
                getString(R.string.label_brightness)
            lightPropertyView2.tvPropertyVal.text =
                getString(R.string.label_saturation)
            lightPropertyView1.ivPropertyIcon.setImageResource(R.drawable.ic_brightness)
            lightPropertyView2.ivPropertyIcon.setImageResource(R.drawable.ic_color_saturation)
            if (lightstripWithState.lightstripState.isOnline) {
                hdmiEnableView(false)
            }
        }
    }

    /**
     * Draws color mode from state: a per-type preview, both sliders, the palette swatch that stays
     * selected, and the picker circle. In draft mode it records all three values.
     */
    private fun setColorModeUI() {
        if (::lightstripWithState.isInitialized) {
            val color = lightstripWithState.lightstripState?.colorModeState?.color
            val saturation = lightstripWithState.lightstripState?.colorModeState?.saturation
            val brightness = lightstripWithState.lightstripState?.colorModeState?.brightness
            binding?.lightPropertyView2?.root?.visibility = View.VISIBLE
            if (color != null && saturation != null && brightness != null) {
                val selectedColor = Color.rgb(color.red, color.green, color.blue)
                when (lightstripWithState.lightstrip.lightStripType) {
                    LightstripType.light_bar -> setLightBarImageColor(color, R.drawable.lightbar_mask3)
                    LightstripType.light_duo -> setLightBarImageColor(color, R.drawable.ic_duo_three)
                    LightstripType.light_accent, LightstripType.light_accent_non_extendable -> setLightBarImageColor(color, R.drawable.accent_lights_icon)
                    LightstripType.ground_accent_light -> setLightBarImageColor(color, R.drawable.ground_accent_light_icon)
                    LightstripType.path_light -> setLightBarImageColor(color, R.drawable.path_light_icon)
                    LightstripType.classic_path_light -> setLightBarImageColor(color, R.drawable.classic_pathlights_icon)
                    LightstripType.string_light -> setLightBarImageColor(color, R.drawable.string_lights_icon)
                    LightstripType.string_light_premium -> setLightBarImageColor(color, R.drawable.string_lights_premium_icon)
                    LightstripType.spot_light -> setLightBarImageColor(color, R.drawable.spotlights_icon)
                    LightstripType.prism_light -> setLightBarImageColor(color, R.drawable.prismlight_icon)
                    LightstripType.sconce_light -> setLightBarImageColor(color, R.drawable.sconcelights_icon)
                    else -> setLightStripImageColor(color)
                }

                setBrightness(brightness, color, false)
                setsaturation(saturation, false)
                var selectedItemPos = -1
                // Keeps a swatch selected only if it was already selected and its red, green and
                // blue match the device color. updateSolidColorState then re-applies that single
                // selection.
                val colorList = adapterMultiColors.list
                colorList.forEachIndexed { index, it ->
                    val colorItem: ColorItem = it.data() as ColorItem
                    if ((colorItem.rgbColor shr 16 and 0xFF) == (color.color shr 16 and 0xFF) &&
                        (colorItem.rgbColor shr 8 and 0xFF) == (color.color shr 8 and 0xFF) &&
                        (colorItem.rgbColor and 0xFF) == (color.color and 0xFF) && colorItem.isSelected) {
                        selectedItemPos = index
                    }
                }
                if (selectedItemPos >= 0 && selectedItemPos < colorList.size) {
                    updateSolidColorState(selectedItemPos)
                }
                // After a 100 ms pause the picker circle moves to the device color, unless a
                // palette swatch was just chosen.
                if (!isColorItemClicked) {
                    // Move the picker circle after a short wait
                    lifecycleScope.launch {
                        delay(100L)
                        binding?.multiColorPickerView?.moveCircle(color.intValue, saturation)
                    }
                }
                if (ftDevicePresenter.isDraftMode) {
                    getUpdatedActionProperties(LightstripEditableProperties.color_select, color)
                    getUpdatedActionProperties(LightstripEditableProperties.color_bright, brightness)
                    getUpdatedActionProperties(LightstripEditableProperties.color_saturation, saturation)
                }
            }
        }
    }

    /**
     * Shows the scene panel with brightness and speed labels; callers hide or show the speed
     * slider for their scene type.
     */
    private fun showSceneModeView() {
        binding?.let {
            it.lightColorPickerContainer.visibility = View.GONE
            it.multiColorPickerContainer.visibility = View.GONE
            it.includeScene.root.visibility = View.VISIBLE
            it.lightPropertyView1.root.visibility = View.VISIBLE
            it.lightPropertyMusicView.root.visibility = View.GONE
            it.includeScene.rgSceneEffects.visibility = View.VISIBLE
            it.lightPropertyView1.tvPropertyVal.text = getString(R.string.label_brightness)
            it.lightPropertyView2.tvPropertyVal.text = getString(R.string.label_speed)
            it.lightPropertyView1.ivPropertyIcon.setImageResource(R.drawable.ic_brightness)
            it.lightPropertyView2.ivPropertyIcon.setImageResource(R.drawable.ic_speedometer)
            if (lightstripWithState.lightstripState.isOnline) {
                hdmiEnableView(false)
            }
        }
    }

    /**
     * Draws static scene mode: it loads the effect lists, shows the last selected static effect's
     * image and brightness, checks the static tab and scrolls the carousel. Play/pause is disabled
     * because static scenes do not animate.
     */
    private fun setStaticModeUI(isEffectImageChanged: Boolean = false) {
        getAllEffects()
        var selectedEffect: StaticEffect? = null
        val id = lightstripWithState.lightstripState?.effectModeState?.staticEffect?.lastSelectedEffectId
        setSelectedSceneEffect(id?:-1)
        binding?.lightPropertyView2?.root?.visibility = View.GONE

        lightstripWithState.lightstripState?.effectModeState?.let { effectModeState ->
            id?.let {
                var selectedEffectID = ""
                // Effect ids are "st" plus the two-digit index, so 5 finds st05.
                if (id < NUMBER_10){
                    selectedEffectID = "0$id"
                }else{
                    selectedEffectID = "$id"
                }
                selectedEffect =
                    effectModeState.staticEffect.effects.filter {
                        it.id == getStPath(selectedEffectID)
                    }.lastOrNull()

                selectedEffect?.let { staticEffect ->
                    val (imageUrl,imageMD5CheckSum) = getStaticImageCustomPath(staticEffect)
                    // A custom path longer than 20 characters is shown with its signature;
                    // otherwise the bundled jpeg_stNN image for the device type is used.
                    if(imageUrl.length > 20 ){

                        when(lightstripWithState.lightstrip.lightStripType){

                            LightstripType.light_bar ->{
                                setLightBarImageEffect(imageUrl, imageMD5CheckSum, R.drawable.lightbar_mask3)
                            }

                            LightstripType.light_duo ->{
                                setLightBarImageEffect(imageUrl, imageMD5CheckSum, R.drawable.ic_duo_three)
                            }

                            LightstripType.light_accent,
                            LightstripType.light_accent_non_extendable ->{
                                setLightBarImageEffect(imageUrl, imageMD5CheckSum, R.drawable.accent_lights_icon)
                            }

                            LightstripType.ground_accent_light -> {
                                setLightBarImageEffect(imageUrl, imageMD5CheckSum, R.drawable.ground_accent_light_icon)
                            }

                            LightstripType.path_light -> {
                                setLightBarImageEffect(imageUrl, imageMD5CheckSum, R.drawable.path_light_icon)
                            }
                            LightstripType.classic_path_light -> {
                                setLightBarImageEffect(imageUrl, imageMD5CheckSum, R.drawable.classic_pathlights_icon)
                            }
                            LightstripType.string_light -> {
                                setLightBarImageEffect(imageUrl, imageMD5CheckSum, R.drawable.string_lights_icon)
                            }
                            LightstripType.string_light_premium -> {
                                setLightBarImageEffect(imageUrl, imageMD5CheckSum, R.drawable.string_lights_premium_icon)
                            }
                            LightstripType.spot_light -> {
                                setLightBarImageEffect(imageUrl, imageMD5CheckSum, R.drawable.spotlights_icon)
                            }

                            LightstripType.sconce_light -> {
                                setLightBarImageEffect(imageUrl, imageMD5CheckSum, R.drawable.sconcelights_icon)
                            }

                            LightstripType.prism_light -> {
                                setLightBarImageEffect(imageUrl, imageMD5CheckSum, R.drawable.prismlight_icon)
                            }

                            else -> {
                                setLightStripImageEffect(imageUrl,imageMD5CheckSum)
                            }
                        }
                    }else{

                        when(lightstripWithState.lightstrip.lightStripType){

                            LightstripType.light_bar ->{
                                setLightBarImageEffect(getJpegStEffectPath(selectedEffectID), "", R.drawable.lightbar_mask3)
                            }

                            LightstripType.light_duo ->{
                                setLightBarImageEffect(getJpegStEffectPath(selectedEffectID), "", R.drawable.ic_duo_three)
                            }

                            LightstripType.light_accent,
                            LightstripType.light_accent_non_extendable ->{
                                setLightBarImageEffect(getJpegStEffectPath(selectedEffectID), "", R.drawable.accent_lights_icon)
                            }

                            LightstripType.ground_accent_light -> {
                                setLightBarImageEffect(getJpegStEffectPath(selectedEffectID), "", R.drawable.ground_accent_light_icon)
                            }

                            LightstripType.path_light -> {
                                setLightBarImageEffect(getJpegStEffectPath(selectedEffectID), "", R.drawable.path_light_icon)
                            }

                            LightstripType.classic_path_light -> {
                                setLightBarImageEffect(getJpegStEffectPath(selectedEffectID), "", R.drawable.classic_pathlights_icon)
                            }

                            LightstripType.string_light -> {
                                setLightBarImageEffect(getJpegStEffectPath(selectedEffectID), "", R.drawable.string_lights_icon)
                            }

                            LightstripType.string_light_premium -> {
                                setLightBarImageEffect(getJpegStEffectPath(selectedEffectID), "", R.drawable.string_lights_premium_icon)
                            }
                            LightstripType.spot_light -> {
                                setLightBarImageEffect(getJpegStEffectPath(selectedEffectID), "", R.drawable.spotlights_icon)
                            }

                            LightstripType.sconce_light -> {
                                setLightBarImageEffect(getJpegStEffectPath(selectedEffectID), "", R.drawable.sconcelights_icon)
                            }
                            LightstripType.prism_light -> {
                                setLightBarImageEffect(getJpegStEffectPath(selectedEffectID), "", R.drawable.prismlight_icon)
                            }

                            else -> {
                                setLightStripImageEffect(getJpegStEffectPath(selectedEffectID))
                            }
                        }
                    }


                //Set brightness
                    setBrightness(staticEffect.brightness, RGBColor(0),false)
                    if(ftDevicePresenter.isDraftMode){
                        getUpdatedActionProperties(LightstripEditableProperties.brightness,staticEffect.brightness)
                    }
                    // Customize is offered only for single devices outside draft mode.
                    if (lightStripDeviceDetailPresenter.isInGroupControlMode()) {
                        setCustomizeIcon(false)
                    } else {
                        if (!ftDevicePresenter.isDraftMode) {
                            setCustomizeIcon(true)
                        }
                    }
                }
            }
        }
        val sceneList =  getStaticEffectViewItemList(selectedEffect)
        binding?.let { currentBinding ->
            if(!currentBinding.includeScene.rbStaticEffect.isChecked){
                AylaLog.e("FTLightStripDeviceDetailFragment","setStaticModeUI call  rbStaticEffect clicked : ")
                isSceneChangedFromCloud = true
                currentBinding.includeScene.rbStaticEffect.isChecked = true
            }
        }
        setInitialScrollPosition(sceneList,isEffectImageChanged)

        setPlayPauseIcon(false,false)
        upTo5CustomText(false)
    }

    /**
     * Loads the list into the carousel and centers its selected item. When nothing is selected, a
     * wrapping list starts at list.size and a plain list at 0. Exceptions, including the modulo by
     * an empty list size, are caught and logged.
     */
    private fun setInitialScrollPosition(list: List<EffectItem>, isEffectImageChanged: Boolean = false) {
        var index: Int
        try {
            index = list.indexOfFirst { it.isSelected }
            AylaLog.e("FTLightStripDeviceDetailFragment", "setInitialScrollPosition SceneList index: " +index +" selectedIndex : " +selectedIndex)
            if (adapterEffects.getRepeatEnable()) {
                index = if (index == RecyclerView.NO_POSITION) list.size else index
            }else{
                if (index == RecyclerView.NO_POSITION) index = 0
                if (index == 0) selectedIndex = RecyclerView.NO_POSITION
            }

            // A new mode rebuilds the layout manager and adapter. The same mode only swaps the
            // list, with a full refresh only before the first scene tap.
            if(previousMode != selectedLightStripMode){
                setUpEffectsAdapter()
                previousMode = selectedLightStripMode
                adapterEffects.setList(list)
                adapterEffects.notifyListChanged()
            }else{
                adapterEffects.setList(list)
                if(selectedIndex == RecyclerView.NO_POSITION && isFirstUILoad){
                    adapterEffects.notifyDataSetChanged()

                }
            }

            AylaLog.e(
                "FTLightStripDeviceDetailFragment",
                "setInitialScrollPosition selectedPosition: ${adapterEffects.selectedPosition} list size ${list.size} + selectedIndex :: $selectedIndex" + " index $index"
            )
            // The scroll runs only when the target index has changed, so repeated emissions do not
            // fight a user scroll.
            if (selectedIndex != index) {

                selectedIndex = index
                // Int.MAX_VALUE / 2 is 1073741823; subtracting its remainder by the list size
                // gives a nearby multiple of the size. For 10 items that is 1073741820.
                effectsLayoutManager?.scrollToPosition(Int.MAX_VALUE / 2 - Int.MAX_VALUE / 2 % list.size)
                val targetPosition: Int = adapterEffects.getSelectedPosition(index)
                adapterEffects.setSelectedItem(targetPosition)
                // The first measured child width replaces the 300 px default once, and is kept
                // after that.
                if (effectListItemWidth == DEFAULT_SCENE_ITEM_WIDTH) effectListItemWidth =
                    if (adapterEffects.childWidth != 0) adapterEffects.childWidth
                    else DEFAULT_SCENE_ITEM_WIDTH

                AylaLog.e( "FTLightStripDeviceDetailFragment", "setInitialScrollPosition targetPosition: $targetPosition ")

                // Center the selected effect in the list
                binding?.includeScene?.rvEffects?.let { rvEffects ->
                    val layoutManager = rvEffects.layoutManager as LinearLayoutManager
                    // Offsets the item by half the free space so it lands centered; in a 1080 px
                    // list with 300 px items the offset is 390.
                    val width = (rvEffects.width - effectListItemWidth) / 2
                    layoutManager.scrollToPositionWithOffset(targetPosition, width)
                }
            }

            if(isEffectImageChanged) adapterEffects.notifyEffectImageChanged()
        } catch (e: Exception) {
            AylaLog.e("FTLightStripDeviceDetailFragment", "SceneList error: ${e.message}")
        }
    }

    /**
     * Draws dynamic scene mode, and HDMI mode as pattern 0. It shows the effect's GIF, brightness
     * and speed, checks the dynamic tab, scrolls the list and enables play/pause with the device's
     * pause state.
     */
    private fun setDynamicModeUI() {
        getAllEffects()

        val lightstripState = lightstripWithState.lightstripState
        val effectMode = lightstripState?.effectModeState
        var lastSelectedEffectID: Int? = null
        var currentDynamicEffect: DynamicEffect? = null

        // HDMI always highlights pattern 0 instead of the device's last dynamic id.
        lastSelectedEffectID = if (selectedLightStripMode == LightstripMode.hdmi) {
            0
        } else {
            effectMode?.dynamicEffect?.lastSelectedEffectId
        }

        // Highlight the last selected effect in the scene tab
        setSelectedSceneEffect(lastSelectedEffectID ?: -1)

        binding?.lightPropertyView2?.root?.visibility = View.VISIBLE

        // Setting the Dynamic Mode UI & EFFECT here
        if (effectMode != null && lastSelectedEffectID != null) {
            val id = if (lastSelectedEffectID < NUMBER_10)
                "0$lastSelectedEffectID"
            else "$lastSelectedEffectID"
            currentDynamicEffect =
                effectMode.dynamicEffect!!.effects.filter { it.id == getDYNPath(id) }
                    .lastOrNull()

            // Updating the Image Effect on the Screen as per the selected effect and as per the type of the LightStrip selected
            currentDynamicEffect?.let { sEffect ->
                val type = lightstripWithState.lightstrip.lightStripType
                when (type) {
                    LightstripType.light_bar -> {
                        setLightBarImageEffect(
                            getGifDYNPath(id),
                            "",
                            R.drawable.lightbar_mask3
                        )
                    }

                    LightstripType.light_duo -> {
                        setLightBarImageEffect(
                            getGifDYNPath(id),
                            "",
                            R.drawable.ic_duo_three
                        )
                    }

                    LightstripType.light_accent_non_extendable, LightstripType.light_accent -> {

                        setLightBarImageEffect(
                            getGifDYNPath(id),
                            "",
                            R.drawable.accent_lights_icon
                        )
                    }

                    LightstripType.ground_accent_light -> {
                        setLightBarImageEffect(
                            getGifDYNPath(id),
                            "",
                            R.drawable.ground_accent_light_icon
                        )
                    }

                    LightstripType.path_light -> {
                        setLightBarImageEffect(
                            getGifDYNPath(id),
                            "",
                            R.drawable.path_light_icon
                        )
                    }

                    LightstripType.string_light -> {
                        setLightBarImageEffect(
                            getGifDYNPath(id),
                            "",
                            R.drawable.string_lights_icon
                        )
                    }

                    LightstripType.string_light_premium -> {
                        setLightBarImageEffect(
                            getGifDYNPath(id),
                            "",
                            R.drawable.string_lights_premium_icon
                        )
                    }

                    LightstripType.classic_path_light -> {
                        setLightBarImageEffect(
                            getGifDYNPath(id),
                            "",
                            R.drawable.classic_pathlights_icon
                        )
                    }

                    LightstripType.spot_light -> {
                        setLightBarImageEffect(
                            getGifDYNPath(id),
                            "",
                            R.drawable.spotlights_icon
                        )
                    }
                    LightstripType.sconce_light -> {
                        setLightBarImageEffect(
                            getGifDYNPath(id),
                            "",
                            R.drawable.sconcelights_icon
                        )
                    }
                    LightstripType.prism_light -> {
                        setLightBarImageEffect(
                            getGifDYNPath(id),
                            "",
                            R.drawable.prismlight_icon
                        )
                    }
                    else -> {
                        setLightStripImageEffect(getGifDYNPath(id))
                    }
                }

                setBrightness(sEffect.brightness, RGBColor(0), false)
                setsaturation(sEffect.speed, false)
                // Only in draft mode are these values written back as editable properties, with
                // speed stored in the effect's own dynNN property.
                if (ftDevicePresenter.isDraftMode) {
                    getUpdatedActionProperties(LightstripEditableProperties.brightness, sEffect.brightness)
                    getUpdatedActionProperties(LightstripEditableProperties.valueOf(getDYNPath(id)), sEffect)
                }
                setSelectedSceneEffect(sEffect.index)
            }
        }

        val dynamicEffectViewItemList = getDynamicEffectViewItemList(currentDynamicEffect)

        // Dynamic scenes cannot be customized, so the customize button is greyed here and again by
        // setCustomizeIcon(false) below.
        binding?.includeScene?.ivCustomizeIcon?.isEnabled = false
        binding?.let { currentBinding ->
            currentBinding.includeScene.ivCustomizeIcon.isEnabled = false
            currentBinding.includeScene.ivCustomizeIcon.background = ContextCompat.getDrawable(
                requireContext(), R.drawable.bg_rounded_grey
            )
            currentBinding.includeScene.ivCustomizeIcon.alpha =
                ColorsConstants.Colors.actionDisabled().alpha
            if (!currentBinding.includeScene.rbDynamicEffect.isChecked) {
                isSceneChangedFromCloud = true
                _binding.includeScene.rbDynamicEffect.isChecked = true
            }
        }

        setInitialScrollPosition(dynamicEffectViewItemList)

        setPlayPauseIcon(true, lightstripWithState.lightstripState!!.pause)
        setCustomizeIcon(false)
        upTo5CustomText(false)
    }

    /**
     * Draws DIY scene mode like dynamic, but with custom images when they exist and customize
     * enabled for single devices outside draft mode.
     */
    private fun setDIYModeUI() {
        getAllEffects()

        val lightstripState = lightstripWithState.lightstripState
        val effectMode = lightstripState?.effectModeState
        var currentDiyEffect: DIYEffect? = null
        val lastSelectedEffectID = effectMode?.diyEffect?.lastSelectedEffectId

        binding?.lightPropertyView2?.root?.visibility = View.VISIBLE

        // Setting the DIY Mode UI & EFFECT here
        setSelectedSceneEffect(lastSelectedEffectID ?: -1)
        if (effectMode != null && lastSelectedEffectID != null) {
            val id = if (lastSelectedEffectID < NUMBER_10)
                "0$lastSelectedEffectID"
            else "$lastSelectedEffectID"

            currentDiyEffect = effectMode.diyEffect!!.effects.filter { it.id == getDIYPath(id) }
                .lastOrNull()

            // Updating the Image Effect on the Screen as per the selected effect and as per the type of the LightStrip selected
            currentDiyEffect?.let { sEffect ->
                val imageEffects = getDIYImageCustomPath(sEffect)
                val type = lightstripWithState.lightstrip.lightStripType

                // A custom path over 20 characters wins; otherwise the bundled gif_diyNN is shown.
                if (imageEffects.first.length > 20) {
                    when (type) {
                        LightstripType.light_bar -> {
                            setLightBarImageEffect(
                                imageEffects.first,
                                imageEffects.second,
                                R.drawable.lightbar_mask3
                            )
                        }

                        LightstripType.light_duo -> {
                            setLightBarImageEffect(
                                imageEffects.first,
                                imageEffects.second,
                                R.drawable.ic_duo_three
                            )
                        }

                        LightstripType.light_accent_non_extendable, LightstripType.light_accent -> {
                            setLightBarImageEffect(
                                imageEffects.first,
                                imageEffects.second,
                                R.drawable.accent_lights_icon
                            )
                        }

                        LightstripType.ground_accent_light -> {
                            setLightBarImageEffect(
                                imageEffects.first,
                                imageEffects.second,
                                R.drawable.ground_accent_light_icon
                            )
                        }

                        LightstripType.path_light -> {
                            setLightBarImageEffect(
                                imageEffects.first,
                                imageEffects.second,
                                R.drawable.path_light_icon
                            )
                        }

                        LightstripType.classic_path_light -> {
                            setLightBarImageEffect(
                                imageEffects.first,
                                imageEffects.second,
                                R.drawable.classic_pathlights_icon
                            )
                        }

                        LightstripType.string_light -> {
                            setLightBarImageEffect(
                                imageEffects.first,
                                imageEffects.second,
                                R.drawable.string_lights_icon
                            )
                        }

                        LightstripType.string_light_premium -> {
                            setLightBarImageEffect(
                                imageEffects.first,
                                imageEffects.second,
                                R.drawable.string_lights_premium_icon
                            )
                        }

                        LightstripType.spot_light -> {
                            setLightBarImageEffect(
                                imageEffects.first,
                                imageEffects.second,
                                R.drawable.spotlights_icon
                            )
                        }
                        LightstripType.sconce_light -> {
                            setLightBarImageEffect(
                                imageEffects.first,
                                imageEffects.second,
                                R.drawable.sconcelights_icon
                            )
                        }
                        LightstripType.prism_light -> {
                            setLightBarImageEffect(
                                imageEffects.first,
                                imageEffects.second,
                                R.drawable.prismlight_icon
                            )
                        }

                        else -> {
                            setLightStripImageEffect(
                                imageEffects.first,
                                imageEffects.second
                            )
                        }
                    }
                } else {
                    when (type) {
                        LightstripType.light_bar -> {
                            setLightBarImageEffect(
                                getGifDIYPath(id),
                                "",
                                R.drawable.lightbar_mask3
                            )
                        }

                        LightstripType.light_duo -> {
                            setLightBarImageEffect(
                                getGifDIYPath(id),
                                "",
                                R.drawable.ic_duo_three
                            )
                        }

                        LightstripType.light_accent_non_extendable, LightstripType.light_accent -> {

                            setLightBarImageEffect(
                                getGifDIYPath(id),
                                "",
                                R.drawable.accent_lights_icon
                            )

                        }

                        LightstripType.ground_accent_light -> {
                            setLightBarImageEffect(
                                getGifDIYPath(id),
                                "",
                                R.drawable.ground_accent_light_icon
                            )
                        }

                        LightstripType.path_light -> {
                            setLightBarImageEffect(
                                getGifDIYPath(id),
                                "",
                                R.drawable.path_light_icon
                            )
                        }

                        LightstripType.classic_path_light -> {
                            setLightBarImageEffect(
                                getGifDIYPath(id),
                                "",
                                R.drawable.classic_pathlights_icon
                            )
                        }

                        LightstripType.string_light -> {
                            setLightBarImageEffect(
                                getGifDIYPath(id),
                                "",
                                R.drawable.string_lights_icon
                            )
                        }

                        LightstripType.string_light_premium -> {
                            setLightBarImageEffect(
                                getGifDIYPath(id),
                                "",
                                R.drawable.string_lights_premium_icon
                            )
                        }

                        LightstripType.spot_light -> {
                            setLightBarImageEffect(
                                getGifDIYPath(id),
                                "",
                                R.drawable.spotlights_icon
                            )
                        }
                        LightstripType.sconce_light -> {
                            setLightBarImageEffect(
                                getGifDIYPath(id),
                                "",
                                R.drawable.sconcelights_icon
                            )
                        }
                        LightstripType.prism_light -> {
                            setLightBarImageEffect(
                                getGifDIYPath(id),
                                "",
                                R.drawable.prismlight_icon
                            )
                        }
                        else -> {
                            setLightStripImageEffect(getGifDIYPath(id))
                        }
                    }
                }
                setBrightness(sEffect.brightness, RGBColor(0), false)
                setsaturation(sEffect.speed, false)

                if (lightStripDeviceDetailPresenter.isInGroupControlMode()) {
                    setCustomizeIcon(false)
                } else if (!ftDevicePresenter.isDraftMode) {
                    setCustomizeIcon(true)
                }
            }
        }

        val diyList = getDiyEffectViewItemList(currentDiyEffect)

        binding?.let { currentBinding ->
            if (!currentBinding.includeScene.rbDiyEffect.isChecked) {
                isSceneChangedFromCloud = true
                currentBinding.includeScene.rbDiyEffect.isChecked = true
            }
        }

        setInitialScrollPosition(diyList)

        setPlayPauseIcon(true, lightstripWithState.lightstripState!!.pause)
        upTo5CustomText(false)
    }

    /**
     * Method to set the per IC mode UI
     */
    private fun setPerICModeUI() {
        getAllEffects()

        val effectState = lightstripWithState.lightstripState?.effectModeState

        val lastSelectedEffectId = effectState?.perIcEffect?.lastSelectedEffectId
        lastSelectedEffectId?.let { setSelectedSceneEffect(it) } ?: setSelectedSceneEffect(-1)
        binding?.lightPropertyView2?.root?.visibility = View.GONE
        var selectedEffect: PicEffect? = null

        effectState?.let { state ->
            lastSelectedEffectId?.let { lastEffect ->
                val lastEffectFormat = if (lastEffect < NUMBER_10) {
                    "0$lastEffect"
                } else {
                    "$lastEffect"
                }
                selectedEffect = state.perIcEffect!!.effects.lastOrNull {
                    it.id == getPerICPath(lastEffectFormat)
                }
                // Bundled images are drawn only for effects whose reset flag is false.
                selectedEffect?.let { lightSCene ->
                    lightStripDeviceDetailPresenter.selectedPicEffect.onNext(lightSCene)
                    val imageName = getPerICImageCustomPath(lightSCene)

                    if (imageName.first.length > 20) {
                        if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_bar) {
                            setLightBarImageEffect(imageName.first, imageName.second, R.drawable.lightbar_mask3)
                        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_duo) {
                            setLightBarImageEffect(imageName.first, imageName.second, R.drawable.ic_duo_three)
                        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_accent ||
                            lightstripWithState.lightstrip.lightStripType == LightstripType.light_accent_non_extendable) {
                            setLightBarImageEffect(imageName.first, imageName.second, R.drawable.accent_lights_icon)
                        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.ground_accent_light) {
                            setLightBarImageEffect(imageName.first, imageName.second, R.drawable.ground_accent_light_icon)
                        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.path_light) {
                            setLightBarImageEffect(imageName.first, imageName.second, R.drawable.path_light_icon)
                        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.classic_path_light) {
                            setLightBarImageEffect(imageName.first, imageName.second, R.drawable.classic_pathlights_icon)
                        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.string_light) {
                            setLightBarImageEffect(imageName.first, imageName.second, R.drawable.string_lights_icon)
                        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.string_light_premium) {
                            setLightBarImageEffect(imageName.first, imageName.second, R.drawable.string_lights_premium_icon)
                        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.spot_light) {
                            setLightBarImageEffect(imageName.first, imageName.second, R.drawable.spotlights_icon)
                        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.sconce_light) {
                            setLightBarImageEffect(imageName.first, imageName.second, R.drawable.sconcelights_icon)
                        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.prism_light) {
                            setLightBarImageEffect(imageName.first, imageName.second, R.drawable.prismlight_icon)
                        } else {
                            if (lightSCene.reset == false) {
                                setLightStripImageEffect(imageName.first, imageName.second)
                            }
                        }
                    } else {
                        if (lightSCene.reset == false) {
                            if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_bar) {
                                setLightBarImageEffect(getJpegStEffectPath(lastEffectFormat), "", R.drawable.lightbar_mask3)
                            } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_duo) {
                                setLightBarImageEffect(getJpegStEffectPath(lastEffectFormat), "", R.drawable.ic_duo_three)
                            } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_accent ||
                                    lightstripWithState.lightstrip.lightStripType == LightstripType.light_accent_non_extendable) {
                                setLightBarImageEffect(getJpegStEffectPath(lastEffectFormat), "", R.drawable.accent_lights_icon)
                            } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.ground_accent_light) {
                                setLightBarImageEffect(getJpegStEffectPath(lastEffectFormat), "", R.drawable.ground_accent_light_icon)
                            } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.path_light) {
                                setLightBarImageEffect(getJpegStEffectPath(lastEffectFormat), "", R.drawable.path_light_icon)
                            } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.classic_path_light) {
                                setLightBarImageEffect(getJpegStEffectPath(lastEffectFormat), "", R.drawable.classic_pathlights_icon)
                            } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.string_light) {
                                setLightBarImageEffect(getJpegStEffectPath(lastEffectFormat), "", R.drawable.string_lights_icon)
                            } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.string_light_premium) {
                                setLightBarImageEffect(getJpegStEffectPath(lastEffectFormat), "", R.drawable.string_lights_premium_icon)
                            } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.spot_light) {
                                setLightBarImageEffect(getJpegStEffectPath(lastEffectFormat), "", R.drawable.spotlights_icon)
                            } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.sconce_light) {
                                setLightBarImageEffect(getJpegStEffectPath(lastEffectFormat), "", R.drawable.sconcelights_icon)
                            } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.prism_light) {
                                setLightBarImageEffect(getJpegStEffectPath(lastEffectFormat), "", R.drawable.prismlight_icon)
                            } else {
                                val path = getPerICPath(lastEffectFormat)
                                setLightStripImageEffect(path)
                            }
                        }
                    }
                    setBrightness(lightSCene.brightness, RGBColor(0), false)
                    if (ftDevicePresenter.isDraftMode){
                        getUpdatedActionProperties(LightstripEditableProperties.brightness, lightSCene.brightness)
                    }
                    if (lightStripDeviceDetailPresenter.isInGroupControlMode()){
                        setCustomizeIcon(false)
                    }else if(!ftDevicePresenter.isDraftMode){
                        setCustomizeIcon(true)
                    }
                }
            }
        }
        val perIcEffectViewItem = getPerIcEffectViewItemList(selectedEffect)
        // When the list holds nothing but the add item, the limit text shows and customize is
        // disabled.
        var isOnlyAddButtonPresent: Boolean = perIcEffectViewItem.all { it.effectName == "custom_scene_add"}
            upTo5CustomText(isOnlyAddButtonPresent)
            setCustomizeIcon(!isOnlyAddButtonPresent)

        if (binding?.includeScene?.rbPerIcEffect?.isChecked == false) {
            AylaLog.e("FTLightStripDeviceDetailFragment", "setPerIcModeUI call  rbPerIcEffect clicked : ")
            isSceneChangedFromCloud = true
            binding?.includeScene?.rbPerIcEffect?.isChecked = true
        }
        setInitialScrollPosition(perIcEffectViewItem)
        setPlayPauseIcon(false,playPause = false)
    }

    /**
     * Shows the custom scene limit text only when the add button is the only item present
     */
    fun upTo5CustomText(isOnlyAddButtonPresent: Boolean){
        // Shows or hides the custom-scene limit text.
        binding?.includeScene?.tvCustomSceneLimit?.visibility = if (isOnlyAddButtonPresent) View.VISIBLE else View.GONE
    }

    /************************************************************************************************
     *                           METHODS TO SET Music View
     ***********************************************************************************************/

    /**
     * Method to show the music mode UI
     */
    private fun showMusicModeView() {
        // Music mode hides the scene tabs and both normal sliders and shows only the
        // mic-sensitivity slider.
        binding?.let {
            it.lightColorPickerContainer.visibility = View.GONE
            it.multiColorPickerContainer.visibility = View.GONE
            it.includeScene.root.visibility = View.VISIBLE
            it.lightPropertyView1.root.visibility = View.GONE
            it.lightPropertyView2.root.visibility = View.GONE
            it.lightPropertyMusicView.root.visibility = View.VISIBLE
            it.includeScene.rgSceneEffects.visibility = View.GONE
            it.lightPropertyMusicView.ivPropertyIcon.setImageResource(R.drawable.ic_brightness)
            it.lightPropertyMusicView.tvPropertyVal.text = getString(R.string.label_mic_sensitivity)
            if (lightstripWithState.lightstripState.isOnline) {
                hdmiEnableView(false)
            }
        }
    }

    /**
     * Method to show the HDMI mode UI
     */
    private fun showHDMIModeView(){
        // The HDMI panel keeps the scene area and brightness slider, puts the overlay over the
        // scene controls, and switches the HDMI indicators to match powerValue.
        binding?.let {
            it.lightColorPickerContainer.visibility = View.GONE
            it.multiColorPickerContainer.visibility = View.GONE
            it.includeScene.root.visibility = View.VISIBLE
            it.lightPropertyView1.root.visibility = View.VISIBLE
            it.lightPropertyMusicView.root.visibility = View.GONE
            it.includeScene.rgSceneEffects.visibility = View.VISIBLE
            it.lightPropertyView1.tvPropertyVal.text = getString(R.string.label_brightness)
            it.lightPropertyView2.tvPropertyVal.text = getString(R.string.label_speed)

            it.lightPropertyView1.ivPropertyIcon.setImageResource(R.drawable.ic_brightness)
            it.lightPropertyView2.ivPropertyIcon.setImageResource(R.drawable.ic_speedometer)
            it.overlayView.visibility = View.VISIBLE
            hdmiEnableView(powerValue)
        }
    }

    /**
     * this method is used to show hdmi enable view
     */
    private fun hdmiEnableView(isEnable: Boolean) {
        // Active HDMI highlights the HDMI tile and greys and disables the HDMI timer and schedule
        // tiles; inactive reverses this.
        binding?.let {
            if (isEnable) {
                it.hdmiDevices.setImageDrawable(
                    screenContext.getDrawable(R.drawable.hdmi_active)
                )
                it.ivTimerHdmi.setColorFilter(
                    Colors.actionDisabledIconColor().rgbColor,
                    android.graphics.PorterDuff.Mode.SRC_IN
                )
                it.ivSchedule.setColorFilter(
                    Colors.actionDisabledIconColor().rgbColor,
                    android.graphics.PorterDuff.Mode.SRC_IN
                )
                it.hdmiDeviceText.setTextColor(screenContext.getColor(R.color.white))
                it.tvBottomTimerHdmi.setTextColor(Colors.actionDisabledIconColor().rgbColor)
                it.tvBottomSchedule.setTextColor(Colors.actionDisabledIconColor().rgbColor)
                it.hdmiTimerLayout.isEnabled = false
                it.scheduleLayout.isEnabled = false
            } else {
                it.hdmiDevices.setImageDrawable(
                    screenContext.getDrawable(R.drawable.hdmi_normal)
                )
                it.ivTimerHdmi.setColorFilter(
                    screenContext.getColor(R.color.white),
                    android.graphics.PorterDuff.Mode.SRC_IN
                )
                it.ivSchedule.setColorFilter(
                    screenContext.getColor(R.color.white),
                    android.graphics.PorterDuff.Mode.SRC_IN
                )
                it.hdmiDeviceText.setTextColor(Colors.actionDisabledIconColor().rgbColor)
                it.tvBottomTimerHdmi.setTextColor(screenContext.getColor(R.color.white))
                it.tvBottomSchedule.setTextColor(screenContext.getColor(R.color.white))
                it.hdmiTimerLayout.isEnabled = true
                it.scheduleLayout.isEnabled = true
            }
        }
    }

    /**
     * Method to set UI for Music mode
     */
    private fun setMusicModeUI() {
        // Draws music mode from the last selected music effect: its GIF and mic sensitivity. The
        // list wraps and play/pause is enabled with the device's pause state.
        getAllEffects()
        val musicModeState = lightstripWithState.lightstripState?.musicModeState
        val lastSelectedEffectId = musicModeState?.lastSelectedEffectId
        setSelectedSceneEffect(lastSelectedEffectId ?: -1)
        var effect: MusicEffect? = null
        if (musicModeState != null && lastSelectedEffectId != null) {
            val effectId =
                if (lastSelectedEffectId < NUMBER_10) "0$lastSelectedEffectId" else lastSelectedEffectId.toString()
            effect = musicModeState.effects.filter {
                (it.id == getMUSPath(effectId))
            }.lastOrNull()
            effect?.let {
                if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_bar) {
                    setLightBarImageEffect(
                        getGifMUSPath(effectId),
                        "",
                        R.drawable.lightbar_mask3
                    )
                } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_duo) {
                    setLightBarImageEffect(
                        getGifMUSPath(effectId),
                        "",
                        R.drawable.ic_duo_three
                    )
                } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_accent ||
                    lightstripWithState.lightstrip.lightStripType == LightstripType.light_accent_non_extendable
                ) {
                    setLightBarImageEffect(
                        getGifMUSPath(effectId),
                        "",
                        R.drawable.accent_lights_icon
                    )
                } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.ground_accent_light) {
                    setLightBarImageEffect(
                        getGifMUSPath(effectId),
                        "",
                        R.drawable.ground_accent_light_icon
                    )
                } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.path_light) {
                    setLightBarImageEffect(
                        getGifMUSPath(effectId),
                        "",
                        R.drawable.path_light_icon
                    )
                } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.classic_path_light) {
                    setLightBarImageEffect(
                        getGifMUSPath(effectId),
                        "",
                        R.drawable.classic_pathlights_icon
                    )
                }
                else if (lightstripWithState.lightstrip.lightStripType == LightstripType.string_light) {
                    setLightBarImageEffect(
                        getGifMUSPath(effectId),
                        "",
                        R.drawable.string_lights_icon
                    )
                }
                else if (lightstripWithState.lightstrip.lightStripType == LightstripType.string_light_premium) {
                    setLightBarImageEffect(
                        getGifMUSPath(effectId),
                        "",
                        R.drawable.string_lights_premium_icon
                    )
                }
                else if (lightstripWithState.lightstrip.lightStripType == LightstripType.spot_light) {
                    setLightBarImageEffect(
                        getGifMUSPath(effectId),
                        "",
                        R.drawable.spotlights_icon
                    )
                }
                else if (lightstripWithState.lightstrip.lightStripType == LightstripType.sconce_light) {
                    setLightBarImageEffect(
                        getGifMUSPath(effectId),
                        "",
                        R.drawable.sconcelights_icon
                    )
                }
                else if (lightstripWithState.lightstrip.lightStripType == LightstripType.prism_light) {
                    setLightBarImageEffect(
                        getGifMUSPath(effectId),
                        "",
                        R.drawable.prismlight_icon
                    )
                } else {
                    setLightStripImageEffect(
                        getGifMUSPath(effectId)
                    )
                }
                setBrightness(it.micSensitivity, RGBColor(0), false)
            }
        }
        val musicEffectViewItemList = getMusicEffectViewItemList(effect)
        var isModeChanged = false
        upTo5CustomText(isModeChanged)
        adapterEffects.setRepeatEnable(true)
        setInitialScrollPosition(musicEffectViewItemList)
        setPlayPauseIcon(
            true,
            lightstripWithState.lightstripState?.pause!!
        )
        setCustomizeIcon(false)

    }

    /**
     * Method to load all effect lists from the light strip state
     */
    private fun getAllEffects() {
        // Reloads all five effect lists from the current state. Each keeps only ids with its
        // prefix, and per-IC also drops effects whose reset flag is set, which the code treats as
        // free slots.
        lightstripWithState.lightstripState?.effectModeState?.staticEffect?.effects?.let {
            staticEffectsList = it.filter { staticEffect ->
                staticEffect.id.startsWith("st")
            }
        }
        lightstripWithState.lightstripState?.effectModeState?.dynamicEffect?.effects?.let {
            dynamicEffectsList = it.filter { dynamicEffect ->
                dynamicEffect.id.startsWith("dyn")
            }
        }
        lightstripWithState.lightstripState?.effectModeState?.diyEffect?.effects?.let {
            diyEffectsList = it.filter { diyEffect ->
                diyEffect.id.startsWith("diy")
            }
        }
        lightstripWithState.lightstripState?.effectModeState?.perIcEffect?.effects?.let {
            picEffectsList = it.filter { picEffect ->
                picEffect.id.startsWith("pic")
            }.filter { picEffect -> !picEffect.reset }
        }
        lightstripWithState.lightstripState?.musicModeState?.effects?.let {
            musEffectsList = it.filter { musicEffect ->
                musicEffect.id.startsWith("mus")
            }
        }
    }

    /**
     * Method to set Base List for Mode
     */
    private fun setUpModeList() {
        // Four columns put the four mode tiles in one row.
        _binding.rvModes.layoutManager =
            GridLayoutManager(requireContext(), 4)
        _binding.rvModes.setHasFixedSize(true)
        adapterNV.setList(getModeList())
        _binding.rvModes.adapter = adapterNV
    }

    /**
     * Rebuilds the four tiles with the current mode's tile selected. The scene tile covers static,
     * dynamic, DIY, HDMI and per-IC. Before state arrives no tile is selected.
     */
    fun getModeList(): List<ViewType<*>> {
        modesList.clear()
        if (::selectedLightStripMode.isInitialized) {
            val isWhiteModeSelected = selectedLightStripMode == LightstripMode.white
            val whiteModeItem = ModeItem(
                modeName = screenContext.getString(R.string.white),
                modeImage = R.drawable.ic_coloring_tool_white,
                selected = isWhiteModeSelected,
            )
            modesList.add(ModeItemViewType(model = whiteModeItem))

            val isColorModeSelected = selectedLightStripMode == LightstripMode.color
            val colorModeItem = ModeItem(
                modeName = screenContext.getString(R.string.color),
                modeImage = R.drawable.ic_paint_bucket,
                selected = isColorModeSelected,
            )
            modesList.add(ModeItemViewType(model = colorModeItem))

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
                modeName = screenContext.getString(R.string.scene),
                modeImage = R.drawable.ic_scene_photo,
                selected = isSceneModeSelected,
            )
            modesList.add(ModeItemViewType(model = sceneModeItem))

            val isMusicModeSelected = selectedLightStripMode == LightstripMode.music
            val musicModeItem = ModeItem(
                modeName = screenContext.getString(R.string.music),
                modeImage = R.drawable.ic_music,
                selected = isMusicModeSelected,
            )
            modesList.add(ModeItemViewType(model = musicModeItem))
        } else {
            val whiteModeItem = ModeItem(
                modeName = getString(R.string.white),
                modeImage = R.drawable.ic_coloring_tool_white,
                selected = false,
            )
            modesList.add(ModeItemViewType(model = whiteModeItem))

            val colorModeItem = ModeItem(
                modeName = getString(R.string.color),
                modeImage = R.drawable.ic_paint_bucket,
                selected = false,
            )
            modesList.add(ModeItemViewType(model = colorModeItem))

            val sceneModeItem = ModeItem(
                modeName = getString(R.string.scene),
                modeImage = R.drawable.ic_scene_photo,
                selected = false,
            )
            modesList.add(ModeItemViewType(model = sceneModeItem))

            val musicModeItem = ModeItem(
                modeName = getString(R.string.music),
                modeImage = R.drawable.ic_music,
                selected = false,
            )
            modesList.add(ModeItemViewType(model = musicModeItem))
        }
        return modesList
    }

    /**
     * Clears the binding so later callbacks that use binding?. skip their UI work. The device
     * subscription is disposed in onDestroy instead.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        effectImageDisposable?.dispose()
        binding = null
    }

    /**
     * Installs a fresh horizontal layout manager and the shared circular adapter, and a scroller
     * that centers its target.
     */
    private fun setUpEffectsAdapter() {
        binding?.includeScene?.rvEffects?.let {
            it.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            effectsLayoutManager = it.layoutManager as LinearLayoutManager
            it.adapter = adapterEffects
            effectsSmoothScroller =
                CenterSmoothScroller(context = it.context)
        }
    }

    /**
     * Builds static carousel items. A custom image path is decoded from its file; otherwise the
     * drawable named rectangle_ plus the id is used, such as rectangle_st03. Only the effect whose
     * id matches selectedEffect is selected.
     */
    private fun getStaticEffectViewItemList(selectedEffect: StaticEffect? = null): List<EffectItem> {
        effectList.clear()

        staticEffectsList.forEach { effect ->
            val imagePath = getStaticImageCustomPath(effect)
            val effectData = if (imagePath.first.length > 20) {
                val source = BitmapFactory.decodeFile(imagePath.first)
                BitmapDrawable(screenContext.resources, source)
            } else {
                val drawable = "rectangle_" + effect.id
                val resourceId: Int = screenContext.resources.getIdentifier(drawable, "drawable", screenContext.packageName)
                screenContext.resources.getDrawable(resourceId)
            }
            effectList.add(
                EffectItem(
                    effectName = effect.name, effectImage = effectData,
                    isSelected = selectedEffect != null && effect.id == selectedEffect.id,
                    effect = effect, customImagePath = imagePath.first
                )
            )
        }
        return effectList
    }

    /**
     * Builds per-IC items, followed by the add item while fewer than five custom scenes exist.
     * Three effects give four items; five effects give five items and no add item.
     */
    private fun getPerIcEffectViewItemList(selectedEffect: PicEffect? = null): List<EffectItem> {
        effectList.clear()

        picEffectsList.forEach { customEffect ->
            val imagePath = getPerICImageCustomPath(customEffect)
            val effectData = if (imagePath.first.length > 20) {
                val source = BitmapFactory.decodeFile(imagePath.first)
                BitmapDrawable(screenContext.resources, source)
            } else {
                val resourceId: Int =
                    screenContext.resources.getIdentifier(customEffect.id.toString(), "drawable", screenContext.packageName)
                screenContext.resources.getDrawable(resourceId)
            }
            effectList.add(
                EffectItem(
                    effectName = customEffect.name, effectImage = effectData,
                    isSelected = selectedEffect != null && customEffect.id == selectedEffect.id,
                    effect = customEffect, customImagePath = imagePath.first
                )
            )
        }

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
     * The add tile uses the plus drawable and a default PicEffect; setPerICModeUI recognizes it by
     * its name custom_scene_add.
     */
    private fun getCustomSceneAddItem(): EffectItem {
        val resourceId: Int = screenContext.resources.getIdentifier("plus", "drawable", screenContext.packageName)
        val effectData = screenContext.resources.getDrawable(resourceId)
        return EffectItem(
            effectName = "custom_scene_add",
            effectImage = effectData,
            effect = PicEffect.defaultObject()
        )
    }

    /**
     * Dynamic items always use bundled rectangle images.
     */
    private fun getDynamicEffectViewItemList(selectedEffect: DynamicEffect? = null): List<EffectItem> {
        effectList.clear()
        if (::dynamicEffectsList.isInitialized) {
            dynamicEffectsList.forEach { effect ->
                val drawable = "rectangle_" + effect.id
                val resourceId: Int = screenContext.resources.getIdentifier(drawable, "drawable", screenContext.packageName)
                val effectData = screenContext.resources.getDrawable(resourceId)
                // Renames an effect whose name equals AppConstant.SNOW_FLAKE_SCENE_NAME to
                // AppConstant.SNOWFALL_SCENE_NAME, on the effect object itself.
                if (effect.name == AppConstant.SNOW_FLAKE_SCENE_NAME) {
                    effect.name = AppConstant.SNOWFALL_SCENE_NAME
                }
                effectList.add(
                    EffectItem(
                        effectName = effect.name,
                        effectImage = effectData,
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
        if (::musEffectsList.isInitialized) {
            musEffectsList.forEach { effect ->
                val nameDrawableString = "rectangle_" + effect.id
                val resourceId: Int =
                    screenContext.resources.getIdentifier(nameDrawableString, "drawable", screenContext.packageName)
                val effectData = screenContext.resources.getDrawable(resourceId)

                effectList.add(
                    EffectItem(
                        effectName = effect.name,
                        effectImage = effectData,
                        isSelected = selectedEffect != null && effect.id == selectedEffect.id,
                        effect = effect
                    )
                )
            }
        }
        return effectList
    }

    /**
     * DIY items use a custom image when its path is over 20 characters, otherwise rectangle_diyNN.
     */
    private fun getDiyEffectViewItemList(
        selectedEffectItem: DIYEffect? = null
    ): List<EffectItem> {
        effectList.clear()
        if (::diyEffectsList.isInitialized) {
            diyEffectsList.forEach { effectData: DIYEffect ->
                val imagePath = getDIYImageCustomPath(effectData)
                val imageDrawable = if ((imagePath.first).length > 20) {
                    val diyBitmap = BitmapFactory.decodeFile((imagePath.first))
                    BitmapDrawable(screenContext.resources, diyBitmap)
                } else {
                    val resourceId = screenContext.resources.getIdentifier(
                        "rectangle_" + effectData.id,
                        "drawable",
                        screenContext.packageName
                    )
                    screenContext.resources.getDrawable(resourceId)
                }
                val isSelected =
                    selectedEffectItem?.let { effectData.id == it.id } ?: false
                effectList.add(
                    EffectItem(
                        effectData.name,
                        imageDrawable,
                        isSelected,
                        effectData,
                        imagePath.first
                    )
                )
            }
        }
        return effectList
    }

    /**
     * On click of mode item name
     */
    override fun onModeItemClicked(position: Int, item: ModeItem) {
        AylaLog.e("FTLightStripDeviceDetailFragment", "onModeItemClicked position : $position")

        /* marking the clicked mode item as selected and resetting all other mode items */
        modesList.mapIndexed { index, modeItem -> modeItem.data().selected = (position == index) }

        // The tile grid is refreshed at once only in draft or group mode. Single live devices get
        // refreshed tiles from the next emission.
        if (!lightStripDeviceDetailPresenter.isInGroupControlMode()) {

            /* resetting only mode image (setting selected false to only mode ) */if (ftDevicePresenter.isDraftMode) {
                adapterNV.notifyDataSetChanged()
            }
        } else {
            adapterNV.notifyDataSetChanged()
        }

        /*navigating to each mode by position of mode type*/
        when (position) {
            // White: the mode is sent, the view shown, and the UI drawn 100 ms later once resumed.
            0 -> {
                EventUtils.buttonClickRequestEvent(DeviceDetailScreenButtonId.WHITE_MODE_CLICK_EVENT.id)
                setStateWithTimer(0L) {
                    if (ftDevicePresenter.isDraftMode) {
                        getUpdatedActionProperties(
                            LightstripEditableProperties.mode,
                            LightstripMode.white
                        )
                    } else {
                        lightStripDeviceDetailPresenter.setLightstripState(
                            lightstripWithState,
                            LightstripMode.white,
                            LightstripEditableProperties.mode
                        )
                    }
                }
                selectedLightStripMode = LightstripMode.white
                showWhiteModeView()
                lifecycleScope.launchWhenResumed {
                    // short pause before applying the white mode UI
                    delay(100)
                    setWhiteModeUI()
                }
            }
            // Color draws the UI before showing the panel.
            1 -> {
                EventUtils.buttonClickRequestEvent(DeviceDetailScreenButtonId.COLOR_MODE_CLICK_EVENT.id)
                setStateWithTimer(0L) {
                    if (ftDevicePresenter.isDraftMode) {
                        getUpdatedActionProperties(
                            LightstripEditableProperties.mode,
                            LightstripMode.color
                        )
                    } else {
                        lightStripDeviceDetailPresenter.setLightstripState(
                            lightstripWithState,
                            LightstripMode.color,
                            LightstripEditableProperties.mode
                        )
                    }
                }
                selectedLightStripMode = LightstripMode.color
                setColorModeUI()
                showColorModeView()
            }
            // Scene resumes selectedSceneMode, not a fixed scene type. selectedLightStripMode
            // changes only when the timer fires.
            2 -> {
                EventUtils.buttonClickRequestEvent(DeviceDetailScreenButtonId.SCENE_MODE_CLICK_EVENT.id)

                setStateWithTimer(0L) {
                    if (ftDevicePresenter.isDraftMode) {
                        getUpdatedActionProperties(
                            LightstripEditableProperties.mode,
                            selectedSceneMode
                        )
                        selectedLightStripMode = selectedSceneMode
                    } else {
                        selectedLightStripMode = selectedSceneMode
                        lightStripDeviceDetailPresenter.setLightstripState(
                            lightstripWithState,
                            selectedSceneMode,
                            LightstripEditableProperties.mode
                        )
                    }
                }
                showSceneModeView()
                selectedIndex = -1

                when (selectedSceneMode) {
                    LightstripMode.static_ -> {
                        adapterEffects.setRepeatEnable(true)
                        setStaticModeUI()
                    }
                    LightstripMode.per_ic -> {
                        adapterEffects.setRepeatEnable(false)

                        // Only per-IC effects that are not reset count as active.
                        val perIcEffectList = lightstripWithState.lightstripState?.effectModeState?.perIcEffect?.effects?.filter { !it.reset }
                        // no active per-IC effects left: fall back to static mode
                        if (perIcEffectList != null && perIcEffectList.isEmpty()) {
                            lightStripDeviceDetailPresenter.setLightstripState(
                                lightstripWithState,
                                LightstripMode.static_,
                                LightstripEditableProperties.mode
                            )
                            setStaticModeUI()
                            return
                        }
                        setPerICModeUI()
                    }
                    LightstripMode.dynamic -> {
                        adapterEffects.setRepeatEnable(true)
                        setDynamicModeUI()
                    }
                    LightstripMode.DIY -> {
                        adapterEffects.setRepeatEnable(true)
                        setDIYModeUI()
                    }
                    else -> {}
                }
            }
            // In group control music also sends play, because changePlayPause(false) sends pause
            // false.
            3 -> {
                EventUtils.buttonClickRequestEvent(DeviceDetailScreenButtonId.MUSIC_MODE_CLICK_EVENT.id)

                setStateWithTimer(0L) {
                    if (ftDevicePresenter.isDraftMode) {
                        getUpdatedActionProperties(
                            LightstripEditableProperties.mode,
                            LightstripMode.music
                        )
                    } else {
                        lightStripDeviceDetailPresenter.setLightstripState(
                            lightstripWithState,
                            LightstripMode.music,
                            LightstripEditableProperties.mode
                        )
                    }
                }
                selectedLightStripMode = LightstripMode.music
                selectedIndex = -1
                if (lightStripDeviceDetailPresenter.isInGroupControlMode()) {
                    changePlayPause(false)
                }
                showMusicModeView()
                setMusicModeUI()
            }
        }
    }

    /**
     * Handles a tap on a carousel item. The position indexes the current mode's effect list, so
     * that list must match what the carousel shows. The chosen index is then sent or recorded
     * after the debounce.
     */
    override fun onEffectItemClicked(position: Int, item: EffectItem, adapterPosition: Int) {

        effectList.mapIndexed { index, effectItem ->
            effectItem.isSelected = position == index
        }
        isEffectItemClicked = true
        // Starts the window during which echoes do not redraw this scene.
        setEffectItemClickTimer()
        var previousMode : LightstripMode = lightstripWithState.toLightstrip().lightstripState.mode
        if(ftDevicePresenter.isDraftMode){
            previousMode = editableLightStripWithState?.toLightstrip()?.lightstripState?.mode!!
        }
        try {
            var index: Int
            var property = LightstripEditableProperties.st_pat
            // Static, DIY and music set isPlay true and dynamic sets it false before the pattern
            // is sent. Per-IC keeps isPlay as it is.
            when (previousMode) {
                LightstripMode.static_ -> {
                    EventUtils.sceneItemClickEvent(LightstripMode.static_, item.effect.id)
                    isPlay = true
                    index = staticEffectsList.get(position).index
                    property = LightstripEditableProperties.st_pat
                    setStaticEffectUI(index)

                }
                LightstripMode.per_ic -> {
                    EventUtils.sceneItemClickEvent(LightstripMode.per_ic, item.effect.id)
                    index = picEffectsList.get(position).index
                    property = LightstripEditableProperties.per_ic_pat
                    setPicEffectUI(index)
                }
                LightstripMode.dynamic -> {
                    EventUtils.sceneItemClickEvent(LightstripMode.dynamic, item.effect.id)
                    isPlay = false
                    index = dynamicEffectsList.get(position).index
                    property = LightstripEditableProperties.dyn_pat
                    setDynamicEffectUI(index)
                }
                LightstripMode.DIY -> {
                    EventUtils.sceneItemClickEvent(LightstripMode.DIY, item.effect.id)
                    isPlay = true
                    index = diyEffectsList.get(position).index
                    property = LightstripEditableProperties.diy_pat
                    setDIYEffectUI(index)
                }
                LightstripMode.music -> {
                    EventUtils.sceneItemClickEvent(LightstripMode.music, item.effect.id)
                    isPlay = true
                    index = musEffectsList.get(position).index
                    property = LightstripEditableProperties.mus_pat
                    setMusEffectUI(index)
                }

                else -> {
                    return
                }
            }
            // In group control the index is stored immediately as well as in the timer callback.
            if (lightStripDeviceDetailPresenter.isInGroupControlMode()) {
                setSelectedSceneEffect(index)
            }
            AylaLog.e("FTLightStripDeviceDetailFragment","onEffectItemClicked position : $position index : $index")

            setStateWithTimer(0, {
                if(ftDevicePresenter.isDraftMode){
                    setSelectedSceneEffect(index)
                    getUpdatedActionProperties(property, index) //update the value locally.
                }
                else {
                    setSelectedSceneEffect(index)
                    lightStripDeviceDetailPresenter.setLightstripState(
                        lightstripWithState,
                        index,
                        property
                    )
                }
                // Non-static modes also send the play state, so a paused scene resumes on
                // selection.
                if (previousMode != LightstripMode.static_) {
                    changePlayPause(isPlay)
                }

            })
        } catch (e: Exception) {
            AylaLog.e("FTLightStripDeviceDetailFragment"," catch "+e)
        }
    }

    /**
     * Smoothly scrolls the carousel to an adapter position; NO_POSITION is ignored.
     */
    private fun moveToSelectedEffect(adapterPosition: Int) {
        if (adapterPosition != RecyclerView.NO_POSITION) {
            try {
                effectsSmoothScroller?.apply {
                    targetPosition = adapterPosition
                    effectsLayoutManager?.startSmoothScroll(this)
                }
            } catch (e: Exception) {
                AylaLog.e("FTLightStripDeviceDetailFragment", "SceneList Caught exception: " + e.message)
            }
        }
    }


    /**
     * Redraws the preview for one static effect after a tap and rescrolls the carousel. Draft mode
     * reuses the current effectList; live mode rebuilds it with the new selection.
     */
    private fun setStaticEffectUI(index: Int) {
        val lightStripState = lightstripWithState.lightstripState
        val staticEffectModeState = lightStripState?.effectModeState
        var staticEffect: StaticEffect? = null

        var currentIndex: String? = null

        if (index < NUMBER_10)
            currentIndex = "0" + index
        else
            currentIndex = index.toString()

        if (staticEffectModeState != null && currentIndex != null) {
            staticEffect = staticEffectModeState.staticEffect.effects.filter { staticEffect ->
                staticEffect.id == getStPath(currentIndex)
            }.lastOrNull()

            staticEffect?.let {
                val imageIdAndHashCode = getStaticImageCustomPath(it)

                if (imageIdAndHashCode.first.length > 20) { //case to handle custom image
                    if (lightstripWithState.lightstrip.getLightStripType() == LightstripType.light_bar) {
                        setLightBarImageEffect(imageIdAndHashCode.first,
                            imageIdAndHashCode.second,
                            R.drawable.lightbar_mask3)
                    } else if (lightstripWithState.lightstrip.getLightStripType() == LightstripType.light_duo) {
                        setLightBarImageEffect(imageIdAndHashCode.first,
                            imageIdAndHashCode.second,
                            R.drawable.ic_duo_three)
                    } else if (lightstripWithState.lightstrip.getLightStripType() == LightstripType.light_accent
                        || lightstripWithState.lightstrip.getLightStripType() == LightstripType.light_accent_non_extendable
                    ) {
                        setLightBarImageEffect(imageIdAndHashCode.first,
                            imageIdAndHashCode.second,
                            R.drawable.accent_lights_icon)
                    }
                    else if (lightstripWithState.lightstrip.getLightStripType() == LightstripType.ground_accent_light ) {
                        setLightBarImageEffect(imageIdAndHashCode.first,
                            imageIdAndHashCode.second,
                            R.drawable.ground_accent_light_icon)
                    }
                    else if (lightstripWithState.lightstrip.getLightStripType() == LightstripType.path_light ) {
                        setLightBarImageEffect(imageIdAndHashCode.first,
                            imageIdAndHashCode.second,
                            R.drawable.path_light_icon)
                    }
                    else if (lightstripWithState.lightstrip.getLightStripType() == LightstripType.classic_path_light ) {
                        setLightBarImageEffect(imageIdAndHashCode.first,
                            imageIdAndHashCode.second,
                            R.drawable.classic_pathlights_icon)
                    }
                    else if (lightstripWithState.lightstrip.getLightStripType() == LightstripType.string_light ) {
                        setLightBarImageEffect(imageIdAndHashCode.first,
                            imageIdAndHashCode.second,
                            R.drawable.string_lights_icon)
                    }
                    else if (lightstripWithState.lightstrip.getLightStripType() == LightstripType.string_light_premium ) {
                        setLightBarImageEffect(imageIdAndHashCode.first,
                            imageIdAndHashCode.second,
                            R.drawable.string_lights_premium_icon)
                    }
                    else if (lightstripWithState.lightstrip.getLightStripType() == LightstripType.spot_light ) {
                        setLightBarImageEffect(imageIdAndHashCode.first,
                            imageIdAndHashCode.second,
                            R.drawable.spotlights_icon)
                    }
                    else if (lightstripWithState.lightstrip.getLightStripType() == LightstripType.sconce_light ) {
                        setLightBarImageEffect(imageIdAndHashCode.first,
                            imageIdAndHashCode.second,
                            R.drawable.sconcelights_icon)
                    }
                    else if (lightstripWithState.lightstrip.getLightStripType() == LightstripType.prism_light ) {
                        setLightBarImageEffect(imageIdAndHashCode.first,
                            imageIdAndHashCode.second,
                            R.drawable.prismlight_icon)
                    }
                    else {
                        setLightStripImageEffect(imageIdAndHashCode.first, imageIdAndHashCode.second)
                    }
                } else { //case to handle predefined jpeg
                    if (lightstripWithState.lightstrip.getLightStripType() == LightstripType.light_bar) {
                        setLightBarImageEffect(getJpegStEffectPath(currentIndex), "",
                            R.drawable.lightbar_mask3)
                    } else if (lightstripWithState.lightstrip.getLightStripType() == LightstripType.light_duo) {
                        setLightBarImageEffect(getJpegStEffectPath(currentIndex), "",
                            R.drawable.ic_duo_three)
                    } else if (lightstripWithState.lightstrip.getLightStripType() == LightstripType.light_accent
                        || lightstripWithState.lightstrip.getLightStripType() == LightstripType.light_accent_non_extendable) {
                        setLightBarImageEffect(getJpegStEffectPath(currentIndex), "",
                            R.drawable.accent_lights_icon)
                    }
                    else if (lightstripWithState.lightstrip.getLightStripType() == LightstripType.ground_accent_light ) {
                        setLightBarImageEffect(getJpegStEffectPath(currentIndex), "",
                            R.drawable.ground_accent_light_icon)
                    }
                    else if (lightstripWithState.lightstrip.getLightStripType() == LightstripType.path_light ) {
                        setLightBarImageEffect(getJpegStEffectPath(currentIndex), "",
                            R.drawable.path_light_icon)
                    }
                    else if (lightstripWithState.lightstrip.getLightStripType() == LightstripType.classic_path_light ) {
                        setLightBarImageEffect(getJpegStEffectPath(currentIndex), "",
                            R.drawable.classic_pathlights_icon)
                    }
                    else if (lightstripWithState.lightstrip.getLightStripType() == LightstripType.string_light ) {
                        setLightBarImageEffect(getJpegStEffectPath(currentIndex), "",
                            R.drawable.string_lights_icon)
                    }
                    else if (lightstripWithState.lightstrip.getLightStripType() == LightstripType.string_light_premium ) {
                        setLightBarImageEffect(getJpegStEffectPath(currentIndex), "",
                            R.drawable.string_lights_premium_icon)
                    }
                    else if (lightstripWithState.lightstrip.getLightStripType() == LightstripType.spot_light ) {
                        setLightBarImageEffect(getJpegStEffectPath(currentIndex), "",
                            R.drawable.spotlights_icon)
                    }
                    else if (lightstripWithState.lightstrip.getLightStripType() == LightstripType.sconce_light ) {
                        setLightBarImageEffect(getJpegStEffectPath(currentIndex), "",
                            R.drawable.sconcelights_icon)
                    }
                    else if (lightstripWithState.lightstrip.getLightStripType() == LightstripType.prism_light ) {
                        setLightBarImageEffect(getJpegStEffectPath(currentIndex), "",
                            R.drawable.prismlight_icon)
                    }
                    else {
                        setLightStripImageEffect(getJpegStEffectPath(currentIndex))
                    }
                }

                setBrightness(it.brightness, RGBColor(0), false)
            }
        }

        if (ftDevicePresenter.isDraftMode) {
            setInitialScrollPosition(effectList)
        } else
            setInitialScrollPosition(getStaticEffectViewItemList(staticEffect))
        setPlayPauseIcon(false, false)
    }

    /**
     * Opens the picture editor on the first per-IC slot whose reset flag is set. With no free slot
     * it only logs and returns.
     */
    override fun onAddItemClick() {
        val picEffectsList = lightstripWithState.lightstripState?.effectModeState?.perIcEffect?.effects
            ?.filter { it.id.startsWith("pic") }
        Log.e("FTLightStripDeviceDetailFragment", "onAddItemClick: picEffectsList size => ${picEffectsList?.size}")
        picEffectsList?.filter { it.reset }
            ?.also {
                if (it.isEmpty()) {
                    AylaLog.e(
                        FTLightStripDeviceDetailFragment::class.java.simpleName,
                        "onAddItemClick: filtered isFromLocal list size => ${it.size}"
                    )
                    return
                }
                val first = it.first()
                lightStripDeviceDetailPresenter.selectedPicEffect.onNext(it.first())
                lightStripDeviceDetailPresenter.gotoLightStripEditPicFragment()
            }
    }

    /**
     * Update the UI for the PerIcEffect at the given index
     * @param index PerIcEffect Index
     */
    private fun setPicEffectUI(index: Int) {
        // Get the current lightstrip effects
        var picEffect: PicEffect? = null
        lightstripWithState.lightstripState?.effectModeState?.also { state ->
            val indexStr = if (index < NUMBER_10) "0$index" else "$index"
            // Get the effect by id
            picEffect = state.perIcEffect.effects.filter { it.id == getPerICPath(indexStr) }.lastOrNull()

            picEffect?.let { effect ->
                // Update the selected pic effect
                lightStripDeviceDetailPresenter.selectedPicEffect.onNext(effect)

                getPerICImageCustomPath(effect).also {
                    if (it.first.length > 20) {
                        if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_bar) {
                            setLightBarImageEffect(it.first, it.second, R.drawable.lightbar_mask3)
                        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_duo) {
                            setLightBarImageEffect(it.first, it.second, R.drawable.ic_duo_three)
                        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_accent ||
                            lightstripWithState.lightstrip.lightStripType == LightstripType.light_accent_non_extendable
                        ) {
                            setLightBarImageEffect(it.first, it.second, R.drawable.accent_lights_icon)
                        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.ground_accent_light) {
                            setLightBarImageEffect(it.first, it.second, R.drawable.ground_accent_light_icon)
                        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.path_light) {
                            setLightBarImageEffect(it.first, it.second, R.drawable.path_light_icon)
                        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.classic_path_light) {
                            setLightBarImageEffect(it.first, it.second, R.drawable.classic_pathlights_icon)
                        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.string_light) {
                            setLightBarImageEffect(it.first, it.second, R.drawable.string_lights_icon)
                        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.string_light_premium) {
                            setLightBarImageEffect(it.first, it.second, R.drawable.string_lights_premium_icon)
                        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.spot_light) {
                            setLightBarImageEffect(it.first, it.second, R.drawable.spotlights_icon)
                        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.sconce_light) {
                            setLightBarImageEffect(it.first, it.second, R.drawable.sconcelights_icon)
                        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.prism_light) {
                            setLightBarImageEffect(it.first, it.second, R.drawable.prismlight_icon)
                        } else if(!effect.reset){
                            // Update the UI
                            setLightStripImageEffect(it.first, it.second)
                        }
                    } else if (!effect.reset) {
                        if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_bar) {
                            setLightBarImageEffect(getJpegStEffectPath(indexStr), "", R.drawable.lightbar_mask3)
                         } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_duo) {
                            setLightBarImageEffect(getJpegStEffectPath(indexStr), "", R.drawable.ic_duo_three)
                        }  else if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_accent ||
                            lightstripWithState.lightstrip.lightStripType == LightstripType.light_accent_non_extendable
                        ) {
                            setLightBarImageEffect(getJpegStEffectPath(indexStr), "", R.drawable.accent_lights_icon)
                        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.ground_accent_light) {
                            setLightBarImageEffect(getJpegStEffectPath(indexStr), "", R.drawable.ground_accent_light_icon)
                        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.path_light) {
                            setLightBarImageEffect(getJpegStEffectPath(indexStr), "", R.drawable.path_light_icon)
                        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.classic_path_light) {
                            setLightBarImageEffect(getJpegStEffectPath(indexStr), "", R.drawable.classic_pathlights_icon)
                        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.string_light) {
                            setLightBarImageEffect(getJpegStEffectPath(indexStr), "", R.drawable.string_lights_icon)
                        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.string_light_premium) {
                            setLightBarImageEffect(getJpegStEffectPath(indexStr), "", R.drawable.string_lights_premium_icon)
                        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.spot_light) {
                            setLightBarImageEffect(getJpegStEffectPath(indexStr), "", R.drawable.spotlights_icon)
                        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.sconce_light) {
                            setLightBarImageEffect(getJpegStEffectPath(indexStr), "", R.drawable.sconcelights_icon)
                        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.prism_light) {
                            setLightBarImageEffect(getJpegStEffectPath(indexStr), "", R.drawable.prismlight_icon)
                        } else {
                            // Update the UI
                            setLightStripImageEffect(getPerICPath(indexStr))
                        }
                    }
                }

                setBrightness(effect.brightness, RGBColor(0), false)

            }
        }

        // Draft mode shows the stored effect list
        var viewItemList = if (ftDevicePresenter.isDraftMode) {
            effectList
        } else {
            getPerIcEffectViewItemList(picEffect)
        }
        setInitialScrollPosition(viewItemList)
        setPlayPauseIcon(isPlayPauseViewEnable = false, playPause = false)
    }

    /**
     * This function is used to set display UI of Dynamic Effects based on selected item
     * @param index Dynamic Effect Index
     */
    private fun setDynamicEffectUI(index: Int) {
        // get the current lightstrip effects
        var dynamicEffect: DynamicEffect? = null
        lightstripWithState.lightstripState?.effectModeState?.also { state ->
            val indexStr = if (index < NUMBER_10) "0$index" else "$index"
            dynamicEffect = state.dynamicEffect.effects.filter { it.id == getDYNPath(indexStr) }.lastOrNull()

            dynamicEffect?.let {
                // Update the UI
                if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_bar) {
                    setLightBarImageEffect(getGifDYNPath(indexStr), "", R.drawable.lightbar_mask3)
                } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_duo) {
                    setLightBarImageEffect(getGifDYNPath(indexStr), "", R.drawable.ic_duo_three)
                } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_accent ||
                    lightstripWithState.lightstrip.lightStripType == LightstripType.light_accent_non_extendable
                ) {
                    setLightBarImageEffect(getGifDYNPath(indexStr), "", R.drawable.accent_lights_icon)
                } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.ground_accent_light) {
                    setLightBarImageEffect(getGifDYNPath(indexStr), "", R.drawable.ground_accent_light_icon)
                } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.path_light) {
                    setLightBarImageEffect(getGifDYNPath(indexStr), "", R.drawable.path_light_icon)
                } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.classic_path_light) {
                    setLightBarImageEffect(getGifDYNPath(indexStr), "", R.drawable.classic_pathlights_icon)
                } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.string_light) {
                    setLightBarImageEffect(getGifDYNPath(indexStr), "", R.drawable.string_lights_icon)
                } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.string_light_premium) {
                    setLightBarImageEffect(getGifDYNPath(indexStr), "", R.drawable.string_lights_premium_icon)
                } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.spot_light) {
                    setLightBarImageEffect(getGifDYNPath(indexStr), "", R.drawable.spotlights_icon)
                } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.sconce_light) {
                    setLightBarImageEffect(getGifDYNPath(indexStr), "", R.drawable.sconcelights_icon)
                } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.prism_light) {
                    setLightBarImageEffect(getGifDYNPath(indexStr), "", R.drawable.prismlight_icon)
                } else {
                    setLightStripImageEffect(getGifDYNPath(indexStr))
                }

                setBrightness(it.brightness, RGBColor(0), false)
                setsaturation(it.speed, false)
            }
        }

        // Draft mode shows the stored effect list
        var viewItemList = if (ftDevicePresenter.isDraftMode) {
            effectList
        } else {
            getDynamicEffectViewItemList(dynamicEffect)
        }
        setInitialScrollPosition(viewItemList)
        setPlayPauseIcon(true, false)
    }

    /**
     * Redraws the preview for one DIY effect after a tap, with custom images when present.
     */
    private fun setDIYEffectUI(i: Int) {
        val lightstripState = lightstripWithState.lightstripState
        val effectModeState = lightstripState?.effectModeState

        // Ensure loop counter as 00, 01, 02, ....09, 10, 11, etc
        val counter = if (i < NUMBER_10) "0$i" else "" + i

        // Get the matching DIYEffect
        val effect: DIYEffect? = effectModeState?.diyEffect?.effects?.filter {
                it.id == getDIYPath(counter)
            }?.lastOrNull()
        /****
         * Update the view with the effect's image, brightness
         * and speed attributes
         */
        if (effect != null) {
            val imageCustomPath = getDIYImageCustomPath(effect)
            // Image custom path
            if (imageCustomPath.first.length > 20) {
                if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_bar) {
                    setLightBarImageEffect(
                        imageCustomPath.first,
                        imageCustomPath.second,
                        R.drawable.lightbar_mask3
                    )
                }else if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_duo) {
                    setLightBarImageEffect(
                        imageCustomPath.first,
                        imageCustomPath.second,
                        R.drawable.ic_duo_three
                    )
                }
                else if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_accent || lightstripWithState.lightstrip.lightStripType == LightstripType.light_accent_non_extendable) {
                    setLightBarImageEffect(
                        imageCustomPath.first,
                        imageCustomPath.second,
                        R.drawable.accent_lights_icon
                    )
                }
                else if (lightstripWithState.lightstrip.lightStripType == LightstripType.ground_accent_light) {
                    setLightBarImageEffect(
                        imageCustomPath.first,
                        imageCustomPath.second,
                        R.drawable.ground_accent_light_icon
                    )
                }
                else if (lightstripWithState.lightstrip.lightStripType == LightstripType.path_light) {
                    setLightBarImageEffect(
                        imageCustomPath.first,
                        imageCustomPath.second,
                        R.drawable.path_light_icon
                    )
                }
                else if (lightstripWithState.lightstrip.lightStripType == LightstripType.classic_path_light) {
                    setLightBarImageEffect(
                        imageCustomPath.first,
                        imageCustomPath.second,
                        R.drawable.classic_pathlights_icon
                    )
                }
                else if (lightstripWithState.lightstrip.lightStripType == LightstripType.string_light) {
                    setLightBarImageEffect(
                        imageCustomPath.first,
                        imageCustomPath.second,
                        R.drawable.string_lights_icon
                    )
                }
                else if (lightstripWithState.lightstrip.lightStripType == LightstripType.string_light_premium) {
                    setLightBarImageEffect(
                        imageCustomPath.first,
                        imageCustomPath.second,
                        R.drawable.string_lights_premium_icon
                    )
                }else if (lightstripWithState.lightstrip.lightStripType == LightstripType.spot_light) {
                    setLightBarImageEffect(
                        imageCustomPath.first,
                        imageCustomPath.second,
                        R.drawable.spotlights_icon
                    )
                }else if (lightstripWithState.lightstrip.lightStripType == LightstripType.sconce_light) {
                    setLightBarImageEffect(
                        imageCustomPath.first,
                        imageCustomPath.second,
                        R.drawable.sconcelights_icon
                    )
                }
                else if (lightstripWithState.lightstrip.lightStripType == LightstripType.prism_light) {
                    setLightBarImageEffect(
                        imageCustomPath.first,
                        imageCustomPath.second,
                        R.drawable.prismlight_icon
                    )
                }
                else {
                    setLightStripImageEffect(imageCustomPath.first, imageCustomPath.second)
                }
            } else {
                if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_bar) {
                    setLightBarImageEffect(
                        getGifDIYPath(counter),
                        "",
                        R.drawable.lightbar_mask3
                    )
                } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_duo) {
                    setLightBarImageEffect(
                        getGifDIYPath(counter),
                        "",
                        R.drawable.ic_duo_three
                    )
                }
                else if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_accent || lightstripWithState.lightstrip.lightStripType == LightstripType.light_accent_non_extendable) {
                    setLightBarImageEffect(
                        getGifDIYPath(counter),
                        "",
                        R.drawable.accent_lights_icon
                    )
                }
                else if (lightstripWithState.lightstrip.lightStripType == LightstripType.ground_accent_light) {
                    setLightBarImageEffect(
                        getGifDIYPath(counter),
                        "",
                        R.drawable.ground_accent_light_icon
                    )
                }
                else if (lightstripWithState.lightstrip.lightStripType == LightstripType.path_light) {
                    setLightBarImageEffect(
                        getGifDIYPath(counter),
                        "",
                        R.drawable.path_light_icon
                    )
                }
                else if (lightstripWithState.lightstrip.lightStripType == LightstripType.string_light) {
                    setLightBarImageEffect(
                        getGifDIYPath(counter),
                        "",
                        R.drawable.string_lights_icon
                    )
                }
                else if (lightstripWithState.lightstrip.lightStripType == LightstripType.classic_path_light) {
                    setLightBarImageEffect(
                        getGifDIYPath(counter),
                        "",
                        R.drawable.classic_pathlights_icon
                    )
                }
                else if (lightstripWithState.lightstrip.lightStripType == LightstripType.string_light_premium) {
                    setLightBarImageEffect(
                        getGifDIYPath(counter),
                        "",
                        R.drawable.string_lights_premium_icon
                    )
                }else if (lightstripWithState.lightstrip.lightStripType == LightstripType.spot_light) {
                    setLightBarImageEffect(
                        getGifDIYPath(counter),
                        "",
                        R.drawable.spotlights_icon
                    )
                }
                else if (lightstripWithState.lightstrip.lightStripType == LightstripType.sconce_light) {
                    setLightBarImageEffect(
                        getGifDIYPath(counter),
                        "",
                        R.drawable.sconcelights_icon
                    )
                }
                else if (lightstripWithState.lightstrip.lightStripType == LightstripType.prism_light) {
                    setLightBarImageEffect(
                        getGifDIYPath(counter),
                        "",
                        R.drawable.prismlight_icon
                    )
                }
                else {
                    setLightStripImageEffect(getGifDIYPath(counter))
                }
            }
            setBrightness(effect.brightness, RGBColor(0), false)
            setsaturation(effect.speed, false)
        }
        if(ftDevicePresenter.isDraftMode){
            setInitialScrollPosition(effectList)
        }else{
            setInitialScrollPosition(getDiyEffectViewItemList(effect))
        }
        setPlayPauseIcon(true, false)
    }

    /**
     * Redraws the preview and mic sensitivity for one music effect after a tap.
     */
    private fun setMusEffectUI(i: Int) {
        val lightstripState = lightstripWithState.lightstripState
        val musicModeState = lightstripState?.musicModeState

        // Ensure loop counter as 00, 01, 02, ....09, 10, 11, etc
        val counter = if (i < NUMBER_10) "0$i" else "" + i

        // Get the matching MusicEffect
        val effect: MusicEffect? = musicModeState?.effects?.filter {
            it.id == getMUSPath(counter)
        }?.lastOrNull()
        /****
         * Update the view with the effect's image and
         * mic sensitivity attributes
         */
        if(effect != null) {

            if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_bar) {
                setLightBarImageEffect(
                    getGifMUSPath(counter),
                    "",
                    R.drawable.lightbar_mask3
                )
            } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_duo) {
                setLightBarImageEffect(
                    getGifMUSPath(counter),
                    "",
                    R.drawable.ic_duo_three
                )
            }
            else if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_accent || lightstripWithState.lightstrip.lightStripType == LightstripType.light_accent_non_extendable) {
                setLightBarImageEffect(
                    getGifMUSPath(counter),
                    "",
                    R.drawable.accent_lights_icon
                )
            }
            else if (lightstripWithState.lightstrip.lightStripType == LightstripType.ground_accent_light) {
                setLightBarImageEffect(
                    getGifMUSPath(counter),
                    "",
                    R.drawable.ground_accent_light_icon
                )
            }
            else if (lightstripWithState.lightstrip.lightStripType == LightstripType.path_light) {
                setLightBarImageEffect(
                    getGifMUSPath(counter),
                    "",
                    R.drawable.path_light_icon
                )
            }
            else if (lightstripWithState.lightstrip.lightStripType == LightstripType.classic_path_light) {
                setLightBarImageEffect(
                    getGifMUSPath(counter),
                    "",
                    R.drawable.classic_pathlights_icon
                )
            }
            else if (lightstripWithState.lightstrip.lightStripType == LightstripType.string_light) {
                setLightBarImageEffect(
                    getGifMUSPath(counter),
                    "",
                    R.drawable.string_lights_icon
                )
            }
            else if (lightstripWithState.lightstrip.lightStripType == LightstripType.string_light_premium) {
                setLightBarImageEffect(
                    getGifMUSPath(counter),
                    "",
                    R.drawable.string_lights_premium_icon
                )
            }else if (lightstripWithState.lightstrip.lightStripType == LightstripType.spot_light) {
                setLightBarImageEffect(
                    getGifMUSPath(counter),
                    "",
                    R.drawable.spotlights_icon
                )
            }else if (lightstripWithState.lightstrip.lightStripType == LightstripType.sconce_light) {
                setLightBarImageEffect(
                    getGifMUSPath(counter),
                    "",
                    R.drawable.sconcelights_icon
                )
            }
            else if (lightstripWithState.lightstrip.lightStripType == LightstripType.prism_light) {
                setLightBarImageEffect(
                    getGifMUSPath(counter),
                    "",
                    R.drawable.prismlight_icon
                )
            }
            else {
                setLightStripImageEffect(getGifMUSPath(counter))
            }
            setBrightness(effect.micSensitivity, RGBColor(0), false)
        }
        if(ftDevicePresenter.isDraftMode) {
            setInitialScrollPosition(effectList)
        }
        else {
            setInitialScrollPosition(getMusicEffectViewItemList(effect))
        }
        setPlayPauseIcon(true, false)
    }

    /**
     * Moves the white picker's marker to a temperature.
     */
    private fun setWhiteColorCircle(temperature:Int){
        _binding.whiteColorPickerView.moveCircle(temperature)
    }

    /**
     * Handles a palette tap. White selects the swatch, hides the picker marker and sends its
     * temperature. Color selects the swatch and sends it with saturation 100. The preview is
     * recolored in every mode.
     */
    override fun onColorItemClicked(position: Int, item: ColorItem) {
        val red = Color.red(item.rgbColor)
        val green = Color.green(item.rgbColor)
        val blue = Color.blue(item.rgbColor)
        val alpha = Color.alpha(item.rgbColor)
        val hex = Color.rgb(red, green, blue)
        val rgbColor = RGBColor(item.rgbColor)

        var mode = lightstripWithState.toLightstrip().lightstripState.mode
        if (ftDevicePresenter.isDraftMode) {
            mode = editableLightStripWithState?.lightstripState?.mode!!
        }
        when (mode) {
            LightstripMode.white -> {
                whiteColorList.forEachIndexed { index, _ ->
                    whiteColorList[index].data().isSelected = position == index
                }
                adapterWhiteColors.setList(whiteColorList)
                _binding.whiteColorPickerView.showCircle(false)
                setStateWithTimer(delay = 0) { updateColor(rgbColor, item.temperature) }
            }

            LightstripMode.color -> {
                updateSolidColorState(position)

                // In draft mode the live copy's saturation is set to 100 so the preview veil
                // matches.
                if (ftDevicePresenter.isDraftMode)
                    lightstripWithState.lightstripState?.colorModeState?.saturation = 100

                setStateWithTimer(delay = 0) {
                    updateColor(rgbColor, item.temperature)
                    updateColorSaturation(100)

                    if (lightStripDeviceDetailPresenter.isInGroupControlMode() || ftDevicePresenter.isDraftMode)
                        setsaturation(100, false)
                }

            }
            else -> {

            }
        }


        if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_bar) {
            setLightBarImageColor(rgbColor, R.drawable.lightbar_mask3)
        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_duo) {
            setLightBarImageColor(rgbColor, R.drawable.ic_duo_three)
        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_accent || lightstripWithState.lightstrip.lightStripType == LightstripType.light_accent_non_extendable) {
            setLightBarImageColor(rgbColor, R.drawable.accent_lights_icon)
        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.ground_accent_light) {
            setLightBarImageColor(rgbColor, R.drawable.ground_accent_light_icon)
        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.path_light) {
            setLightBarImageColor(rgbColor, R.drawable.path_light_icon)
        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.classic_path_light) {
            setLightBarImageColor(rgbColor, R.drawable.classic_pathlights_icon)
        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.string_light) {
            setLightBarImageColor(rgbColor, R.drawable.string_lights_icon)
        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.string_light_premium) {
            setLightBarImageColor(rgbColor, R.drawable.string_lights_premium_icon)
        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.spot_light) {
            setLightBarImageColor(rgbColor, R.drawable.spotlights_icon)
        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.sconce_light) {
            setLightBarImageColor(rgbColor, R.drawable.sconcelights_icon)
        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.prism_light) {
            setLightBarImageColor(rgbColor, R.drawable.prismlight_icon)
        } else {
            setLightStripImageColor(rgbColor)
        }
    }

    /**
     * Marks the swatch whose temperature equals the device value and recolors the preview with the
     * swatch nearest that temperature. With 20..80, the step is 60 / 5 = 12: 50 gives (50 - 20) /
     * 12 = 2, and 80 gives 5, clamped to 4.
     */
    private fun updateWhiteColorState(temperature: Int) {
        var stempInRange = if (temperature < MIN_WHITE_COLOR_TEMP) MIN_WHITE_COLOR_TEMP else temperature
        stempInRange = if (stempInRange > MAX_WHITE_COLOR_TEMP) MAX_WHITE_COLOR_TEMP else stempInRange
        val minColorsRange = getWhiteColorList()
        // Map the clamped temperature onto a slot of the white color list
        val stepToColorSelection = (MAX_WHITE_COLOR_TEMP - MIN_WHITE_COLOR_TEMP) / minColorsRange.size
        var index = ceil(((stempInRange - MIN_WHITE_COLOR_TEMP) / stepToColorSelection).toDouble()).toInt()
        if (index >= minColorsRange.size) index = minColorsRange.size - 1


        // The exact match decides the selection mark, so a temperature between swatches leaves
        // none marked.
        whiteColorList.forEach { it.data().isSelected = temperature == it.data().temperature }
        adapterWhiteColors.setList(whiteColorList)
        adapterWhiteColors.notifyDataSetChanged()

        val colorInt = ((minColorsRange[index] as ColorItemViewType).data() as ColorItem).rgbColor


        if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_bar) {
            setLightBarImageColor(RGBColor(colorInt), R.drawable.lightbar_mask3)
        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_duo) {
            setLightBarImageColor(RGBColor(colorInt), R.drawable.ic_duo_three)
        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.light_accent || lightstripWithState.lightstrip.lightStripType == LightstripType.light_accent_non_extendable) {
            setLightBarImageColor(RGBColor(colorInt), R.drawable.accent_lights_icon)
        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.ground_accent_light) {
            setLightBarImageColor(RGBColor(colorInt), R.drawable.ground_accent_light_icon)
        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.path_light) {
            setLightBarImageColor(RGBColor(colorInt), R.drawable.path_light_icon)
        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.classic_path_light) {
            setLightBarImageColor(RGBColor(colorInt), R.drawable.classic_pathlights_icon)
        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.string_light) {
            setLightBarImageColor(RGBColor(colorInt), R.drawable.string_lights_icon)
        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.string_light_premium) {
            setLightBarImageColor(RGBColor(colorInt), R.drawable.string_lights_premium_icon)
        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.spot_light) {
            setLightBarImageColor(RGBColor(colorInt), R.drawable.spotlights_icon)
        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.sconce_light) {
            setLightBarImageColor(RGBColor(colorInt), R.drawable.sconcelights_icon)
        } else if (lightstripWithState.lightstrip.lightStripType == LightstripType.prism_light) {
            setLightBarImageColor(RGBColor(colorInt), R.drawable.prismlight_icon)
        } else {
            setLightStripImageColor(RGBColor(colorInt))
        }

    }


    /**
     * Handles a move on the color wheel. It recolors the preview, clears the palette selection and
     * shows the wheel's saturation, then sends color and saturation after 50 ms.
     */
    override fun onColorSelected(color: Int, action: Int) {
        isColorItemClicked = false
        val rgbColor = RGBColor(color)
        val saturation = _binding.multiColorPickerView.saturation

        // In draft mode the live copy's saturation is updated first, so the preview veil uses the
        // new value.
        if (ftDevicePresenter.isDraftMode)
            lightstripWithState.lightstripState?.colorModeState?.setSaturation(saturation)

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


        val selectedColor = multiColorList.find { it.data().isSelected }
        selectedColor?.let {
            it.data().isSelected = false
            val index = multiColorList.indexOf(selectedColor)
            multiColorList[index] = it
            adapterMultiColors.notifyItemChanged(index)
        }
        setsaturation(saturation, false)
        // Over LAN, intermediate picker events (action 0 or 2) are sent without echo
        val stateUpdateRequired =
            lightstripWithState.lightstripState.isLANActivie && (action == 2 || action == 0)

        // Group control sends only when action is 1; single devices send on every event, and the
        // 50 ms timer keeps only the last one.
        if (lightStripDeviceDetailPresenter.isInGroupControlMode()) {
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
     * Marks one swatch selected, refreshes the palette and hides the wheel marker so only the
     * swatch shows the choice.
     */
    private fun updateSolidColorState(index: Int) {
        multiColorList.forEachIndexed { position, colorItemViewType ->
            colorItemViewType.data().isSelected = index == position
        }

        adapterMultiColors.setList(multiColorList)
        adapterMultiColors.notifyDataSetChanged()
        isColorItemClicked = true
        binding?.multiColorPickerView?.showCircle(false)
    }


    /**
     * Carousel button callback: opens the static editor for the selected static effect, or shows
     * the invalid-scene toast when it is missing or local.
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


    /**
     * Debounces work on the main thread: any pending callback is cancelled, and this one runs
     * after delay milliseconds. A delay of 0 still defers the callback until the timer finishes,
     * so quick taps collapse into the last one.
     */
    fun setStateWithTimer(delay: Long, callback: () -> Unit) {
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
     * Returns the custom image path and signature stored for this effect id, taking the last
     * match. Empty strings mean there is no custom image, and any exception, such as a null path,
     * also gives empty strings.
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
     * Per-IC version of the custom image lookup.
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
     * DIY version of the custom image lookup.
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
        screenContext = context
        AylaLog.e("FTLightStripDeviceDetailFragment", "onAttach : ")
    }

    /**
     * Recolors the preview with the device's current color, choosing the bar mask by type or the
     * circular strip preview.
     */
    private fun updateLightBarImageColor() {
        if (::lightstripWithState.isInitialized) {
            lightstripWithState.lightstripState?.colorModeState?.color?.let { color ->
                when (lightstripWithState.lightstrip.lightStripType) {
                    LightstripType.light_bar -> {
                        setLightBarImageColor(color, R.drawable.lightbar_mask3)

                    }
                    LightstripType.light_duo -> {
                        setLightBarImageColor(color, R.drawable.ic_duo_three)

                    }
                    LightstripType.light_accent -> {
                        setLightBarImageColor(color, R.drawable.accent_lights_icon)

                    }
                    LightstripType.light_accent_non_extendable -> {
                        setLightBarImageColor(color, R.drawable.accent_lights_icon)

                    }
                    LightstripType.spot_light -> {
                        setLightBarImageColor(color, R.drawable.spotlights_icon)

                    }
                    LightstripType.sconce_light -> {
                        setLightBarImageColor(color, R.drawable.sconcelights_icon)

                    }
                    LightstripType.prism_light -> {
                        setLightBarImageColor(color, R.drawable.prismlight_icon)
                    }
                    LightstripType.path_light -> {
                        setLightBarImageColor(color, R.drawable.path_light_icon)
                    }
                    LightstripType.classic_path_light -> {
                        setLightBarImageColor(color, R.drawable.classic_pathlights_icon)
                    }
                    LightstripType.string_light -> {
                        setLightBarImageColor(color, R.drawable.string_lights_icon)
                    }
                    LightstripType.string_light_premium -> {
                        setLightBarImageColor(color, R.drawable.string_lights_premium_icon)
                    }
                    LightstripType.ground_accent_light -> {
                        setLightBarImageColor(color, R.drawable.ground_accent_light_icon)
                    }
                    else -> {
                        setLightStripImageColor(color)
                    }
                }
            }
        }
    }

    /**
     * Name helpers that prefix a two-digit id. For "03" they give jpeg_st03, st03, pic03, diy03,
     * gif_diy03, dyn03, gif_dyn03, mus03, circle_mus03 and gif_mus03. The effect ids and drawable
     * names elsewhere must follow these forms.
     */
    private fun getJpegStEffectPath(effectId: String?): String {
        return "jpeg_st$effectId"
    }

    private fun getStPath(effectId: String?): String {
        return "st$effectId"
    }

    private fun getPerICPath(effectId: String?): String {
        return "pic$effectId"
    }

    private fun getDIYPath(effectId: String?): String {
        return "diy$effectId"
    }

    private fun getGifDIYPath(effectId: String?) = "gif_diy$effectId"

    private fun getDYNPath(effectId: String?): String {
        return "dyn$effectId"
    }

    private fun getGifDYNPath(effectId: String?): String {
        return "gif_dyn$effectId"
    }

    private fun getMUSPath(effectId: String?): String {
        return "mus$effectId"
    }

    private fun getCircleMUSPath(effectId: String?): String {
        return "circle_mus$effectId"
    }

    private fun getGifMUSPath(effectId: String?): String {
        return "gif_mus$effectId"
    }

    /**
     * Handles a move on the white picker. It recolors the preview, clears the white palette
     * selection and sends the picker temperature after updateDelay.
     */
    override fun onWhiteColorSelected(value: Int, action: Int) {
        isWhiteColorItemClicked = false
        val color = RGBColor(value)

        when (lightstripWithState.lightstrip.lightStripType) {
            LightstripType.light_bar -> setLightBarImageColor(
                color,
                R.drawable.lightbar_mask3
            )
            LightstripType.light_duo -> setLightBarImageColor(
                color,
                R.drawable.ic_duo_three
            )
            LightstripType.light_accent -> setLightBarImageColor(
                color,
                R.drawable.accent_lights_icon
            )
            LightstripType.light_accent_non_extendable -> setLightBarImageColor(
                color,
                R.drawable.accent_lights_icon
            )
            LightstripType.ground_accent_light -> setLightBarImageColor(
                color,
                R.drawable.ground_accent_light_icon
            )
            LightstripType.path_light -> setLightBarImageColor(
                color,
                R.drawable.path_light_icon
            )
            LightstripType.classic_path_light -> setLightBarImageColor(
                color,
                R.drawable.classic_pathlights_icon
            )
            LightstripType.string_light -> setLightBarImageColor(
                color,
                R.drawable.string_lights_icon
            )
            LightstripType.string_light_premium -> setLightBarImageColor(
                color,
                R.drawable.string_lights_premium_icon
            )
            LightstripType.spot_light -> setLightBarImageColor(
                color,
                R.drawable.spotlights_icon
            )
            LightstripType.sconce_light -> setLightBarImageColor(
                color,
                R.drawable.sconcelights_icon
            )
            LightstripType.prism_light -> {
                setLightBarImageColor(color, R.drawable.prismlight_icon)
            }
            else -> {
                setLightStripImageColor(color)
            }
        }

        whiteColorList.firstOrNull {
            it.data().isSelected
        }?.let {
            it.data().isSelected = false
            val index = whiteColorList.indexOf(it)
            whiteColorList[index] = it
            adapterWhiteColors.notifyItemChanged(index)
        }

        val temperature = _binding.whiteColorPickerView.temperatureValue
        var echoControl = true
        // Over LAN, down and move events are sent with the echo flag false; up and cloud events
        // keep it true.
        if (lightstripWithState.lightstripState.isLANActivie && (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_DOWN)) {
            echoControl = false
        }
        lightStripDeviceDetailPresenter.also {
            // Group control sends only on ACTION_UP.
            if (it.isInGroupControlMode()) {
                if (action == MotionEvent.ACTION_UP) {
                    setStateWithTimer(updateDelay) {
                        updateColor(color, temperature, echoControl)
                    }
                }
            } else {
                setStateWithTimer(updateDelay) {
                    updateColor(color, temperature, echoControl)
                }
            }
        }
    }

    /**
     * Draws the bar-style preview for a solid color. The circular strip image is hidden; a
     * rectangle of the color, under the saturation veil, is flattened to a bitmap and shown over
     * bgMask with the device label image on top.
     */
    private fun setLightBarImageColor(
        rgbColor: RGBColor,
        lightMaskImage: Int
    ) {
        val binding = this.binding ?: return
        try {
            binding.ivStripImage0.visibility = View.INVISIBLE
            binding.clBarImage.visibility = View.VISIBLE
            val colorInt = Color.rgb(rgbColor.red, rgbColor.green, rgbColor.blue)
            val rectShape = RectShape()
            val solidDrawable = ShapeDrawable(rectShape)
            solidDrawable.paint.color = colorInt
            val saturationIndicator = getSaturationRadialGradient(RectShape())
            // Set the color and its mask in correct order
            val progressLayer = LayerDrawable(
                arrayOf(
                    solidDrawable,
                    saturationIndicator
                )
            )
            val bitmap1 = Utils.layerDrawableToBitmap(progressLayer)
            binding.ivBarCustomizeImage.setImageBitmap(bitmap1)
            binding.ivBarMaskImage.setImageBitmap(bgMask)
            binding.ivBarLabelImage.setImageResource(lightMaskImage)
            stripBitmapHashCode = null
        } catch (e: Exception) {
            AylaLog.e("FTLightStripDeviceDetailFragment", "setLightStripImageColor : ${e.message}")
        }
    }

    /**
     * Bar-style counterpart of setLightStripImageEffect. It uses the same 20-character rule and
     * signature skip, but without the circle crop, and sets bgMask and the device label image
     * around the effect.
     */
    private fun setLightBarImageEffect(
        imageName: String,
        imageHashCode: String,
        imageEffectMask: Int
    ) {

        AylaLog.e("FTLightStripDeviceDetailFragment", "setLightStripImageEffect imageName : $imageName")

        val binding = this.binding ?: return
        try {
            binding.ivStripImage0.visibility = View.INVISIBLE
            binding.clBarImage.visibility = View.VISIBLE
            // Long names carry encoded image data; short ones name a drawable resource
            if (imageName.length > 20) {
                if (stripBitmapHashCode != null && stripBitmapHashCode == imageHashCode) {
                    AylaLog.e("FTLightStripDeviceDetailFragment", "setLightStripImageEffect IsImageBitmap Same: true")
                    return
                } else {
                    stripBitmapHashCode = imageHashCode
                    AylaLog.e("FTLightStripDeviceDetailFragment", "setLightStripImageEffect IsImageHashCode Updated: true")
                }

                lifecycleScope.launch {
                    val decodedBitmap = withContext(Dispatchers.IO) {
                        decodeLightBarBitmap(imageName)()
                    }
                    Glide.with(screenContext)
                        .load(decodedBitmap)
                        .into(binding.ivBarCustomizeImage)
                }
            } else {
                val imgRes: Int = resources.getIdentifier(
                    imageName, "drawable",
                    requireContext().packageName
                )
                setGifImage(imgRes, binding.ivBarCustomizeImage, false)
                stripBitmapHashCode = null
            }
            binding.ivBarMaskImage.setImageBitmap(bgMask)
            binding.ivBarLabelImage.setImageResource(imageEffectMask)
        } catch (e: Exception) {
            AylaLog.e("FTLightStripDeviceDetailFragment", "setLightStripImageEffect : " + e.message)
        }
    }

    /**
     * Loads a drawable resource into a view and keeps a GifDrawableWrapper when it is animated.
     * gifDrawable is cleared first, so a still image leaves no older animation attached to the
     * play/pause control.
     */
    private fun setGifImage(
        imgRes: Int,
        ivBarCustomizeImage: ShapeableImageView,
        isCircleCrop: Boolean
    ) {
        gifDrawable = null
        val builder = Glide.with(this).load(imgRes)
        if (isCircleCrop) {
            builder.circleCrop()
        }
        builder.into(object : ImageViewTarget<Drawable>(ivBarCustomizeImage) {
            override fun setResource(resource: Drawable?) {
                view.setImageDrawable(resource)
                if (resource is GifDrawable) {
                    gifDrawable = GifDrawableWrapper(resource)
                    gifDrawable?.start()
                }
            }
        })
    }

    /**
     * Applies the firmware range to the fields and, while a view exists, to the white picker.
     */
    private fun setWhiteTemperatureRagnge(isVersion2_2andAbove: Boolean) {
        if (isVersion2_2andAbove) {
            MIN_WHITE_COLOR_TEMP = 0
            MAX_WHITE_COLOR_TEMP = 100
        } else {
            MIN_WHITE_COLOR_TEMP = 20
            MAX_WHITE_COLOR_TEMP = 80
        }
        if (binding != null) {
            _binding.whiteColorPickerView.setMinTemperature(MIN_WHITE_COLOR_TEMP)
            _binding.whiteColorPickerView.setMaxTemperature(MAX_WHITE_COLOR_TEMP)
        }
    }


    /**
     * Turns group control off and leaves draft mode when the fragment is destroyed, so the next
     * detail screen starts in normal mode. It also disposes the device subscription.
     */
    override fun onDestroy() {
        if (groupPresenter != null) {
            AylaLog.e(
                "FTLightStripDeviceDetailFragment",
                "details onDestroy set group control false"
            )
            groupPresenter?.setGroupControlMode(false)
        }

        deviceStateDisposable?.dispose()
        ftDevicePresenter?.isDraftMode = false
        super.onDestroy()
    }

    /**
     * Restarts the click window: any pending reset is removed, and isEffectItemClicked clears
     * after AppConstant.SCENE_EFFECT_ITEM_CLICK_DELAY.
     */
    private fun setEffectItemClickTimer() {
        effectItemClickhandler?.removeCallbacksAndMessages(null)
        effectItemClickhandler = Handler(Looper.getMainLooper()).apply {
            postDelayed({
                isEffectItemClicked = false
            }, AppConstant.SCENE_EFFECT_ITEM_CLICK_DELAY)
        }
    }

    override fun onItemClicked(position: Int) {

    }

    private fun sceneEffectSelected(index: Int) {

    }
}
