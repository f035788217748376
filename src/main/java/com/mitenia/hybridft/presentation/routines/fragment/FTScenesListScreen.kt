/*
 * Shows the user's routines in a list that supports swipe buttons, taps, long-press menus and
 * trigger buttons, and passes all data work to an FTRoutinesPresenter taken from the app's
 * routines module. onViewCreated gets the presenter, requests all routines, attaches observers and
 * then builds the RecyclerView. Each emitted list is copied into routineList. Swipe buttons, taps
 * and long presses all look up routines by position in routineList. Enabling, disabling and
 * deleting go through enableScene and showDeleteConfirmation, and their results come back through
 * presenter callbacks.
 */
package com.mitenia.hybridft.presentation.routines.fragment

import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.mitenia.aylasdk.AylaLog
import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.FTDialog
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.MainActivity
import com.mitenia.hybridft.R
import com.mitenia.hybridft.adapters.RoutineListAdapter
import com.mitenia.hybridft.container.FTRoutinesModule
import com.mitenia.hybridft.core.util.OnItemListener
import com.mitenia.hybridft.customviews.SwipeHelper
import com.mitenia.hybridft.customviews.SwipeHelper.UnderlayButton
import com.mitenia.hybridft.databinding.GroupsScenesLayoutBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.routines.RoutineConstants
import com.mitenia.hybridft.presentation.routines.presenter.FTRoutinesPresenter
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.hybridft.whitelabel.FontConstants
import com.mitenia.usecaselib_android.features.common.EventUtils
import com.mitenia.usecaselib_android.features.common.ScreenIds
import com.mitenia.usecaselib_android.features.routines.models.RoutineWithState
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class FTScenesListScreen : BaseFragment(), OnItemListener {

    /**
     * Set in onCreateView; every view access goes through requireBinding, which throws a
     * NullPointerException while this is still null.
     */
    private var binding: GroupsScenesLayoutBinding? = null

    private val requireBinding get() = binding!!
    private lateinit var routinesPresenter: FTRoutinesPresenter
    /**
     * Assigned in onAttach and used for swipe buttons, toasts and dialogs; reading it before
     * attachment throws UninitializedPropertyAccessException.
     */
    lateinit var screenContext: Context
    /**
     * Mirrors the latest emitted routine list. Row positions from the adapter and from the swipe
     * helper are used as indices into this list.
     */
    var routineList: MutableList<RoutineWithState> = mutableListOf()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = GroupsScenesLayoutBinding.inflate(inflater, container, false)
        handleActionMenu(true, true)
        EventUtils.screenViewRequestEvent(ScreenIds.ROUTINE_LIST_SCREEN.id)
        return requireBinding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        screenContext = context

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handleActionMenu(true, false)
        handleBottomMenu(true)
        setHasOptionsMenu(true)
        // Both casts throw ClassCastException if the application or its routines module is a
        // different type.
        val routinesModule = (AppContainer.application as HybridFTApplication)
            .appModule.routinesModule as FTRoutinesModule
        // Falls back to the string resource when the module supplies no title.
        setTitle(routinesModule.title ?: resources.getString(R.string.routine))
        routinesPresenter = routinesModule.routinesPresenter
        // The request is made before the observers exist; its result reaches the screen only
        // through routineListWithState in observers().
        routinesPresenter.allRoutines()

        setupView()
        // The observer casts the RecyclerView adapter, which is only set in setUpRecyclerView
        // afterwards. This order works because an observer bound to viewLifecycleOwner gets no
        // value until that lifecycle is started, which happens after onViewCreated returns.
        observers()
        setUpRecyclerView()

        // Draft state is reset each time the list view is created; onClick turns draft mode back
        // on when a row is opened.
        routinesPresenter.clearRoutineDraftData()
    }


    /**
     * Function to set up the recycler view.
     */

    private fun setUpRecyclerView() {
        val recyclerView = requireBinding.recyclerView
        // Replaces the list with a new empty one; the observer reads the property, so later
        // emissions fill this new instance.
        routineList = mutableListOf()

        recyclerView.layoutManager = LinearLayoutManager(
            requireActivity(),
            LinearLayoutManager.VERTICAL,
            false
        )

        // The adapter starts with an empty copy and is filled only through updateList in the
        // observer.
        recyclerView.adapter = RoutineListAdapter(requireContext(), routineList.toMutableList(), this)

        // use item touch helper for swipe behaviour
        val callback: ItemTouchHelper.Callback =
            object : SwipeHelper(requireBinding.recyclerView) {
                // Builds the buttons shown under the swiped row at position, reading the routine
                // from routineList at that moment.
                override fun instantiateUnderlayButton(position: Int): List<UnderlayButton> {

                    val buttons = mutableListOf<UnderlayButton?>()

                    val deleteButton = deleteButton(position)
                    val enableDisableButton = enableDisableButton(position)

                    // Both builders return null when the position is outside routineList. In that
                    // case no button is offered and the row does not move.
                    if (deleteButton == null) buttons.add(enableDisableButton) else buttons.addAll(
                        listOf(deleteButton, enableDisableButton)
                    )

                    // Example: with three routines and position 5, both builders return null, so
                    // buttons holds one null and the filtered result is empty.
                    return buttons.filterNotNull()
                }
            }

        val itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(recyclerView)
    }

    private fun setupView(){
        // set empty-state text font configuration
        FontConstants.Fonts.subHeading().also {
            // Applies the subheading font name, size and colour to the empty-state text.
            setTextViewStyle(
                requireBinding.empty, it.fontName,
                it.fontSize, it.color
            )
        }
    }


    /**
     * Function to create menu options.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clears any items added by other sources, so the add action is always item 0 for the
        // getItem calls below.
        menu.clear()
        menu.add(resources.getString(R.string.button_add))
        menu.getItem(0).setIcon(R.drawable.plus)
        menu.getItem(0).iconTintList = ColorStateList.valueOf(ColorsConstants.Colors.secondary().rgbColor)
        menu.getItem(0).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
    }

    /**
     * Function to handle menu actions.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.title
        // The add item is created without an id, so it is recognised by its title; any item titled
        // with the same string also opens routine selection.
        if (id == resources.getString(R.string.button_add)) {
            routinesPresenter.gotoRoutineSelection()
        }
        // Returns the superclass result even after handling the add action.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Observer to observe all changes.
     */
    private fun observers() {
        routinesPresenter.isLoading.observe(viewLifecycleOwner) {
            // Casts the host to MainActivity to show or hide its loading indicator; another host
            // activity would throw ClassCastException.
            if (it) (requireActivity() as MainActivity).startLoading() else (requireActivity() as MainActivity).stopLoading()
        }
        routinesPresenter.routineListWithState.observe(viewLifecycleOwner) {

            Log.d("FTScenesList Screen  ", "Routine List "+it.size)

            // Clearing and refilling keeps the same list instance that the swipe and click
            // callbacks index into.
            routineList.clear()
            routineList.addAll(it)


            // On an empty list the adapter is not updated, so it keeps its old rows while the
            // RecyclerView is hidden.
            if (routineList.size == 0)
            {
                requireBinding.empty.visibility = View.VISIBLE
                requireBinding.recyclerView.visibility = View.GONE
            }
            else
            {
                requireBinding.recyclerView.visibility = View.VISIBLE
                requireBinding.empty.visibility = View.INVISIBLE
                val adapter = requireBinding.recyclerView.adapter as RoutineListAdapter
                adapter.updateList(routineList)
            }
        }
    }

    /**
     * Function to create delete button.
     */
    private fun deleteButton(position: Int) : UnderlayButton?{

        // Out-of-range positions get no delete button.
        if (position in routineList.indices){
            // The routine is captured when the button is built, so the click deletes this routine
            // even if routineList changes before the tap.
            val routineWithState = routineList[position]
            return UnderlayButton(screenContext,
                resources.getString(R.string.delete),
                14.0f,
                ColorsConstants.Colors.primary().rgbColor,
                object : SwipeHelper.UnderlayButtonClickListener {
                    override fun onClick() {
                        Log.d("delete button click ", "" + position)
                        showDeleteConfirmation(routineWithState)
                    }
                })
        }
        return null
    }

    /**
     * Function to create enable and disable button.
     */
    private fun enableDisableButton(position: Int) : UnderlayButton? {
        // getOrNull returns null for an out-of-range position, so no toggle button is built.
        val routineWithState = routineList.getOrNull(position) ?: return null
        // An active routine gets the disable label in the secondary colour; an inactive one gets
        // the enable label in the primary colour.
        return UnderlayButton(screenContext,
            if (routineWithState.isActive) resources.getString(R.string.disable_routine) else
                resources.getString(R.string.enable_routine),
            14.0f,
            if (routineWithState.isActive) ColorsConstants.Colors.secondary().rgbColor else
                ColorsConstants.Colors.primary().rgbColor,
            object : SwipeHelper.UnderlayButtonClickListener {
                override fun onClick() {
                    Log.d("Enable button click ", "" + position)
                    // The new state is the opposite of isActive of the routine the button was
                    // built for, as its title says, even if routineList has changed since.
                    enableScene(routineWithState, !routineWithState.isActive)
                }
            })
    }

    /**
     * Recycler view interface.
     */
    override fun onClick(position: Int) {
        // Draft mode is switched on even when the list is empty or the routine turns out to be
        // disabled.
        routinesPresenter.routineDraftMode = true
        // Only emptiness is checked; a position beyond the list's size still throws on the index
        // below.
        if (routineList.isNotEmpty())
        {
            routinesPresenter.currentEditingRoutine = routineList[position]
            routinesPresenter.currentEditingRoutine?.let {
                try {
                    val deviceWithSchedulesApi =
                        it.deviceWithActions.map { schedule -> schedule.copy() }
                    routinesPresenter.selectActionsDevices(deviceWithSchedulesApi)
                } catch (e: Exception) {
                    AylaLog.e("currentEditingRoutine", e.message.toString())
                }
            }

            // Only active routines open the detail screen; inactive ones show an info toast and
            // stay on this screen.
            if (routinesPresenter.currentEditingRoutine!!.isActive) {
                routinesPresenter.goToRoutineDeatailScreen()
            } else {
                Toast.makeText(
                    screenContext,
                    resources.getString(R.string.disabled_routine_info),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * The adapter reports which control was used through the view's tag; only LONG_CLICK and
     * TRIGGER are handled.
     */
    override fun onClick(position: Int, view: View) {
        if (view.tag == RoutineConstants.LONG_CLICK) {

            val schedule = routineList[position]

            // Option 0 toggles the routine's state and option 1 deletes it; each string has the
            // routine name formatted into it.
            val options = arrayOf(
                String.format(
                    if (schedule.isActive) resources.getString(R.string.disable_routine) else resources.getString(
                        R.string.enable_routine
                    ), schedule.name
                ),
                String.format(resources.getString(R.string.delete_routine), schedule.name)
            )
            // Starts at 0 to match the preselected item, so pressing Continue without choosing an
            // option toggles the routine.
            var selectedOption = 0

            val alertDialog =
                MaterialAlertDialogBuilder(screenContext)
                    .setTitle(resources.getString(R.string.routine_dialog_title))
                    .setSingleChoiceItems(options, 0) { _, which ->
                        selectedOption = which
                    }
                    .setPositiveButton(resources.getString(R.string.continue_text)) { _: DialogInterface?, _: Int ->
                        when (selectedOption) {
                            0 -> {
                                enableScene(schedule, !schedule.isActive)
                            }
                            1 -> {
                                showDeleteConfirmation(schedule)
                            }
                        }
                    }
                    .setNegativeButton(R.string.cancel, null)
                    .create()

            // The dialog is shown first because its buttons are created on show; getButton would
            // return null before that.
            alertDialog.show()

            // customise the text color of the buttons
            val textColorStates = intArrayOf(
                FontConstants.Fonts.action().color,
                FontConstants.Fonts.actionHighlighted().color,
                FontConstants.Fonts.actionHighlighted().color,
                FontConstants.Fonts.action().color,
            )

            val textStates = intArrayOf(
                ColorsConstants.Button().enabled().rgbColor,
                ColorsConstants.Button().tint(),
                ColorsConstants.Button().tint(),
                ColorsConstants.Button().tint(),
            )
            val positiveButton: Button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
            FontConstants.Fonts.action().also {
                setButtonStyle(
                    positiveButton,
                    textColorStates, textStates, it.fontName, it.fontSize
                )
            }
            val negativeButton: Button = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
            FontConstants.Fonts.action().also {
                setButtonStyle(
                    negativeButton,
                    textColorStates, textStates, it.fontName, it.fontSize
                )
            }
        }

        if (view.tag == RoutineConstants.TRIGGER) {
            val schedule = routineList[position]
            if (schedule.isActive){
                // The callback's boolean is the trigger result; success gives an empty message and
                // no toast, failure shows the trigger-failed text.
                routinesPresenter.triggerRoutine(schedule.id){
                    val errorMessage = if (it) {
                        ""
                    } else {
                        resources.getString(R.string.trigger_routine_fail)
                    }
                    if (errorMessage.isNotEmpty()) {
                        Toast.makeText(screenContext, errorMessage, Toast.LENGTH_LONG).show()
                    }
                }
            }
            else{
                Toast.makeText(
                    screenContext,
                    resources.getString(R.string.disabled_routine_info),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }


    /**
     * Function to enable or disable the scene.
     */
    private fun enableScene(schedule: RoutineWithState, active: Boolean) {
        // The completion callback is empty, so the outcome of enabling or disabling is not
        // reported from here.
        routinesPresenter.enableTriggerScene(
            schedule, active
        ) {
        }
    }

    /**
     * Function to show a delete confirmation alert dialog.
     */
    private fun showDeleteConfirmation(item: RoutineWithState) {
        // Pushing dialog to the stack
        routinesPresenter.pushDialog(
            resources.getString(R.string.delete_routine, item.name),
            resources.getString(R.string.unregister_confirm_message, item.name),
            FTDialog.Companion.DialogConst.removeDevice,
            resources.getString(R.string.delete)
        ) {
            // Deletion is sent only from the lambda passed to pushDialog, not when the dialog is
            // pushed.
            routinesPresenter.deleteRoutine(item.id) {
                val errorMessage = if (it) {
                    screenContext.resources.getString(R.string.routine_delete_success)
                } else {
                    screenContext.resources.getString(R.string.routine_delete_failed)
                }
                // A toast is shown only when the delete fails.
                if (!it) {
                    Toast.makeText(screenContext, errorMessage, Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}
