/*
 * Lets the user edit a light strip through a four-column grid of segments driven by
 * D72LightStripAdapter, a Color/White tab strip, a hue seek bar, a saturation slider, a white
 * picker and a list of recent colors. Every color, white or saturation pick lands in
 * recentColorList, where insertAndUpdate marks the newest entry as the only selected one.
 * updateStripAdapterSelectedData then turns the selected entry into a D72LightStripItem and hands
 * it to the adapter as updateItemData. The selected tab decides whether a new entry is a color or
 * a white entry. The adapter is handed this view, and onUndoStateChanged and onRedoStateChanged
 * drive the undo, redo and reset buttons.
 */
package com.mitenia.hybridft.presentation.lightstripdevicedetail.customview.strip

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mitenia.hybridft.R
import com.mitenia.hybridft.databinding.ZalteFenViewBinding
import com.mitenia.hybridft.databinding.ItemEditSceneColorBinding
import com.mitenia.hybridft.presentation.common.adapter.GenericAdapter
import com.mitenia.hybridft.presentation.common.adapter.OnBindItemListener
import com.mitenia.hybridft.presentation.common.adapter.ViewType
import com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnColorClickListener
import com.mitenia.hybridft.presentation.lightstripdevicedetail.action.OnEditEffectColorClickListener
import com.mitenia.hybridft.presentation.lightstripdevicedetail.customview.tab.TabAdapter
import com.mitenia.hybridft.presentation.lightstripdevicedetail.model.ColorItem
import com.mitenia.hybridft.presentation.lightstripdevicedetail.model.EditSceneColorItem
import com.mitenia.hybridft.presentation.lightstripdevicedetail.viewtype.EditSceneColorItemViewType
import com.mitenia.hybridft.presentation.util.ColorPickerView
import com.mitenia.hybridft.presentation.util.ColorSeekBar
import com.mitenia.hybridft.presentation.util.WhiteColorPickerView
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.usecaselib_android.features.common.Constants
import com.mitenia.usecaselib_android.wrapper.lightstrips.LightStripColorType


private const val TAG = "D72StripView"

/**
 * Several of its own children call back into this view: the tab strip, the color seek bar, the
 * white picker and the recent-colors adapter.
 */
