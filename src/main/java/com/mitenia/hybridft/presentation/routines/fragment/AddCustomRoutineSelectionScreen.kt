/*
 * Lets the user start a custom routine by typing a name and picking an icon from a six-column
 * grid, then hands a new routine to the shared routines presenter and asks it to open the
 * configuration screen. The presenter comes from the application container in onViewCreated and
 * also supplies the icon list. The grid adapter reports taps back through onClick(position), which
 * stores the chosen icon string. The add button checks the name first and the icon second, and
 * stops at the first check that fails, so both must be set before navigation happens.
 */
package com.mitenia.hybridft.presentation.routines.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.R
import com.mitenia.hybridft.adapters.CustomRoutineIconListAdapter
import com.mitenia.hybridft.container.FTRoutinesModule
import com.mitenia.hybridft.core.util.OnItemListener
import com.mitenia.hybridft.databinding.AddCustomRoutineLayoutBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.routines.presenter.FTRoutinesPresenter
import com.mitenia.hybridft.whitelabel.AuthenticationConstants
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.usecaselib_android.features.routines.models.RoutineWithState

class AddCustomRoutineSelectionScreen : BaseFragment(), OnItemListener {
    private var _binding: AddCustomRoutineLayoutBinding? = null
    /**
     * Valid only after onCreateView has assigned _binding; reading it earlier throws a
     * NullPointerException from the !! operator.
     */
    private val binding get() = _binding!!
    private lateinit var defaultRoutines: List<String>
    lateinit var screenContext: Context
    /**
     * Holds the icon string of the last tapped grid cell; addCustomRoutine refuses to continue
     * while it is still empty.
     */
    var selectedIcon: String = ""

    private lateinit var routinesPresenter: FTRoutinesPresenter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = AddCustomRoutineLayoutBinding.inflate(inflater, container, false)
        handleActionMenu(true, true)
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Kept so the validation toasts in addCustomRoutine have a context to show in.
        this.screenContext = context
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        handleActionMenu(true, true)
        handleBottomMenu(false)
        setHasOptionsMenu(true)
        setTitle(resources.getString(R.string.create_routine))
        val appContainer = AppContainer.application as HybridFTApplication
        // The cast assumes the routines module is an FTRoutinesModule, and any other type throws
        // ClassCastException. The presenter must be set here before setRoutineIconsAdapter runs,
        // because that method reads from it.
        routinesPresenter = (appContainer.appModule.routinesModule as FTRoutinesModule).routinesPresenter

        binding.addButton.setOnClickListener {
            addCustomRoutine()
        }
        // configureUI and setRoutineIconsAdapter both rely on the binding from onCreateView and
        // the presenter set above.
        configureUI()
        setRoutineIconsAdapter()

    }

    private fun addCustomRoutine() {

        // A name made only of spaces counts as empty, but the name stored below is the untrimmed
        // text, so "  Wake up " passes and keeps its spaces.
        if (binding.roomNameEt.text.toString().trim().isEmpty()) {
            Toast.makeText(screenContext, resources.getString(R.string.routine_name_check), Toast.LENGTH_LONG).show()
            return
        }

        if (selectedIcon.isEmpty()) {
            Toast.makeText(screenContext, resources.getString(R.string.routine_icon_check), Toast.LENGTH_LONG).show()
            return
        }

        // The new routine has an empty id and an empty device-action list, and it replaces
        // whatever routine the presenter was editing before.
        routinesPresenter.currentEditingRoutine = RoutineWithState("",binding.roomNameEt.text.toString(),selectedIcon, listOf())

        run {
            // The custom flag is set before navigating; RoutineCongratsScreen later reads it to
            // pop one extra screen and then clears it.
            routinesPresenter.isCustomRoutine(true)
            routinesPresenter.goToConfigurationScreen()
        }
    }

    private fun setRoutineIconsAdapter() {
        // Stored in a field because onClick maps adapter positions back to icon strings through
        // this same list.
        defaultRoutines = routinesPresenter.getDefaultCustomRoutines()

        //Setting adapter
        binding.iconRecycler.apply {
            // Six icons per row.
            layoutManager = GridLayoutManager(
                requireActivity(),
                6
            )
            adapter =
                CustomRoutineIconListAdapter(
                    context,
                    defaultRoutines,
                    this@AddCustomRoutineSelectionScreen)
        }
        (binding.iconRecycler.adapter as CustomRoutineIconListAdapter).apply {
            //set selected Item
            if (!routinesPresenter.currentEditingRoutine?.icon.isNullOrEmpty()) {
                // Preselects the icon of a routine already being edited. indexOfFirst returns -1
                // when that icon is not in the default list, and that value is passed to the
                // adapter as it is.
                setSelectedItemPosition(defaultRoutines.indexOfFirst { icon -> icon == routinesPresenter.currentEditingRoutine?.icon })
            }
        }
    }

    override fun onClick(position: Int) {
        // The position is an index into defaultRoutines, so the adapter must be built from this
        // same list for the mapping to hold.
        selectedIcon = defaultRoutines[position]
    }

    override fun onClick(position: Int, view: View) {
        TODO("Not yet implemented")
    }

    private fun configureUI(){
        //Add button
        val textFont = AuthenticationConstants.Font()
        // Four text colors, ordered normal, highlighted, highlighted, normal, and passed with the
        // four background colors below to setButtonStyle, which reads them by position.
        val colors = intArrayOf(
            textFont.action.color,
            textFont.actionHighlighted.color,
            textFont.actionHighlighted.color,
            textFont.action.color
        )
        val colorsButton = intArrayOf(
            ColorsConstants.Button().enabled().rgbColor,
            ColorsConstants.Button().tint(),
            ColorsConstants.Button().tint(),
            ColorsConstants.Button().tint())
        setButtonStyle(binding.addButton,colors,colorsButton, textFont.action.fontName, textFont.action.fontSize)
        setTextInputLayout(binding.inputLayout)

        setTextViewStyle(binding.selectIcon,textFont.body.fontName,textFont.body.fontSize,textFont.body.color)
    }
}
