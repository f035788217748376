/*
 * Shows a lightstrip's music-mode effects in a vertical list and sends the user's choices (effect,
 * play/pause, mic sensitivity) to the device, a group, or a routine draft. onAttach and
 * onViewCreated wire presenters from the application module, then observeData subscribes to either
 * the controlled group or the selected lightstrip and feeds each state into
 * setLightStripDetailsView, which rebuilds the effect items and scroll position. Taps go through
 * setStateWithTimer to either routineInterface (draft mode) or LightStripsPresenter. The group
 * subscription is disposed in onStop, the device one in onDestroyView and onDestroy.
 */
package zaltefen

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mitenia.aylasdk.AylaLog
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.MainActivity
import com.mitenia.hybridft.container.FTGroupModule
import com.mitenia.hybridft.container.FTRoutinesModule
import com.mitenia.hybridft.databinding.FragmentLightStripThemesMusicBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.devicelist.presenter.DevicePresenter
import com.mitenia.hybridft.presentation.group.presenter.GroupPresenter
import com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnEffectClickListener
import com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment.zaltefen.D72DeviceDetailFragment
import com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment.zaltefen.RoutineActionInterface
import com.mitenia.hybridft.presentation.lightstripdevicedetail.model.EffectItem
import com.mitenia.hybridft.presentation.lightstripdevicedetail.presenter.LightStripsPresenter
import com.mitenia.hybridft.presentation.routines.presenter.FTRoutinesPresenter
import com.mitenia.hybridft.presentation.util.CenterSmoothScroller
import com.mitenia.hybridft.presentation.util.CircularAdapter
import com.mitenia.usecaselib_android.features.common.EventUtils
import com.mitenia.usecaselib_android.features.common.ScreenIds
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.features.group.model.GroupWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.EffectImageMetaData
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripEditableProperties
import com.mitenia.usecaselib_android.wrapper.lightstrips.DIYEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripMode
import com.mitenia.usecaselib_android.wrapper.lightstrips.MusicEffect
import com.mitenia.usecaselib_android.wrapper.lightstrips.StaticEffect
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.imageview.ShapeableImageView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Log tag shared by the Log.d and AylaLog calls throughout this fragment.
 */
private const val TAG = "D72MusicFragment"

/**
 * Implements OnEffectClickListener so the CircularAdapter reports effect taps
 * (onEffectItemClicked) and play/pause button taps (onItemClick) back here; onAddItemClick and
 * onItemClicked are left empty.
 */
class D72MusicFragment : BaseFragment(),OnEffectClickListener<EffectItem> {
    /**
     * Set in onAttach and used to resolve effect drawables by name, so getMusicEffectViewItemList
     * must run only after attachment.
     */
    private lateinit var screenContext: Context
    /**
     * Mode from the latest state; compared with previousMode in setInitialScrollPosition to decide
     * whether the adapter is re-attached.
     */
    private lateinit var selectedLightStripMode: LightstripMode
    private var binding: FragmentLightStripThemesMusicBinding? = null
    private lateinit var groupWithState: GroupWithState
    private lateinit var ftDevicePresenter: DevicePresenter
    private lateinit var lightStripDeviceDetailPresenter: LightStripsPresenter
    /**
     * Single-device subscription; disposed in onDestroyView and again in onDestroy.
     */
    private var deviceStateDisposable: Disposable? = null
    private var groupWithStateDisposable: Disposable? = null
    /**
     * Holds only effects whose id starts with mus; its order matches effectList, so a tapped
     * position indexes into both.
     */
    private var musEffectsList: List<MusicEffect>? = null
    /**
     * Assigned from outside; receives every new state through setActionProperties, and in draft
     * mode takes the edits that would otherwise go to the presenter.
     */
    var routineInterface: RoutineActionInterface? = null
    private var routinesPresenter: FTRoutinesPresenter? = null
    private lateinit var groupPresenter: GroupPresenter
    private var stripBitmapHashCode: String? = null