class ZalteFenView : FrameLayout, UndoRedoListener, OnColorClickListener<ColorItem>
    , ColorPickerView.OnColorSelectedListener, OnEditEffectColorClickListener<EditSceneColorItem>,
    TabAdapter.TabAdapterClickListener, ColorSeekBar.OnColorSelectedListener, WhiteColorPickerView.OnWhiteColorSelectedListener {

    /**
     * Lazy, so it is built on first access in setUpMultiColorsAdapter, with this view as its
     * listener.
     */
    private val adapterRecentColors: GenericAdapter<ViewType<*>> by lazy {
        GenericAdapter(listener = this)
    }
    /**
     * Assigned in both constructors before init, since every setup step reaches child views
     * through it.
     */
    val binding: ZalteFenViewBinding
    /**
     * Newest entry first, capped at five by insertAndUpdate. The same list object is passed to
     * adapterRecentColors.setList, so flag changes made here show after a notify call.
     */
    private var recentColorList = ArrayList<EditSceneColorItemViewType>()
    /**
     * Read from the StripView styleable in init and passed by value to the strip adapter once, in
     * setup, so later changes do not reach the adapter.
     */
    private var isPowerSwitchEnabled = false
    private var lastClickedView: Int? = null
    private var lightStripItems: ArrayList<D72LightStripItem> = arrayListOf()
    /**
     * Number of segments created in setup.
     */
    private var fixedCount: Int = 12
    private var selectedColor = -1;
    /**
     * Last white color that added a recent entry; -1 until the first white pick.
     */
    var selectedWhiteColor = -1;
    /**
     * Follows the selected tab and is set only by setModeBasedOnTabSelection.
     */
    var colorTypeMode = LightStripColorType.color
    lateinit var zalteFenAdapter: D72LightStripAdapter
    /**
     * First color of the seek bar's palette; seeds the recent list at start-up and after
     * clearRecentColors.
     */
    var randomColor = 0
    private var isColorItemClicked : Boolean= false
    private var colorPickerSelectedColor: Int = 0
    /**
     * Bounds handed to the white picker and to getMinWhiteColorTemp; 20..80 until
     * setWhiteTemperatureRagnge switches them to 0..100.
     */
    private var MIN_WHITE_COLOR_TEMP = 20;
    private var MAX_WHITE_COLOR_TEMP = 80;

    /**
     * The titles double as keys: setModeBasedOnTabSelection matches on "Color" and "White". Index
     * 0 must stay the Color tab, because updateRecentColorList treats tab position 0 as color.
     */
    private var items: ArrayList<TabAdapter.TabData> = arrayListOf(
        TabAdapter.TabData("Color", R.drawable.color_icon),
        TabAdapter.TabData("White", R.drawable.white_icon)
    )


    /**
     * Both constructors inflate the binding, attached to this view, before init, which reads the
     * inflated children.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = ZalteFenViewBinding.inflate(LayoutInflater.from(context), this, true)
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        binding = ZalteFenViewBinding.inflate(LayoutInflater.from(context), this, true)
        init(context, attrs)
    }



    /**
     * Order matters here. The style attribute must be read before setup, because setup hands
     * isPowerSwitchEnabled to the strip adapter. setup must run before anything reaches
     * zalteFenAdapter, which is lateinit. The tab layout must be set up before the recent colors
     * adapter, because updateRecentColorList reads the selected tab.
     */
    private fun init(context: Context, attributeSet: AttributeSet) {

        context.obtainStyledAttributes(attributeSet, R.styleable.StripView).apply {
            isPowerSwitchEnabled =
                getBoolean(R.styleable.StripView_powerSwitchEnabled, false)
            recycle()
        }
        setup(context)
        setUpTabLayout()
        setUpMultiColorsAdapter()
        setUpWhiteColorsAdapter()
        setUpSliders()
    }

    /**
     * Widens the white temperature range to 0..100 when true, otherwise restores 20..80, and
     * pushes the bounds to the picker right away.
     */
    public fun setWhiteTemperatureRagnge(isVersion2_2andAbove : Boolean){
        if(isVersion2_2andAbove){
            MIN_WHITE_COLOR_TEMP=0
            MAX_WHITE_COLOR_TEMP=100
        }
        else{
            MIN_WHITE_COLOR_TEMP=20
            MAX_WHITE_COLOR_TEMP=80
        }
        binding.whiteColorPickerView.setMinTemperature(MIN_WHITE_COLOR_TEMP)
        binding.whiteColorPickerView.setMaxTemperature(MAX_WHITE_COLOR_TEMP)
    }

    /**
     * Pairs the white palette with positions and has the picker report picks to
     * onWhiteColorSelected.
     */
    private fun setUpWhiteColorsAdapter() {
        val colors = ColorsConstants.Colors.whiteColorArray
        val colorItems = ColorsConstants.Colors.colorsWithPositions(colors)
        binding.whiteColorPickerView.configureColorPicker(colorItems)
        binding.whiteColorPickerView.setOnWhiteColorSelectedListener(this)
    }


    /**
     * setTabWidthFlag must run before setData, because TabAdapter reads the flag only when it
     * creates view holders. No TabData starts out selected, so TabAdapter begins at
     * selectedPosition -1. The final onClicked therefore goes through updateTabSelected(0) and
     * sets the position to 0 before updateRecentColorList reads it.
     */
    private fun setUpTabLayout() {
        val tabView = binding.TabLayout
        tabView.setTabWidthFlag(true)

        val linearLayoutBgDrawable = GradientDrawable()
        linearLayoutBgDrawable.shape = GradientDrawable.RECTANGLE
        // Corner radius is in pixels.
        linearLayoutBgDrawable.cornerRadius = 72F
        linearLayoutBgDrawable.setColor(
            ContextCompat.getColor(tabView.context, R.color.tab_bg)
        )

        tabView.background = linearLayoutBgDrawable

        tabView.setData(items)

        tabView.onClickItem(this)
        onClicked(items[0], 0)

    }

    /**
     * Shows the undo/redo/reset/edit/erase panel, wires its buttons and turns on the adapter's
     * power button. On reset, resetClick runs before the view resets its own state.
     */
    fun enableLayoutLightControl(resetClick: () -> Unit) {
        binding.clAdvanceLayout.show()
        setupLightControlLayout(resetClick)
        zalteFenAdapter.enablePowerButton()
    }

    /**
     * Hides the panel and turns the adapter's power button off; the button listeners stay
     * attached.
     */
    fun disableLayoutLightControl() {
        binding.clAdvanceLayout.hide()
        zalteFenAdapter.disablePowerButton()
    }

    private fun setupLightControlLayout(resetClick: () -> Unit) {

        // Reset stays off until onUndoStateChanged first fires.
        binding.imageReset.isEnabled = false
        binding.imageReset.isSelected = false

        binding.imageUndo.setOnClickListener {
            zalteFenAdapter.undo()
        }

        binding.imageRedo.setOnClickListener {
            zalteFenAdapter.redo()
        }

        binding.imageReset.setOnClickListener {
            resetClick.invoke()
            resetAdvancedControls()
        }

        // Starts in edit mode, which also enables undo, redo and erase.
        enableDisableD72Controls()

        binding.imageEdit.setOnClickListener {
            enableDisableD72Controls()
        }

        // Erase mode clears the remembered view, swaps the edit and erase highlights and calls
        // eraseSelection with no argument, whereas edit mode passes false.
        binding.imageErase.setOnClickListener {
            lastClickedView = null
            binding.imageErase.isSelected = true
            binding.imageEdit.isSelected = false
            zalteFenAdapter.eraseSelection()
        }

    }


    /**
     * Builds fixedCount segments, each ticked, powered on and at saturation 0, and gives them to a
     * new adapter whose column count of four matches the grid.
     */
    private fun setup(context: Context) {
        with(binding.zalteFenRecyclerview) {
            layoutManager = GridLayoutManager(
                context, 4
            )
            val items = arrayListOf<D72LightStripItem>()
            for (i in 0 until fixedCount) {
                val itemColor = -1
                val item = D72LightStripItem(itemColor, isTickEnabled = true, isPowerOn = true)
                item.saturation = 0F
                items.add(item)
            }
            // lightStripItems refers to the same list object handed to the adapter.
            lightStripItems = items
            zalteFenAdapter = D72LightStripAdapter(
                context,
                lightStripItems,
                4,
                isPowerSwitchEnabled,
                this@ZalteFenView
            )
            adapter = zalteFenAdapter
        }
        // All edit buttons start disabled; enableLayoutLightControl turns them on.
        binding.imageErase.isEnabled = false
        binding.imageUndo.isEnabled = false
        binding.imageRedo.isEnabled = false
        binding.imageReset.isEnabled = false
    }

    /**
     * The seed entry is a color entry because setUpTabLayout has already selected tab 0.
     */
    private fun setUpMultiColorsAdapter() {

        binding.colorSeekbarComponent.setOnColorSelectedListener(this)

        binding.rvRecentColor.adapter = adapterRecentColors

        randomColor = binding.colorSeekbarComponent.getFirstColorFromColorArray()
        updateRecentColorList(randomColor)

        // Color entries show the saturation box as an overlay whose alpha is 1 - saturation/100:
        // saturation 70 gives 0.3, and saturation 100 makes the overlay invisible. White entries
        // hide the overlay entirely.
        adapterRecentColors.setMOnBindItemListener(object : OnBindItemListener {
            override fun onItemBind(position: Int, viewDataBinding: ViewDataBinding) {
                if (viewDataBinding is ItemEditSceneColorBinding) {
                    if (recentColorList[position].data().isColor) {

                        viewDataBinding.viewColorBox.setBackgroundColor(
                            recentColorList[position].data().rgbColor
                        )

                        viewDataBinding.viewSaturationBox.visibility = View.VISIBLE

                        if (recentColorList.isNotEmpty())
                        {
                            val alphaValue = (recentColorList[position].data().saturation / 100F)
                            viewDataBinding.viewSaturationBox.alpha = 1F - alphaValue
                        }else
                        {
                            viewDataBinding.viewSaturationBox.alpha = 0F
                        }

                    } else {
                        viewDataBinding.viewSaturationBox.visibility = View.GONE
                        viewDataBinding.viewColorBox.setBackgroundColor(
                            recentColorList[position].data().rgbColor
                        )
                        viewDataBinding.viewColorBox.alpha = 1F
                        viewDataBinding.viewSaturationBox.alpha = 0F
                    }
                }
            }
        })

    }

    /**
     * Puts the panel in edit mode: shows the edit area, highlights edit over erase, enables edit,
     * erase, undo and redo, and tells the adapter to edit without erasing.
     */
    private fun enableDisableD72Controls() {
        binding.clEditLayout.show()
        binding.viewSpace.show()
        binding.imageErase.isSelected = false
        binding.imageEdit.isSelected = true
        binding.imageEdit.isEnabled = true
        binding.imageErase.isEnabled = true
        binding.imageUndo.isEnabled = true
        binding.imageRedo.isEnabled = true
        zalteFenAdapter.enableEditing()
        zalteFenAdapter.eraseSelection(false)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
    }

    /**
     * Any call, even with false, enables and highlights reset; only resetAdvancedControls turns it
     * off again.
     */
    override fun onUndoStateChanged(isEnabled: Boolean) {
        binding.imageReset.isSelected = true
        binding.imageReset.isEnabled = true
        binding.imageUndo.isEnabled = isEnabled
        binding.imageUndo.isSelected = isEnabled
    }

    override fun onRedoStateChanged(isEnabled: Boolean) {
        binding.imageRedo.isEnabled = isEnabled
        binding.imageRedo.isSelected = isEnabled
    }

    /**
     * Forwards to the adapter; colorFactorArray defaults to 1 and saturation to 0.
     */
    fun updateList(
        color: Int,
        colorFactorArray: Float = 1f,
        saturation: Float = 0f,
        mode: LightStripColorType
    ) {
        zalteFenAdapter.updateList(color, colorFactorArray, saturation, mode)
    }

    /**
     * Replaces the adapter's items with the given list.
     */
    fun updateList(items: ArrayList<D72LightStripItem>) {
        zalteFenAdapter.setItems(items)
    }

    fun getAdapterList(): ArrayList<D72LightStripItem> {
        return zalteFenAdapter.getItemList()
    }

    override fun onColorItemClicked(position: Int, item: ColorItem) {

    }

    /**
     * position must match the entry's index in recentColorList. The clicked entry becomes the only
     * selected one and shows its delete icon, and the strip adapter then receives its values.
     */
    override fun onEditEffectColorItemClicked(position: Int, item: EditSceneColorItem) {
        recentColorList.forEachIndexed { i, editSceneColorItemViewType ->
            if (i != position) {
                editSceneColorItemViewType.data().isSelected = false
                editSceneColorItemViewType.data().deleteIcon = false
            }
        }

        item.isSelected = true
        item.deleteIcon = true

        adapterRecentColors.notifyDataSetChanged()
        updateStripAdapterSelectedData()
    }

    /**
     * Returning false leaves the long press unconsumed.
     */
    override fun onEditEffectColorItemLongPressed(
        position: Int,
        vh: RecyclerView.ViewHolder,
        item: EditSceneColorItem
    ): Boolean {
        return false
    }

    override fun onEditEffectColorItemDelete(position: Int, item: EditSceneColorItem) {
        TODO("Not yet implemented")
    }

    override fun onItemClicked(position: Int) {
        TODO("Not yet implemented")
    }

    /**
     * Resets isColorItemClicked, then adds the color only when the list is not empty and the entry
     * at its end, the oldest, has a different color. An empty list adds nothing.
     */
    override fun onColorSelected(color: Int, action: Int) {
        isColorItemClicked=false
        if (recentColorList.size>0) {
            if (recentColorList[recentColorList.size - 1].data().rgbColor != color) {
                updateRecentColorList(color)
            }
        }
    }

    /**
     * Changes only a selected color-mode entry and rebinds from its index onward. It then pushes
     * the selection to the strip adapter even when no entry matched.
     */
    private fun updateSaturationRecentColorList(saturation: Float) {
        recentColorList.forEachIndexed { index, editSceneColorHysteriaItem ->
            if (editSceneColorHysteriaItem.data().isSelected
                && editSceneColorHysteriaItem.data().mode == LightStripColorType.color
            ) {
                editSceneColorHysteriaItem.data().saturation = saturation
                adapterRecentColors.notifyItemRangeChanged(
                    index,
                    adapterRecentColors.itemCount
                )
            }
        }

        updateStripAdapterSelectedData()
    }


    /**
     * On tab position 0 the new entry is a color entry carrying the saturation seek bar's raw
     * progress; on any other position it is a white entry carrying the picker's current
     * temperature. The entry then becomes the selected head of the list, the whole list is rebound
     * and the strip adapter gets the new values.
     */
    private fun updateRecentColorList(color: Int) {
        val item = if (binding.TabLayout.getSelectedTabPosition() == 0) {
            EditSceneColorItem(
                color,
                false,
                true,
                LightStripColorType.color, 0, true,
                binding.colorSaturationSeekbarComponent.binding.seekBar.progress.toFloat()
            )
        } else {
            EditSceneColorItem(
                color,
                false,
                true,
                LightStripColorType.white, binding.whiteColorPickerView.temperatureValue, true
            )

        }
        val data = insertAndUpdate(recentColorList, EditSceneColorItemViewType(item))
        adapterRecentColors.setList(data)
        adapterRecentColors.notifyItemRangeChanged(0, adapterRecentColors.itemCount)
        updateStripAdapterSelectedData()
    }

    // Keeps at most five recent colors, newest first and selected.
    private fun insertAndUpdate(
        arr: ArrayList<EditSceneColorItemViewType>,
        value: EditSceneColorItemViewType
    ): ArrayList<EditSceneColorItemViewType> {
        // Example: with five entries the oldest is dropped first, so there are five again after
        // the insert. The list is changed in place and the same object is returned.
        if (arr.size >= 5) {
            arr.removeAt(arr.size - 1)
        }
        arr.forEach {
            if (it.data().isSelected) {
                it.data().isSelected = false
            }
        }
        value.data().isSelected = true
        arr.add(0, value)
        return arr
    }

    /**
     * Needs a selected entry, because first throws NoSuchElementException when none is selected. A
     * color entry sends its saturation with temperature 0, and a white entry sends its temperature
     * with saturation 0. Alpha keeps the item's default of 1f.
     */
    private fun updateStripAdapterSelectedData() {
        recentColorList.first { it.data().isSelected }.run {
            val data = data()
            val itemToUpdate =
                D72LightStripItem(data.rgbColor, isTickEnabled = true, isPowerOn = true).also {
                    it.mode = data.mode
                    it.color = data.rgbColor
                    when (it.mode) {
                        LightStripColorType.color -> {
                            it.saturation = data.saturation
                            it.temperature = 0F
                        }
                        LightStripColorType.white -> {
                            it.temperature = data.temperature.toFloat()
                            it.saturation = 0F
                        }
                        else -> {
                        }
                    }
                }
            zalteFenAdapter.updateItemData = itemToUpdate
        }
    }

    /**
     * Changes only the tab highlight and the mode; existing recent entries are left as they are.
     */
    override fun onClicked(item: TabAdapter.TabData, position: Int) {
        binding.TabLayout.updateTabSelected(position)
        setModeBasedOnTabSelection(item.tab)
    }


    /**
     * Any other title leaves the mode and the visible contents as they were.
     */
    private fun setModeBasedOnTabSelection(tabName: String?) {
        when (tabName) {
            "Color" -> {
                colorTypeMode = LightStripColorType.color
                binding.colorContents.show()
                binding.whiteContents.hide()

            }
            "White" -> {
                colorTypeMode = LightStripColorType.white
                binding.colorContents.hide()
                binding.whiteContents.show()
            }
        }
    }

    private fun setUpSliders() {

        binding.colorSaturationSeekbarComponent.binding.seekBar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Rounds down to a multiple of ten with a floor of 1: progress 57 shows 50%, and
                // progress 7 shows 1%.
                var progress = progress / 10 * 10
                if (progress <= 0) {
                    progress = 1
                }
                binding.colorSaturationSeekbarComponent.binding.tvSeekbarPercentage.text =
                    progress.toString() + "%"
                // Only drags by the user change saturation; programmatic progress changes just
                // update the label.
                if (fromUser) {
                    if (recentColorList.size > 0) {
                        updateSaturationRecentColorList(progress.toFloat())
                    }
                }
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {

            }

            override fun onStopTrackingTouch(p0: SeekBar?) {

            }
        })
    }

    /**
     * Clears every selection first, so the new entry is the only one ticked.
     */
    override fun onColorSelected(color: Int) {
        Log.i("TAG", "onColorSelected: " + color)
        clearTickSelection()
        updateRecentColorList(color)
    }

    /**
     * Starts a new list object rather than emptying the old one, moves the seek bar back to
     * randomColor and reseeds the list with it. The new entry's type follows the selected tab.
     */
    fun clearRecentColors() {
        recentColorList = arrayListOf()
        binding.colorSeekbarComponent.moveCircle(randomColor)
        updateRecentColorList(randomColor)
    }

    /**
     * Also drops the adapter's undo/redo history and turns reset off.
     */
    fun resetAdvancedControls() {
        lastClickedView = null
        zalteFenAdapter.clearRedoUndoData()
        binding.imageReset.isEnabled = false
        binding.imageReset.isSelected = false
        binding.imageUndo.isSelected = false
        binding.imageRedo.isSelected = false
        // Returns to the Color tab before the recent colors are reseeded, so the reseeded entry is
        // a color entry.
        onClicked(items[0], 0)
        clearRecentColors()
    }

    override fun onWhiteColorSelected(color: Int, action: Int) {
        Log.i("D72StripView",
            "onWhiteColorSelected: " + color + " " + action)
        Log.i(
            "D72StripView",
            "onWhiteColorSelected: " + binding.whiteColorPickerView.temperatureValue
        )
        // Repeated picks of the same white color add nothing while it is still the selected entry.
        // selectedWhiteColor starts at -1, so the first pick always adds.
        if (selectedWhiteColor!=color || recentColorList.none { it.data().isSelected && it.data().rgbColor == color }) {
            clearTickSelection()
            selectedWhiteColor = color
            updateRecentColorList(color)
        }
    }
    /**
     * Leaves no entry selected, so a new selected entry must be added before
     * updateStripAdapterSelectedData runs.
     */
    private fun clearTickSelection() {
        recentColorList.forEach {
            it.data().isSelected = false
            it.data().deleteIcon = false
        }
    }

    /**
     * Returns what Constants.getWhiteColorList gives for the current bounds, so the result depends
     * on whether setWhiteTemperatureRagnge has run.
     */
    public fun getMinWhiteColorTemp(maxColorComparingValue : Int): Int {
        return Constants.getWhiteColorList(maxColorComparingValue,MIN_WHITE_COLOR_TEMP,MAX_WHITE_COLOR_TEMP)
    }
}
