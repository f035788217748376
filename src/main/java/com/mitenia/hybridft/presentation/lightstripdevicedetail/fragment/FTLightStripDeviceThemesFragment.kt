package com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mitenia.aylasdk.AylaLog
import com.mitenia.hybridft.AppConstant
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.MainActivity
import com.mitenia.hybridft.R
import com.mitenia.hybridft.container.FTGroupModule
import com.mitenia.hybridft.container.FTRoutinesModule
import com.mitenia.hybridft.databinding.FragmentLightStripThemesMusicBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.devicelist.presenter.DevicePresenter
import com.mitenia.hybridft.presentation.group.presenter.GroupPresenter
import com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnEffectClickListener
import com.mitenia.hybridft.presentation.lightstripdevicedetail.customview.strip.hide
import com.mitenia.hybridft.presentation.lightstripdevicedetail.customview.strip.show
import com.mitenia.hybridft.presentation.lightstripdevicedetail.customview.tab.TabAdapter
import com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment.zaltefen.D72DeviceDetailFragment
import com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment.zaltefen.RoutineActionInterface
import com.mitenia.hybridft.presentation.lightstripdevicedetail.model.EditSceneColorItem
import com.mitenia.hybridft.presentation.lightstripdevicedetail.model.EffectItem
import com.mitenia.hybridft.presentation.lightstripdevicedetail.presenter.LightStripsPresenter
import com.mitenia.hybridft.presentation.lightstripdevicedetail.viewtype.SceneColorItemViewType
import com.mitenia.hybridft.presentation.routines.presenter.FTRoutinesPresenter
import com.mitenia.hybridft.presentation.util.CenterSmoothScroller
import com.mitenia.hybridft.presentation.util.CircularAdapter
import com.mitenia.hybridft.presentation.util.CustomDialog
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.hybridft.whitelabel.FontConstants
import com.mitenia.usecaselib_android.features.common.EventUtils
import com.mitenia.usecaselib_android.features.common.ScreenIds
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.features.group.model.GroupWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.EffectImageMetaData
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripEditableProperties
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripStateEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.DIYEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.DynamicEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.Effect
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightStripColorType
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripMode
import com.mitenia.usecaselib_android.wrapper.lightstrips.PicEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.StaticEffect
import com.bumptech.glide.load.resource.gif.GifDrawable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The fragment is its own click listener twice over: the CircularAdapter reports item and button
 * taps through OnEffectClickListener, and the tab strip reports tab taps through onClicked.
 */
