/*
 * Drives a screen that edits one saved light strip scene: its name, brightness, speed for DIY
 * scenes, up to eight colour slots with per-slot saturation, and a header picture. onViewCreated
 * resolves two presenters from the application module, styles and wires the views, then subscribes
 * to the light strip stream. The first matching emission is stored and updateUI copies the
 * selected effect into the views. Edits mutate the adapter's EditSceneColorItem objects and the
 * parallel colorSaturations list; save writes them back into the effect for the presenter, and
 * reset marks the effect as reset and drops any custom picture.
 */
package com.mitenia.hybridft.presentation.lightstripdevicedetail.fragment

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mitenia.aylasdk.AylaLog
import com.mitenia.hybridft.FTDialog.Companion.DialogConst
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.R
import com.mitenia.hybridft.container.DeviceModule
import com.mitenia.hybridft.core.extension.TAG
import com.mitenia.hybridft.databinding.FragmentLightStripEditDeviceDetailBinding
import com.mitenia.hybridft.databinding.ItemEditSceneColorBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.common.adapter.GenericAdapter
import com.mitenia.hybridft.presentation.common.adapter.OnBindItemListener
import com.mitenia.hybridft.presentation.common.adapter.ViewType
import com.mitenia.hybridft.presentation.devicelist.presenter.DevicePresenter
import com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnEditEffectColorClickListener
import com.mitenia.hybridft.presentation.lightstripdevicedetail.container.FTLightStripModule
import com.mitenia.hybridft.presentation.lightstripdevicedetail.model.EditSceneColorItem
import com.mitenia.hybridft.presentation.lightstripdevicedetail.presenter.LightStripsPresenter
import com.mitenia.hybridft.presentation.lightstripdevicedetail.rangeseekbar.OnRangeChangedListener
import com.mitenia.hybridft.presentation.lightstripdevicedetail.rangeseekbar.RangeSeekBar
import com.mitenia.hybridft.presentation.lightstripdevicedetail.viewtype.EditSceneColorItemViewType
import com.mitenia.hybridft.presentation.util.ColorSeekBar
import com.mitenia.hybridft.presentation.util.WhiteColorSeekBar
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.hybridft.whitelabel.FontConstants
import com.mitenia.usecaselib_android.features.common.DeviceDetailScreenButtonId
import com.mitenia.usecaselib_android.features.common.EventUtils
import com.mitenia.usecaselib_android.features.common.ScreenIds
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.EffectImageMetaData
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripEditableProperties
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightStripColor
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightStripColorType
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightStripWhite
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripMode
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripSegment
import com.mitenia.usecaselib_android.wrapper.lightstrips.RGBColor
import com.mitenia.usecaselib_android.wrapper.lightstrips.StaticEffect
import com.github.alrono.imagepicker.ImagePicker
import com.github.alrono.imagepicker.constant.ImageProvider
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.textfield.TextInputLayout
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.ByteArrayOutputStream
import java.util.Collections
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Acts as the click listener for the colour strip and as the selection listener of both colour
 * seekbars. Both seekbar callbacks end in updateListItemWithSelectedColor, so a seekbar drag
 * changes whichever entry is currently selected.
 */
