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

class FTLightStripDeviceDetailFragment : BaseFragment(),
    OnModeClickListener<ModeItem>,
    OnEffectClickListener<EffectItem>,
    OnColorClickListener<ColorItem>,
    ColorPickerView.OnColorSelectedListener,
    WhiteColorPickerView.OnWhiteColorSelectedListener {
    /**
     * Exposes only start and stop of the wrapped GifDrawable, so holders of this wrapper cannot
     * touch its other state.
     */
    class GifDrawableWrapper(private val drawable: GifDrawable) {
        fun start() = drawable.start()

        fun stop() = drawable.stop()

    }

    private var ORIGIN_X = 0
    private var ORIGIN_Y = 0

    private lateinit var screenContext: Context
    lateinit var lightStripDeviceDetailPresenter: LightStripsPresenter
    private lateinit var ftDevicePresenter: DevicePresenter

    private lateinit var groupPresenter: GroupPresenter

    private lateinit var routinesPresenter: FTRoutinesPresenter
    lateinit var lightstripWithState: LightStripWithState
    private var editableLightStripWithState: LightStripWithState? = null
    private var stripBitmapHashCode: String? = null

    private var groupWithState: GroupWithState? = null
    private var isEffectItemClicked: Boolean = false
    private var isColorItemClicked: Boolean = false
    private var isWhiteColorItemClicked: Boolean = false
    private var isFirstUILoad: Boolean = false

    private var deviceStateDisposable: Disposable? = null
    private var groupWithStateDisposable: Disposable? = null

    var effectsSmoothScroller: RecyclerView.SmoothScroller? = null
    var effectsLayoutManager: LinearLayoutManager? = null
    private var isSceneChangedFromCloud = false
    private var isV1DataFromCloud = false
    private var isV2DataFromCloud = false
    private var selectedLightStripMode: LightstripMode? = null
    var gifDrawable: FTLightStripDeviceDetailFragment.GifDrawableWrapper? = null

    private val modesList = ArrayList<ModeItemViewType>()
    /**
     * Lazy adapters and their backing lists belong to the fragment instance, not the view, so they
     * are created once and keep their contents when the view is destroyed and rebuilt.
     */
    private val adapterNV: GenericAdapter<ViewType<*>> by lazy {
        GenericAdapter<ViewType<*>>(listener = this)

    }

    private val effectList = ArrayList<EffectItem>()
    /**
     * requireContext() runs on first access, not at construction, so the first read of this
     * adapter must happen while the fragment is attached or it throws IllegalStateException.
     */
    private val adapterEffects: CircularAdapter by lazy {
        CircularAdapter(
            ArrayList<EffectItem>(), this,
            requireContext()
        )
    }

    private val whiteColorList = ArrayList<ColorItemViewType>()
    private val adapterWhiteColors: GenericAdapter<ViewType<*>> by lazy {
        GenericAdapter<ViewType<*>>(listener = this)

    }

    private val multiColorList = ArrayList<ColorItemViewType>()
    private val adapterMultiColors: GenericAdapter<ViewType<*>> by lazy {
        GenericAdapter<ViewType<*>>(listener = this)

    }

    private val LIST_RED: Int = Color.rgb(255, 0, 0)
    /**
     * Color.rgb always sets alpha to 255, so each entry is an opaque ARGB int, e.g. (255, 128, 0)
     * gives 0xFFFF8000.
     */
    private val LIST_ORANGE: Int = Color.rgb(255, 128, 0)
    private val LIST_YELLOW: Int = Color.rgb(255, 255, 0)
    private val LIST_GREEN: Int = Color.rgb(128, 255, 0)
    private val LIST_DARK_GREEN: Int = Color.rgb(0, 255, 0)
    private val LIST_CYAN: Int = Color.rgb(0, 255, 255)
    private val LIST_BLUE: Int = Color.rgb(0, 0, 255)
    private val LIST_PERPLE: Int = Color.rgb(128, 0, 255)
    private val LIST_PINK: Int = Color.rgb(255, 0, 255)

    private val NUMBER_10 = 10
    /**
     * -1 is never a valid list position, so it cannot be confused with a real selection index.
     */
    private var selectedIndex: Int = -1
    private var countDownTimer: CountDownTimer? = null
    private var effectItemClickhandler: Handler? = null
    private val updateDelay = 50L


    private var MIN_WHITE_COLOR_TEMP = 20
    private var MAX_WHITE_COLOR_TEMP = 80

    private val DEFAULT_SCENE_ITEM_WIDTH = 300
    private var effectListItemWidth = DEFAULT_SCENE_ITEM_WIDTH

    var powerValue = true
    var isPlay = true
    /**
     * 255 is the highest 8-bit alpha, i.e. fully opaque.
     */
    private val MAX_ALFA = 255

    private var whiteColorPallet_Y_def_value: Float = 200.0F
    /**
     * Starts equal to whiteColorPallet_Y_invalidValue, so it reads as unset until a real Y
     * position is stored.
     */
    private var whiteColorPallet_Y_value: Float = -1.0F
    private var whiteColorPallet_Y_invalidValue: Float = -1F


    private val POWER_ON_STR = "ON"
    private val POWER_OFF_STR = "OFF"
    private val PLAY_STR = "PLAY"
    private val PAUSE_STR = "PAUSE"
    private var isVersion2_2andAbove = false

    private var bgMask: Bitmap? = null
    private var cropImageBitmap: Bitmap? = null
    private var effectImageMetaData: MutableList<EffectImageMetaData>? = null
    private var diyEffectsList: List<DIYEffect>? = null
    private var staticEffectsList: List<StaticEffect>? = null
    private var dynamicEffectsList: List<DynamicEffect>? = null
    private var picEffectsList: List<PicEffect>? = null
    private var musEffectsList: List<MusicEffect>? = null
    private var actionProperties: MutableList<ActionProperty> = mutableListOf()

    private var previousMode = LightstripMode.none
    private var selectedSceneMode = LightstripMode.static
    private var selectedEffectId = -1

    /**
     * Throws NullPointerException whenever binding is null, so read this only after onCreateView
     * has assigned binding.
     */
    private val viewBinding: FragmentLightStripDeviceDetailBinding
        get() = binding!!


    private var binding: FragmentLightStripDeviceDetailBinding? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself; attaching here would add it twice.
        binding = FragmentLightStripDeviceDetailBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val appModule = (requireActivity().application as HybridFTApplication).appModule
        val lightStripModule: FTLightStripModule? = appModule.lightStripModule
        val deviceModule: DeviceModule? = appModule.deviceModule
        // The !! turns a missing device or light strip module into an immediate
        // NullPointerException here rather than a later failure.
        ftDevicePresenter = deviceModule!!.devicePresenter
        // The lateinit presenters are assigned before the setUp and observe calls below; reading
        // one before assignment throws UninitializedPropertyAccessException.
        lightStripDeviceDetailPresenter = lightStripModule!!.lightStripPresenter
        // These casts throw ClassCastException if the app module holds a different module type.
        routinesPresenter = (appModule.routinesModule as FTRoutinesModule).routinesPresenter
        groupPresenter = (appModule.groupModule as FTGroupModule).groupPresenter
        handleActionMenu(enableDeleteAction = true, enableRename = true)
        // Without this, the fragment does not receive options menu callbacks, so the delete and
        // rename actions enabled above would not be offered through the menu.
        setHasOptionsMenu(true)
        // Cleared on every view creation so a hash from an earlier view is not reused for the new
        // one.
        stripBitmapHashCode = null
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


}