class FTLightStripDeviceThemesFragment : BaseFragment(), OnEffectClickListener<EffectItem>,
    TabAdapter.TabAdapterClickListener {

    /**
     * Set in onAttach, before any view exists; the item builders use it for resources and the
     * delete dialog uses it as its context.
     */
    private lateinit var screenContext: Context
    /**
     * All four presenters come from the application's module container in onViewCreated and are
     * read by almost every method here, so none of them may run before onViewCreated.
     */
    private lateinit var lightStripDeviceDetailPresenter: LightStripsPresenter
    private lateinit var routinesPresenter: FTRoutinesPresenter
    private lateinit var groupPresenter: GroupPresenter
    private lateinit var ftDevicePresenter: DevicePresenter
    /**
     * This list and the next three are refilled by getAllEffects from the current state, filtered
     * by id prefix, and onEffectItemClicked indexes them by list position.
     */
    private lateinit var staticEffectsList: List<StaticEffect>
    /**
     * While this is null, both custom-path lookups return an empty pair, so every preview falls
     * back to a bundled drawable.
     */
    private var effectImageMetaData: List<EffectImageMetaData>? = null
    private lateinit var dynamicEffectsList: List<DynamicEffect>
    private lateinit var diyEffectsList: List<DIYEffect>
    private lateinit var picEffectsList: List<PicEffect>

    /**
     * One shared buffer: each get*EffectViewItemList clears and refills it and returns this same
     * instance, so a list returned earlier changes when another builder runs. onEffectItemClicked
     * flips isSelected on it by position.
     */
    private val effectList = ArrayList<EffectItem>()
    /**
     * Both are filled in setUpEffectsAdapter from the RecyclerView.
     */
    var effectsSmoothScroller: RecyclerView.SmoothScroller? = null
    var effectsLayoutManager: LinearLayoutManager? = null

    /**
     * Holds the single-strip subscription so onDestroy can dispose it.
     */
    private var deviceStateDisposable: Disposable? = null
    /**
     * Holds the group subscription; onNext disposes it as soon as the first non-empty group list
     * arrives.
     */
    private lateinit var groupWithStateDisposable: Disposable
    /**
     * The state the lists are built from. In draft mode setLightStripDetailsView replaces the
     * incoming value with a clone or with the parent fragment's copy.
     */
    private lateinit var lightstripWithState: LightStripWithState
    private lateinit var groupWithState: GroupWithState
    /**
     * Assigned from outside. In draft mode it receives each edit (mode, pattern index, brightness,
     * pause) in place of a device command, and in draft taps onEffectItemClicked reads the current
     * mode from it.
     */
    var routineInterface: RoutineActionInterface? = null


    /**
     * Tab labels in display order. The positions must match the ThemeTabName ordinals that
     * onClicked and updateTabSelected use to translate between tab position and mode.
     */
    private lateinit var themeTabDataItems: ArrayList<TabAdapter.TabData>
    /**
     * Remembers which TabLayout has already been filled, so the tabs are built once per binding
     * and not on every state emission.
     */
    private var themeTabView: View? = null
    private var binding: FragmentLightStripThemesMusicBinding? = null
    /**
     * Non-null view of binding; throws if read before onCreateView has assigned binding.
     */
    private val _binding get() = binding!!
    /**
     * Mirrors isOn of the latest emitted state.
     */
    private var powerValue = true
    /**
     * The mode whose list was last pushed with notifyListChanged; setInitialScrollPosition
     * compares it with selectedSceneMode to detect a mode switch.
     */
    private var previousMode = LightstripMode.none
    /**
     * The mode whose list is on screen. setMode compares the requested mode against it to decide
     * whether the list must be rebuilt.
     */
    private var selectedSceneMode = LightstripMode.static_
    /**
     * Holds an effect's index field, not a list position; -1 means none. onItemClick and the
     * delete dialog look effects up by this value.
     */
    private var selectedEffectId = -1
    /**
     * True from a tap until AppConstant.SCENE_THEME_EFFECT_ITEM_CLICK_DELAY has passed since the
     * latest tap; while set, setMode skips rebuilding an unchanged single-strip mode.
     */
    private var isEffectItemClicked = false
    private var stripBitmapHashCode: String? = null
    private var isVersion2_2andAbove = false
    /**
     * Only one handler is kept, so each tap can cancel the reset scheduled by the previous tap.
     */
    private var effectItemClickhandler: Handler? = null

    /**
     * Lives in the companion, so it is shared by every instance of this fragment and survives the
     * fragment being recreated; a new page starts from the mode last chosen.
     */
    companion object {
        var selectedLightStripMode = LightstripMode.static_
    }

    /**
     * List position last scrolled to; each per-mode branch of setMode resets it to -1 when the
     * mode changes.
     */
    private var selectedIndex = -1
    /**
     * Effect numbers below this are zero-padded to two digits before the id prefix is added, e.g.
     * 7 becomes "07" and then "st07", while 12 stays "12".
     */
    private val NUMBER_10 = 10

    /**
     * Keeps the inflated binding in a field so the other methods can reach the views through
     * _binding.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding =
            FragmentLightStripThemesMusicBinding.inflate(inflater, container, false)
        return _binding.root
    }

    @SuppressLint("NewApi")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The casts and !! throw at once if the app module lacks these modules or holds other
        // module types.
        val appModule = (requireActivity().application as HybridFTApplication).appModule
        val lightStripModule = appModule.lightStripModule
        ftDevicePresenter = appModule.deviceModule!!.devicePresenter
        lightStripDeviceDetailPresenter = lightStripModule!!.lightStripPresenter
        routinesPresenter = (appModule.routinesModule as FTRoutinesModule).routinesPresenter
        groupPresenter = (appModule.groupModule as FTGroupModule).groupPresenter
        setHasOptionsMenu(true)
        stripBitmapHashCode = null
        // The adapter is attached before observeData subscribes; results are delivered through
        // observeOn(mainThread), so the first emission arrives after this method returns and
        // setupView has styled the views.
        setUpEffectsAdapter()
        setButtonListeners()
        observeData()
        setupView()
    }

    /**
     * Applies the white-label colours and fonts to the creator panel's start button, title and
     * subtitle.
     */
    private fun setupView() {
        val colors = intArrayOf(
            ColorsConstants.Colors.primary().rgbColor,
            ColorsConstants.Colors.primary().rgbColor,
            FontConstants.Fonts.ftActionHighlighted().color,
            FontConstants.Fonts.ftAction().color
        )

        val tint = intArrayOf(
            ColorsConstants.Button().tint(),
            ColorsConstants.Button().tint(),
            ColorsConstants.Button().tint(),
            ColorsConstants.Button().tint(),
        )

        var buttonView: Button =  _binding.diyCreatorView.binding.startButton

        setButtonStyle(
            buttonView,
            colors,
            tint,
            FontConstants.Fonts.ftAction().fontName,
            FontConstants.Fonts.ftAction().fontSize
        )

        // The title takes the title font and colour but the sub-heading font size.
        var titleView: TextView =  _binding.diyCreatorView.binding.titleText

        setTextViewStyle(
            titleView,
            FontConstants.Fonts.title().fontName,
            FontConstants.Fonts.subHeading().fontSize,
            FontConstants.Fonts.title().color
        )


        var subTitleView: TextView =  _binding.diyCreatorView.binding.subtitleText

        setTextViewStyle(
            subTitleView,
            FontConstants.Fonts.subHeading().fontName,
            FontConstants.Fonts.subHeading().fontSize,
            FontConstants.Fonts.subHeading().color
        )


    }

    /**
     * Builds the tabs once per TabLayout instance and registers this fragment as the tab click
     * listener.
     */
    private fun loadThemeTab(isPicEnabled: Boolean) {
        // A reference check, not equality: a new binding after the view is recreated holds a new
        // TabLayout, so the tabs are built again.
        if (themeTabView !== _binding.TabLayout) {
            themeTabView = _binding.TabLayout
            themeTabDataItems = ArrayList()
            themeTabDataItems.add(TabAdapter.TabData("Static"))
            themeTabDataItems.add(TabAdapter.TabData("Dynamic"))
            themeTabDataItems.add(TabAdapter.TabData("DIY"))
            // Custom is added only when the strip reports PIC enabled, outside draft mode and
            // outside group control, so a group page has three tabs and no position 3.
            if (isPicEnabled && !ftDevicePresenter.isDraftMode && !lightStripDeviceDetailPresenter.isInGroupControlMode())
                themeTabDataItems.add(TabAdapter.TabData("Custom"))
            // Setting the click listener after the data means tab taps always map against the list
            // just set.
            _binding.TabLayout.setData(themeTabDataItems)
            _binding.TabLayout.onClickItem(this)

        }
    }


    /**
     * Wires the loading indicator, logs the screen view and subscribes to the state source that
     * matches the current control mode.
     */
    private fun observeData() {
        // Casting to MainActivity throws if this fragment is hosted by another activity.
        ftDevicePresenter.isLoading().observe(viewLifecycleOwner) {
            if (it) {
                (requireActivity() as MainActivity).startLoading()
            } else {
                (requireActivity() as MainActivity).stopLoading()
            }
        }

        // A missing DSN is reported as an empty id.
        EventUtils.screenViewRequestEvent(
            ScreenIds.DEVICE_DETAIL_SCREEN.id,
            ftDevicePresenter.selectedDeviceDSN ?: ""
        )
        // Group control watches the group list, not a device. The group filter compares deviceType
        // with the enum's name, because groups carry it as a string.
        if (lightStripDeviceDetailPresenter.isInGroupControlMode()) {
            groupPresenter.getGroupsWithState()
                .distinctUntilChanged()
                .map { groups ->
                    groups.filter {
                        // distinctUntilChanged sits before the filter and compares whole lists, so
                        // a change to any group passes through and is then narrowed to the current
                        // control group.
                        it.deviceType == DeviceType.lightstrip.name && it.id == groupPresenter.getCurrentControlGroupId()
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<List<GroupWithState>> {
                    override fun onSubscribe(d: Disposable) {
                        Log.d("FTLightStripDeviceThemesFragment", "observeData group list onSubscribe: ")
                        // Stored so onNext can end the subscription itself.
                        groupWithStateDisposable = d
                    }

                    override fun onNext(it: List<GroupWithState>) {
                        if (it.isNotEmpty()) {
                            // Disposing on the first match takes a single snapshot: later group
                            // changes do not reach this fragment through this subscription.
                            groupWithStateDisposable.dispose()
                            groupWithState = it[0]
                            groupPresenter.setGroupInControl(groupWithState)
                            groupPresenter.startedGroupControl()
                            // The group's deviceWithState is cast to LightStripWithState; any
                            // other type throws ClassCastException here.
                            setLightStripDetailsView(it[0].deviceWithState as LightStripWithState)
                        }
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                    }
                })
        } else {
            // Single-strip control keeps this subscription open until onDestroy and narrows each
            // emission to the strip with the selected DSN.
            lightStripDeviceDetailPresenter.lightStripsUseCase.getLightstripsWithState()
                .distinctUntilChanged()
                .map { devices ->
                    devices.filter {
                        it.deviceType == DeviceType.lightstrip && it.id == ftDevicePresenter.selectedDeviceDSN
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<List<LightStripWithState>> {
                    override fun onSubscribe(d: Disposable) {
                        // Kept so onDestroy can dispose it.
                        deviceStateDisposable = d
                        Log.d("FTLightStripDeviceThemesFragment", "setLightStripDetailsView onSubscribe: ")
                    }

                    override fun onNext(it: List<LightStripWithState>) {
                        // Emissions that arrive while the fragment is not visible are dropped, not
                        // queued; the list then reflects the next emission after it becomes
                        // visible.
                        if (it.isNotEmpty() && this@FTLightStripDeviceThemesFragment.isVisible) {
                            Log.d("FTLightStripDeviceThemesFragment", "setLightStripDetailsView onNext: onSubscribe")
                            setLightStripDetailsView(it[0])
                        }
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                    }
                })
        }
    }

    /**
     * Receives each new state, refreshes tabs and mode, and redraws the list for that mode.
     */
    private fun setLightStripDetailsView(lightstripwithState: LightStripWithState) {
        AylaLog.e(
            "FTLightStripDeviceThemesFragment",
            "setLightStripDetailsView mode : " + selectedLightStripMode + " "
        )
        this.lightstripWithState = lightstripwithState
        // Tabs and power come from the incoming state even in draft mode, where the list is later
        // built from the replaced lightstripWithState.
        val toLightstrip = lightstripwithState.toLightstrip()
        val lightValue = toLightstrip.lightstripState
        powerValue = lightValue.isOn
        // The routine interface, if set, always sees the raw incoming state before any draft
        // replacement.
        routineInterface?.setActionProperties(lightValue)

        // In draft mode the incoming state is only a trigger; the list is built from the draft
        // copy so edits not yet applied to the device stay visible.
        if (ftDevicePresenter.isDraftMode) {
            ftDevicePresenter.deviceWithState.value?.let {
                // Cloned so later edits to lightstripWithState do not write into the presenter's
                // own object.
                this.lightstripWithState = (it as LightStripWithState).clone()
                // Inside a parent fragment the parent's state wins over the clone; a parent of
                // another type makes the cast throw.
                if (parentFragment != null) {
                    this.lightstripWithState =
                        (parentFragment as D72DeviceDetailFragment).lightstripWithState
                }
            }
        }
        // Tabs are built only when the state reports isPicEnabled; without it themeTabDataItems
        // stays uninitialised.
        lightValue.effectModeState?.perIcEffect?.isPicEnabled?.let {
            loadThemeTab(it)
            // A remembered per_ic falls back to Static, the first tab, where this page has no Custom tab.
            if (selectedLightStripMode == LightstripMode.per_ic && themeTabDataItems.none { it.tab == "Custom" }) selectedLightStripMode = LightstripMode.static_
        }
        // Order matters: setSelectedMode may move the companion mode, updateTabSelected still sees
        // the old selectedSceneMode when it decides on setIsPlay, and setMode then updates
        // selectedSceneMode.
        setSelectedMode(this.lightstripWithState.lightstripState.mode)
        updateTabSelected(selectedLightStripMode)
        setMode(selectedLightStripMode)
    }

    /**
     * Redraws the list for a mode. isModeChanged is read before the branches move
     * selectedSceneMode, so it keeps the mode that was on screen.
     */
    private fun setMode(mode: LightstripMode) {
        val isModeChanged = selectedSceneMode != mode
        when (mode) {
            LightstripMode.static_ -> {
                // A real switch clears the remembered scroll position before the new mode's list
                // is built.
                if(selectedSceneMode !=  LightstripMode.static_) {
                    selectedIndex = -1
                    selectedSceneMode = LightstripMode.static_
                }

                // In group control or on a mode change the list is always rebuilt. Otherwise, for a
                // single strip it is skipped while a recent tap is still pending, see
                // setEffectItemClickTimer.
                if (lightStripDeviceDetailPresenter.isInGroupControlMode()) {
                    setStaticModeUI()
                } else if (isModeChanged) {
                    setStaticModeUI()
                } else if (!isEffectItemClicked) {
                    setStaticModeUI()
                }
            }

            // Same rule as static_, applied to the Custom tab's per-IC list.
            LightstripMode.per_ic -> {
                if(selectedSceneMode !=  LightstripMode.per_ic) {
                    selectedIndex = -1
                    selectedSceneMode = LightstripMode.per_ic
                }
                if (lightStripDeviceDetailPresenter.isInGroupControlMode()) {
                    setPerICModeUI()
                } else if (isModeChanged) {
                    setPerICModeUI()
                } else if (!isEffectItemClicked) {
                    setPerICModeUI()
                }
            }

            LightstripMode.DIY -> {
                if(selectedSceneMode !=  LightstripMode.DIY) {
                    selectedIndex = -1
                    selectedSceneMode = LightstripMode.DIY
                }
                if (lightStripDeviceDetailPresenter.isInGroupControlMode()) {
                    setDIYModeUI()
                } else if (isModeChanged) {
                    setDIYModeUI()
                } else if (!isEffectItemClicked) {
                    setDIYModeUI()
                }
            }

            LightstripMode.dynamic -> {
                if(selectedSceneMode !=  LightstripMode.dynamic) {
                    selectedIndex = -1
                    selectedSceneMode = LightstripMode.dynamic
                }
                if (lightStripDeviceDetailPresenter.isInGroupControlMode()) {
                    setDynamicModeUI()
                } else if (isModeChanged) {
                    setDynamicModeUI()
                } else if (!isEffectItemClicked) {
                    setDynamicModeUI()
                }
            }

            else -> {
            }
        }
        // Runs for every mode; for static_, DIY and dynamic it hides the creator panel, while
        // per_ic leaves it to updateBottomInfo.
        hideBottomInfoExceptPIC(mode)
    }



    /**
     * Stores an effect index, not a list position.
     */
    private fun setSelectedSceneEffect(index:Int) {
        selectedEffectId = index
    }

    /**
     * Builds the static list, marks the state's last-selected static effect, and turns editing on
     * only for a single strip outside draft mode.
     */
    private fun setStaticModeUI(isEffectImageChanged:Boolean = false) {
        getAllEffects()
        val perIcEffect: LightstripStateEffect.LightstripModeEffect? =
            lightstripWithState.lightstripState?.effectModeState
        // The stored selection is used only while the companion mode is static_; in any other mode
        // the id is -1, which becomes "st0-1" after padding, matches no effect, and leaves nothing
        // selected.
        val lastSelectedEffectId = if (selectedLightStripMode == LightstripMode.static_) {
            perIcEffect?.staticEffect?.lastSelectedEffectId
        } else -1

        setSelectedSceneEffect(lastSelectedEffectId?:-1)

        val staticEffectSelected: StaticEffect? =
            if (perIcEffect != null && lastSelectedEffectId != null) {
                // Rebuilds the effect id from the number, e.g. 3 gives "st03" and 15 gives "st15".
                var value = if (lastSelectedEffectId < NUMBER_10) "0${lastSelectedEffectId}" else "$lastSelectedEffectId"
                // If several effects share the id, lastOrNull picks the last one.
                perIcEffect.staticEffect.effects.filter { it.id == getStPath(value) }.lastOrNull()
            } else null

        val effectItems = getStaticEffectViewItemList(staticEffectSelected)
        // Group control and draft mode both disable editing; only a single strip outside draft
        // mode can edit.
        if (lightStripDeviceDetailPresenter.isInGroupControlMode()) {
            adapterEffects.setIsEditEnable(false)
        } else if (!ftDevicePresenter.isDraftMode) {
            adapterEffects.setIsEditEnable(true)
        } else {
            adapterEffects.setIsEditEnable(false)
        }
        // Static themes have no play button or delete.
        adapterEffects.setIsPlayEnable(false)
        adapterEffects.enableDelete(false)

        // The flag is passed through so the adapter can refresh preview images as well.
        setInitialScrollPosition(effectItems, isEffectImageChanged)
    }

    /**
     * Builds the dynamic list and marks the state's last-selected dynamic effect; in draft mode it
     * also copies that effect's brightness and settings into the routine.
     */
    private fun setDynamicModeUI() {
        getAllEffects()
        val perIcEffect: LightstripStateEffect.LightstripModeEffect? =
            lightstripWithState.lightstripState?.effectModeState
        val lastSelectedEffectId = if (selectedLightStripMode == LightstripMode.dynamic) {
            perIcEffect?.dynamicEffect?.lastSelectedEffectId
        } else -1

        setSelectedSceneEffect(lastSelectedEffectId?:-1)

        val dynamicEffectSelected: DynamicEffect? =
            if (perIcEffect != null && lastSelectedEffectId != null) {
                // Same padding as static, e.g. 4 becomes "dyn04".
                var value = if (lastSelectedEffectId < NUMBER_10) "0${lastSelectedEffectId}" else "$lastSelectedEffectId"
                val selectedEffect = perIcEffect.dynamicEffect.effects.filter {

                    it.id == getDYNPath(value) }.lastOrNull()
                // Nothing is pushed to the routine when no effect matches.
                if (selectedEffect !=null)
                {
                    if(ftDevicePresenter.isDraftMode) {
                        routineInterface?.getUpdatedActionProperties(LightstripEditableProperties.brightness, selectedEffect.brightness)
                        // The property is found by name from the padded id, e.g. "dyn04";
                        // Enum.valueOf throws IllegalArgumentException when no constant has that
                        // name.
                        routineInterface?.getUpdatedActionProperties(LightstripEditableProperties.valueOf(getDYNPath(value)), selectedEffect)
                    }

                    // The selection switches from the stored number to the matched effect's own
                    // index field.
                    setSelectedSceneEffect(selectedEffect.index)
                }
                selectedEffect
            } else null

        val effectItems = getDynamicEffectViewItemList(dynamicEffectSelected)
        // Dynamic themes can play or pause but not be edited or deleted.
        adapterEffects.setIsEditEnable(false)
        adapterEffects.setIsPlayEnable(true)
        adapterEffects.enableDelete(false)

        setInitialScrollPosition(effectItems)
    }

    /**
     * Builds the DIY list and marks the state's last-selected DIY effect.
     */
    private fun setDIYModeUI() {
        getAllEffects()
        val perIcEffect: LightstripStateEffect.LightstripModeEffect? =
            lightstripWithState.lightstripState?.effectModeState
        val lastSelectedEffectId = if (selectedLightStripMode == LightstripMode.DIY) {
            perIcEffect?.diyEffect?.lastSelectedEffectId
        } else -1

        setSelectedSceneEffect(lastSelectedEffectId?:-1)

        val diyEffectSelected: DIYEffect? =
            if (perIcEffect != null && lastSelectedEffectId != null) {
                var value = if (lastSelectedEffectId < NUMBER_10) "0${lastSelectedEffectId}" else "$lastSelectedEffectId"
                val selectedEffect = perIcEffect.diyEffect.effects.filter { it.id == getDIYPath(value) }.lastOrNull()
                if (selectedEffect !=null)
                {
                    var pair = getDIYImageCustomPath(selectedEffect)
                    if(!lightStripDeviceDetailPresenter.isInGroupControlMode() && !ftDevicePresenter.isDraftMode && pair.first.isNotEmpty())
                    {
                    }
                }

                selectedEffect
            } else null

        val effectItems = getDiyEffectViewItemList(diyEffectSelected)
        // Editing follows the static rule, but DIY themes also get play and pause.
        if (lightStripDeviceDetailPresenter.isInGroupControlMode()) {
            adapterEffects.setIsEditEnable(false)
        } else if (ftDevicePresenter.isDraftMode) adapterEffects.setIsEditEnable(false) else adapterEffects.setIsEditEnable(
            true
        )
        adapterEffects.setIsPlayEnable(true)
        adapterEffects.enableDelete(false)
        setInitialScrollPosition(effectItems)

    }

    /**
     * Builds the Custom list when the state holds PIC effects; with none, the list is hidden and
     * the creator panel is left as it was.
     */
    private fun setPerICModeUI() {
        getAllEffects()
        var selectedPIC: PicEffect? = null
        lightstripWithState.lightstripState?.effectModeState?.run {
            val perIcEffect = this

            // Emptiness here counts all PIC effects, while the item list built below skips effects
            // without segments.
            if (perIcEffect.perIcEffect.effects.isEmpty()) {
                hide(_binding.rvEffects)
            } else {
                show(_binding.rvEffects)
                // As in the other modes, a stored selection counts only while the companion mode
                // is per_ic.
                val lastSelectedEffectId = if (selectedLightStripMode == LightstripMode.per_ic) {
                    perIcEffect.perIcEffect.lastSelectedEffectId
                } else -1

                setSelectedSceneEffect(lastSelectedEffectId?:-1)

                // The PIC id follows the same padding, e.g. 2 becomes "pic02"; a match also moves
                // selectedEffectId to that effect's index field.
                selectedPIC = if (lastSelectedEffectId != null) {
                    var value = if (lastSelectedEffectId < NUMBER_10) "0${lastSelectedEffectId}" else "$lastSelectedEffectId"
                    perIcEffect.perIcEffect.effects.filter {

                        it.id == "pic${value}" }.lastOrNull()?.let {
                        setSelectedSceneEffect(it.index)
                        it
                    }
                } else null

                // The creator panel's text depends on how many items were built, not on how many
                // PIC effects exist.
                val effectItems = getPerIcEffectViewItemList(selectedPIC)
                updateBottomInfo(effectItems.size)
                // Custom themes can be edited and deleted but have no play button.
                adapterEffects.setIsEditEnable(true)
                adapterEffects.setIsPlayEnable(false)
                adapterEffects.enableDelete(true)
                updateBottomInfo(effectItems.size)
                setInitialScrollPosition(effectItems)
            }
        }
    }
    /**
     * Pushes a built list into the adapter and moves selection and scroll to the first item
     * flagged isSelected. Any exception is caught and logged, which can leave the list set but not
     * scrolled.
     */
    private fun setInitialScrollPosition(list: List<EffectItem>, isEffectImageChanged:Boolean = false) {
        try {
            // Find the position of the selected item
            val index: Int = list.indexOfFirst { item: EffectItem ->
                item.isSelected
            }
            AylaLog.e(
                "FTLightStripDeviceThemesFragment",
                "setInitialScrollPosition SceneList index: $index selectedIndex : $selectedIndex"
            )
            // Only a mode switch triggers notifyListChanged; staying in the same mode just hands
            // the adapter the new list.
            if ((previousMode !=  selectedSceneMode) ) {
                previousMode = selectedSceneMode
                adapterEffects.setList(list)
                adapterEffects.notifyListChanged()
            }
            else
                adapterEffects.setList(list)

            AylaLog.e("FTLightStripDeviceThemesFragment", "setInitialScrollPosition selectedPosition: ${adapterEffects.selectedPosition} ")

            // getAllEffects resets the adapter's selectedPosition to -1, so after a rebuild with a
            // selected item at 2 the check passes and the list scrolls to 2; with no selected item
            // both sides are -1 and nothing moves.
            if (adapterEffects.selectedPosition !=  index) {
                selectedIndex= index
                binding?.rvEffects?.scrollToPosition(index)
                adapterEffects.setSelectedItem(index)
                var position = adapterEffects.selectedPosition
            }
            // Only setStaticModeUI can pass true.
            if( isEffectImageChanged) adapterEffects.notifyEffectImageChanged()
            }
        catch (e: Exception) {
            AylaLog.e("FTLightStripDeviceThemesFragment", "SceneList error: " + e.message)
        }
    }


    /**
     * Refreshes the four per-mode lists from the current state and clears the adapter's selection
     * so the next setInitialScrollPosition re-selects.
     */
    private fun getAllEffects() {
        lightstripWithState.lightstripState?.effectModeState?.run {
            // Prefix filters keep entries of the wrong kind out of each list: "st" for static,
            // "dyn" for dynamic, "diy" for DIY and "pic" for per-IC. With no effectModeState the
            // lists keep their previous contents.
            staticEffectsList = this.staticEffect.effects.filter { it.id.startsWith("st") }
            dynamicEffectsList = this.dynamicEffect.effects.filter { it.id.startsWith("dyn") }
            diyEffectsList = this.diyEffect.effects.filter { it.id.startsWith("diy") }
            picEffectsList = this.perIcEffect.effects.filter { it.id.startsWith("pic") }
        }
        // Runs even when the state has no effect data.
        adapterEffects.selectedPosition = -1
    }

    /**
     * Created on first access with an empty list and this fragment as listener; requireContext
     * makes that first access valid only while attached, which setUpEffectsAdapter guarantees by
     * reaching it in onViewCreated.
     */
    private val adapterEffects: CircularAdapter by lazy {
        val ownerFragment = this

        val effects = ArrayList<EffectItem>()
        CircularAdapter(effects, ownerFragment, requireContext(), true)
    }

    /**
     * Lays the effects out in a vertical list and creates the centring smooth scroller from the
     * list's context.
     */
    private fun setUpEffectsAdapter() {
        binding?.rvEffects?.run {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            effectsLayoutManager = layoutManager as LinearLayoutManager
            adapter = adapterEffects
        }
        effectsSmoothScroller = binding?.rvEffects?.context?.let { CenterSmoothScroller(it) }
    }

    /**
     * The creator panel's start button opens the PIC editor after clearing the held state's
     * remembered PIC selection.
     */
    private fun setButtonListeners() {
        _binding.diyCreatorView.binding.startButton.setOnClickListener {
            (lightstripWithState.lightstripState.effectModeState?.perIcEffect)?.lastSelectedEffectId = null
            // The clear happens first, so the held state has no PIC selection when the editor
            // opens.
            lightStripDeviceDetailPresenter.gotoLightStripEditPicFragment()
        }
    }

    /**
     * Builds Custom items with a sampled set of colour swatches; effects without segments are left
     * out, so item positions need not match picEffectsList positions.
     */
    private fun getPerIcEffectViewItemList(selectedEffect: PicEffect? = null): List<EffectItem> {
        effectList.clear()

        picEffectsList.forEach { effect ->
            if(effect.segments.isNotEmpty()) {
                var pair = Pair("","")
                // The preview here is the drawable resource named rectangle_dyn00, looked up by
                // name.
                val drawable = if (pair.first.length > 20) {
                    // If it's a file path, create a Drawable from the file
                    val bitmap = BitmapFactory.decodeFile(pair.first)
                    BitmapDrawable(screenContext.resources, bitmap)
                } else {
                    // If it's a resource ID, get the Drawable from the resources
                    val resId = screenContext.resources.getIdentifier(
                        "rectangle_dyn00",
                        "drawable",
                        screenContext.packageName
                    )
                    screenContext.resources.getDrawable(resId)
                }


                var isSelected = false
                isSelected = selectedEffect!=null && effect.id == selectedEffect.id


                val colorList = ArrayList<SceneColorItemViewType>()
                // The number of ICs on the strip, used to cap how many swatches are drawn.
                var noIcs = lightstripWithState.lightstripState.noOfICs

                // A strip with fewer than 12 ICs whose segments match the IC count gets one swatch
                // per IC; otherwise segments are spread over up to 12 swatch slots.
                var totalSegmentSize = if(noIcs < 12 && effect.segments.size == noIcs) noIcs else effect.segments.size
                // Never zero: the noIcs branch needs segments.size == noIcs, and segments is
                // non-empty here, so noIcs is then at least 1.
                val maxSceneColors = if(noIcs < 12 && effect.segments.size == noIcs) noIcs else 12

                // Example: 24 segments on a 30-IC strip give segmentSize 2 and remainder 0, so
                // segments 0, 2, 4 … 22 are sampled, twelve in all.
                val segmentSize = totalSegmentSize / maxSceneColors
                val remainder = totalSegmentSize % maxSceneColors

                // Sample segments in steps; a strip with fewer than 12 ICs stops at one colour per IC
                var index = 0
                // With fewer than 12 ICs the loop also stops once colorList holds noIcs swatches;
                // segments of another type add nothing and do not count.
                while (index < effect.segments.size && (noIcs >= 12 || colorList.size != noIcs)) {
                    var segment =  effect.segments.get(index)
                    // Only solid-colour segments become swatches; a missing colour channel reads
                    // as 0.
                    if (segment.selectedMode == LightStripColorType.color) {
                        val red = segment.lightStripColor?.color?.red ?: 0
                        val green = segment.lightStripColor?.color?.green ?: 0
                        val blue = segment.lightStripColor?.color?.blue ?: 0

                        val colorValue = Color.rgb(red, green, blue)
                        val model = EditSceneColorItem(
                            colorValue,
                            false,
                            true,
                            LightStripColorType.color,
                            0
                        )

                        val viewTypeList =SceneColorItemViewType(model)
                        colorList.add(
                            viewTypeList
                        )
                    }
                    // Early indices take one extra step: 6 segments on a 20-IC strip give
                    // segmentSize 0 and remainder 6, so every index 0 to 5 steps by 1 and all six
                    // are sampled.
                    index += if (index < remainder) segmentSize + 1 else segmentSize
                }

                // The item keeps the effect itself, so tap handlers can read its id and index back
                // from it.
                effectList.add(
                    EffectItem(
                        effect.name,
                        drawable,
                        isSelected,
                        effect as Effect,
                        pair.first,
                        colorList,
                    )
                )
            }
        }
        return effectList
    }

    /**
     * Builds the static items: a preview image, the selection flag and one swatch per solid-colour
     * segment.
     */
    private fun getStaticEffectViewItemList(selectedEffect: StaticEffect? = null): List<EffectItem> {
        effectList.clear()

        staticEffectsList.forEach { effect ->
            var pair = getStaticImageCustomPath(effect)
            // A path longer than 20 characters is treated as a custom image file; an empty or
            // short value falls back to the bundled drawable named "rectangle_" plus the effect
            // id.
            val drawable = if (pair.first.length > 20) {
                // If it's a file path, create a Drawable from the file
                val bitmap = BitmapFactory.decodeFile(pair.first)
                BitmapDrawable(screenContext.resources, bitmap)
            } else {
                // If it's a resource ID, get the Drawable from the resources
                val resId = screenContext.resources.getIdentifier(
                    "rectangle_" + effect.id,
                    "drawable",
                    screenContext.packageName
                )
                // getIdentifier returns 0 when no drawable has that name, and
                // Resources.getDrawable then throws Resources.NotFoundException.
                screenContext.resources.getDrawable(resId)
            }

            var isSelected = false
            isSelected = selectedEffect!=null && effect.id == selectedEffect.id

            val colorList = ArrayList<SceneColorItemViewType>()
            // Static items show every solid-colour segment; there is no sampling as in the Custom
            // list.
            effect.segments?.let {
                for (i in effect.segments.indices) {
                    var segment = effect.segments[i]
                    if (segment.selectedMode == LightStripColorType.color) {
                        val red = segment.lightStripColor?.color?.red ?: 0
                        val green = segment.lightStripColor?.color?.green ?: 0
                        val blue = segment.lightStripColor?.color?.blue ?: 0

                        val colorValue = Color.rgb(red, green, blue)

                        val model = EditSceneColorItem(colorValue, false, true, LightStripColorType.color, 0)
                        colorList.add(
                            SceneColorItemViewType(model)
                        )
                    }
                }
            }

            // Only the path half of the pair is stored; the signature half goes unread here.
            effectList.add(
                EffectItem(
                    effect.name,
                    drawable,
                    isSelected,
                    effect as Effect,
                    pair.first,
                    colorList
                )
            )
        }
        return effectList
    }

    /**
     * Builds the dynamic items, always from bundled "rectangle_" drawables and with an empty image
     * path.
     */
    private fun getDynamicEffectViewItemList(selectedEffect: DynamicEffect? = null): List<EffectItem> {
        effectList.clear()
        // Returns an empty list if getAllEffects has never filled the dynamic list.
        if (::dynamicEffectsList.isInitialized) {
            dynamicEffectsList.forEach { effect ->
                val resId = screenContext.resources.getIdentifier(
                    "rectangle_" + effect.id,
                    "drawable",
                    screenContext.packageName
                )
                val drawable =
                    screenContext.resources.getDrawable(resId)

                var isSelected = false
                isSelected = selectedEffect!=null && effect.id == selectedEffect.id
                 // The rename is done on the effect object held in dynamicEffectsList, so every
                 // later read of that effect sees the new name.
                 if (effect.name == AppConstant.SNOW_FLAKE_SCENE_NAME) {
                     effect.name = AppConstant.SNOWFALL_SCENE_NAME
                    }

                val colorList = ArrayList<SceneColorItemViewType>()

                effect.segments?.let {
                    for (i in effect.segments.indices) {
                        var segment = effect.segments[i]
                        if (segment.selectedMode == LightStripColorType.color) {

                            val red = segment.lightStripColor?.color?.red ?: 0
                            val green = segment.lightStripColor?.color?.green ?: 0
                            val blue = segment.lightStripColor?.color?.blue ?: 0

                            val colorValue = Color.rgb(red, green, blue)

                            val model = EditSceneColorItem(colorValue, false, true, LightStripColorType.color, 0)
                            colorList.add(
                                SceneColorItemViewType(model)
                            )
                        }
                    }
                }

                // The empty string here marks the item as having no custom image.
                effectList.add(
                    EffectItem(
                        effect.name,
                        drawable,
                        isSelected,
                        effect as Effect,
                        "",
                        colorList
                    )
                )
            }
        }
        return effectList
    }



    /**
     * Builds the DIY items the same way as the static ones, using custom images when metadata
     * gives a path; returns an empty list if the DIY list was never filled.
     */
    private fun getDiyEffectViewItemList(selectedEffect: DIYEffect? = null): List<EffectItem> {
        effectList.clear()
        if (::diyEffectsList.isInitialized) {

            diyEffectsList.forEach { effect ->
                var pair = getDIYImageCustomPath(effect)
                // Same rule as static: a path over 20 characters is loaded as a file, anything
                // shorter uses the bundled drawable.
                val drawable = if (pair.first.length > 20) {
                    // If it's a file path, create a Drawable from the file
                    val bitmap = BitmapFactory.decodeFile(pair.first)
                    BitmapDrawable(screenContext.resources, bitmap)
                } else {
                    // If it's a resource ID, get the Drawable from the resources
                    val resId = screenContext.resources.getIdentifier(
                        "rectangle_" + effect.id,
                        "drawable",
                        screenContext.packageName
                    )
                    screenContext.resources.getDrawable(resId)
                }

                var isSelected = false
                isSelected = selectedEffect!=null && effect.id == selectedEffect.id

                val colorList = ArrayList<SceneColorItemViewType>()

                effect.segments?.let {
                    for (i in effect.segments.indices) {
                        var segment = effect.segments[i]
                        if (segment.selectedMode == LightStripColorType.color) {
                            val red = segment.lightStripColor?.color?.red ?: 0
                            val green = segment.lightStripColor?.color?.green ?: 0
                            val blue = segment.lightStripColor?.color?.blue ?: 0

                            val colorValue = Color.rgb(red, green, blue)

                            val model = EditSceneColorItem(colorValue, false, true, LightStripColorType.color, 0)
                            colorList.add(
                                SceneColorItemViewType(model)
                            )
                        }
                    }
                }

                effectList.add(
                    EffectItem(
                        effect.name,
                        drawable,
                        isSelected,
                        effect as Effect,
                        pair.first,
                        colorList
                    )
                )
            }
        }
        return effectList
    }

    /**
     * Looks up the custom image for a DIY effect and returns its path paired with the signature as
     * text.
     */
    private fun getDIYImageCustomPath(staticEffect: DIYEffect?): Pair<String, String> {
        try {
            // With a null effect the filter compares against a null id.
            val imageInfo = effectImageMetaData?.filter { it.id == staticEffect?.id }
            if (!imageInfo.isNullOrEmpty()) {
                // When several entries share the id, the last one wins.
                val data = imageInfo.last()
                // A null customImagePath makes !! throw, which the catch below turns into an empty
                // pair; the builders then use the bundled drawable.
                return data.customImagePath!! to "${data.signature}"
            } else {
                return "" to ""
            }
        } catch (e: Exception) {
            return "" to ""
        }
    }

    /**
     * Handles a tap on an effect: it marks the item at once, records the new pattern, and then
     * updates either the routine draft or the device.
     */
    override fun onEffectItemClicked(position: Int, item: EffectItem, adapterPosition: Int) {
        // Selection is set by position in the shared effectList, so exactly one item ends up
        // flagged.
        effectList.forEachIndexed { index, effectItem ->
            effectItem.isSelected = position == index
        }
        // Opens the window in which setMode will not rebuild the list from a state that still
        // carries the earlier selection.
        isEffectItemClicked = true
        setEffectItemClickTimer()
        var effectIndex = 0
        var property = LightstripEditableProperties.st_pat
        var mode = selectedSceneMode
        // In draft mode the routine's own mode decides which pattern property is written, not the
        // tab shown.
        if(ftDevicePresenter.isDraftMode) {
            mode = (routineInterface?.getEditableProperties()?.toLightstrip()?.lightstripState?.mode)!!
        }
        try {

            // effectIndex is the effect's index field, sent to the device or routine, and property
            // names which pattern slot it fills.
            when (mode) {
                LightstripMode.static_-> {
                    EventUtils.sceneItemClickEvent(LightstripMode.static_,item.effect.id)
                    // The list position can be used directly here because the static builder emits
                    // one item per static effect in the same order.
                    effectIndex = staticEffectsList[position].index
                    property = LightstripEditableProperties.st_pat
                    if (ftDevicePresenter.isDraftMode) {
                        setInitialScrollPosition(effectList)
                    } else {
                        val effect = staticEffectsList.firstOrNull() {
                            it.id == item.effect.id
                        }
                        effect?.let { setInitialScrollPosition(getStaticEffectViewItemList(it)) }
                    }

                }

                // Per-IC items can skip effects, so the index is read from the tapped item's
                // effect, not from picEffectsList by position.
                LightstripMode.per_ic -> {
                    EventUtils.sceneItemClickEvent(LightstripMode.per_ic,item.effect.id)
                    property = LightstripEditableProperties.per_ic_pat
                    // No list rebuild happens here; the selection flags set above are what the
                    // user sees.
                    effectIndex = item.effect.index

                }

                LightstripMode.DIY -> {
                    EventUtils.sceneItemClickEvent(LightstripMode.DIY,item.effect.id)
                    effectIndex = diyEffectsList[position].index
                    property = LightstripEditableProperties.diy_pat
                    // In draft mode the flagged shared list is shown as it is; otherwise the list
                    // is rebuilt from the state with the tapped effect selected.
                    if (ftDevicePresenter.isDraftMode) {
                        setInitialScrollPosition(effectList)
                    } else {
                        val effect = diyEffectsList.firstOrNull() {
                            it.id == item.effect.id
                        }
                        effect?.let { setInitialScrollPosition(getDiyEffectViewItemList(it)) }
                    }
                }

                LightstripMode.dynamic -> {
                    EventUtils.sceneItemClickEvent(LightstripMode.dynamic,item.effect.id)
                    effectIndex = dynamicEffectsList[position].index
                    property = LightstripEditableProperties.dyn_pat
                    if (ftDevicePresenter.isDraftMode) {
                        setInitialScrollPosition(effectList)
                    } else {
                        val effect = dynamicEffectsList.firstOrNull() {
                            it.id == item.effect.id
                        }
                        effect?.let { setInitialScrollPosition(getDynamicEffectViewItemList(it)) }
                    }
                }

                else -> return
            }
            // Group control updates the shown mode and selection right away, since the group
            // subscription has already ended and no new state will arrive.
            if( lightStripDeviceDetailPresenter.isInGroupControlMode())
            {
                setSelectedMode(mode)
                setSelectedSceneEffect(effectIndex)
            }

            AylaLog.e(
                "FTLightStripDeviceThemesFragment",
                "onEffectItemClicked position : " + position + " index : " + effectIndex
            )
            // With a delay of 0, CountDownTimer.start calls onFinish straight away, so the change
            // is applied within this call; a timer still pending from an earlier call is cancelled
            // first.
            setStateWithTimer(0L) {
                if(ftDevicePresenter.isDraftMode) {
                    setSelectedMode(mode)
                    setSelectedSceneEffect(effectIndex)
                    routineInterface?.getUpdatedActionProperties(
                        property,
                        effectIndex
                    )
                } else {
                    // Example: tapping a static effect whose index is 4 sends {mode: static_,
                    // st_pat: 4} together with the held state.
                    setSelectedSceneEffect(effectIndex)
                    // Only the two changed properties go in the map.
                    val temporaryChangesMap: HashMap<LightstripEditableProperties, Any> = HashMap()
                    temporaryChangesMap[LightstripEditableProperties.mode] = mode
                    temporaryChangesMap[property] = effectIndex

                    lightStripDeviceDetailPresenter.setLightstripState(lightstripWithState,temporaryChangesMap)
                }
            }
        } catch (e: Exception) {
            AylaLog.e(
                "FTLightStripDeviceThemesFragment",
                " catch $e"
            )
        }
    }

    /**
     * Rebuilds the static list with the effect whose padded id matches index marked as selected.
     */
    private fun setStaticEffectUI(index: Int) {
        val perIcEffect: LightstripStateEffect.LightstripModeEffect? =
            lightstripWithState.lightstripState?.effectModeState
        // Same padding rule as elsewhere: 9 becomes "09", 10 stays "10".
        var value = if (index < NUMBER_10) "0${index}" else "$index"
        val staticEffectSelected = if (perIcEffect != null) {
            perIcEffect.staticEffect.effects.filter { it.id == getStPath(value) }.lastOrNull()
        } else null
        val effectItems = getStaticEffectViewItemList(staticEffectSelected)

        setInitialScrollPosition(effectItems)
    }

    /**
     * Looks up the dynamic effect for a padded index.
     */
    private fun setDynamicEffectUI(index: Int) {
        val perIcEffect: LightstripStateEffect.LightstripModeEffect? =
            lightstripWithState.lightstripState?.effectModeState
        var value = if (index < NUMBER_10) "0${index}" else "$index"
        if (perIcEffect != null) {
            val dynamicEffectSelected =
                perIcEffect.dynamicEffect.effects.filter { it.id == getDYNPath(value) }.lastOrNull()
        }
    }

    /**
     * Marks a DIY effect by number; in draft mode it shows the shared list as it stands instead of
     * rebuilding it.
     */
    private fun setDIYEffectUI(index: Int) {
        val perIcEffect: LightstripStateEffect.LightstripModeEffect? =
            lightstripWithState.lightstripState?.effectModeState
        var value = if (index < NUMBER_10) "0${index}" else "$index"
        val diyEffectSelected = if (perIcEffect != null) {
            perIcEffect.diyEffect.effects.filter { it.id == getDIYPath(value) }.lastOrNull()
        } else null

        if (ftDevicePresenter.isDraftMode) {
            setInitialScrollPosition(effectList)
        } else {
            val effectItems = getDiyEffectViewItemList(diyEffectSelected)
            setInitialScrollPosition(effectItems)
        }
    }

    /**
     * Handles the adapter's play, pause, edit and delete buttons, acting only when the effect in
     * selectedEffectId exists in the current mode and is not from local storage.
     */
    override fun onItemClick(position: Int, tag: CircularAdapter.ButtonType) {
        when(selectedSceneMode) {
            LightstripMode.static_ -> {
                // The lookup uses the effect's index field, matching what setSelectedSceneEffect
                // stored.
                val effect = staticEffectsList.firstOrNull() {
                    it.index == selectedEffectId
                }
                // An unknown or local effect shows the invalid-data toast and the button does
                // nothing.
                if (effect != null && !effect.isFromLocal) {
                    CircularAdapterItemClickHandling(tag)
                } else {
                    showToast(getString(R.string.scene_data_is_invalid))
                }
            }

            LightstripMode.per_ic -> {
                // With no PIC or DIY effects the button is ignored without a toast.
                if(picEffectsList.isNotEmpty()) {
                    val effect = picEffectsList.firstOrNull() {
                        it.index == selectedEffectId
                    }
                    if (effect != null && !effect.isFromLocal) {
                        CircularAdapterItemClickHandling(tag)
                    } else {
                        showToast(getString(R.string.scene_data_is_invalid))
                    }
                }
            }

            LightstripMode.DIY -> {
                if(diyEffectsList.isNotEmpty()) {
                    val effect = diyEffectsList.firstOrNull() {
                        it.index == selectedEffectId
                    }
                    if (effect != null && !effect.isFromLocal) {
                        CircularAdapterItemClickHandling(tag)
                    } else {
                        showToast(getString(R.string.scene_data_is_invalid))
                    }
                }
            }

            LightstripMode.dynamic -> {
                val effect = dynamicEffectsList.firstOrNull() {
                    it.index == selectedEffectId
                }
                if (effect != null && !effect.isFromLocal) {
                    CircularAdapterItemClickHandling(tag)
                } else {
                    showToast(getString(R.string.scene_data_is_invalid))
                }
            }

            else -> {

            }
        }
    }

    /**
     * Turns a button type into an action: play and pause pass the pause flag, edit picks the
     * editor by mode, and delete asks for confirmation first.
     */
    fun CircularAdapterItemClickHandling(tag: CircularAdapter.ButtonType) {
        when(tag) {
            // The argument is the pause value, so Play sends false and Pause sends true.
            CircularAdapter.ButtonType.Play -> {
                changePlayPause(false)
            }

            CircularAdapter.ButtonType.Pause -> {
                changePlayPause(true)
            }

            // Custom themes open the PIC editor; every other mode opens the general edit screen.
            CircularAdapter.ButtonType.Edit -> {
                if (selectedSceneMode == LightstripMode.per_ic) {
                    lightStripDeviceDetailPresenter.gotoLightStripEditPicFragment()
                } else {
                    lightStripDeviceDetailPresenter.gotoLightStripEditDeviceDetailFragment()
                }
            }

            CircularAdapter.ButtonType.Delete -> {
                showDeleteConfirmPopup()
            }

            else -> {

            }
        }
    }


    /**
     * Runs onTimerExpired once after the delay and keeps one pending timer at a time by cancelling
     * the previous one first.
     */
    fun setStateWithTimer(delayTimeInMillis: Long, onTimerExpired: () -> Unit) {
        countDownTimer?.cancel()
        // Using the delay as the tick interval as well leaves onTick unused; only onFinish
        // matters.
        countDownTimer = object : CountDownTimer(delayTimeInMillis, delayTimeInMillis) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                onTimerExpired()
            }
        }
        countDownTimer?.start()
    }

    /**
     * The single pending timer that setStateWithTimer cancels and replaces.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Forwards start and stop to a Glide GifDrawable.
     */
    class GifDrawableWrapper(private val drawable: GifDrawable) {

        fun start() {
            drawable.start()
        }

        fun stop() {
            drawable.stop()
        }
    }

    /**
     * Static twin of getDIYImageCustomPath: the last metadata entry with the effect's id gives
     * path and signature, and any failure gives an empty pair.
     */
    private fun getStaticImageCustomPath(staticEffect: StaticEffect?): Pair<String, String> {
        try {

            val imageInfo = effectImageMetaData?.filter { it.id == staticEffect?.id }
            if (!imageInfo.isNullOrEmpty()) {
                val data = imageInfo.last()
                return data.customImagePath!! to "${data.signature}"
            } else {
                return "" to ""
            }
        } catch (e: Exception) {
            return "" to ""
        }
    }

    override fun onAddItemClick() {
    }

    override fun onItemClicked(position: Int) {

    }

    /**
     * screenContext is set here, which runs before onCreateView, so it is ready for every builder
     * and dialog.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        screenContext = context
        AylaLog.e(
            "FTLightStripDeviceThemesFragment",
            "onAttach : "
        )
    }

    /**
     * These helpers add the id prefix to a number already padded to two digits, e.g. "05" becomes
     * "st05", "dyn05" or "diy05".
     */
    private fun getStPath(effectId: String) = "st${effectId}"

    private fun getDYNPath(effectId: String) = "dyn${effectId}"

    private fun getDIYPath(effectId: String) = "diy${effectId}"

    /**
     * Only the single-strip subscription is disposed here; the group one ends itself after its
     * first match.
     */
    override fun onDestroy() {
        deviceStateDisposable?.dispose()
        super.onDestroy()
    }

    /**
     * Restarts the tap window on each tap: the pending reset is removed, so the flag clears one
     * full delay after the latest tap.
     */
    private fun setEffectItemClickTimer() {
        effectItemClickhandler?.removeCallbacksAndMessages(null)
        effectItemClickhandler = Handler(Looper.getMainLooper())
        effectItemClickhandler?.postDelayed(
            {
                isEffectItemClicked = false
            },
            AppConstant.SCENE_THEME_EFFECT_ITEM_CLICK_DELAY
        )
    }

    /**
     * Maps a tab position to its mode through the ThemeTabName ordinals; a position with no
     * mapping does nothing.
     */
    override fun onClicked(tabData: TabAdapter.TabData, postion: Int) {
        val mode = when (postion) {
            ThemeTabName.Static.ordinal -> {
                LightstripMode.static_
            }

            ThemeTabName.Dynamic.ordinal -> {
                LightstripMode.dynamic
            }

            ThemeTabName.DIY.ordinal -> {
                LightstripMode.DIY
            }

            ThemeTabName.Custom.ordinal -> {
                LightstripMode.per_ic
            }
            else -> {null}
        }

        // The companion selectedLightStripMode is not changed here, so the list for a tab other
        // than the remembered mode is shown with no effect selected.
        mode?.let {
            updateSceneMode(it)

            // In group control selectedSceneMode is moved before setMode, so setMode sees no mode
            // change; group control rebuilds anyway.
            if(lightStripDeviceDetailPresenter.isInGroupControlMode())
                selectedSceneMode = it
            else if(ftDevicePresenter.isDraftMode)
                routineInterface?.getUpdatedActionProperties(LightstripEditableProperties.mode,it)

            // Because selectedSceneMode equals the new mode by the time updateTabSelected runs,
            // that call does not trigger setIsPlay on this path.
            setMode(it)
            selectedSceneMode = it
            updateTabSelected(it)
        }
    }

    private fun updateSceneMode(mode: LightstripMode) {
        if(ftDevicePresenter.isDraftMode) {
            routineInterface?.getUpdatedActionProperties(LightstripEditableProperties.mode,mode)
        }
    }

    /**
     * Moves the tab strip to the mode's tab; any mode without a tab maps to Static.
     */
    private fun updateTabSelected(mode: LightstripMode){
        val selectedTab = when(mode) {
            LightstripMode.static_ -> {
                ThemeTabName.Static.ordinal
            }
            LightstripMode.per_ic -> {
                ThemeTabName.Custom.ordinal
            }
            LightstripMode.DIY -> {
                ThemeTabName.DIY.ordinal
            }
            LightstripMode.dynamic -> {
                ThemeTabName.Dynamic.ordinal
            }
            else -> {
                ThemeTabName.Static.ordinal
            }
        }
        _binding.TabLayout.updateTabSelected(selectedTab)
        // Must run before selectedSceneMode is updated, because it compares against the mode still
        // on screen.
        if(selectedSceneMode !=  mode) adapterEffects.setIsPlay(true)

        // Draft mode always turns editing off, overriding what the mode's set*ModeUI enabled.
        if(ftDevicePresenter.isDraftMode) {
            adapterEffects.setIsEditEnable(false)
        }
    }

    /**
     * Applies a pause value: in draft mode it is written to the routine, otherwise it is sent to
     * the device or group through the presenter.
     */
    private fun changePlayPause(playPause: Boolean) {
        if(ftDevicePresenter.isDraftMode) {
            routineInterface?.getUpdatedActionProperties(LightstripEditableProperties.pause,playPause)
            when(selectedSceneMode) {
                LightstripMode.static_ -> {
                    setPlayPauseIcon(false,playPause)
                }

                LightstripMode.DIY -> {
                    setPlayPauseIcon(true,playPause)
                }

                LightstripMode.dynamic -> {
                    setPlayPauseIcon(true,playPause)
                }

                else -> {

                }
            }
        } else {
            // In group control the icon is updated locally before the state is sent.
            if(lightStripDeviceDetailPresenter.isInGroupControlMode()) {
                when(selectedSceneMode) {
                    LightstripMode.static_ -> {
                        setPlayPauseIcon(false, playPause)
                    }

                    LightstripMode.DIY -> {
                        setPlayPauseIcon(true, playPause)
                    }

                    LightstripMode.dynamic -> {
                        setPlayPauseIcon(true, playPause)
                    }

                    else -> {

                    }
                }
            }
            // Sent for both single strips and groups.
            lightStripDeviceDetailPresenter.setLightstripState(lightstripWithState,playPause,LightstripEditableProperties.pause)

        }
    }

    /**
     * Re-applies the remembered mode when the page comes back, but only for group control or draft
     * mode and only once a state has arrived.
     */
    override fun onResume() {
        super.onResume()
        AylaLog.e(
            "FTLightStripDeviceThemesFragment",
            "isInGroupControlMode : " + lightStripDeviceDetailPresenter.isInGroupControlMode() + " "
        )
        AylaLog.e(
            "FTLightStripDeviceThemesFragment",
            "isDraftMode : " + ftDevicePresenter.isDraftMode + " "
        )
        if(::lightstripWithState.isInitialized) {
            if ((lightStripDeviceDetailPresenter.isInGroupControlMode() || ftDevicePresenter.isDraftMode)) {
                updateTabSelected(selectedLightStripMode)
                setMode(selectedLightStripMode)
            }
        }
    }

    /**
     * selectedLightStripMode changes only when a tab for that mode exists. per_ic therefore
     * requires the Custom tab, and without a matching tab the previous mode is kept (never per_ic
     * there: setLightStripDetailsView has already turned a remembered per_ic into static_).
     */
    private fun setSelectedMode(mode: LightstripMode) {
        when(mode)
        {
            LightstripMode.static_,LightstripMode.DIY,LightstripMode.dynamic -> {
                themeTabDataItems.firstOrNull() {
                    // The enum name without its trailing underscore is matched against the tab
                    // label ignoring case, e.g. static_ becomes "static" and matches "Static", and
                    // DIY matches "DIY".
                    it.tab.equals(mode.name.removeSuffix("_"), ignoreCase = true)
                }?.let {
                    selectedLightStripMode = mode
                }
            }
            // per_ic has no tab of its own name, so it is matched against the Custom label.
            LightstripMode.per_ic -> {
                themeTabDataItems.firstOrNull() {
                    it.tab.equals("Custom", ignoreCase = true)
                }?.let {
                    selectedLightStripMode = mode
                }
            }
            else -> {

            }
        }

    }

    /**
     * The number of Custom themes allowed before the create button is disabled.
     */
    private var totalCount = 5
    /**
     * Sets the creator panel by the count of built Custom items: none, some below the limit, or at
     * the limit.
     */
    private fun updateBottomInfo(itemCount: Int){
        // With no themes the icon and full introductory text are shown.
        if (itemCount == 0) {
            _binding.iconImage.visibility = VISIBLE
            _binding.diyCreatorView.visibility = VISIBLE
            _binding.diyCreatorView.binding.subtitleText.visibility = VISIBLE
            _binding.diyCreatorView.binding.titleText.text = resources.getString(R.string.theme_creation_heading)
            _binding.diyCreatorView.binding.subtitleText.text = resources.getString(R.string.theme_creationg_subheading)
            _binding.diyCreatorView.binding.startButton.text = resources.getString(R.string.start_creating)
            _binding.diyCreatorView.binding.startButton.isEnabled = true
        } else if (itemCount < totalCount) {
            _binding.iconImage.visibility = GONE
            _binding.diyCreatorView.visibility = VISIBLE
            _binding.diyCreatorView.binding.subtitleText.visibility = GONE
            _binding.diyCreatorView.binding.titleText.text = String.format(resources.getString(R.string.you_can_add_upto), (totalCount - itemCount).toString())
            _binding.diyCreatorView.binding.subtitleText.text = ""
            _binding.diyCreatorView.binding.startButton.text = resources.getString(R.string.create_new)
            _binding.diyCreatorView.binding.startButton.isEnabled = true
        } else {
            // At or above the limit the button is disabled and tinted grey.
            _binding.iconImage.visibility = GONE
            _binding.diyCreatorView.visibility = VISIBLE
            _binding.diyCreatorView.binding.subtitleText.visibility = GONE
            _binding.diyCreatorView.binding.titleText.text = resources.getString(R.string.themes_add_limit_reached)
            _binding.diyCreatorView.binding.subtitleText.text = ""
            _binding.diyCreatorView.binding.startButton.text = resources.getString(R.string.create_new)
            _binding.diyCreatorView.binding.startButton.isEnabled = false
            ViewCompat.setBackgroundTintList(_binding.diyCreatorView.binding.startButton, ColorStateList.valueOf(ContextCompat.getColor(screenContext,R.color.grey)))
        }
    }

    /**
     * Hides the Custom-only creator panel and icon and shows the list for the three other modes;
     * per_ic is left untouched.
     */
    private fun hideBottomInfoExceptPIC(mode: LightstripMode) {
        when(mode) {
            LightstripMode.static_, LightstripMode.DIY, LightstripMode.dynamic -> {
                _binding.iconImage.visibility = GONE
                _binding.diyCreatorView.visibility = GONE
                show(_binding.rvEffects)
            } else -> {

            }
        }
    }

    /**
     * Asks for confirmation before deleting the selected Custom theme; cancel only logs.
     */
    private fun showDeleteConfirmPopup()
    {
        val listener = object : CustomDialog.CustomDialogListener {
            override fun leftButtonClicked() {
                Log.i("TAG", "leftButtonClicked:Cancel ")
            }

            // The theme is found through selectedEffectId, the index of the last selected PIC
            // effect.
            override fun rightButtonClicked() {
                showToast("Delete called")
                var picEffect =  picEffectsList.firstOrNull { it.index == selectedEffectId }
                if (picEffect !=null)
                {
                    // The reset flag is set on the effect object held in picEffectsList before it
                    // is sent.
                    picEffect.reset = true

                    // The effect's id names the property to write, e.g. an id "pic03" selects the
                    // constant of that name.
                    val property = deletePicTheme(picEffect)
                    property?.let {
                        lightStripDeviceDetailPresenter.setLightstripState(lightstripWithState, picEffect, it)
                    }
                }
            }
        }

        CustomDialog.getPopup(
            screenContext,
            getString(R.string.delete_theme_confirm),
            "",
            getString(R.string.cancel),
            getString(R.string.delete),
            listener
        ).show()
    }

    /**
     * Maps a PIC effect to the editable property named by its id.
     */
    private fun deletePicTheme(picEffect: PicEffect): LightstripEditableProperties? {

        // Enum.valueOf throws IllegalArgumentException when no constant has exactly the id's name.
        return LightstripEditableProperties.valueOf(picEffect.id)
    }


    private fun setPlayPauseIcon(fromRoutineObject:Boolean, playPause: Boolean) {
    }
}
