/*
 * Lets the user create or edit a custom picture scene for the selected light strip. A scene has a
 * name, a brightness, a header picture and twelve colour slots edited in zalteFenView.
 * onViewCreated fetches the presenters from the application module, wires the listeners and
 * subscribes to the presenter's selected pic effect and to the device's effect image metadata. The
 * selected effect's reset flag sets isUpdate, and the first metadata emission calls updateUI,
 * which fills the slots either from the saved effect or with default white. Saving spreads the
 * ticked slots back over all of the strip's ICs and sends the effect, with an encoded picture,
 * through the presenter; deleting marks the effect reset and removes its stored image.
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
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.core.widget.doOnTextChanged
import androidx.fragment.app.setFragmentResultListener
import androidx.recyclerview.widget.RecyclerView
import com.mitenia.aylasdk.AylaLog
import com.mitenia.hybridft.FTDialog
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.R
import com.mitenia.hybridft.container.DeviceModule
import com.mitenia.hybridft.databinding.FragmentLightStripEditPicBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.common.adapter.GenericAdapter
import com.mitenia.hybridft.presentation.common.adapter.ViewType
import com.mitenia.hybridft.presentation.devicelist.presenter.DevicePresenter
import com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnColorClickListener
import com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnEditEffectColorClickListener
import com.mitenia.hybridft.presentation.lightstripdevicedetail.container.FTLightStripModule
import com.mitenia.hybridft.presentation.lightstripdevicedetail.customview.strip.D72LightStripItem
import com.mitenia.hybridft.presentation.lightstripdevicedetail.model.ColorItem
import com.mitenia.hybridft.presentation.lightstripdevicedetail.model.EditSceneColorItem
import com.mitenia.hybridft.presentation.lightstripdevicedetail.presenter.LightStripsPresenter
import com.mitenia.hybridft.presentation.lightstripdevicedetail.rangeseekbar.RangeSeekBar
import com.mitenia.hybridft.presentation.lightstripdevicedetail.viewtype.EditSceneColorItemViewType
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.hybridft.whitelabel.FontConstants
import com.mitenia.usecaselib_android.features.common.DeviceDetailScreenButtonId
import com.mitenia.usecaselib_android.features.common.EventUtils
import com.mitenia.usecaselib_android.features.common.ScreenIds
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.EffectImageMetaData
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightStripWithState
import com.mitenia.usecaselib_android.features.lightstrips.domain.models.LightstripEditableProperties
import com.mitenia.usecaselib_android.wrapper.lightstrips.EffectType
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightStripColorType
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripMode
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightstripSegment
import com.mitenia.usecaselib_android.wrapper.lightstrips.PicEffect
import com.github.alrono.imagepicker.ImagePicker
import com.github.alrono.imagepicker.constant.ImageProvider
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
import java.io.InputStream
import kotlin.math.abs

/**
 * Passes itself as the listener of the colour adapter it creates, so the callbacks near the end of
 * the class receive that adapter's item events.
 */