    var effectsLayoutManager : LinearLayoutManager? = null
    var effectsSmoothScroller : RecyclerView.SmoothScroller? = null
    private var effectImageMetaData: List<EffectImageMetaData>? = null
    private var effectItemClickhandler: Handler? = null
    /**
     * Shared, reused list: getMusicEffectViewItemList clears and refills it and returns this same
     * instance, and onEffectItemClicked flips its selection flags in place.
     */
    private val effectList = arrayListOf<EffectItem>()
    /**
     * True for one second after an effect tap; while true, setLightStripDetailsView stores the new
     * state but skips redrawing the list.
     */
    private var isEffectItemClicked = false
    private var isVersion2_2andAbove = false

    internal var gifDrawable: GifDrawableWrapper? = null

    /**
     * Created on first access with an empty list; requireContext means that first access must
     * happen while the fragment is attached.
     */
    private val adapterEffects: CircularAdapter by lazy {
        return@lazy CircularAdapter(arrayListOf(), this, requireContext(), false)
    }
    private lateinit var lightstripWithState: LightStripWithState
    private var isPlay: Boolean = true
    /**
     * Starts as none so the first music-mode render always re-attaches the adapter and calls
     * notifyListChanged.
     */
    private var previousMode: LightstripMode = LightstripMode.none


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentLightStripThemesMusicBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val hybridFTApplication =requireActivity().application as HybridFTApplication
        val lightStripModule = hybridFTApplication.appModule.lightStripModule
        val deviceModule = hybridFTApplication.appModule.deviceModule

        // Module lookups use !! and casts, so they throw if the application lacks a device or
        // lightstrip module or supplies other module types.
        ftDevicePresenter = deviceModule!!.devicePresenter
        lightStripDeviceDetailPresenter = lightStripModule!!.lightStripPresenter
        routinesPresenter = (hybridFTApplication.appModule.routinesModule as FTRoutinesModule).routinesPresenter
        groupPresenter = (hybridFTApplication.appModule.groupModule as FTGroupModule).groupPresenter

