/*
 * Shows a list of predefined routines from the routines presenter and lets the user pick one to
 * configure or add a custom one. The presenter is looked up in onViewCreated, before the UI is
 * styled and the list is filled. It is the shared state that carries the chosen routine and the
 * draft flags to the next screens. Tapping a row stores a rebuilt routine as the presenter's
 * current editing routine, then navigates to configuration. The "add" menu item goes to the custom
 * routine screen instead.
 */
package com.mitenia.hybridft.presentation.routines.fragment

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.R
import com.mitenia.hybridft.adapters.DefaultRoutineListAdapter
import com.mitenia.hybridft.container.FTRoutinesModule
import com.mitenia.hybridft.core.util.OnItemListener
import com.mitenia.hybridft.databinding.AddRoutineLayoutBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.routines.presenter.FTRoutinesPresenter
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.hybridft.whitelabel.FontConstants
import com.mitenia.usecaselib_android.features.routines.models.RoutineWithState

class RoutineSelectionScreen : BaseFragment(), OnItemListener {
    /**
     * Non-null view of _binding, usable only after onCreateView has assigned it.
     */
    private val binding get() = _binding!!
    private lateinit var routinesPresenter: FTRoutinesPresenter
    private lateinit var defaultRoutines : List<RoutineWithState>
    private var _binding: AddRoutineLayoutBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View
    {
        _binding = AddRoutineLayoutBinding.inflate(inflater, container, false)
        handleActionMenu(true, true)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        handleActionMenu(true, true)
        handleBottomMenu(false)
        setHasOptionsMenu(true)
        setTitle(resources.getString(R.string.create_routine))
        // The casts throw ClassCastException if the application or its routines module is of
        // another type.
        routinesPresenter = ((AppContainer.application as HybridFTApplication).appModule.routinesModule as FTRoutinesModule).routinesPresenter
        configureUI()
        setPreNamedScenes()
        // Reset after the list is built, so no earlier selection is carried into this screen until
        // onClick sets one.
        routinesPresenter.currentEditingRoutine = null

    }


    override fun onResume() {
        super.onResume()
        // On first display onResume follows onViewCreated, so the presenter is already set here.
        // Draft data is cleared every time the screen returns to the front.
        routinesPresenter.clearRoutineDraftData()
        routinesPresenter.isRoutineDraftMode = false
    }
    private fun configureUI(){
        val body = FontConstants.Fonts.body()
        setTextViewStyle(
            binding.introText,
            body.fontName,
            body.fontSize,
            body.color
        )
        setTextViewStyle(
            binding.header,
            body.fontName,
            body.fontSize,
            body.color
        )
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing first means that a recreated menu still holds only one item, so getItem(0) is
        // always the "add" entry added just below.
        menu.clear()
        menu.add("add")
        menu.getItem(0).setIcon(R.drawable.plus)
        menu.getItem(0).iconTintList = ColorStateList.valueOf(ColorsConstants.Colors.secondary().rgbColor)
        menu.getItem(0).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Items are matched by their title text. A null title would throw here.
        when(item.title!!){
            "add" ->{
                routinesPresenter.gotoAddCustomRoutineSelectionScreen()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setPreNamedScenes(){
        defaultRoutines = routinesPresenter.getDefaultRoutines()
        val defaultNamedSceneListAdapter = DefaultRoutineListAdapter(context = context, defaultRoutines, this)

        binding.selectRoutineType.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.selectRoutineType.adapter = defaultNamedSceneListAdapter
        // The placeholder is shown only when the presenter returns zero routines.
        binding.empty.visibility = if (defaultRoutines.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun onItemLongPressed(itemName: String?) {

    }

    override fun onClick(position: Int) {
        // Positions come from the adapter built over this same list, so the third row maps to
        // index 2.
        val rWS = defaultRoutines[position]
        val currentRoutine = RoutineWithState(
            id = rWS.id,
            name = rWS.name,
            icon = rWS.icon,
            deviceWithActions = rWS.deviceWithActions,
            isActive = rWS.isActive,
            schedule = rWS.schedule
        )
        routinesPresenter.currentEditingRoutine = currentRoutine
        routinesPresenter.goToConfigurationScreen()
    }

    override fun onClick(position: Int, view: View) {

    }

}