class FTLightStripEditPicFragment : BaseFragment(),
    OnEditEffectColorClickListener<EditSceneColorItem>, OnColorClickListener<ColorItem> {

    /**
     * Backing view binding, set in onCreateView and set back to null in onDestroyView; callbacks
     * that can run after the view is gone read this field instead of binding.
     */
    private var _binding: FragmentLightStripEditPicBinding? = null
    /**
     * Throws a NullPointerException when read before onCreateView or after onDestroyView, so it
     * may only be used while the view exists.
     */
    private val binding get() = _binding!!
    /**
     * Set in onAttach; callbacks, dialogs and resource lookups use it instead of requireContext.
     */
    private lateinit var screenContext: Context
    lateinit var lightStripDeviceDetailPresenter: LightStripsPresenter
    private lateinit var ftDevicePresenter: DevicePresenter
    /**
     * Request code passed to the image picker and checked again in onActivityResult to recognise
     * the picker's result.
     */
    private val PROFILE_IMAGE_REQ_CODE = 1100
    private val MAX_COLOR_COUNT = 8
    private var themeName = ""
    /**
     * Holds the result of clone() on the presenter's current strip state, taken in setupBindings.
     * Effects are edited on this object and then handed to the presenter. As a lateinit property,
     * it throws if read before setupBindings has found a state.
     */
    private lateinit var currentLightStripWithState: LightStripWithState
    /**
     * Time in milliseconds when the delete popup was last scheduled; showSceneDeletePopup ignores
     * calls that come within 1200 ms of it.
     */
    private var lastExecutionTime: Long = 0

    /**
     * Created on first use, with this fragment as its item listener.
     */
    private val adapterColors: GenericAdapter<ViewType<*>> by lazy {
        GenericAdapter<ViewType<*>>(listener = this)
    }
    /**
     * Uri of the last picture returned by the image picker, shown in the header right away.
     */
    private var mProfileUri: Uri? = null
    private var colorItems : MutableList<EditSceneColorItemViewType> = mutableListOf()


    private var selectedColor: Int = 0
    private var colorSaturations: MutableList<Int> = emptyList<Int>().toMutableList()

    private var stripColorItems: MutableList<D72LightStripItem> =
        emptyList<D72LightStripItem>().toMutableList()

    /**
     * could be UPDATED using PicFx OR could be ADDED of custom scent
     */

    private var isUpdate = false

    /**
     * Image metadata for the device's effects, taken from the first metadata emission. Null until
     * then, so header lookups fall back to the drawable resource named by the effect id.
     */
    private var effectImageMetaData: MutableList<EffectImageMetaData>? = null

    /**
     * Base64 text of a newly picked picture, or of the bundled drawable encoded on a first save.
     * Empty means there is no new picture, and updatePicData then saves without one.
     */
    private var isEffectImageChangedString = ""

    /**
     * Prefix added to the debug log lines of the edit flow so they can be filtered together.
     */
    private val EFFECT_EDIT_LOG_PREFIX = "ISSUE_TAG_PX_1339"

    /**
     * Collects the subscriptions made in setupBindings; onDestroyView clears it so they stop
     * touching a view that no longer exists.
     */
    private var picEffectDisposable = CompositeDisposable()

    /**
     * Temperature that marks a white segment as switched off when setColorForStrip rebuilds the
     * slots.
     */
    private val POWER_OFF_TEMP = 127

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToParent is false because the fragment manager adds the returned root view to the
        // container itself.
        _binding = FragmentLightStripEditPicBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        /**
         * setting up ref to lightstrip presenter
         */

        val appModule = (requireActivity().application as HybridFTApplication).appModule

        // Casts to the concrete module types; a different implementation behind appModule would
        // throw a ClassCastException here.
        val lightStripModule = appModule.lightStripModule as FTLightStripModule
        val deviceContainer = appModule.deviceModule as DeviceModule

        ftDevicePresenter = deviceContainer.devicePresenter
        lightStripDeviceDetailPresenter = lightStripModule.lightStripPresenter

        // Reports a screen view for the scene customise screen, tagged with the selected device
        // DSN.
        EventUtils.screenViewRequestEvent(
            ScreenIds.SCENE_CUSTOMIZE_SCREEN.id,
            ftDevicePresenter.selectedDeviceDSN
        )
        // Passes false for both toolbar and back icon; the screen uses its own ivBackButton, wired
        // in setupClickListeners.
        handleActionMenu(toolbar = false, backIcon = false)

        setupClickListeners()

        // setupSeekbars sets brightness to 100 %; when a saved scene is edited, setColorForStrip
        // later overwrites it with that effect's brightness.
        setupSeekbars()

        // Assigns currentLightStripWithState, which updateUI, save and delete all read, so it has
        // to run before any of them.
        setupBindings()

        setupToolbar()

        // Asks the presenter to load the custom image data for the device; skipped when no DSN is
        // selected.
        ftDevicePresenter.selectedDeviceDSN?.let {

            lightStripDeviceDetailPresenter.getCustomEffectImageData(it)

        }

        setupView()
        // Sets the strip heading and passes updateUI to zalteFenView as the callback of
        // enableLayoutLightControl.
        this.enablePicUI()
        /**
         * initially make titles invisible
         */
        setTitle("")

        binding.zalteFenView.binding.colorSeekbarComponent.setNeedDragUpdate(false)
        binding.zalteFenView.binding.whiteColorPickerView.setNeedDragUpdate(false)
        binding.zalteFenView.binding.whiteColorPickerView.setCustomizeForPicControl(true)
    }

    /**
     * Recolours the toolbar background as the app bar scrolls. It turns black once fully collapsed
     * and is transparent at every other offset, and the rounded bottom corners of default_50dp are
     * applied again on each change. The toolbar background must be a MaterialShapeDrawable, or the
     * cast inside throws.
     */
    private fun setupToolbar() {


        // The offset listener can fire after onDestroyView, so it reads _binding and does nothing
        // when that is null.
        binding.appbarLayout.addOnOffsetChangedListener { appBarLayout, verticalOffset ->

            _binding?.let { binding ->

                val context = screenContext

                val cornerSize = context.resources.getDimension(R.dimen.default_50dp)

                val materialShapeDrawable = binding.materialToolbar.background as MaterialShapeDrawable

                // verticalOffset is 0 when expanded and minus totalScrollRange when fully
                // collapsed, hence the abs; for example, with a range of 300, an offset of -300
                // means collapsed.
                if (abs(verticalOffset) == appBarLayout.totalScrollRange) {
                    // If collapsed, then update color to black.
                    materialShapeDrawable.fillColor = ColorStateList.valueOf(Color.BLACK)

                } else if (verticalOffset == 0) {
                    // If expanded, then update to transparent.
                    materialShapeDrawable.fillColor = ColorStateList.valueOf(Color.TRANSPARENT)

                } else {

                    materialShapeDrawable.fillColor = ColorStateList.valueOf(Color.TRANSPARENT)

                }

                materialShapeDrawable.shapeAppearanceModel =
                    materialShapeDrawable.shapeAppearanceModel.toBuilder()
                        .setBottomLeftCorner(CornerFamily.ROUNDED, cornerSize)
                        .setBottomRightCorner(CornerFamily.ROUNDED, cornerSize)
                        .build()

            }

        }

    }

    /**
     * Puts the screen back to a blank scene: default header picture, empty name, 100 % brightness
     * and reset strip controls. It then calls updateUI, which fills default white slots only while
     * isUpdate is false.
     */
    private fun resetDefaultValues() {

        //set first image
        binding.ivHeaderBackground.setImageURI(null)
        binding.ivHeaderBackground.setBackgroundResource(R.drawable.jpeg_st00)

        //clear the name field
        binding.etThemeName.setText("")

        // Setting the progress runs the brightness listener, which also updates the label and the
        // slot alpha.
        binding.incBrightness.progress = 100

        //resets all controls , data of strip
        binding.zalteFenView.resetAdvancedControls()

        updateUI()

    }


    /**
     * Applies the white-label fonts and colours: the heading style to titles and value labels, the
     * action style to the edit-picture and delete texts, state colour lists to the save button and
     * an outlined rounded rectangle to the cancel button.
     */
    fun setupView() {

        val titleHighlighted = FontConstants.Fonts.heading()

        val setupstripFont = FontConstants.Fonts.subheadingHighlighted()

        setTextViewStyle(
            binding.themeNameHeading,
            titleHighlighted.fontName,
            titleHighlighted.fontSize,
            titleHighlighted.color
        )
        setTextViewStyle(
            binding.tvBrightnessHeading,
            titleHighlighted.fontName,
            titleHighlighted.fontSize,
            titleHighlighted.color
        )
        setTextViewStyle(
            binding.tvBrightnessValue,
            titleHighlighted.fontName,
            titleHighlighted.fontSize,
            titleHighlighted.color
        )
        setTextViewStyle(
            binding.zalteFenView.binding.tvRecentColor,
            titleHighlighted.fontName,
            titleHighlighted.fontSize,
            titleHighlighted.color
        )
        setTextViewStyle(
            binding.zalteFenView.binding.colorSaturationSeekbarComponent.binding.tvSeekbarTitle,
            titleHighlighted.fontName,
            titleHighlighted.fontSize,
            titleHighlighted.color
        )
        setTextViewStyle(
            binding.zalteFenView.binding.colorSaturationSeekbarComponent.binding.tvSeekbarPercentage,
            titleHighlighted.fontName,
            titleHighlighted.fontSize,
            titleHighlighted.color
        )


        setTextViewStyle(
            binding.tvStripeHeading,
            titleHighlighted.fontName,
            titleHighlighted.fontSize,
            titleHighlighted.color
        )

        val primary = FontConstants.Fonts.action()

        setTextViewStyle(
            binding.tvEditScenePic,
            primary.fontName,
            primary.fontSize,
            primary.color
        )
        setTextViewStyle(
            binding.tvDelete,
            primary.fontName,
            primary.fontSize,
            primary.color
        )

        val whiteColorStateList = intArrayOf(
            FontConstants.Fonts.ftAction().color,
            FontConstants.Fonts.actionSmall().color,
            FontConstants.Fonts.ftAction().color,
            FontConstants.Fonts.ftAction().color,
        )

        // Four text colours for the save button's states; the disabled entry has the
        // actionDisabled alpha applied.
        val colorStateList = intArrayOf(
            FontConstants.Fonts.action().color,
            FontConstants.Fonts.actionHighlighted().color,
            getColorWithAlpha(
                FontConstants.Fonts.actionDisabled().color,
                FontConstants.Fonts.actionDisabled().alpha
            ),
            FontConstants.Fonts.action().color,
        )

        // All four tint entries hold the same button tint value.
        val primaryColor = ColorsConstants.Button().tint()
        val tertiaryColor = ColorsConstants.Button().tint()
        val outlinedColor = ColorsConstants.Button().tint()
        val buttonTextStateList = ColorsConstants.Button().tint()
        val tintListButton =
            intArrayOf(
                primaryColor, tertiaryColor, outlinedColor, buttonTextStateList
            )


        val primaryColorState = ColorsConstants.Colors.primary().rgbColor
        val primaryColorPressed = ColorsConstants.Colors.primary().rgbColor
        val primaryColorDisabled = ColorsConstants.Colors.primary().rgbColor
        val primaryColorFocused = ColorsConstants.Colors.primary().rgbColor


        // Transparent fill (colour 0), 7 dp corners and a 2 dp stroke in the primary colour, used
        // as the cancel button background.
        val drawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = resources.getDimension(com.mitenia.hybridft.R.dimen.default_7dp)
            setStroke(
                resources.getDimensionPixelSize(com.mitenia.hybridft.R.dimen.default_2dp),
                ColorsConstants.Colors.primary().rgbColor
            )
            setColor(0)
        }

        // Name field text uses the titleHighlighted font; the last argument is the bodyDisabled
        // colour with its alpha applied.
        setEditTextStyle(
            binding.etThemeName,
            FontConstants.Fonts.titleHighlighted().fontName,
            FontConstants.Fonts.titleHighlighted().fontSize,
            FontConstants.Fonts.titleHighlighted().color,
            getColorWithAlpha(
                FontConstants.Fonts.bodyDisabled().color,
                FontConstants.Fonts.bodyDisabled().alpha
            )
        )

        setButtonStyle(
            binding.btnSave,
            colorStateList,
            tintListButton,
            setupstripFont.fontName,
            setupstripFont.fontSize
        )
        binding.btnCancel.background = drawable

    }

    /**
     * Uses the actionHighlighted colour for the box stroke when the text is empty and bodyDisabled
     * otherwise; null text takes the second branch because the safe call yields null, not true.
     */
    private fun handleTextInputLayoutError(textInputLayout: TextInputLayout, text: Editable?) {
        if (text?.isEmpty() == true) {

            textInputLayout.boxStrokeColor = FontConstants.Fonts.actionHighlighted().color

        } else {

            textInputLayout.boxStrokeColor = FontConstants.Fonts.bodyDisabled().color

        }
    }


    /**
     * Only toggles the save button; doOnTextChanged in setupClickListeners enables it again once
     * the name field has text.
     */
    private fun setButtonState(shouldEnable : Boolean) {
            binding.btnSave.isEnabled = shouldEnable

    }


    /**
     * method sets up for data etc
     */
    private fun setupBindings() {
        AylaLog.d("FTLightStripEditPicFrag", "$EFFECT_EDIT_LOG_PREFIX **** setupBindings: called *****")


        // Runs only when the presenter already holds a state; the white temperature range of the
        // strip view depends on whether the firmware is version 2.2 or above.
        lightStripDeviceDetailPresenter.currentLightStripWithState.value?.let {

            currentLightStripWithState = it.clone()
            binding.zalteFenView.setWhiteTemperatureRagnge(currentLightStripWithState.lightstripState.isVersion2_2andAbove)

        }


        // Work is subscribed on io and delivered on the main thread; distinctUntilChanged drops an
        // effect equal to the previous one, so the same selection does not reset the header twice.
        lightStripDeviceDetailPresenter.selectedPicEffect
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .distinctUntilChanged() // Prevents duplicate emissions
            .subscribe(object : Observer<PicEffect> {
                // The disposable is collected here so onDestroyView can clear this subscription
                // together with the metadata one.
                override fun onSubscribe(d: Disposable) {
                    // Store the disposable to dispose later
                    picEffectDisposable.add(d)
                }

                override fun onNext(picEffect: PicEffect) {
                    // A reset effect means a new scene is being created, otherwise an existing one is edited
                            isUpdate = !picEffect.reset

                            // A reset effect is a new scene: the header shows its default picture
                            // and saving stays disabled until a name is typed.
                            if(picEffect.reset) {

                                updateHeaderImage()
                                // SETTING UP SAVE BUTTON STATE HERE
                                setButtonState(false)

                            }
                    Log.d("FTLightStripEditPicFrag", "onNext: isUpdate :: $isUpdate")
                }

                override fun onError(e: Throwable) {
                    // Handle any error from the observable
                    AylaLog.e("FTLightStripEditPicFrag", "Caught exception in selectedPicEffect observer: ${e.message}")
                }

                override fun onComplete() {
                }
            })




        // Only the first metadata list for the selected DSN is used. It is stored and then
        // updateUI runs, so the header and the slots can use saved custom pictures.
        picEffectDisposable.add(lightStripDeviceDetailPresenter
            .currentDeviceEffectImageMetaData(Observable.just(ftDevicePresenter.selectedDeviceDSN))
            .take(1) // To prevent further emissions
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

                AylaLog.e("FTLightStripEditPicFrag", "$EFFECT_EDIT_LOG_PREFIX Image observed Details: " + it.size)

                effectImageMetaData = it.toMutableList()

                AylaLog.d("FTLightStripEditPicFrag", "$EFFECT_EDIT_LOG_PREFIX setupBindings: currentDeviceEffectImageMetaData : inside subscribe calling updateUI")

                updateUI()


                // Only the first metadata emission is taken, so the selectedPicEffect subscription
                // keeps following later emissions.
            }, { error ->
                AylaLog.e("FTLightStripEditPicFrag", "Caught exception in currentDeviceEffectImageMetaData observer: ${error.message}")
            }))

    }

    /**
     * Shows the header for the presenter's selected effect. If metadata with the same id exists,
     * the last match wins: a non-blank customImagePath is decoded from that file, and otherwise
     * the drawable named by the effect id is used. With no match, setImageFromResource uses the id
     * directly.
     */
    private fun updateHeaderImage() {

        lightStripDeviceDetailPresenter.selectedPicEffect.value?.let { effect ->

            Log.e("FTLightStripEditPicFrag", "updateHeaderImage: selectedPicEffect.id => ${effect.id}")

            // Filter effectImageMetaData based on effect.id
            val filteredData = effectImageMetaData?.filter { it.id == effect.id }

            if (!filteredData.isNullOrEmpty()) {

                // Several metadata entries can share one id; the most recent in list order is
                // used.
                val selectedEffectImageData = filteredData.last()

                // If customImagePath exists and is not blank, load from the file path
                if (!selectedEffectImageData.customImagePath.isNullOrBlank()) {
                    val bitmap = BitmapFactory.decodeFile(selectedEffectImageData.customImagePath)
                    binding.ivHeaderBackground.setImageBitmap(bitmap)
                } else {
                    // Otherwise, load the image based on the resource ID
                    val resId = screenContext.resources.getIdentifier(
                        effect.id.toString(),
                        "drawable",
                        screenContext.packageName
                    )
                    // getIdentifier returns 0 when no drawable has that name.
                    binding.ivHeaderBackground.setImageResource(resId)
                }
            } else {
                // If no matching metadata is found, default to image based on the resource ID
                setImageFromResource(effect.id)
            }
        }
    }


    /**
     * Builds the effect id for a save. In update mode it returns "0" plus lastSelectedEffectId
     * when that is below 10 (4 gives "04") and stays empty otherwise. In create mode it returns
     * the id of the first effect whose reset flag is set. It returns an empty string when there is
     * no effect mode state or no match.
     */
    private fun getPicSelectedEffectId(): String {

        var effectId = ""

        currentLightStripWithState.lightstripState.effectModeState?.let { stateEffect ->

            if (isUpdate) {

                stateEffect.perIcEffect.lastSelectedEffectId?.let { lastSelectedEffectId ->

                    if(lastSelectedEffectId < 10) {

                        effectId = "0$lastSelectedEffectId"

                    }
                }

            } else {

                val effect = stateEffect.perIcEffect.effects.firstOrNull { it.reset }

                effect?.let {

                    effectId = it.id

                }

            }

        }

        return effectId
    }

    /**
     * Rebuilds the twelve strip slots: from the saved effect when editing, and as default white
     * slots when creating. It needs currentLightStripWithState to be set.
     */
    private fun updateUI() {



        binding.zalteFenView.apply {

            if (isUpdate) {

                currentLightStripWithState.lightstripState.let { state ->

                    setColorForStrip()

                }

            } else {

                setDefaultColorForStrip()
            }

        }

    }

    /**
     * Labels the strip section and hands updateUI to zalteFenView as the callback of
     * enableLayoutLightControl.
     */
    private fun enablePicUI() {

        binding.apply {


            tvStripeHeading.text =
                resources.getString(com.mitenia.hybridft.R.string.scene_strip_control)

            binding.zalteFenView.enableLayoutLightControl() {

                updateUI()

            }


        }

    }

    /**
     * Loads the drawable whose resource name equals the id; getIdentifier gives 0 when none
     * exists.
     */
    fun setImageFromResource(id: String) {
        val resId = screenContext.resources.getIdentifier(id.toString(), "drawable", screenContext.packageName)
        binding.ivHeaderBackground.setImageResource(resId)
    }

    /**
     * Wires the brightness seekbar and sets both brightness and saturation to 100 % with their
     * labels.
     */
    private fun setupSeekbars() {

        binding.apply {


            incBrightness.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {


                    Log.i("TAG", "onProgressChanged:incBrightness $progress")
                    // Rounds down to a multiple of 10 with a floor of 1: 57 gives 50, 5 gives 0
                    // and then 1, and 100 stays 100.
                    val adjustedProgress = ((progress / 10) * 10).let { if (it <= 0) 1 else it }


                    // Setting the rounded value runs this callback once more with it; it rounds to
                    // itself, so the progress stops changing after that step.
                    seekBar?.progress = adjustedProgress


                    binding.tvBrightnessValue.text = "$adjustedProgress%"

                    // Slot alpha is updated only once the strip adapter has items.
                    if (binding.zalteFenView.zalteFenAdapter.getItemList().size > 0) {
                        updateStripColors()
                    }


                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {

                    Log.i("TAG", "onStartTrackingTouch: ")

                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {

                    Log.i("TAG", "onStopTrackingTouch: ")

                }
            })




            incBrightness.progress = 100

            // The label is set directly as well as the progress.
            binding.tvBrightnessValue.text = "100%"

            binding.zalteFenView.binding.colorSaturationSeekbarComponent.binding.seekBar.progress =
                100

            binding.zalteFenView.binding.colorSaturationSeekbarComponent.binding.tvSeekbarPercentage.text =
                "100%"

        }

    }

    private fun setupClickListeners() {
        _binding?.apply {

           // Save stays enabled only while the name field has text.
           binding.etThemeName.doOnTextChanged { text, _, _, _ ->
               btnSave.isEnabled = !text.isNullOrEmpty()
           }

        ivBackButton.setOnClickListener {
                lightStripDeviceDetailPresenter.popUpBack()
            }

            // The text and the icon both open the presenter's picture picker dialog; the choice
            // comes back through the IMAGE_PICKER_CHOICE fragment result.
            tvEditScenePic.setOnClickListener {

                lightStripDeviceDetailPresenter.showPicturePickerDialog()

            }

            ivEditIcon.setOnClickListener {

                lightStripDeviceDetailPresenter.showPicturePickerDialog()

            }

            tvDelete.setOnClickListener {

                // Delete acts only on a saved scene being edited; for a new scene the tap does
                // nothing.
                if (isUpdate) {

                    EventUtils.buttonClickRequestEvent(
                        DeviceDetailScreenButtonId.SCENE_CUSTOMIZE_RESET_BUTTON_CLICK_EVENT.id
                    )
                    deleteScene()

                }


            }

            ivDeleteIcon.setOnClickListener {

                if (isUpdate) {

                    EventUtils.buttonClickRequestEvent(
                        DeviceDetailScreenButtonId.SCENE_CUSTOMIZE_RESET_BUTTON_CLICK_EVENT.id
                    )
                    deleteScene()

                }

            }

            // Logs the click and asks for confirmation; savePicScene runs only from the dialog's
            // callback.
            btnSave.setOnClickListener {
                EventUtils.buttonClickRequestEvent(
                    DeviceDetailScreenButtonId.SCENE_CUSTOMIZE_SAVE_BUTTON_CLICK_EVENT.id)
                lightStripDeviceDetailPresenter.pushDialog(
                    "", getString(R.string.scene_save_change_msg),
                    FTDialog.Companion.DialogConst.scene_save_change,
                    { savePicScene() })
            }
        }

        // Receives the picker choice chosen in the dialog and starts the image picker with it.
        setFragmentResultListener("IMAGE_PICKER_CHOICE") { _, bundle ->
            onChoiceClicked(bundle)
        }

    }

    /**
     * Inclusive on both ends: with min 0 and max 100, both 0 and 100 return true.
     */
    fun isWithinRange(value: Float, seekBar: RangeSeekBar): Boolean {
        val min = seekBar.getMinProgress()
        val max = seekBar.getMaxProgress()

        return value in min..max
    }

    /**
     * Deletes the scene being edited. It finds the effect for the last selected id, marks it reset
     * and sends the state. If image metadata exists for it, the stored image is deleted too and
     * the popup follows success. Nothing happens when there is no last selected id or no matching
     * effect.
     */
    private fun deleteScene() {


        // Ids below 10 are zero-padded: 7 gives "07", 12 stays "12".
        currentLightStripWithState.lightstripState.effectModeState?.perIcEffect?.lastSelectedEffectId?.let { lastSelectedEffectId ->

            val effectId =
                if (lastSelectedEffectId < 10) "0$lastSelectedEffectId" else "$lastSelectedEffectId"

            // Effects are matched by the full id, for example "pic07".
            currentLightStripWithState.lightstripState.effectModeState?.perIcEffect?.effects?.firstOrNull {
                it.id == "pic$effectId"
            }?.let { effect ->

                effect.reset = true


                // The attribute name comes from effect.index padded the same way (3 gives pic03);
                // valueOf throws IllegalArgumentException when no constant has that name.
                val lightstripAttribute = LightstripEditableProperties.valueOf(
                    "pic" + (if (effect.index < 10) "0${effect.index}" else "${effect.index}")
                )
                // A metadata entry with the effect's id is what decides whether a stored image
                // also has to be deleted.
                val imageMetaData = effectImageMetaData?.filter {
                    it.id.equals(effect.id)
                }


                if (!imageMetaData.isNullOrEmpty()) {


                    // The reset state is sent before the image delete is started.
                    lightStripDeviceDetailPresenter.setLightstripState(currentLightStripWithState, effect, lightstripAttribute, false)


                    // The popup appears after the delete succeeds; on error the screen navigates
                    // back without it.
                    lightStripDeviceDetailPresenter.deleteLightStripImage(currentLightStripWithState.lightstripState, lightstripAttribute)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                            {
                                showSceneDeletePopup()
                            }, {

                                lightStripDeviceDetailPresenter.popUpBack()

                            })


                } else {

                    // No stored image, so only the state is sent before the popup.
                    lightStripDeviceDetailPresenter.setLightstripState(currentLightStripWithState, effect, lightstripAttribute, false)

                    showSceneDeletePopup()

                }


            }


        }

    }

    /**
     * Rebuilds the slots from the current state through updateUI.
     */
    private fun resetStrip() {

        updateUI()

    }

    /**
     * Shows the scene-deleted dialog once, one second after the call. It is skipped unless the
     * fragment is resumed and at least 1200 ms have passed since the last accepted call, so calls
     * at t and t+500 ms give a single dialog. Confirming the dialog navigates back.
     */
    private fun showSceneDeletePopup() {
        val currentTimestamp = System.currentTimeMillis()

        if (isResumed && currentTimestamp - lastExecutionTime >= 1200) {
            lastExecutionTime = currentTimestamp

            Handler(Looper.getMainLooper()).postDelayed({
                lightStripDeviceDetailPresenter.pushDialog(
                    "", screenContext.getString(R.string.scene_has_been_deleted),
                    FTDialog.Companion.DialogConst.scene_image_delete,
                    { lightStripDeviceDetailPresenter.popUpBack() }
                )
            }, 1000)
        }
    }

    /**
     * Expands the ticked slots into one segment per IC, giving the first remaining slots one extra
     * segment. With 10 ICs and 3 ticked slots, colorsPerItem is 3 and remaining is 1, so the slots
     * get 4, 3 and 3 segments. At least one ticked slot is expected.
     */
    private fun segmentConstructionForPicFromStripView(): ArrayList<LightstripSegment> {
        val segments = ArrayList<LightstripSegment>()

        // Fetch the list of D72LightStripItem from the ZalteFenView
        val lightStripItems = binding.zalteFenView.getAdapterList()

        // Extract only enabled items
        val validLightStripItems = lightStripItems.filter { it.isTickEnabled }

        val lightstripSegmentCount = currentLightStripWithState.lightstripState.noOfICs
        val validLightStripItemsCount = validLightStripItems.size
        val colorsPerItem = lightstripSegmentCount / validLightStripItemsCount
        val remainingColors = lightstripSegmentCount % validLightStripItemsCount

        repeat(validLightStripItemsCount) { stripIndex ->
            val currentSegmentColors = if (stripIndex < remainingColors) {
                colorsPerItem + 1
            } else {
                colorsPerItem
            }

            repeat(currentSegmentColors) {
                // The index passed is the slot's position among ticked slots, not its position in
                // the full list.
                segments.add(validLightStripItems[stripIndex].toLightStripSegment(stripIndex))
            }
        }

        return segments
    }
    /**
     * Saves the scene after the confirmation dialog. An existing effect is updated in place, and a
     * new PicEffect is built otherwise; both go through updatePicData. An empty name stops the
     * save with a toast.
     */
    internal fun savePicScene() {

        AylaLog.d("FTLightStripEditPicFrag", "$EFFECT_EDIT_LOG_PREFIX createPicScene called")


        if(binding.etThemeName.text.toString().isEmpty().not()) {

            if (isUpdate) {




                // Update path: the edited effect is found by the same zero-padded pic id used in
                // deleteScene.
                currentLightStripWithState.lightstripState.effectModeState?.let {
                    it.perIcEffect?.let { stateEffect ->

                        stateEffect.lastSelectedEffectId?.let { lastSelectedEffectId ->

                            val effectId =
                                if (lastSelectedEffectId < 10) "0$lastSelectedEffectId" else "$lastSelectedEffectId"

                            stateEffect.effects.firstOrNull {
                                it.id == "pic$effectId"
                            }?.let { effect ->

                                effect.reset = false
                                // Name, brightness and segments are written onto the effect object
                                // found in currentLightStripWithState.
                                effect.name = binding.etThemeName.text.toString()
                                effect.brightness = binding.incBrightness.progress
                                effect.segments = segmentConstructionForPicFromStripView()

                                updatePicData(effect)
                            }
                        }
                    }
                }
            }
            else {

                // Create path: the id comes from getPicSelectedEffectId, which here returns the
                // first reset effect's id; index is -1 and the last two arguments are passed
                // positionally.
                val picEffect = PicEffect(
                    id = getPicSelectedEffectId(),
                    name = binding.etThemeName.text.toString(),
                    type = EffectType.Custom,
                    brightness = binding.incBrightness.progress,
                    reset = false,
                    index = -1,
                    emptyList(),
                    "2.1"
                )

                picEffect.apply {

                    setEffectId(this.id)

                    isFromLocal = false

                    // Segments are rebuilt from the ticked slots, one per IC.
                    picEffect.segments = segmentConstructionForPicFromStripView()

                    updatePicData(this)

                }
            }

            // Shown after either branch, including when the update branch found no matching
            // effect.
            showSceneSavedDialog()
        }
        else
        {
            showToast("please enter name")
            binding.etThemeName.requestFocus()
        }


    }

    /**
     * Sends an effect to the presenter and does nothing for an empty id. A newly picked picture is
     * sent with the state. Without one, a first save encodes the bundled drawable named by the id,
     * and an edit sends the state alone. A first save also switches the strip to per-IC mode with
     * the pattern taken from the id.
     */
    private fun updatePicData(picEffect: PicEffect) {

        if (picEffect.id.isNotEmpty()) {


            // valueOf throws IllegalArgumentException when the id names no attribute.
            val lightstripAttribute =
                LightstripEditableProperties.valueOf(picEffect.id)

            if (isEffectImageChangedString.isNotEmpty()) {

                lightStripDeviceDetailPresenter.setLightstripStateWithImage(
                    currentLightStripWithState,
                    picEffect,
                    lightstripAttribute,
                    imageString = isEffectImageChangedString
                )

            } else {
                if (!isUpdate) { // Handle case when a predefined pic is selected and being saved for the first time

                    // Resource Uri of the drawable named after the effect id, read through the
                    // content resolver.
                    val imageUri =
                        Uri.parse(
                            "android.resource://" + this.context?.packageName + "/drawable/${picEffect.id}"
                        )

                    val resolver: ContentResolver = screenContext.contentResolver

                    val imageInStringFromUri = getBase64StringFromImageUri(resolver, imageUri)

                    // If encoding gives null, this path sends nothing.
                    if (imageInStringFromUri != null) {
                        lightStripDeviceDetailPresenter.setLightstripStateWithImage(
                            currentLightStripWithState,
                            picEffect,
                            lightstripAttribute,
                            imageString = imageInStringFromUri
                        )


                        // Stored so later saves of this scene send the same picture again.
                        isEffectImageChangedString = imageInStringFromUri
                    }


                } else {

                    lightStripDeviceDetailPresenter.setLightstripState(
                        currentLightStripWithState,
                        picEffect,
                        lightstripAttribute
                    )

                }
            }

            // A first save also selects the scene on the device: per-IC mode and per_ic_pat set
            // from the id's last character, so "pic03" gives 3. digitToInt throws when that
            // character is not a digit.
            if (!isUpdate) {

                val pics = mutableMapOf<LightstripEditableProperties, Any>()
                pics[LightstripEditableProperties.mode] = LightstripMode.per_ic
                pics[LightstripEditableProperties.per_ic_pat] =
                    picEffect.id.last().digitToInt()
                lightStripDeviceDetailPresenter.setLightstripState(
                    currentLightStripWithState,
                    pics
                )
                // Any further save from this screen takes the update path.
                isUpdate = true
            }

        }
    }

    /**
     * Confirms the save with a single OK button and an empty callback, so the screen stays open.
     */
    private fun showSceneSavedDialog() {
        ftDevicePresenter.pushDialog(
            "", getString(R.string.scene_edit_success),
            FTDialog.Companion.DialogConst.exit_chroma,
            { },
            false,
            okButtonText = getString(R.string.ok)
        )
    }


    private fun onChoiceClicked(bundle: Bundle) {

        // Bundle.getInt returns 0 when the key is missing.
        val choice = bundle.getInt("IMAGE_PICKER_CHOICE")
        pickProfileImage(choice)

    }


    /**
     * Starts the picker with a square crop, a 400 by 400 maximum size and compression setting 10.
     * The choice is matched against ImageProvider ordinals; any other value offers both gallery
     * and camera.
     */
    private fun pickProfileImage(choice: Int) {
        val imagePickerDialogBuilder = ImagePicker.with(this)
            .cropSquare()
            .maxResultSize(400, 400)
            .compress(10)

        when (choice) {
            ImageProvider.GALLERY.ordinal -> {
                imagePickerDialogBuilder.galleryOnly()
            }
            ImageProvider.CAMERA.ordinal -> {
                imagePickerDialogBuilder.cameraOnly()
            }
            else -> {
                imagePickerDialogBuilder.provider(ImageProvider.BOTH)
            }

        }
        imagePickerDialogBuilder.start(PROFILE_IMAGE_REQ_CODE)
    }

    /**
     * Handles only a successful result for the picker's request code. It shows the picked image at
     * once and keeps it as Base64 so the next save sends it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK && requestCode == PROFILE_IMAGE_REQ_CODE) {

            // The non-null assertion throws when the successful result carries no intent.
            val uri = data!!.data
            mProfileUri = uri

            _binding?.ivHeaderBackground?.setImageURI(mProfileUri)

            Log.d("FTLightStripEditPicFrag", "onActivityResult: uri :: $uri")

            // Keep the picked image so it is sent when the scene is saved
            uri?.let {
                // A null encoding leaves any earlier picked picture in place.
                val imageInStringFromUri = getBase64StringFromImageUri(screenContext.contentResolver, it)
                if (imageInStringFromUri != null) {
                    isEffectImageChangedString = imageInStringFromUri
                }
            }
        }
    }



    /**
     * A function that returns the base64 format of the image uri
     * @param contentResolver: The content resolver
     * @param imageUri: The uri of the image
     */
    fun getBase64StringFromImageUri(contentResolver: ContentResolver, imageUri: Uri): String? {
        try {
            // openInputStream can return null, which yields null here.
            val inputStream: InputStream? = contentResolver.openInputStream(imageUri)
            if (inputStream != null) {
                // decodeStream returns null for data it cannot decode; the compress call then
                // throws, and the catch returns null.
                val bitmap = BitmapFactory.decodeStream(inputStream)
                val byteArrayOutputStream = ByteArrayOutputStream()
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
                val byteArray = byteArrayOutputStream.toByteArray()
                // Base64.DEFAULT wraps the output with line breaks every 76 characters.
                return Base64.encodeToString(byteArray, Base64.DEFAULT)
            }
            return null
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }


    }


    /**
     * Index of the first selected colour item, or -1 when none is selected, because indexOf(null)
     * finds nothing. The adapter list must hold EditSceneColorItemViewType items.
     */
    private fun findTheSelectedItemPosInList(): Int {
        val list = adapterColors.getList() as List<EditSceneColorItemViewType>
        return list.indexOf(list.find {
            val item = it.data()
            return@find item.isSelected
        })
    }


    override fun onDestroyView() {
        super.onDestroyView()
        AylaLog.d("FTLightStripEditPicFrag", "****** onDestroyView: called ******")
        // After this, binding throws; listeners that can still fire use _binding.
        _binding = null
        // clear, not dispose, so the same CompositeDisposable accepts new subscriptions if the
        // view is created again.
        picEffectDisposable.clear()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stored for callbacks that run while the fragment is attached.
        this.screenContext = context
    }

    private fun setDefaultColorForStrip() {

            binding.zalteFenView.updateList(addDefaultWhiteColorForStrip(currentLightStripWithState.lightstripState.noOfICs))

    }

    /**
     * Always returns twelve white slots at 100 %, with the first min(strLen, 12) ticked. For
     * strLen 5, five are ticked and seven are not; for strLen 20, all twelve are ticked.
     */
    private fun addDefaultWhiteColorForStrip(strLen: Int): ArrayList<D72LightStripItem> {

        val list = ArrayList<D72LightStripItem>()

        val actualStrLength = if (strLen >= 12) 12 else strLen

        repeat(actualStrLength) {
            list.add(D72LightStripItem(0xFFFFFF, 100f, true, 0f))
        }

        if (actualStrLength < 12) {

            repeat(12 - actualStrLength) {
                list.add(D72LightStripItem(0xFFFFFF, 100f, false, 0f))
            }

        }

        return list
    }

    /**
     * Rebuilds the slots from the effect matching the last selected pic id. It also fills the
     * name, brightness and header picture. Segments that saveScene spread over the ICs are read
     * back, one per slot. When no effect matches, an empty list is passed to the strip view.
     */
    private fun setColorForStrip() {

        val list = ArrayList<D72LightStripItem>()

        // Extract the current effect mode state from the light strip state
        val stateEffect = currentLightStripWithState.lightstripState.effectModeState?.perIcEffect

        stateEffect?.let { state ->

            val lastSelectedEffectId = state.lastSelectedEffectId

            // A null lastSelectedEffectId gives "picnull", which matches no effect.
            val effectId = "pic${
                if (lastSelectedEffectId != null && lastSelectedEffectId < 10) "0$lastSelectedEffectId" else "$lastSelectedEffectId"
            }"

            val icStripCount = currentLightStripWithState.lightstripState.noOfICs

            // Find the first matching effect with the constructed ID
            state.effects.firstOrNull { it.id == effectId }?.let { effect ->

                with(binding) {

                    // Update theme name
                    effect.name?.let {
                        // The name is trimmed before it is shown.
                        etThemeName.setText(it.trim())
                    }

                    // Update brightness
                    incBrightness.progress = effect.brightness

                    // Find matching image metadata
                    effectImageMetaData?.filter { it.id == effect.id }
                        ?.takeIf { it.isNotEmpty() }
                        ?.let { filteredImageMetaData ->
                            val selectedEffectImageData = filteredImageMetaData.last()
                            // Same header rule as updateHeaderImage: a custom file path first,
                            // otherwise the drawable named by the id.
                            if (!selectedEffectImageData.customImagePath.isNullOrBlank()) {
                                // Decode bitmap and set it
                                val bitmap =
                                    BitmapFactory.decodeFile(selectedEffectImageData.customImagePath)
                                ivHeaderBackground.setImageBitmap(bitmap)
                            } else {
                                // Set image from resource
                                val resId = screenContext.resources.getIdentifier(
                                    effect.id.toString(),
                                    "drawable",
                                    screenContext.packageName
                                )
                                binding.ivHeaderBackground.setImageResource(resId)
                            }
                        } ?: run {
                        // Fallback to default image resource
                        setImageFromResource(effect.id)
                    }
                }

                // Determine actual strip length
                val actualStrLength = if (icStripCount < 12) icStripCount else 12

                // Calculate repeat count and remaining colors
                val repeatCount = icStripCount / actualStrLength
                // Inverse of segmentConstructionForPicFromStripView. With 14 ICs, actualStrLength
                // is 12, repeatCount is 1 and remaining is 2. After the first and second slots, i
                // steps by 2; after that it steps by 1. So indices 0, 2 and 4 to 13 are read,
                // giving 12 slots.
                val remaining = icStripCount % actualStrLength

                // Limit the effect segments to the number of ICs
                val uniqueEffectSegments = if (effect.effectSegments.size > icStripCount) {
                    // Segments beyond the IC count are ignored.
                    effect.effectSegments.subList(0, icStripCount)
                } else {
                    effect.effectSegments
                }

                // Process the effect segments, skipping over repeated ones
                var i = 0
                // Stops at actualStrLength slots. Segments with a mode other than c or w add no
                // slot, but the index still advances.
                while (i < uniqueEffectSegments.size && list.size != actualStrLength) {

                    when (uniqueEffectSegments[i].mode) {
                        "c" -> { // Color Mode
                            val colorSegmentItem = D72LightStripItem(
                                uniqueEffectSegments[i].color,
                                effect.brightness.toFloat(),
                                true
                            )
                            colorSegmentItem.saturation = uniqueEffectSegments[i].colorSaturation.toFloat()
                            colorSegmentItem.mode = LightStripColorType.color
                            list.add(colorSegmentItem)
                        }
                        "w" -> { // White Mode
                            // A white segment at temperature 127 becomes a white colour slot with
                            // power off.
                            if (uniqueEffectSegments[i].temperature == POWER_OFF_TEMP) {
                                val offSegmentItem = D72LightStripItem(0xFFFFFF, effect.brightness.toFloat(), true)
                                offSegmentItem.saturation = 0f
                                offSegmentItem.mode = LightStripColorType.color
                                offSegmentItem.isPowerOn = false
                                list.add(offSegmentItem)
                            } else {
                                // The slot colour is taken from the strip view's
                                // getMinWhiteColorTemp for that temperature.
                                val tempSegmentItem = D72LightStripItem(
                                    binding.zalteFenView.getMinWhiteColorTemp(uniqueEffectSegments[i].temperature),
                                    effect.brightness.toFloat(),
                                    true
                                )
                                tempSegmentItem.temperature = uniqueEffectSegments[i].temperature.toFloat()
                                tempSegmentItem.mode = LightStripColorType.white
                                tempSegmentItem.isPowerOn = true
                                list.add(tempSegmentItem)
                            }
                        }
                    }

                    // Increment index for repetition
                    i += if (list.size <= remaining) repeatCount + 1 else repeatCount
                }

                // Add default objects if list size is less than 12
                repeat(12 - list.size) {
                    // Pads to twelve slots; a padding slot is ticked only while the list is still
                    // shorter than the IC count.
                    list.add(D72LightStripItem.defaultObject(isTickEnabled = list.size < icStripCount))
                }
            }

            binding.zalteFenView.updateList(list)
        }

    }

    /**
     * Applies the brightness as alpha to every slot returned by getAdapterList, so progress 50
     * gives alpha 0.5. The same item objects are passed back through updateList.
     */
    private fun updateStripColors() {

            stripColorItems = binding.zalteFenView.getAdapterList()

            if (stripColorItems.size > 0) {

                val colorItems = ArrayList<D72LightStripItem>()

                stripColorItems.forEach {

                    val item = it
                    item.alpha = binding.incBrightness.progress / 100f
                    colorItems.add(item)

                }

                binding.zalteFenView.updateList(colorItems)

            }


    }

    /**
     * Colour, item and edit callbacks required by the listener interfaces only log here.
     */
    override fun onColorItemClicked(position: Int, item: ColorItem) {

        Log.i("FTLightStripEditPicFragment", "onColorItemClicked: ")

    }

    override fun onItemClicked(position: Int) {

    }

    override fun onEditEffectColorItemClicked(position: Int, item: EditSceneColorItem) {

        Log.i("TAG", "onEditEffectColorItemClicked: ")

    }

    override fun onEditEffectColorItemLongPressed(
        position: Int,
        viewHolder: RecyclerView.ViewHolder,
        item: EditSceneColorItem,
    ): Boolean {

        Log.i("TAG", "onEditEffectColorItemLongPressed: ")
        // Returns true to the caller for every long press.
        return true
    }

    override fun onEditEffectColorItemDelete(position: Int, item: EditSceneColorItem) {
        // Not in use at the moment
        Log.i("TAG", "onEditEffectColorItemDelete: ")

    }

    /**
     * Update a list item with the selected color.
     */
    private fun updateListItemWithSelectedColor(color: Int, saturation: Float = 0f, temperature: Int = 0) {
        // Writes the colour, temperature and saturation onto the selected colour item. Only that
        // position is redrawn, and the slot alpha is then refreshed. Nothing changes when no item
        // is selected.
        val selectedItem = findTheSelectedItemPosInList()
        if (selectedItem >= 0) {
            val list = adapterColors.getList() as MutableList<EditSceneColorItemViewType>
            list.forEachIndexed { index, item ->
                if (index == selectedItem) {
                    item.data().rgbColor = color
                    item.data().temperature = temperature
                    item.data().saturation = saturation
                }
            }
            adapterColors.notifyItemChanged(selectedItem)

            updateStripColors()
        }
    }

    companion object {
        /**
         * Holds the same value, 127, as the instance field of the same name.
         */
        const val POWER_OFF_TEMP = 127
    }
}