@Suppress("PrivatePropertyName", "PropertyName", "UNCHECKED_CAST")
class FTLightStripEditDeviceDetailFragment : BaseFragment(),
    OnEditEffectColorClickListener<EditSceneColorItem>,
    ColorSeekBar.OnColorSelectedListener, WhiteColorSeekBar.OnWhiteColorSelectedListener {
    /**
     * Holds the view binding from onCreateView until onDestroyView sets it back to null. Code that
     * can run after the view is gone, such as the toolbar offset listener or updateUI, reads this
     * nullable field instead of viewBinding.
     */
    private var binding: FragmentLightStripEditDeviceDetailBinding? = null
    /**
     * Throws IllegalStateException through checkNotNull when used before onCreateView or after
     * onDestroyView, so use it only while the view exists.
     */
    private val viewBinding get() = checkNotNull(binding)

    /**
     * Keeps the URI of the last image returned by the picker; onActivityResult shows it in the
     * header and converts it to Base64.
     */
    private var mProfileUri: Uri? = null
    /**
     * Passed to the picker's start call; onActivityResult ignores any result that carries a
     * different request code.
     */
    private val PROFILE_IMAGE_REQ_CODE = 1100
    /**
     * Caps the adapter list at eight entries in total. An "add" slot is appended only while there
     * are fewer than eight entries, and addNewColor drops the trailing slot once an eighth colour
     * is inserted.
     */
    private val MAX_COLOR_COUNT = 8

    /**
     * Set in onAttach, so it is ready before onCreateView and onViewCreated use it for resources,
     * toasts and the layout manager.
     */
    private lateinit var screenContext: Context

    /**
     * Assigned in onViewCreated from the light strip module; every later call on it assumes
     * onViewCreated has already run.
     */
    lateinit var lightStripDeviceDetailPresenter: LightStripsPresenter
    private lateinit var ftDevicePresenter: DevicePresenter

    /**
     * Filled once, from the first non-empty filtered emission in setupBindings. Later emissions do
     * not replace it, so user edits in the views are not overwritten by new device states. Reset
     * and radio handlers dereference it with !!, so they need this first emission to have arrived.
     */
    private var currentLightStripWithState: LightStripWithState? = null
    private val disposables = CompositeDisposable()
    /**
     * Custom image records for the device's effects. updateUI and resetScene match them to an
     * effect by id to decide between a custom file and a bundled drawable.
     */
    private var effectImageMetaData: List<EffectImageMetaData>? = null
    /**
     * Created lazily with this fragment as its listener, so the first access, in
     * setupColorAdapter, also registers the item click callbacks.
     */
    private val adapterColors: GenericAdapter<ViewType<*>> by lazy {
        GenericAdapter(listener = this)
    }
    /**
     * Mirrors the adapter list. Entries with isColor false are "add" slots, not colours. After
     * updateColorUI, the delete handler or addNewColor runs, this and adapterColors.list are the
     * same list object.
     */
    private var colorItems = mutableListOf<EditSceneColorItemViewType>()
    /**
     * One saturation per colour entry, kept in the same order as the colour entries: index i
     * belongs to the i-th colour. White entries hold 100 so that the indices stay aligned. The
     * swap, delete and add handlers all keep the two lists in step.
     */
    private var colorSaturations = mutableListOf<Int>()
    /**
     * Base64 text of the picked picture. It stays empty until onActivityResult converts an image.
     * When it is non-empty, saving sends setLightstripStateWithImage instead of
     * setLightstripState.
     */
    private var isEffectImageChangedString = ""
    /**
     * Timestamp of the last reset popup; showSceneResetPopup skips calls made less than 1200 ms
     * after it.
     */
    private var lastExecutionTime: Long = 0
    private val EFFECT_EDIT_LOG_PREFIX = "ISSUE_TAG_PX_1339"

    /**
     * Bounds for the white temperature seekbar. setWhiteTemperatureRagnge overwrites them with
     * 0..100 when isVersion2_2andAbove is true and with 20..80 otherwise; these initial values
     * match the second case.
     */
    private var MIN_WHITE_COLOR_TEMP = 20
    private var MAX_WHITE_COLOR_TEMP = 80

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentLightStripEditDeviceDetailBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The casts throw ClassCastException if the application or its modules are of other types.
        val appModule = (requireActivity().application as HybridFTApplication).appModule
        val lightStripModule = appModule.lightStripModule as FTLightStripModule
        val deviceModule = appModule.deviceModule as DeviceModule

        ftDevicePresenter = deviceModule.devicePresenter
        lightStripDeviceDetailPresenter = lightStripModule.lightStripPresenter

        setUpView()
        // Sets the Save button from the name field as it is now; from then on, the text watcher
        // registered next keeps the button in step with each edit.
        setButtonState(viewBinding.etSceneName.text.toString().isNotEmpty())
        registerTextWatchers()
        EventUtils.screenViewRequestEvent(
            ScreenIds.SCENE_CUSTOMIZE_SCREEN.id,
            ftDevicePresenter.selectedDeviceDSN
        )
        handleActionMenu(false, false)
        // Registers the fragment for colour and white picks; both callbacks end in
        // updateListItemWithSelectedColor.
        binding?.colorPickerSeekbar?.setOnColorSelectedListener(this)
        binding?.whiteColorSeekbar?.setOnWhiteColorSelectedListener(this)
        // The colour editing panel stays hidden until updateColorUI shows it, which happens when
        // the user taps a colour or the add slot.
        binding?.sceneColorContainer?.visibility = View.GONE
        setupClickListeners()
        // The radio listener is registered in setupClickListeners just above, so if this check
        // changes the selection it runs the multi-colour branch: the colour picker becomes visible
        // and the white seekbar hidden. With no colour items loaded yet, no item is changed.
        viewBinding.rgColorChooser.check(R.id.rb_multi_color)
        setupSeekbars()
        // The adapter is attached before setupBindings subscribes, so a synchronous first emission
        // already finds a RecyclerView to refresh.
        setupColorAdapter()
        viewBinding.rbMultiColor.isChecked = true
        setupBindings()
        setupToolbar()

        // Asks the presenter for the device's custom effect images, and only when a device is
        // selected.
        ftDevicePresenter.selectedDeviceDSN?.let { deviceId->
            lightStripDeviceDetailPresenter.getCustomEffectImageData(deviceId)
        }

    }

    private fun setupToolbar() {
        // On every collapse step, the toolbar's shape drawable turns black once the app bar is
        // fully collapsed (|verticalOffset| equals totalScrollRange) and is transparent otherwise.
        // For example, with a range of 300, an offset of -300 gives black and -150 gives
        // transparent. Both bottom corners are rebuilt as rounded with the default_50dp radius
        // each time.
        viewBinding.appbarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            binding?.let {
                val toolbarBottomJoin =
                    screenContext.resources.getDimension(R.dimen.default_50dp)
                val toolbar = it.materialToolbar
                // Assumes the toolbar background is a MaterialShapeDrawable; any other drawable
                // would throw ClassCastException here.
                val materialShapeDrawable = toolbar.background as MaterialShapeDrawable
                val shouldChangeToBlackMode: Boolean =
                    Math.abs(verticalOffset) == appBarLayout.totalScrollRange
                if (shouldChangeToBlackMode) {
                    materialShapeDrawable.setFillColor(ColorStateList.valueOf(Color.BLACK))
                } else if (verticalOffset == 0) {
                    materialShapeDrawable.setFillColor(ColorStateList.valueOf(Color.TRANSPARENT))
                } else {
                    materialShapeDrawable.setFillColor(ColorStateList.valueOf(Color.TRANSPARENT))
                }
                materialShapeDrawable.shapeAppearanceModel =
                    materialShapeDrawable.shapeAppearanceModel
                        .toBuilder()
                        .setBottomLeftCorner(CornerFamily.ROUNDED, toolbarBottomJoin)
                        .setBottomRightCorner(CornerFamily.ROUNDED, toolbarBottomJoin)
                        .build()
            }

        })
    }

    private fun registerTextWatchers() {
        viewBinding.etSceneName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // After each edit the outline turns to the highlighted action colour when the name is
            // empty, and to the disabled body colour otherwise. Save is enabled only for non-empty
            // text, so a name of spaces only still enables Save; the save handler rejects it later
            // with a trimmed check.
            override fun afterTextChanged(s: Editable?) {
                handleTextInputLayoutError(viewBinding.sceneNameInputLayout, s)
                setButtonState(s.toString().isNotEmpty())
            }
        })
    }

    /**
     * A null Editable falls into the else branch and gets the disabled body colour, the same as
     * any non-empty text.
     */
    private fun handleTextInputLayoutError(
        textInputLayout: TextInputLayout,
        text: Editable?,
    ) {
        if (text != null && text.isEmpty()) {
            textInputLayout.setBoxStrokeColor(FontConstants.Fonts.actionHighlighted().color)
        } else {
            textInputLayout.setBoxStrokeColor(FontConstants.Fonts.bodyDisabled().color)
        }
    }

    private fun setButtonState(enabled: Boolean) {
        viewBinding.btnSave.isEnabled = enabled
    }

    /**
     * Applies the white-label font models to the labels, seekbar indicator texts and action links,
     * then styles the two buttons and tints the three icons. The colours come from ColorsConstants
     * and FontConstants at runtime.
     */
    private fun setUpView() {
        val headingModel = FontConstants.Fonts.heading()
        viewBinding.run {
            setTextViewStyle(
                tvLabelSceneName,
                headingModel.fontName,
                headingModel.fontSize,
                headingModel.color
            )
            setTextViewStyle(
                tvLabelSceneColor,
                headingModel.fontName,
                headingModel.fontSize,
                headingModel.color
            )
            setTextViewStyle(
                tvLabelBrightness,
                headingModel.fontName,
                headingModel.fontSize,
                headingModel.color
            )
            setTextViewStyle(
                tvLabelColorFlashSpeed,
                headingModel.fontName,
                headingModel.fontSize,
                headingModel.color
            )
            setTextViewStyle(
                tvLabelPosition,
                headingModel.fontName,
                headingModel.fontSize,
                headingModel.color
            )
            setTextViewStyle(
                tvLabelSaturation,
                headingModel.fontName,
                headingModel.fontSize,
                headingModel.color
            )
        }

        val subHeadingModel = FontConstants.Fonts.subHeading()
        setSeekBarTextStyle(
            viewBinding.sbRangeBrightness,
            subHeadingModel.fontName,
            subHeadingModel.fontSize,
            subHeadingModel.color
        )
        setSeekBarTextStyle(
            viewBinding.sbRangeSaturation,
            subHeadingModel.fontName,
            subHeadingModel.fontSize,
            subHeadingModel.color
        )
        setSeekBarTextStyle(
            viewBinding.sbRangeColorFlashSpeed,
            subHeadingModel.fontName,
            subHeadingModel.fontSize,
            subHeadingModel.color
        )

        val actionModel = FontConstants.Fonts.action()
        viewBinding.run {
            setTextViewStyle(
                tvEditScenePic,
                actionModel.fontName,
                actionModel.fontSize,
                actionModel.color
            )
            setTextViewStyle(
                tvReset,
                actionModel.fontName,
                actionModel.fontSize,
                actionModel.color
            )
        }

        // Each array holds four entries for setButtonStyle. Save gets the primary colour twice
        // followed by the highlighted and plain action font colours, and every tint entry is the
        // button tint. Which view state each position stands for is decided inside setButtonStyle.
        val states = intArrayOf(
            ColorsConstants.Colors.primary().rgbColor,
            ColorsConstants.Colors.primary().rgbColor,
            FontConstants.Fonts.ftActionHighlighted().color,
            FontConstants.Fonts.ftAction().color
        )
        val colors = intArrayOf(
            ColorsConstants.Button().tint(),
            ColorsConstants.Button().tint(),
            ColorsConstants.Button().tint(),
            ColorsConstants.Button().tint()
        )
        viewBinding.run {
            setButtonStyle(
                btnSave,
                states,
                colors,
                FontConstants.Fonts.subheadingHighlighted().fontName,
                FontConstants.Fonts.subheadingHighlighted().fontSize
            )
            // Delete uses the secondary colour for all four entries, so it looks the same in every
            // state that setButtonStyle distinguishes.
            setButtonStyle(
                btnDelete,
                intArrayOf(
                    ColorsConstants.Colors.secondary().rgbColor,
                    ColorsConstants.Colors.secondary().rgbColor,
                    ColorsConstants.Colors.secondary().rgbColor,
                    ColorsConstants.Colors.secondary().rgbColor
                ), colors,
                FontConstants.Fonts.subheadingHighlighted().fontName,
                FontConstants.Fonts.subheadingHighlighted().fontSize
            )
            btnDelete.isAllCaps = false
            setTextInputLayoutHighlighted(sceneNameInputLayout)
            // SRC_ATOP tints only the icon's own pixels. The disabled action colour is combined
            // with its configured alpha through getColorWithAlpha before use.
            ivContrast.setColorFilter(
                getColorWithAlpha(
                    ColorsConstants.Colors.actionDisabled().rgbColor,
                    ColorsConstants.Colors.actionDisabled().alpha
                ),
                PorterDuff.Mode.SRC_ATOP
            )
            ivBrightness.setColorFilter(
                ColorsConstants.Colors.secondary().rgbColor,
                PorterDuff.Mode.SRC_ATOP
            )
            ivColorFlashSpeed.setColorFilter(
                ColorsConstants.Colors.secondary().rgbColor,
                PorterDuff.Mode.SRC_ATOP
            )
        }

    }

    /**
     * Sets up two subscriptions that both feed updateUI, and adds both disposables to the shared
     * CompositeDisposable, which onDestroyView clears.
     */
    private fun setupBindings() {
        AylaLog.d(TAG, "$EFFECT_EDIT_LOG_PREFIX **** setupBindings: called *****")
        // Observe current lightstrip
        lightStripDeviceDetailPresenter.lightStripsUseCase.getLightstripsWithState()
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .map { list ->
                list.filter {
                    // Keeps only light strip devices whose id equals the selected device DSN, so
                    // the list is empty or holds that one device.
                    it.deviceType == DeviceType.lightstrip && it.id == ftDevicePresenter.selectedDeviceDSN
                }
            }.subscribe(object: Observer<Any> {
                // The disposable goes into the shared composite, so onDestroyView stops this
                // stream with the others.
                override fun onSubscribe(d: Disposable) { disposables.add(d) }
                override fun onComplete() {}
                override fun onError(e: Throwable) {}
                override fun onNext(o: Any) {
                    // The observer is typed Any, so the value is cast back; anything that is not a
                    // list ends the callback without changes.
                    val list = o as? List<LightStripWithState> ?: return
                    AylaLog.d(TAG,"$EFFECT_EDIT_LOG_PREFIX setupBindings: onNext called")
                    // Only the first non-empty list is used. A device state pushed after that, for
                    // example the echo of a save, does not rebuild the views and discard unsaved
                    // edits.
                    if (currentLightStripWithState == null && list.isNotEmpty()) {
                        currentLightStripWithState = list[0]
                        AylaLog.d(TAG,"$EFFECT_EDIT_LOG_PREFIX setupBindings: onNext : currentLightStripWithState data = ${currentLightStripWithState!!.toLightstrip().id}, list[0] data = ${list[0].toLightstrip().id}")
                        updateUI()
                    }
                }

            })

        // Observe effect image metadata
        disposables.add(lightStripDeviceDetailPresenter.currentDeviceEffectImageMetaData(Observable.just(ftDevicePresenter.selectedDeviceDSN!!))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ values ->
                AylaLog.e(TAG, "$EFFECT_EDIT_LOG_PREFIX Image observed Details: ${values.size}")
                // Stored before updateUI runs, so the header lookup there already sees the new
                // records.
                effectImageMetaData = values.toMutableList()
                AylaLog.d(TAG,"$EFFECT_EDIT_LOG_PREFIX setupBindings: currentDeviceEffectImageMetaData : inside subscribe calling updateUI")
                // Redraws only when there is metadata and the light strip is already known. The
                // redraw also rebuilds the colour list and seekbars from the stored effect. If the
                // metadata arrives first, the light strip emission's own updateUI call reads the
                // stored records instead.
                if (values.size > 0 && currentLightStripWithState != null) {
                    updateUI()
                }
            }, {}))
    }

    /**
     * Copies the selected effect of the current mode into the views: seekbars, name, header image
     * and the colour list plus the parallel saturations. It returns at once when the view has been
     * destroyed, and it needs currentLightStripWithState to be set.
     */
    private fun updateUI() {
        val binding = binding ?: return

        val mode = currentLightStripWithState!!.toLightstrip().lightstripState.mode
        // Static scenes have no speed, so their speed label, icon and seekbar are hidden; every
        // other mode shows them.
        when (mode) {
            LightstripMode.static_ -> {
                binding.run {
                    tvLabelColorFlashSpeed.visibility = View.GONE
                    ivColorFlashSpeed.visibility = View.GONE
                    sbRangeColorFlashSpeed.visibility = View.GONE
                }
            }
            else -> {
                binding.run {
                    tvLabelColorFlashSpeed.visibility = VISIBLE
                    ivColorFlashSpeed.visibility = VISIBLE
                    sbRangeColorFlashSpeed.visibility = VISIBLE
                }
            }
        }
        // Runs before the segment loop, so the white seekbar already carries the right temperature
        // bounds when getColorFromTemperature converts white segments below.
        setWhiteTemperatureRagnge(currentLightStripWithState!!.lightstripState.isVersion2_2andAbove)
        AylaLog.e(
            binding.TAG,
            "isUpdatedFWVersion Edit: ${currentLightStripWithState!!.lightstripState.isVersion2_2andAbove} : v"
        )
        when (mode) {
            // Static Effect-
            LightstripMode.static_ -> {
                val stateEffects = currentLightStripWithState!!.lightstripState.effectModeState
                // Current Effect ID (Last selected effect id)
                val effectId = stateEffects?.staticEffect?.lastSelectedEffectId?.let {
                    // Pads the id to two digits so it matches effect ids: 7 becomes "07", giving
                    // "st07", while 12 stays "12", giving "st12".
                    if (it < 10) "0$it" else it.toString()
                }
                // Get effect object from "Effect List"
                val effect = stateEffects?.staticEffect?.effects?.filter {
                    // If several effects share the id, lastOrNull takes the last one. When none
                    // match, effect is null: the brightness keeps its old value, the name becomes
                    // empty and no colour segments are loaded.
                    it.id == "st${effectId}"
                }?.lastOrNull()
                // Update brightness seekbar
                effect?.run {
                    binding.sbRangeBrightness.setProgress(this.brightness.toFloat())
                }
                // Update scene name
                binding.etSceneName.setText(effect?.name?.trim()?.toString() ?: "")
                // Update header image
                val effectImage = effectImageMetaData?.filter {
                    it.id == effect?.id
                }
                var filePath = if (effectImage?.isNotEmpty() == true) {
                    effectImage.last().customImagePath
                }else {
                    null
                }
                if(filePath != null) {
                    // BitmapFactory.decodeFile returns null for a missing or unreadable file,
                    // which leaves the header with no image.
                    binding.ivHeaderBackground.setImageBitmap(BitmapFactory.decodeFile(filePath))
                }else {
                    setImageFromResource(effect)
                }
                binding.etSceneName.setText(effect?.name?.trim() ?: "")
                //Update viewTypeColor items to adapter by effect
                val dsnArray = ArrayList(effect?.segments ?: ArrayList())
                val segments = dsnArray
                AylaLog.d(binding.TAG,"$EFFECT_EDIT_LOG_PREFIX updateUI: colorItems size => ${colorItems.size}")
                // Both lists are reset before the rebuild, so a second updateUI call does not
                // append to the entries of the first one.
                colorItems = mutableListOf<EditSceneColorItemViewType>()
                colorSaturations = mutableListOf()
                segments.let {
                    val colorSaturationsTemp = mutableListOf<Int>()
                    val colorItemsTemp = mutableListOf<EditSceneColorItemViewType>()
                    // Each segment becomes one entry with isColor true. Colour segments are built
                    // from their RGB parts, with missing parts read as 0, and keep their
                    // saturation, defaulting to 0. White segments get a colour from their
                    // temperature and a saturation of 100.
                    segments.forEach { effect ->
                        when (effect.selectedMode) {
                            LightStripColorType.color -> {
                                val red =  effect?.lightStripColor?.color?.red ?: 0
                                val green = effect?.lightStripColor?.color?.green ?: 0
                                val blue = effect?.lightStripColor?.color?.blue ?: 0
                                val color = Color.rgb(red, green, blue)
                                val colorItem = EditSceneColorItem(
                                    rgbColor = color,
                                    isSelected = false,
                                    isColor = true,
                                    mode = LightStripColorType.color,
                                    temperature = 0
                                )
                                val colorItemViewType = EditSceneColorItemViewType(colorItem)
                                colorSaturationsTemp.add(effect.lightStripColor?.saturation ?: 0)
                                colorItemsTemp.add(colorItemViewType)
                            }
                            else -> {
                                // The temperature is turned into a display colour by the white
                                // seekbar; the saved value stays in the temperature field of the
                                // item.
                                val temperature = effect.lightStripWhite?.temprature ?: 0
                                val color = binding.whiteColorSeekbar.getColorFromTemperature(temperature)
                                val colorItem = EditSceneColorItem(
                                    rgbColor = color,
                                    isSelected = false,
                                    isColor = true,
                                    mode = LightStripColorType.white,
                                    temperature = temperature
                                )
                                val colorItemViewType = EditSceneColorItemViewType(colorItem)
                                colorSaturationsTemp.add(100)
                                colorItemsTemp.add(colorItemViewType)
                            }
                        }
                    }
                    // The lists built locally replace the fields in one step, so
                    // colorSaturations[i] lines up with colorItems[i] for every segment.
                    colorSaturations = colorSaturationsTemp
                    colorItems = colorItemsTemp
                }

                AylaLog.d(binding.TAG,"$EFFECT_EDIT_LOG_PREFIX updateUI: after adding colors from colorSegments, colorItems size => ${colorItems.size}")
                // Appends the "add" slot (isColor false) only while fewer than eight entries
                // exist. Seven colours give eight entries including the slot; eight colours give
                // eight entries and no slot.
                if (colorItems.size < MAX_COLOR_COUNT) {
                    AylaLog.d(binding.TAG,"$EFFECT_EDIT_LOG_PREFIX updateUI: inside MAX_COLOR_COUNT colorItems size => ${colorItems.size}")
                    val secondaryColor = ColorsConstants.Colors.secondary().rgbColor
                    // Color.rgb rebuilds the secondary colour from its red, green and blue bytes
                    // with full alpha, so 0x80112233 becomes 0xFF112233.
                    val addColor = EditSceneColorItem(
                        rgbColor = Color.rgb(secondaryColor shr 16 and 0xff, secondaryColor shr 8 and 0xff, secondaryColor and 0xff),
                        isSelected = false,
                        isColor = false
                    )
                    colorItems.add(EditSceneColorItemViewType(addColor))
                    AylaLog.d(binding.TAG,"$EFFECT_EDIT_LOG_PREFIX updateUI: inside MAX_COLOR_COUNT, added item for colorItems size => ${colorItems.size}")
                }
                AylaLog.d(binding.TAG,"$EFFECT_EDIT_LOG_PREFIX updateUI: inside MAX_COLOR_COUNT, added item for colorItems size => ${colorItems.size}")
                if(colorItems.isNotEmpty()) {
                    AylaLog.d(binding.TAG,"$EFFECT_EDIT_LOG_PREFIX updateUI: static : color items size checked, it is not empty, before adapter setlist called with colorItems size => ${colorItems.size}")
                    // The adapter receives the new list and is fully redrawn. An empty list, which
                    // cannot occur when the add slot was appended, skips the refresh.
                    adapterColors.setList(colorItems)
                    AylaLog.d(binding.TAG,"$EFFECT_EDIT_LOG_PREFIX updateUI: static : color items size checked, it is not empty, after calling adapter setlist with colorItems size => ${colorItems.size}")
                    adapterColors.notifyDataSetChanged()
                }
            }
            // Same rebuild as the static branch, but it matches "diy" ids, also sets the speed
            // seekbar, and accepts a custom image path only when it is not blank.
            LightstripMode.DIY -> {
                val stateEffects = currentLightStripWithState!!.lightstripState.effectModeState
                // Current Effect ID (Last selected effect id)
                val effectId = stateEffects?.diyEffect?.lastSelectedEffectId?.let {
                    if (it < 10) "0$it" else it.toString()
                }
                // Get effect object from "Effect List"
                val effect = stateEffects?.diyEffect?.effects?.filter {
                    // Example: a lastSelectedEffectId of 3 looks for an effect with id "diy03".
                    it.id == "diy${effectId}"
                }?.lastOrNull()
                // Update brightness and speed seekbars
                effect?.run {
                    binding.sbRangeBrightness.setProgress(this.brightness.toFloat())
                }
                effect?.run {
                    binding.sbRangeColorFlashSpeed.setProgress(this.speed.toFloat())
                }
                // Update header image
                val effectImage = effectImageMetaData?.filter {
                    it.id == effect?.id
                }
                val filePath = effectImage?.lastOrNull()?.customImagePath
                if (!filePath.isNullOrBlank()) {
                    binding.ivHeaderBackground.setImageBitmap(
                        BitmapFactory.decodeFile(
                            filePath
                        )
                    )
                } else {
                    // getIdentifier returns 0 when no drawable named "rectangle_<id>" exists in
                    // the app package.
                    val drawableId = screenContext.resources.getIdentifier(
                        "rectangle_${effect?.id}",
                        "drawable",
                        screenContext.packageName
                    )
                    binding.ivHeaderBackground
                        .setImageResource(drawableId)

                }
                // Update scene name
                binding.etSceneName.setText(effect?.name ?: "")
                //Update viewTypeColor items to adapter by effect
                val dsnArray = ArrayList(effect?.segments ?: ArrayList())
                val segments = dsnArray
                // colorSaturations is not cleared at this point, but the assignment at the end of
                // the loop replaces it before anything reads it.
                colorItems = mutableListOf<EditSceneColorItemViewType>()
                segments.let {
                    val colorSaturationsTemp = mutableListOf<Int>()
                    val colorItemsTemp = mutableListOf<EditSceneColorItemViewType>()
                    segments.forEach { effect ->
                        when (effect.selectedMode) {
                            LightStripColorType.color -> {
                                val red =  effect?.lightStripColor?.color?.red ?: 0
                                val green = effect?.lightStripColor?.color?.green ?: 0
                                val blue = effect?.lightStripColor?.color?.blue ?: 0
                                val color = Color.rgb(red, green, blue)
                                val colorItem = EditSceneColorItem(
                                    rgbColor = color,
                                    isSelected = false,
                                    isColor = true,
                                    mode = LightStripColorType.color,
                                    temperature = 0
                                )
                                val colorItemViewType = EditSceneColorItemViewType(colorItem)
                                colorSaturationsTemp.add(effect.lightStripColor?.saturation ?: 0)
                                colorItemsTemp.add(colorItemViewType)
                            }
                            else -> {
                                val temperature = effect.lightStripWhite?.temprature ?: 0
                                val color = binding.whiteColorSeekbar.getColorFromTemperature(temperature)
                                val colorItem = EditSceneColorItem(
                                    rgbColor = color,
                                    isSelected = false,
                                    isColor = true,
                                    mode = LightStripColorType.white,
                                    temperature = temperature
                                )
                                val colorItemViewType = EditSceneColorItemViewType(colorItem)
                                colorSaturationsTemp.add(100)
                                colorItemsTemp.add(colorItemViewType)
                            }
                        }
                    }
                    colorSaturations = colorSaturationsTemp
                    colorItems = colorItemsTemp
                }

                // As in the static branch, the add slot is appended only while there are fewer
                // than eight entries.
                if (colorItems.size < MAX_COLOR_COUNT) {
                    val secondaryColor = ColorsConstants.Colors.secondary().rgbColor
                    val addColor = EditSceneColorItem(
                        rgbColor = Color.rgb(secondaryColor shr 16 and 0xff, secondaryColor shr 8 and 0xff, secondaryColor and 0xff),
                        isSelected = false,
                        isColor = false
                    )
                    colorItems.add(EditSceneColorItemViewType(addColor))
                }
                if(colorItems.isNotEmpty()) {
                    AylaLog.d(binding.TAG,"$EFFECT_EDIT_LOG_PREFIX updateUI: DIY : color items size checked, it is not empty, before adapter setList called with colorItems size => ${colorItems.size}")
                    adapterColors.setList(colorItems)
                    AylaLog.d(binding.TAG,"$EFFECT_EDIT_LOG_PREFIX updateUI: DIY : color items size checked, it is not empty, after adapter setlist called with colorItems size => ${colorItems.size}")
                    adapterColors.notifyDataSetChanged()
                }
            }
            else -> {

            }
        }
    }

    /**
     * Shows the bundled drawable named "rectangle_" plus the effect id. A null effect produces the
     * name "rectangle_null", and getIdentifier returns 0 for any name it cannot find.
     */
    fun setImageFromResource(staticEffect: StaticEffect?) {
        val drawableId = screenContext.resources.getIdentifier(
            "rectangle_${staticEffect?.id}",
            "drawable",
            screenContext.packageName
        )
        viewBinding.ivHeaderBackground
            .setImageResource(drawableId)
    }

    /**
     * Sets the percent indicators and the range listeners. Because of the "0" decimal format and
     * the "%s%%" template, a value of 42.7 is shown as "43%".
     */
    private fun setupSeekbars() {
        viewBinding.apply {
            sbRangeBrightness.setIndicatorTextDecimalFormat("0")
            sbRangeBrightness.setIndicatorTextStringFormat("%s%%")
            sbRangeSaturation.setIndicatorTextDecimalFormat("0")
            sbRangeSaturation.setIndicatorTextStringFormat("%s%%")
            sbRangeColorFlashSpeed.setIndicatorTextDecimalFormat("0")
            sbRangeColorFlashSpeed.setIndicatorTextStringFormat("%s%%")
            sbRangeBrightness.setOnRangeChangedListener(object : OnRangeChangedListener {
                override fun onRangeChanged(
                    view: RangeSeekBar,
                    leftValue: Float,
                    rightValue: Float,
                    isFromUser: Boolean
                ) {
                    // Only user drags redraw the list, because onItemBind reads the brightness
                    // seekbar to set each colour box's alpha.
                    if (isFromUser) {
                        AylaLog.d(TAG,"$EFFECT_EDIT_LOG_PREFIX setupSeekbars: sbRangeBrightness range change listener: isFromUser adapterColors.notifyDataSetChanged() is called with colorItems.size => ${colorItems.size}")
                        adapterColors.notifyDataSetChanged()
                    }
                }

                override fun onStartTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {

                }

                override fun onStopTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {

                }
            })
            sbRangeSaturation.setOnRangeChangedListener(object : OnRangeChangedListener {
                override fun onRangeChanged(
                    view: RangeSeekBar,
                    leftValue: Float,
                    rightValue: Float,
                    isFromUser: Boolean
                ) {
                    // A user drag stores the rounded value for the selected colour; 37.6 is stored
                    // as 38. With nothing selected the drag changes no data.
                    if (isFromUser) {
                        val selectedPos = findTheSelectedItemPosInList()
                        if (selectedPos == -1) {
                            return
                        }
                        // Writes by position, so this depends on colorSaturations holding an entry
                        // for every colour index.
                        colorSaturations[selectedPos] = leftValue.roundToInt()
                        AylaLog.d(TAG,"$EFFECT_EDIT_LOG_PREFIX setupSeekbars: sbRangeSaturation range change listener: isFromUser adapterColors.notifyDataSetChanged() is called with colorItems.size => ${colorItems.size}")
                        adapterColors.notifyDataSetChanged()
                    }
                }

                override fun onStartTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {

                }

                override fun onStopTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {

                }
            })
            // The speed listener does nothing; saveButtonAction reads the speed seekbar directly
            // in DIY mode.
            sbRangeColorFlashSpeed.setOnRangeChangedListener(object : OnRangeChangedListener {
                override fun onRangeChanged(
                    view: RangeSeekBar,
                    leftValue: Float,
                    rightValue: Float,
                    isFromUser: Boolean
                ) {
                }

                override fun onStartTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {

                }

                override fun onStopTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {

                }
            })
        }
    }

    /**
     * Sets a horizontal layout and the bind hook. The hook indexes colorItems and colorSaturations
     * by adapter position, so both lists must mirror the adapter list.
     */
    private fun setupColorAdapter() {
        viewBinding.rvSceneColor.layoutManager =
            LinearLayoutManager(screenContext, RecyclerView.HORIZONTAL, false)
        viewBinding.rvSceneColor.adapter = adapterColors
        // The adapter starts out with the same list object as colorItems; updateUI later passes in
        // the rebuilt list through setList.
        adapterColors.list = colorItems

        adapterColors.setMOnBindItemListener(object : OnBindItemListener {
            override fun onItemBind(position: Int, itemBinding: ViewDataBinding) {

                when (itemBinding) {
                    is ItemEditSceneColorBinding -> {
                        // The add_item view is visible only on the "add" slot, which is the entry
                        // with isColor false.
                        itemBinding.root.findViewById<View>(R.id.add_item).visibility = if (colorItems[position].data().isColor) GONE else VISIBLE
                        if (colorItems[position].data().isColor) {
                            // Brightness is the left thumb value divided by 100, and it becomes
                            // the colour box's alpha: 60 gives an alpha of 0.6.
                            val brightness = viewBinding.sbRangeBrightness.rangeSeekBarState[0].value.toInt() / 100f
                            itemBinding.viewColorBox.setBackgroundColor(colorItems[position].data().rgbColor)
                            itemBinding.viewSaturationBox.visibility = VISIBLE

                            // The saturation overlay is drawn with alpha 1 minus saturation/100,
                            // so a saturation of 30 gives an overlay alpha of 0.7, and a
                            // saturation of 100 makes the overlay fully transparent.
                            if (colorSaturations.isNotEmpty()) {
                                val saturationPercentage = colorSaturations[position] / 100f
                                val saturation = 1f - saturationPercentage
                                itemBinding.viewSaturationBox.alpha = saturation
                            } else {
                                itemBinding.viewSaturationBox.alpha = 0f
                            }


                            itemBinding.viewColorBox.alpha = brightness
                        } else {
                            // The add slot always draws at full alpha with no overlay, whatever
                            // the brightness.
                            itemBinding.viewSaturationBox.visibility = View.GONE
                            itemBinding.viewColorBox.setBackgroundColor(colorItems[position].data().rgbColor)
                            itemBinding.viewColorBox.alpha = 1f
                            itemBinding.viewSaturationBox.alpha = 0f
                        }
                    }
                }
            }
        })
    }

    /**
     * Wires the back, picture, reset, save, delete, reorder and colour/white radio controls, then
     * listens for the picker choice sent back as a fragment result.
     */
    private fun setupClickListeners() {
        binding?.apply {
            ivBackButton.setOnClickListener {
                lightStripDeviceDetailPresenter.popUpBack()
            }
            tvEditScenePic.setOnClickListener {
                // The choice from the picture dialog returns through the "IMAGE_PICKER_CHOICE"
                // fragment result registered at the end of this method.
                lightStripDeviceDetailPresenter.showPicturePickerDialog()
            }
            ivEditIcon.setOnClickListener {
                lightStripDeviceDetailPresenter.showPicturePickerDialog()
            }
            tvReset.setOnClickListener {
                EventUtils.buttonClickRequestEvent(DeviceDetailScreenButtonId.SCENE_CUSTOMIZE_RESET_BUTTON_CLICK_EVENT.id)
                resetScene()
            }
            ivResetIcon.setOnClickListener {
                EventUtils.buttonClickRequestEvent(DeviceDetailScreenButtonId.SCENE_CUSTOMIZE_RESET_BUTTON_CLICK_EVENT.id)
                resetScene()
            }

            // Save button
            btnSave.setOnClickListener {
                EventUtils.buttonClickRequestEvent(DeviceDetailScreenButtonId.SCENE_CUSTOMIZE_SAVE_BUTTON_CLICK_EVENT.id)
                // The name is checked after trimming, so a name of only spaces shows the toast
                // even though the text watcher has enabled Save.
                if (etSceneName.text!!.trim().isEmpty()) {
                    Toast.makeText(
                        screenContext,
                        getString(R.string.enter_scene_text),
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    // Saving happens only when the confirmation dialog runs its callback; the
                    // dialog constant and message come from resources.
                    lightStripDeviceDetailPresenter.pushDialog(
                        "", getString(R.string.scene_save_change_msg),
                        DialogConst.scene_save_change,
                        { saveButtonAction() },
                        true
                    )
                }

            }
            btnDelete.setOnClickListener {

                // Deletes the selected colour. When that colour is the last list entry, meaning
                // the list is full with no add slot, it is replaced by an add slot so the length
                // stays the same. Otherwise it is removed, and an add slot is appended if none is
                // left and the list is under the cap. Example: five colours plus a slot, with
                // index 2 deleted, leave four colours plus the same slot.
                val selectedPos = findTheSelectedItemPosInList()

                if (selectedPos >= 0) {
                    // Selection moves to the previous entry, and to index 0 when the first entry
                    // was deleted.
                    var nextPos = selectedPos - 1
                    val listItems = adapterColors.list as MutableList<EditSceneColorItemViewType>
                    if (selectedPos == listItems.size - 1) {
                        val secondaryColor = ColorsConstants.Colors.secondary().rgbColor
                        val addColor = EditSceneColorItem(
                            rgbColor = Color.rgb(secondaryColor shr 16 and 0xff, secondaryColor shr 8 and 0xff, secondaryColor and 0xff),
                            isSelected = false,
                            isColor = false
                        )
                        listItems[selectedPos] = EditSceneColorItemViewType(addColor)
                    } else {
                        listItems.removeAt(selectedPos)
                        if (listItems.size < MAX_COLOR_COUNT &&
                            listItems.filter { !it.data().isColor }.isEmpty()
                        ) {
                            val secondaryColor = ColorsConstants.Colors.secondary().rgbColor
                            val addColor = EditSceneColorItem(
                                rgbColor = Color.rgb(secondaryColor shr 16 and 0xff, secondaryColor shr 8 and 0xff, secondaryColor and 0xff),
                                isSelected = false,
                                isColor = false
                            )
                            listItems.add(EditSceneColorItemViewType(addColor))
                        }
                    }

                    if (nextPos < 0) {
                        nextPos = 0
                    }

                    val item = listItems[nextPos].data()
                    // Only a real colour becomes selected; the picker moves to it, and the
                    // saturation seekbar follows only in multi-colour mode and only when the
                    // stored value lies within its range.
                    if (item.isColor) {
                        item.isSelected = true
                        viewBinding.colorPickerSeekbar.moveCircle(item.rgbColor)
                        if (viewBinding.rgColorChooser.checkedRadioButtonId == R.id.rb_multi_color) {
                            if (colorSaturations.isNotEmpty()) {
                                val saturationValue = colorSaturations[nextPos].toFloat()
                                if(isWithinRange(saturationValue, viewBinding.sbRangeSaturation)) {
                                    viewBinding.sbRangeSaturation.setProgress(saturationValue)
                                }
                            }
                        }
                    }

                    colorItems = listItems
                    AylaLog.d(
                        adapterColors.TAG,
                        "$EFFECT_EDIT_LOG_PREFIX delete button click listener: adapterColors.notifyDataSetChanged() is called with colorItems.size => ${colorItems.size}"
                    )
                    adapterColors.notifyDataSetChanged()

                    if (colorSaturations.isNotEmpty()) {
                        // Keep saturations aligned with the remaining colors
                        colorSaturations.removeAt(minOf(selectedPos, colorSaturations.size - 1))
                    }
                    // With one colour or fewer left, Delete is disabled and dimmed, so the scene
                    // keeps at least one colour.
                    if (colorItems.filter { it.data().isColor }.size <= 1) {
                        viewBinding.btnDelete.isEnabled = false
                        viewBinding.btnDelete.alpha = 0.5f
                    }
                }

                // Runs even when nothing was selected; with one colour or fewer, both move arrows
                // are disabled.
                if (colorItems.filter { it.data().isColor }.size <= 1) {
                    viewBinding.ivPositionLeft.isEnabled = false
                    viewBinding.ivPositionLeft.alpha = 0.5f
                    viewBinding.ivPositionRight.isEnabled = false
                    viewBinding.ivPositionRight.alpha = 0.5f
                }
            }
            // Moves the selected colour one place to the left, swapping both the adapter entries
            // and the saturations so they stay paired. updateColorUI then selects the moved colour
            // at its new index and recomputes the arrow states.
            ivPositionLeft.setOnClickListener {
                val selectedPos = findTheSelectedItemPosInList()
                if (selectedPos > 0) {
                    val prevPos = selectedPos - 1
                    Collections.swap(adapterColors.list as MutableList<EditSceneColorItemViewType>, selectedPos, prevPos)
                    Collections.swap(colorSaturations, selectedPos, prevPos)
                    updateColorUI(
                        item = (adapterColors.list as MutableList<EditSceneColorItemViewType>)[prevPos].data(),
                        position = prevPos
                    )
                }
                viewBinding.ivPositionRight.isEnabled = true
                viewBinding.ivPositionRight.alpha = 1f
            }

            ivPositionRight.setOnClickListener {
                val selectedPos = findTheSelectedItemPosInList()
                // The right bound counts colour entries only, so the add slot is never swapped
                // into a colour's place. With four colours, index 3 cannot move right.
                val allItems = (adapterColors.list as List<EditSceneColorItemViewType>).filter { it.data().isColor }
                if (selectedPos < allItems.size - 1) {
                    val nextPos = selectedPos + 1
                    Collections.swap(adapterColors.list as MutableList<EditSceneColorItemViewType>, selectedPos, nextPos)
                    Collections.swap(colorSaturations, selectedPos, nextPos)
                    updateColorUI(
                        item = (adapterColors.list as MutableList<EditSceneColorItemViewType>)[nextPos].data(),
                        position = nextPos
                    )
                    // Reaching the last colour disables and dims the right arrow; the left arrow
                    // is re-enabled afterwards because a colour now sits at an index above 0.
                    if(nextPos == (allItems.size - 1)) {
                        viewBinding.ivPositionRight.isEnabled = false
                        viewBinding.ivPositionRight.alpha = 0.5f
                    }
                }
                viewBinding.ivPositionLeft.isEnabled = true
                viewBinding.ivPositionLeft.alpha = 1f
            }

            rgColorChooser.setOnCheckedChangeListener { group, checkedId ->
                when (checkedId) {
                    // Colour mode shows the colour picker, enables the saturation seekbar and
                    // restores it from the selected colour's stored value when that value is in
                    // range. The selected item then takes the picker's current colour and the
                    // color mode, and its row is redrawn.
                    R.id.rb_multi_color -> {
                        colorPickerSeekbar.visibility = VISIBLE
                        sbRangeSaturation.isEnabled = true
                        sbRangeSaturation.alpha = 1.0f
                        whiteColorSeekbar.visibility = GONE
                        val pos = findTheSelectedItemPosInList()
                        if (colorSaturations.isNotEmpty() && pos >= 0) {
                            val saturationValue = colorSaturations[pos].toFloat()
                            val withinRange = isWithinRange(saturationValue, viewBinding.sbRangeSaturation)
                            AylaLog.i(TAG,"withinRange Color: $withinRange")
                           if(withinRange) {
                                viewBinding.sbRangeSaturation.setProgress(saturationValue)
                           }
                        }

                        if (colorItems.isNotEmpty()) {
                            val currentColorItem = colorItems.firstOrNull {
                                it.data().isSelected
                            }

                            currentColorItem?.let { items ->
                                items.data().rgbColor = colorPickerSeekbar.selectedColor
                                items.data().mode = LightStripColorType.color
                                // Before layout the picker cannot place its circle, so the move is
                                // posted to run after the view's next layout pass.
                                if (viewBinding.colorPickerSeekbar.isViewRendered) {
                                    viewBinding.colorPickerSeekbar.moveCircleToSelectedColor()
                                } else {
                                    viewBinding.colorPickerSeekbar.post {
                                        viewBinding.colorPickerSeekbar.moveCircleToSelectedColor()
                                    }
                                }
                                val index = colorItems.indexOf(items)
                                colorItems[index] = items
                                adapterColors.notifyItemChanged(index)
                            }
                        }


                    }
                    // White mode hides the colour picker and dims and disables saturation, because
                    // white segments are saved without a saturation value.
                    R.id.rb_white_color -> {
                        whiteColorSeekbar.visibility = VISIBLE
                        sbRangeSaturation.isEnabled = false
                        sbRangeSaturation.alpha = 0.5f
                        colorPickerSeekbar.visibility = GONE

                        if (colorItems.isNotEmpty()) {
                                val currentColorItem = colorItems.firstOrNull {
                                    it.data().isSelected
                                }
                            currentColorItem?.let { items ->
                                if (currentLightStripWithState!!.lightstripState.isVersion2_2andAbove) {
                                    AylaLog.d(TAG, "rgColorChooser Color: ${items.data()}")
                                    whiteColorSeekbar.temperature = items.data().temperature
                                    viewBinding.whiteColorSeekbar.moveCircleToSelectedtemperature()
                                    items.data().mode = LightStripColorType.white
                                    return@setOnCheckedChangeListener
                                }
                                // For other light strips, the item takes the seekbar's current
                                // colour and temperature, either now or after layout through post,
                                // and its row is redrawn when a colour is available.
                                if (viewBinding.whiteColorSeekbar.isViewRendered) {
                                    viewBinding.whiteColorSeekbar.moveCircleToSelectedColor()
                                    whiteColorSeekbar.selectedColor?.let {
                                        items.data().rgbColor = it
                                        val index = colorItems.indexOf(items)
                                        colorItems[index] = items
                                        adapterColors.notifyItemChanged(index)
                                    }
                                    items.data().temperature = whiteColorSeekbar.temperature
                                    items.data().mode = LightStripColorType.white
                                } else {
                                    viewBinding.whiteColorSeekbar.post {
                                        viewBinding.whiteColorSeekbar.moveCircleToSelectedColor()
                                        whiteColorSeekbar.selectedColor?.let {
                                            items.data().rgbColor = it
                                            val index = colorItems.indexOf(items)
                                            colorItems[index] = items
                                            adapterColors.notifyItemChanged(index)
                                        }
                                        items.data().temperature = whiteColorSeekbar.temperature
                                        items.data().mode = LightStripColorType.white
                                    }
                                }
                            }
                        }

                    }
                }
            }

        }

        // Receives the choice from the picture dialog and starts the picker with it.
        setFragmentResultListener("IMAGE_PICKER_CHOICE") { key, bundle ->
            onChoiceClicked(bundle)
        }
    }

    /**
     * Both ends are included: with a range of 0 to 100, 100 is in range and 101 is not.
     */
    fun isWithinRange(value: Float, seekBar: RangeSeekBar): Boolean {
        val min = seekBar.getMinProgress()
        val max = seekBar.getMaxProgress()
        return value in min..max
    }

    /**
     * Marks the current effect as reset and sends it back to the presenter under the property
     * constant built from effect.index. A custom image is also deleted before the confirmation
     * popup. It needs currentLightStripWithState to be set, and a missing effect leaves everything
     * unchanged.
     */
    private fun resetScene() {

        when (currentLightStripWithState!!.toLightstrip().lightstripState.mode) {
            // Static Effect-
            LightstripMode.static_ -> {
                val stateEffects = currentLightStripWithState!!.lightstripState.effectModeState
                // Current Effect ID (Last selected effect id)
                val effectId = stateEffects?.staticEffect?.lastSelectedEffectId?.let {
                    if (it < 10) "0$it" else it.toString()
                }
                // Get effect object from "Effect List"
                val effect = stateEffects?.staticEffect?.effects?.filter {
                    it.id == "st${effectId}"
                }?.lastOrNull()

                if(effect != null) {
                    effect.isReset = true
                    // The constant name is built from effect.index padded to two digits, so index
                    // 4 gives "st04". valueOf throws IllegalArgumentException when no constant has
                    // that name.
                    val effectName = "st${if (effect.index < 10) {"0${effect.index}"} else {effect.index}}"
                    val effectNameConst = LightstripEditableProperties.valueOf(effectName)

                    val effectImage = effectImageMetaData?.filter {
                        it.id == effect.id
                    }
                    if(effectImage?.isNotEmpty() == true) {
                        lightStripDeviceDetailPresenter.setLightstripState(
                            currentLightStripWithState!!,
                            effect,
                            effectNameConst,
                            false
                        )
                        // The delete runs on the io scheduler and reports back on the main thread:
                        // success shows the reset popup, and an error pops the screen.
                        lightStripDeviceDetailPresenter.deleteLightStripImage(currentLightStripWithState!!.lightstripState, effectNameConst)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(
                                {showSceneResetPopup()},
                                { lightStripDeviceDetailPresenter.popUpBack() }
                            )
                    }else {
                        lightStripDeviceDetailPresenter.setLightstripState(
                            currentLightStripWithState!!,
                            effect,
                            effectNameConst,
                            false
                        )
                        showSceneResetPopup()
                    }
                }
            }
            // Diy effect
            LightstripMode.DIY -> {
                val stateEffects = currentLightStripWithState!!.lightstripState.effectModeState
                // Current Effect ID (Last selected effect id)
                val effectId = stateEffects?.diyEffect?.lastSelectedEffectId?.let {
                    if (it < 10) "0$it" else it.toString()
                }
                // Get effect object from "Effect List"
                val effect = stateEffects?.diyEffect?.effects?.filter {
                    it.id == "diy${effectId}"
                }?.lastOrNull()

                // In DIY mode a pause value of false is sent first, before the effect lookup and
                // the reset.
                lightStripDeviceDetailPresenter.setLightstripState(
                    currentLightStripWithState!!,
                    false,
                    LightstripEditableProperties.pause
                )

                if(effect != null) {
                    effect.isReset = true
                    val effectName = "diy${if (effect.index < 10) {"0${effect.index}"} else {effect.index}}"
                    val effectNameConst = LightstripEditableProperties.valueOf(effectName)

                    val effectImage = effectImageMetaData?.filter {
                        it.id == effect.id
                    }

                    if(effectImage?.isNotEmpty() == true) {
                        lightStripDeviceDetailPresenter.setLightstripState(
                            currentLightStripWithState!!,
                            effect,
                            effectNameConst,
                            false
                        )
                        lightStripDeviceDetailPresenter.deleteLightStripImage(currentLightStripWithState!!.lightstripState, effectNameConst)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(
                                {showSceneResetPopup()},
                                { lightStripDeviceDetailPresenter.popUpBack() }
                            )
                    }else {
                        lightStripDeviceDetailPresenter.setLightstripState(
                            currentLightStripWithState!!,
                            effect,
                            effectNameConst,
                            false
                        )
                        showSceneResetPopup()
                    }
                }
            }
            else -> {
                // For any other mode there is nothing to reset, so the screen is closed.
                lightStripDeviceDetailPresenter.popUpBack()
            }
        }
    }

    private fun showSceneResetPopup() {
        val currentTimeMillis = System.currentTimeMillis()
        // Shows the popup only while the fragment is resumed and at least 1200 ms after the last
        // one. Calls at t=0 and t=500 show one popup; a call at t=1300 shows a second. The dialog
        // is posted with a 1000 ms delay, and its callback pops the screen.
        if (isResumed && ((currentTimeMillis - lastExecutionTime ) >= 1200)) {
            lastExecutionTime = currentTimeMillis
            Handler(Looper.getMainLooper()).postDelayed({
                lightStripDeviceDetailPresenter.pushDialog(
                    "",
                    screenContext.getString(R.string.scene_has_been_reset),
                    DialogConst.scene_image_delete,
                    { lightStripDeviceDetailPresenter.popUpBack() },
                    false
                )
            }, 1000L)
        }
    }

    /**
     * Does nothing until currentLightStripWithState is known. It writes the name, brightness, DIY
     * speed and the colour entries into the matching effect object, sends that object with the
     * image when one was picked, and then shows the success dialog.
     */
    internal fun saveButtonAction() {
        AylaLog.d(TAG,"$EFFECT_EDIT_LOG_PREFIX saveButtonAction: called")
        currentLightStripWithState?.let { value ->
            // copy seekbar values to setLightstate on app click on save
            when (value.lightstripState.mode) {
                // Static Effect-
                LightstripMode.static_ -> {
                    val stateEffects = value.lightstripState.effectModeState
                    // Current Effect ID (Last selected effect id)
                    val effectId = stateEffects?.staticEffect?.lastSelectedEffectId?.let {
                        if (it < 10) "0$it" else it.toString()
                    }
                    // Get effect object from "Effect List"
                    val effect = stateEffects?.staticEffect?.effects?.filter {
                        it.id == "st${effectId}"
                    }?.lastOrNull()

                    // Copy the edited values into the effect
                    effect?.run {
                        this.isReset = false
                        this.name = viewBinding.etSceneName.text.toString()
                        // toInt truncates the thumb value, so 72.9 is saved as 72.
                        this.brightness = viewBinding.sbRangeBrightness.rangeSeekBarState[0].value.toInt()
                        // Updating segments colors for save
                        this.segments = colorItems.filter { it.data().isColor }.mapIndexed { index, type ->
                            var mode = LightStripColorType.color
                            var lightStripWhite: LightStripWhite? = null
                            var lightStripColor: LightStripColor? = null
                            when (type.data().mode) {
                                // White segments carry the brightness and the stored temperature;
                                // their saturation slot is not used.
                                LightStripColorType.white -> {
                                    mode = LightStripColorType.white
                                    lightStripWhite = LightStripWhite(
                                        RGBColor(type.data().rgbColor),
                                        LightStripColorType.white,
                                        this.brightness,
                                        type.data().temperature
                                    )
                                }
                                LightStripColorType.color -> {
                                    lightStripColor = LightStripColor(
                                        RGBColor(type.data().rgbColor),
                                        colorSaturations[index],
                                        this.brightness
                                    )
                                    mode = LightStripColorType.color
                                }
                            }

                            LightstripSegment(
                                index,
                                lightStripWhite,
                                lightStripColor,
                                mode,
                                false
                            )
                        }

                        // Example: index 9 gives "st09" and index 12 gives "st12"; valueOf throws
                        // if no constant has that name.
                        val effectName = "st${if (this.index < 10) {"0${this.index}"} else {this.index}}"
                        val effectNameConst = LightstripEditableProperties.valueOf(effectName)

                        // A non-empty Base64 string means a picture was picked on this screen, so
                        // the image is sent together with the new state.
                        if(isEffectImageChangedString.isNotEmpty()) {
                            lightStripDeviceDetailPresenter.setLightstripStateWithImage(
                                currentLightStripWithState!!,
                                this,
                                effectNameConst,
                                isEffectImageChangedString
                            )
                        }else {
                            lightStripDeviceDetailPresenter.setLightstripState(
                                currentLightStripWithState!!,
                                this,
                                effectNameConst
                            )
                        }
                    }
                }
                // Diy effect
                LightstripMode.DIY -> {
                    // Same write-back as the static branch, with "diy" ids and the speed seekbar's
                    // left thumb added.
                    val stateEffects = value.lightstripState.effectModeState
                    // Current Effect ID (Last selected effect id)
                    val effectId = stateEffects?.diyEffect?.lastSelectedEffectId?.let {
                        if (it < 10) "0$it" else it.toString()
                    }
                    // Get effect object from "Effect List"
                    val effect = stateEffects?.diyEffect?.effects?.filter {
                        it.id == "diy${effectId}"
                    }?.lastOrNull()

                    // Copy the edited values into the effect
                    effect?.run {
                        this.isReset = false
                        this.name = viewBinding.etSceneName.text.toString()
                        this.brightness = viewBinding.sbRangeBrightness.rangeSeekBarState[0].value.toInt()
                        // Speed is truncated like brightness: 55.8 becomes 55.
                        this.speed = viewBinding.sbRangeColorFlashSpeed.rangeSeekBarState[0].value.toInt()
                        // Updating segments colors for save

                        this.segments = colorItems.filter { it.data().isColor }.mapIndexed { index, type ->
                            var mode = LightStripColorType.color
                            var lightStripWhite: LightStripWhite? = null
                            var lightStripColor: LightStripColor? = null
                            when (type.data().mode) {
                                LightStripColorType.white -> {
                                    mode = LightStripColorType.white
                                    lightStripWhite = LightStripWhite(
                                        RGBColor(type.data().rgbColor),
                                        LightStripColorType.white,
                                        this.brightness,
                                        type.data().temperature
                                    )
                                }
                                LightStripColorType.color -> {
                                    lightStripColor = LightStripColor(
                                        RGBColor(type.data().rgbColor),
                                        colorSaturations[index],
                                        this.brightness
                                    )
                                    mode = LightStripColorType.color
                                }
                            }

                            LightstripSegment(
                                index,
                                lightStripWhite,
                                lightStripColor,
                                mode,
                                false
                            )

                        }

                        val effectName = "diy${if (this.index < 10) {"0${this.index}"} else {this.index}}"
                        val effectNameConst = LightstripEditableProperties.valueOf(effectName)

                        if(isEffectImageChangedString.isNotEmpty()) {
                            lightStripDeviceDetailPresenter.setLightstripStateWithImage(
                                currentLightStripWithState!!,
                                this,
                                effectNameConst,
                                isEffectImageChangedString
                            )
                        }else {
                            lightStripDeviceDetailPresenter.setLightstripState(
                                currentLightStripWithState!!,
                                this,
                                effectNameConst
                            )
                        }
                    }
                }
                else -> {
                }
            }
            AylaLog.d(TAG,"$EFFECT_EDIT_LOG_PREFIX saveButtonAction: method end colorItems.size => ${colorItems.size}")
            // The success dialog is shown after the mode switch.
            showSceneSavedDialog()
        }
    }

    private fun showSceneSavedDialog() {
        // The dialog's callback is empty, and it offers only the localized OK label.
        ftDevicePresenter.pushDialog(
            "",
            getString(R.string.scene_edit_success),
            DialogConst.exit_chroma,
            {},
            false,
            getString(R.string.ok)
        )
    }


    private fun onChoiceClicked(bundle: Bundle) {
        // The stored int is compared to ImageProvider ordinals in pickProfileImage.
        val imageOption = bundle.getInt("IMAGE_PICKER_CHOICE")
        pickProfileImage(imageOption)
    }

    private fun pickProfileImage(picker: Int) {
        // The picker crops to a square, limits the result to 400 by 400 and applies the library's
        // compress setting of 10. The GALLERY ordinal limits it to the gallery, the CAMERA ordinal
        // to the camera, and any other value offers both. The result comes back in
        // onActivityResult under PROFILE_IMAGE_REQ_CODE.
        ImagePicker.with(this)
            .cropSquare()
            .maxResultSize(400, 400)
            .compress(10)
            .also {
                when (picker) {
                    ImageProvider.GALLERY.ordinal -> it.galleryOnly()
                    ImageProvider.CAMERA.ordinal -> it.cameraOnly()
                    else -> it.provider(ImageProvider.BOTH)
                }
            }
            .start(PROFILE_IMAGE_REQ_CODE)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and results for other request codes are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == PROFILE_IMAGE_REQ_CODE) {
            val bmp: Uri? = data!!.data
            mProfileUri = bmp
            // The header shows the picked image at once, before the scene is saved.
            binding?.ivHeaderBackground?.setImageURI(mProfileUri)
            mProfileUri?.let { uri ->
                val contentResolver = screenContext.contentResolver
                val base64String = getBase64StringFromImageUri(contentResolver, uri)
                // A failed conversion returns null and leaves any earlier Base64 string in place.
                base64String?.let {
                    isEffectImageChangedString = it
                }
            }
        }
    }

    /**
     * Decodes the image, re-encodes it as PNG and returns it as Base64. PNG is lossless, so the
     * quality of 100 has no effect. Base64.DEFAULT inserts line breaks into long output. A null
     * stream or any thrown exception gives null.
     */
    fun getBase64StringFromImageUri(contentResolver: ContentResolver, imageUri: Uri): String? {
        try {
            val inputStream = contentResolver.openInputStream(imageUri)
            inputStream?.let {
                val bitmap = BitmapFactory.decodeStream(inputStream)
                val byteArrayOutputStream = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
                val byteArray = byteArrayOutputStream.toByteArray()
                return Base64.encodeToString(byteArray, Base64.DEFAULT)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Returns the index of the first selected entry, or -1 when none is selected, because
     * indexOf(null) finds no entry in a list of non-null items.
     */
    private fun findTheSelectedItemPosInList(): Int {
        val list = adapterColors.list as List<EditSceneColorItemViewType>
        val selectedItem = list.firstOrNull {
            it.data().isSelected
        }
        return list.indexOf(selectedItem)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AylaLog.d(TAG, "****** onDestroyView: called ******")
        // clear disposes the current subscriptions but keeps the composite usable, so a recreated
        // view can add new ones.
        disposables.clear()
        binding = null
    }

    override fun onEditEffectColorItemClicked(position: Int, item: EditSceneColorItem) {
        updateColorUI(item, position)
    }

    /**
     * For a real colour: marks it as the only selected entry, shows the editing panel, updates the
     * arrow and delete states, moves the picker and switches the radio to the item's mode. For the
     * add slot: adds a colour picked at random by the active seekbar before that slot.
     */
    private fun updateColorUI(item: EditSceneColorItem, position: Int) {
        if (item.isColor) {
            (adapterColors.list as MutableList<EditSceneColorItemViewType>).forEachIndexed { index, it -> it.data().isSelected = index == position }
            colorItems = adapterColors.list as MutableList<EditSceneColorItemViewType>
            AylaLog.d(TAG,"$EFFECT_EDIT_LOG_PREFIX updateColorUI:inside item.isColor : adapterColors.notifyDataSetChanged() is called with colorItems.size => ${colorItems.size}")
            adapterColors.notifyDataSetChanged()
            // True means the panel was hidden until this call; the picker move below is then
            // delayed by 100 ms instead of running at once.
            val isSheetVisible = if(viewBinding.sceneColorContainer.visibility == VISIBLE) {
                false
            } else {
                viewBinding.sceneColorContainer.visibility = VISIBLE
                true
            }
            val size = adapterColors.list.size

            // With eight entries the list may have no add slot, so the last index marks the
            // rightmost colour. Otherwise the last colour sits at size - 2; with four colours plus
            // a slot, position 3 disables the right arrow.
            if (size == MAX_COLOR_COUNT) {
                if (position == size - 1) {
                    binding?.ivPositionRight?.isEnabled = false
                    binding?.ivPositionRight?.alpha = 0.5f
                } else {
                    binding?.ivPositionRight?.isEnabled = true
                    binding?.ivPositionRight?.alpha = 1.0f
                }
            } else {
                if (position == size - 2) {
                    binding?.ivPositionRight?.isEnabled = false
                    binding?.ivPositionRight?.alpha = 0.5f
                } else {
                    binding?.ivPositionRight?.isEnabled = true
                    binding?.ivPositionRight?.alpha = 1.0f
                }

                // Two entries or fewer means one colour plus the add slot, so Delete is disabled.
                if (size <=2) {
                    binding?.btnDelete!!.isEnabled = false
                    binding?.btnDelete!!.alpha = 0.5f
                }
            }

            if(position == 0){
                binding?.ivPositionLeft?.isEnabled = false
                binding?.ivPositionLeft?.alpha = 0.5f
            } else {
                binding?.ivPositionLeft?.isEnabled = true
                binding?.ivPositionLeft?.alpha = 1.0f
            }

            if(isSheetVisible) {
                lifecycleScope.launch {
                    delay(100)
                    viewBinding.colorPickerSeekbar.moveCircle(item.rgbColor)
                }
            } else {
                viewBinding.colorPickerSeekbar.moveCircle(item.rgbColor)
            }

            // If the radio button is already checked, check() does not call the listener again, so
            // the mode handlers above run only when the mode changes.
            when (item.mode) {
                LightStripColorType.color -> {
                    viewBinding.rgColorChooser.check(R.id.rb_multi_color)
                }
                LightStripColorType.white -> {
                    // When isVersion2_2andAbove is true, the item's temperature is pushed to the
                    // white seekbar after a 100 ms delay, so the seekbar circle moves to the
                    // stored temperature.
                    if (currentLightStripWithState!!.lightstripState.isVersion2_2andAbove) {
                        lifecycleScope.launch {
                            delay(100)
                            viewBinding.whiteColorSeekbar.temperature = item.temperature
                            viewBinding.whiteColorSeekbar.moveCircleToSelectedtemperature()
                        }
                    }
                    viewBinding.rgColorChooser.check(R.id.rb_white_color)
                }
            }
        } else {
            // Add new color
            val adapterListSize = adapterColors.list.size
            binding?.sceneColorContainer!!.visibility = VISIBLE

            val colorChooser = viewBinding.rgColorChooser.checkedRadioButtonId

            if(colorChooser == R.id.rb_multi_color) {
                val newColor = viewBinding.colorPickerSeekbar.randomColor
                // When the seekbar has not yet been laid out, the move and the insert are posted
                // and run after its layout, not during this call.
                if (viewBinding.colorPickerSeekbar.isViewRendered) {
                    viewBinding.colorPickerSeekbar.moveCircle(newColor)
                    addNewColor(newColor, adapterListSize, LightStripColorType.color, 0)
                } else {
                    viewBinding.colorPickerSeekbar.post {
                        viewBinding.colorPickerSeekbar.moveCircle(newColor)
                        addNewColor(newColor, adapterListSize, LightStripColorType.color, 0)
                    }
                }
            } else if (colorChooser == R.id.rb_white_color) {
                val newColor = viewBinding.whiteColorSeekbar.randomColor
                if (viewBinding.whiteColorSeekbar.isViewRendered) {
                    viewBinding.whiteColorSeekbar.moveCircle(newColor)
                    val temp = viewBinding.whiteColorSeekbar.temperature
                    addNewColor(newColor, adapterListSize, LightStripColorType.white, temp)
                } else {
                    viewBinding.whiteColorSeekbar.post {
                        viewBinding.whiteColorSeekbar.moveCircle(newColor)
                        val temp = viewBinding.whiteColorSeekbar.temperature
                        addNewColor(newColor, adapterListSize, LightStripColorType.white, temp)
                    }
                }
            }

            // Enables left and Delete when the list already holds more than one colour.
            if (colorItems.filter { it.data().isColor }.size > 1) {
                binding?.ivPositionLeft?.isEnabled = true
                binding?.ivPositionLeft?.alpha = 1f
                binding?.btnDelete!!.isEnabled = true
                binding?.btnDelete!!.alpha = 1f
            }
        }
    }

    /**
     * Inserts a selected colour at adapterListSize - 1, just before the add slot, and deselects
     * the others. Example: with seven entries (six colours plus the slot) the colour goes in at 6,
     * giving eight entries. With eight entries it goes in at 7, and the trailing slot is removed,
     * leaving eight colours and no slot.
     */
    private fun addNewColor(rgbColor: Int, adapterListSize: Int, mode: LightStripColorType, temp: Int) {
        val newColorItem = EditSceneColorItem(
            rgbColor = Color.rgb(rgbColor shr 16 and 0xff, rgbColor shr 8 and 0xff, rgbColor and 0xff),
            isSelected = true,
            isColor = true,
            mode = mode,
            temperature = temp
        )
        val insertPos = adapterListSize - 1
        val listItems = adapterColors.list as MutableList<EditSceneColorItemViewType>
        listItems.forEach {
            it.data().isSelected = false
        }
        listItems.add(insertPos, EditSceneColorItemViewType(newColorItem))
        if (adapterListSize > MAX_COLOR_COUNT - 1) {
            if (listItems.isNotEmpty()) {
                listItems.removeAt(listItems.size - 1)
            }
        }
        // The new colour is the rightmost colour, so it cannot move right.
        viewBinding.ivPositionRight.isEnabled = false
        viewBinding.ivPositionRight.alpha = 0.5f
        colorItems = listItems

        // A saturation of 100 is appended for the new colour, which is the last colour and so
        // lands at the matching index. The seekbar shows 100 too.
        if(insertPos < MAX_COLOR_COUNT) {
            colorSaturations.add(100)
            viewBinding.sbRangeSaturation.setProgress(100f)
        }
        adapterColors.notifyDataSetChanged()
    }

    /**
     * Returning true marks the long press as consumed; it has no other effect.
     */
    override fun onEditEffectColorItemLongPressed(position: Int, viewHolder: RecyclerView.ViewHolder, item: EditSceneColorItem): Boolean {
        Log.i("TAG", "onEditEffectColorItemLongPressed: ")
        return true
    }

    override fun onEditEffectColorItemDelete(position: Int, item: EditSceneColorItem) {
        Log.i("TAG", "onEditEffectColorItemDelete: ")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stored before onCreateView, so every later view callback can use the context.
        screenContext = context
    }

    override fun onColorSelected(color: Int) {
        // A colour pick stores temperature 0 on the selected item.
        updateListItemWithSelectedColor(color, 0)
    }

    /**
     * Sets the colour and temperature of the selected entry only and redraws that row. With no
     * selection nothing changes.
     */
    private fun updateListItemWithSelectedColor(color: Int, temperature: Int) {
        val pos = findTheSelectedItemPosInList()
        if (pos >= 0) {
            val list = adapterColors.list as MutableList<EditSceneColorItemViewType>
            list.forEachIndexed { index, item ->
                if (index == pos) {
                    item.data().rgbColor = color
                    item.data().temperature = temperature
                }
            }
            adapterColors.notifyItemChanged(pos)
        }
    }

    /**
     * isVersion2_2andAbove allows temperatures from 0 to 100; otherwise the range is 20 to 80. The
     * fields are updated first and then pushed to the white seekbar.
     */
    private fun setWhiteTemperatureRagnge(isVersion2_2andAbove: Boolean) {
        if (isVersion2_2andAbove) {
            MIN_WHITE_COLOR_TEMP = 0
            MAX_WHITE_COLOR_TEMP = 100
        } else {
            MIN_WHITE_COLOR_TEMP = 20
            MAX_WHITE_COLOR_TEMP = 80
        }
        viewBinding.whiteColorSeekbar.setMinTemperature(MIN_WHITE_COLOR_TEMP)
        viewBinding.whiteColorSeekbar.setMaxTemperature(MAX_WHITE_COLOR_TEMP)
    }

    /**
     * A white pick stores both the display colour and the temperature, so the temperature is
     * available to saveButtonAction.
     */
    override fun onWhiteColorSelected(color: Int, temperature: Int) {
        updateListItemWithSelectedColor(color, temperature)
    }

    override fun onItemClicked(position: Int) {

    }
}