        setHasOptionsMenu(true)
        stripBitmapHashCode = null
        // The adapter is attached before observeData so the first emitted state has a RecyclerView
        // to draw into.
        setUpEffectsAdapter()
        observeData()

    }

    override fun onAddItemClick() {
    }

    override fun onItemClicked(position: Int) {

    }

    override fun onStop() {
        super.onStop()
        // Group control is ended on stop only when no group edit is in progress; an edit in
        // progress is cleared and its flag reset just below.
        if (lightStripDeviceDetailPresenter.isInGroupControlMode()){
            if (!groupPresenter.isInGroupEdit)
                groupPresenter.finishedGroupControl()
        }
        // The group subscription is dropped on every stop. The single-device subscription lives
        // until the view is destroyed.
        groupWithStateDisposable?.dispose()
        if (groupPresenter.isInGroupEdit) {
            groupPresenter.clearGroupDraftData()
            groupPresenter.isInGroupEdit = false
        }
    }

    /**
     * Index of the effect last chosen, from the device's lastSelectedEffectId or a tap; -1 means
     * none. updateMicIntensity matches it against MusicEffect.index.
     */
    private var selectedEffectId = -1

    /**
     * Ids below this get a leading zero, so 7 becomes 07 and 12 stays 12.
     */
    private val NUMBER_10 = 10

    private fun observeData() {
        // The loading spinner follows the device presenter's flag for the lifetime of the view;
        // the activity must be a MainActivity for the cast to succeed.
        ftDevicePresenter.isLoading.observe(
            viewLifecycleOwner
        ) { isLoading: Boolean ->
            if (isLoading) {
                (requireActivity() as MainActivity).startLoading()
            } else {
                (requireActivity() as MainActivity).stopLoading()
            }
        }

        // Group control and single-device control read from different streams; both end in
        // setLightStripDetailsView.
        if (lightStripDeviceDetailPresenter.isInGroupControlMode()) {
            groupPresenter.getGroupsWithState()
                .distinctUntilChanged()
                .map { list ->
                   return@map list.filter {it.deviceType == DeviceType.lightstrip.name && it.id == groupPresenter.getCurrentControlGroupId() }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : io.reactivex.rxjava3.core.Observer<List<GroupWithState?>> {
                    override fun onSubscribe(d: Disposable) {
                        Log.d(TAG, "observeData group list onSubscribe: ")
                        groupWithStateDisposable = d
                    }

                    override fun onNext(groupWithStateList: List<GroupWithState?>) {
                        // Acts on the first non-empty list only: the subscription is disposed
                        // right away, so later group changes do not redraw this screen.
                        if (groupWithStateList.isNotEmpty() ) {
                            groupWithStateDisposable?.dispose()
                            groupWithState =
                                groupWithStateList[0]!!
                            // The group is registered as in control before rendering; onStop and
                            // onDestroy later wind this down.
                            groupPresenter.setGroupInControl(groupWithState)
                            groupPresenter.startedGroupControl()
                            // The group's member state must be a LightStripWithState, otherwise
                            // the cast throws.
                            setLightStripDetailsView(groupWithStateList[0]?.deviceWithState as LightStripWithState)
                        }
                    }

                    override fun onError(e: Throwable) {}
                    override fun onComplete() {}
                })
        } else {
            EventUtils.screenViewRequestEvent(
                ScreenIds.DEVICE_DETAIL_SCREEN.id,
                ftDevicePresenter.selectedDeviceDSN.orEmpty()
            )
            lightStripDeviceDetailPresenter.lightStripsUseCase
                .getLightstripsWithState()
                .distinctUntilChanged()
                .map { list ->
                    return@map list.filter {

                        // Picks the lightstrip whose id equals the selected DSN; if none matches,
                        // the list is empty and onNext does nothing.
                        it.deviceType == DeviceType.lightstrip
                                && it.id == ftDevicePresenter.selectedDeviceDSN
                    }
                }

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : io.reactivex.rxjava3.core.Observer<List<LightStripWithState?>> {
                    override fun onSubscribe(d: Disposable) {
                        deviceStateDisposable = d
                        Log.d(TAG, "setLightStripDetailsView onSubscribe: ")
                    }

                    override fun onNext(deviceWithStateList: List<LightStripWithState?>) {
                        // Emissions that arrive while the fragment is not visible are dropped
                        // rather than queued.
                        if (deviceWithStateList.isNotEmpty() && isVisible) {
                            Log.d(TAG, "setLightStripDetailsView onNext: onSubscribe")
                            setLightStripDetailsView(deviceWithStateList[0]!!)
                        }
                    }

                    override fun onError(e: Throwable) {}
                    override fun onComplete() {}
                })
        }
    }

    /**
     * Order matters: routineInterface and selectedLightStripMode are updated from the incoming
     * state before the draft override, while the list is drawn from the possibly replaced
     * lightstripWithState.
     */
    private fun setLightStripDetailsView(lightstripwithState: LightStripWithState) {
        AylaLog.e(TAG, "setLightStripDetailsView  ")
        lightstripWithState = lightstripwithState
        val lightstripState = lightstripWithState.toLightstrip().lightstripState
        val mode = lightstripState.mode
        routineInterface?.setActionProperties(lightstripState)
        selectedLightStripMode = mode
        AylaLog.e(TAG, "flickering setLightStripDetailsView mode : $mode")


        // The incoming state is replaced first by a clone of the presenter's deviceWithState and
        // then, when a parent exists, by the parent's copy, which requires the parent to be a
        // D72DeviceDetailFragment. If deviceWithState has no value, the incoming state is kept.
        if (ftDevicePresenter.isDraftMode) {
            (ftDevicePresenter.deviceWithState.value)?.let { deviceWithStaterd ->
                lightstripWithState =
                    (deviceWithStaterd as LightStripWithState).clone()
                // In draft mode the parent screen holds the edited state
                parentFragment?.let { parent ->
                    lightstripWithState = (parent as D72DeviceDetailFragment).lightstripWithState
                }
            }
        }

        // A tap within the last second leaves the list as the user set it; the state stored above
        // is still used by later sends.
        if (!isEffectItemClicked) {
            setMusicModeUI()
        }
    }

    /**
     * Rebuilds effectList from musEffectsList, marking only the item whose id equals
     * selectedEffect's; with no selectedEffect nothing is marked. Each effect id needs a drawable
     * named rectangle_<id>, because getIdentifier returns 0 when none exists and getDrawable(0)
     * then throws.
     */
    private fun getMusicEffectViewItemList(selectedEffect: MusicEffect? = null): List<EffectItem> {

        effectList.clear()
        musEffectsList?.forEach { musicEffect ->
            val resourceId = screenContext.resources.getIdentifier(
                "rectangle_${musicEffect.id}",
                "drawable",
                screenContext.packageName
            )
            effectList.add(
                EffectItem(
                    musicEffect.name,
                    screenContext.resources.getDrawable(resourceId),
                    selectedEffect?.id == musicEffect.id,
                    musicEffect
                )
            )
        }
        // Returns the shared list itself, so later calls change what earlier callers hold.
        return effectList
    }

    private var countDownTimer: CountDownTimer? = null

    /**
     * Last position applied to the adapter; starts at -1 so the first call always scrolls.
     */
    private var selectedIndex = -1
    private val DEFAULT_SCENE_ITEM_WIDTH = 300

    /**
     * When no item is selected the target is s.size, one past the last item; e.g. five items with
     * none selected gives 5. Any exception inside is logged and swallowed.
     */
    private fun setInitialScrollPosition(s: List<EffectItem>, isEffectImageChanged: Boolean = false) {
        try {
            var indexExist = s.indexOfFirst {
                it.isSelected
            }
            AylaLog.e(TAG, "setInitialScrollPosition SceneList index: $indexExist selectedIndex : $selectedIndex")

            if (indexExist == -1) {
                indexExist = s.size
            }

            when {
                // A mode change since the previous call re-attaches the adapter and refreshes the
                // whole list; otherwise only the data is replaced.
                previousMode != selectedLightStripMode -> {
                    setUpEffectsAdapter()
                    previousMode = selectedLightStripMode
                    adapterEffects.setList(s)
                    adapterEffects.notifyListChanged()
                }
                else -> {
                    adapterEffects.setList(s)
                }
            }

            val selectedPosition = adapterEffects.selectedPosition
            AylaLog.e(TAG, "setInitialScrollPosition selectedPosition: $selectedPosition ")


            // Scrolling and adapter selection happen only when the target changed, so repeated
            // identical states do not jump the list back.
            if(selectedIndex != indexExist){
                selectedIndex = indexExist
                binding?.rvEffects?.scrollToPosition(indexExist)

                adapterEffects.setSelectedItem(indexExist)

                AylaLog.e(TAG, "setInitialScrollPosition targetPosition: $indexExist ")

            }

            if(isEffectImageChanged){
                adapterEffects.notifyEffectImageChanged()
            }
        } catch (e: Exception) {
            AylaLog.e(TAG, "SceneList error: ${e.message}")
        }
    }

    private fun setMusicModeUI() {
        getAllEffects()
        val state = lightstripWithState.lightstripState

        val musicModeState = state?.musicModeState
        val selectedEffectId = musicModeState?.lastSelectedEffectId
        // Records the device's last selection so a later mic change targets it; with no stored id
        // it becomes -1.
        setSelectedSceneEffect(selectedEffectId ?: -1)
        var musicEffect: MusicEffect? = null
        if (musicModeState != null && selectedEffectId != null) {
            // Builds the effect id from the number, e.g. 5 gives mus05 and 14 gives mus14; if
            // several effects share that id, the last one is used.
            val index =
                if (selectedEffectId < NUMBER_10) "0$selectedEffectId" else selectedEffectId.toString()
            musicEffect =
                musicModeState.effects.orEmpty().lastOrNull { it.id == getMUSPath(index) }
        }

        val selectedMusEffectItem = getMusicEffectViewItemList(musicEffect)

        adapterEffects.setIsPlayEnable(true)
        setInitialScrollPosition(selectedMusEffectItem, isEffectImageChanged = false)
    }

    /**
     * Keeps the previous musEffectsList when the state has no music effects, since only a non-null
     * result is assigned.
     */
    private fun getAllEffects() {
        lightstripWithState.lightstripState?.musicModeState?.effects?.filter { it.id.startsWith("mus") }
            ?.let { musEffectsList = it }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // binding is cleared so no view is held after the view is destroyed; the group
        // subscription was already dropped in onStop.
        deviceStateDisposable?.dispose()
        binding = null
    }


    /**
     * Gives the RecyclerView a fresh vertical layout manager and the same lazy adapter, and
     * rebuilds the scroller; does nothing when the view is gone.
     */
    private fun setUpEffectsAdapter() {
        binding?.rvEffects?.let { rv_effect ->
            val layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            rv_effect.layoutManager = layoutManager
            effectsLayoutManager = rv_effect.layoutManager as LinearLayoutManager

            rv_effect.adapter = adapterEffects
            effectsSmoothScroller = CenterSmoothScroller(rv_effect.context)
        }
    }

    /**
     * position indexes both effectList and musEffectsList; the click window starts before any send
     * so the echoed state does not redraw over the tap.
     */
    override fun onEffectItemClicked(position: Int, item: EffectItem, adapterPosition: Int) {

        effectList.forEachIndexed { index, effectItem ->
            effectItem.isSelected = (position == index)
        }
        isEffectItemClicked = true
        setEffectItemClickTimer()

        var lightStripMode: LightstripMode =
            lightstripWithState.toLightstrip().lightstripState.mode

        // In draft mode the mode comes from the routine's editable properties, which must be
        // present; a missing value throws here, outside the try below.
        if (ftDevicePresenter.isDraftMode) {
            lightStripMode =
                routineInterface?.getEditableProperties()?.toLightstrip()?.lightstripState?.mode!!
        }

        try {
            // Only music mode sends anything; other modes are ignored, and any exception in the
            // music branch is logged and swallowed.
            when (lightStripMode) {
                LightstripMode.music -> {
                    EventUtils.sceneItemClickEvent(LightstripMode.music, item.effect.id)
                    isPlay = true
                    val index = musEffectsList!![position].index
                    val key = LightstripEditableProperties.mus_pat
                    // In group control the selection is recorded at once, before the timed block
                    // runs.
                    if (lightStripDeviceDetailPresenter.isInGroupControlMode()) {
                        setSelectedSceneEffect(index)
                    }
                    AylaLog.e(TAG, "onEffectItemClicked position : $position index : $index")
                    // Both branches record the selection and send the mus_pat property with the
                    // effect's index, either to the routine draft or to the device presenter.
                    setStateWithTimer(0L) {
                        if (ftDevicePresenter.isDraftMode) {
                            setSelectedSceneEffect(index)
                            routineInterface?.getUpdatedActionProperties(key, index)
                        } else {
                            setSelectedSceneEffect(index)
                            lightStripDeviceDetailPresenter.setLightstripState(
                                lightstripWithState,
                                index,
                                key
                            )
                        }
                    }
                }
                else->{}
            }
        }
        catch (e:Exception){
            AylaLog.e(TAG, " catch $e")
        }
    }

    /**
     * Starts a smooth scroll to the given adapter position with the shared scroller; -1, or a
     * missing scroller or layout manager, does nothing.
     */
    private fun moveToSelectedEffect(adapterPosition: Int) {
        try {
            if (adapterPosition != -1) {
                effectsSmoothScroller?.let { scroller ->
                    scroller.targetPosition = adapterPosition
                    effectsLayoutManager?.startSmoothScroll(scroller)
                }
            }
        }
        catch (e:Exception){
            AylaLog.e(TAG, "SceneList Caught exception: ${e.message}")

        }
    }

    /**
     * Looks up the effect for index the same way setMusicModeUI does; in draft mode the lookup
     * result goes unused and the current effectList, with its tap-set flags, is redrawn instead.
     */
    private fun setMusEffectUI(index: Int) {
        val state = lightstripWithState.lightstripState
        val musicModeState = state?.musicModeState

        var musicEffect: MusicEffect? = null
        if (musicModeState != null) {
            val index1 = if (index < NUMBER_10) "0$index" else index.toString()
            musicEffect =
                musicModeState.effects.orEmpty().lastOrNull { it.id == getMUSPath(index1) }
        }
        if (ftDevicePresenter.isDraftMode)
            setInitialScrollPosition(effectList, isEffectImageChanged = false)
        else
        setInitialScrollPosition(getMusicEffectViewItemList(musicEffect), isEffectImageChanged = false)
    }


    /**
     * Play sends pause=false and Pause sends pause=true; other button types do nothing.
     */
    override fun onItemClick(position: Int, tag: CircularAdapter.ButtonType){
        setStateWithTimer(0L) {
            when(tag){
                CircularAdapter.ButtonType.Play->{
                    changePlayPause(false)
                }
                CircularAdapter.ButtonType.Pause->{
                    changePlayPause(true)
                }
                else->{}
            }
        }
    }

    /**
     * Writes playPause as the pause property's value, to the routine draft in draft mode and to
     * the device presenter otherwise.
     */
    internal fun changePlayPause(playPause: Boolean) {
        if (ftDevicePresenter.isDraftMode) {
            routineInterface?.getUpdatedActionProperties(
                LightstripEditableProperties.pause,
                playPause
            )
        } else {
            lightStripDeviceDetailPresenter.setLightstripState(
                lightstripWithState,
                playPause, LightstripEditableProperties.pause
            )
        }
    }


    private fun setSelectedSceneEffect(effectId: Int) {
        selectedEffectId = effectId
    }

    /**
     * Cancels any pending timer before starting a new one, so of rapid calls only the latest block
     * runs if earlier ones have not finished; with time 0 the block runs as soon as the timer is
     * started.
     */
    fun setStateWithTimer(time: Long, block: () -> Unit) {
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(time, time) {
            override fun onTick(p0: Long) {
            }

            override fun onFinish() {
                block()
            }

        }
        countDownTimer?.start()
    }

    /**
     * Uses the last metadata entry whose id equals the effect's id and returns its custom image
     * path and signature; no match, a null list or a null path yields an empty pair.
     */
    private fun getStaticImageCustomPath(staticEffect: StaticEffect?): Pair<String, String> {
        return try {
            val metaData = effectImageMetaData?.filter {
                it.id == staticEffect?.id
            }
            if (metaData.isNullOrEmpty()) {
                Pair("", "")
            } else {

                Pair(
                    metaData.last().customImagePath!!,
                    metaData.last().signature.toString()
                )
            }
        } catch (e: Exception) {
            Pair("", "")
        }
    }

    /**
     * Same lookup as getStaticImageCustomPath, keyed by a DIY effect's id.
     */
    private fun getDIYImageCustomPath(staticEffect: DIYEffect?): Pair<String, String> {
        return try {
            val metaData = effectImageMetaData?.filter {
                it.id == staticEffect?.id
            }
            if (metaData.isNullOrEmpty()) {
                Pair("", "")
            } else
                Pair(
                    metaData.last().customImagePath!!,
                    metaData.last().signature.toString()
                )
        } catch (e: Exception) {
            Pair("", "")
        }
    }

    /**
     * Applies stepValue to the effect whose index equals selectedEffectId and derives its property
     * name, e.g. index 3 gives mus03; valueOf throws if LightstripEditableProperties has no such
     * constant.
     */
    fun updateMicIntensity(stepValue: Int) {
        var lightstripEditableProperties: LightstripEditableProperties? = null
        var musEffect: MusicEffect? = null

        if (!musEffectsList.isNullOrEmpty()) {
            musEffect = musEffectsList!!.firstOrNull { it.index == selectedEffectId }

            if (musEffect != null) {
                musEffect.micSensitivity = stepValue
                musEffect.reset = false
                val propName = if (musEffect.index < NUMBER_10) {
                    "mus0${musEffect.index}"
                } else {
                    "mus${musEffect.index}"
                }
                lightstripEditableProperties = LightstripEditableProperties.valueOf(propName)
                musEffect.isFromLocal
            }

            // In draft mode the routine's own copy of the effect is updated too, and nothing is
            // sent to the presenter below.
            if (ftDevicePresenter.isDraftMode) {
                val draftMusEffect =
                    routineInterface?.getEditableProperties()?.lightstripState?.musicModeState?.effects
                        ?.firstOrNull { it.index == selectedEffectId }
                draftMusEffect?.micSensitivity = stepValue
            }
        }


        // Outside draft mode, the state is only sent when a matching effect and property name were both found.
        if (!ftDevicePresenter.isDraftMode && lightstripEditableProperties != null && musEffect != null) {
            lightStripDeviceDetailPresenter.setLightstripState(
                lightstripWithState,
                musEffect,
                lightstripEditableProperties,
                true
            )
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        screenContext = context
        AylaLog.e(TAG, "onAttach : ")

    }

    private fun getJpegStEffectPath(effectId: String): String {
        return "jpeg_st$effectId"
    }
    private fun getStPath(effectId: String): String {
        return "st$effectId"
    }

    private fun getDIYPath(effectId: String): String {
        return "diy$effectId"
    }

    private fun getGifDIYPath(effectId: String): String {
        return "gif_diy$effectId"
    }

    private fun getDYNPath(effectId: String): String {
        return "dyn$effectId"
    }

    private fun getGifDYNPath(effectId: String): String {
        return "gif_dyn$effectId"
    }

    /**
     * Each path helper prefixes the given effect id string, e.g. getMUSPath("05") gives mus05.
     */
    private fun getMUSPath(effectId: String): String {
        return "mus$effectId"
    }
    private fun getCircleMUSPath(effectId: String): String {
        return "circle_mus$effectId"
    }

    private fun getGifMUSPath(effectId: String): String {
        return "gif_mus$effectId"
    }

    /**
     * Clears the previous wrapper first; gifDrawable is set only when the loaded resource turns
     * out to be a GifDrawable, and that animation is started at once.
     */
    private fun setGifImage(imgRes : Int,ivBarCustomizeImage: ShapeableImageView, isCircleCrop: Boolean) {
        gifDrawable = null
        val requestBuilder = Glide.with(this)
            .load(imgRes)

        if (isCircleCrop) {
            requestBuilder.circleCrop()
        }

        requestBuilder.into(object : DrawableImageViewTarget(ivBarCustomizeImage) {
            override fun onResourceReady(
                resource: Drawable,
                transition: Transition<in Drawable>?
            ) {
                super.onResourceReady(resource, transition)
                if (resource is GifDrawable) {
                    gifDrawable = GifDrawableWrapper(resource)
                    gifDrawable!!.start()
                }
            }
        })
    }

    /**
     * Exposes start and stop of a Glide GifDrawable without handing out the drawable itself.
     */
    class GifDrawableWrapper(private val drawable: GifDrawable) {
        fun start() {
            drawable.start()
        }

        fun stop() {
            drawable.stop()
        }
    }

    override fun onDestroy() {
        // groupPresenter is lateinit and assigned in onViewCreated, so the check avoids an
        // exception when no view was ever created.
        if (::groupPresenter.isInitialized) {
            groupPresenter.setGroupControlMode(false)
        }
        deviceStateDisposable?.dispose()
        super.onDestroy()
    }

    // Suppresses UI refreshes from state updates for a second after a user click
    private fun setEffectItemClickTimer(){
        // Removing pending callbacks first makes every tap restart the full one-second window;
        // e.g. taps at 0 ms and 800 ms keep the flag true until 1800 ms.
        effectItemClickhandler?.removeCallbacksAndMessages(null)
        effectItemClickhandler = Handler(Looper.getMainLooper())
        effectItemClickhandler?.postDelayed({isEffectItemClicked = false},1000)
    }
}
