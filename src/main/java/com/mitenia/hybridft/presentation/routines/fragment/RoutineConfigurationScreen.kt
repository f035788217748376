/*
 * Runs a paged wizard for building or editing a routine: a ViewPager2 with linked tabs shows the
 * setup steps, and one button either moves to the next page or, on the last page, commits the
 * routine through FTRoutinesPresenter. The presenter is taken from the application's routines
 * module in onViewCreated and holds all shared state: the routine being edited, the selected
 * devices, the devices to remove, the preselected count and the draft-mode flag. Draft mode shows
 * two of the setup tab items and saves by removing devices and then adding devices to the edited
 * routine. Otherwise every tab item is shown and the routine is created as a new scene. A
 * page-change callback sets the button's tag to the finish or next string, and the click handler
 * branches on that tag.
 */
package com.mitenia.hybridft.presentation.routines.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast

import androidx.viewpager2.widget.ViewPager2

import com.mitenia.hybridft.AppConstant
import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.FTDialog
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.MainActivity
import com.mitenia.hybridft.R
import com.mitenia.hybridft.adapters.RoutineConfigurationAdapter
import com.mitenia.hybridft.container.FTRoutinesModule
import com.mitenia.hybridft.core.util.OnItemListener
import com.mitenia.hybridft.databinding.RoutineConfigurationBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.routines.presenter.FTRoutinesPresenter
import com.mitenia.hybridft.whitelabel.AuthenticationConstants
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.usecaselib_android.features.routines.models.RoutineDraftWithState
import com.google.android.material.tabs.TabLayoutMediator

/**
 * Fragment for the routine setup steps; its pages come from RoutineConfigurationAdapter, and the
 * routine state lives in the shared presenter rather than in the fragment.
 */
class RoutineConfigurationScreen : BaseFragment(), OnItemListener {
    lateinit var routinesPresenter: FTRoutinesPresenter
    private var binding: RoutineConfigurationBinding? = null
    /**
     * Non-null view of the binding; throws if read before onCreateView has assigned it.
     */
    private val screenBinding get() = binding!!
    /**
     * Kept from onAttach so the dialog and toast callbacks can reach resources after an
     * asynchronous presenter call returns.
     */
    lateinit var screenContext: Context

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = RoutineConfigurationBinding.inflate(inflater, container, false)
        handleActionMenu(true, true)
        return screenBinding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        screenContext = context
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        handleActionMenu(true, true)
        handleBottomMenu(false)
        setHasOptionsMenu(false)

        val application = AppContainer.application as HybridFTApplication
        // The cast throws if the module is another implementation; selections made on earlier
        // screens reach this screen because the presenter is shared.
        routinesPresenter = (application.appModule.routinesModule as FTRoutinesModule).routinesPresenter
        val pagerAdapter = screenBinding.routineStepsPager
        // Declared var because the non-draft branch replaces the list instead of filling it.
        var tabItems: MutableList<AppConstant.TabBarItem> = mutableListOf()

        if (routinesPresenter.isRoutineDraftMode()) {
            setTitle(resources.getString(R.string.add_new_devices))
            // Only the steps at indexes 2 and 3 are used, so the draft adapter has two pages and
            // its last page is position 1.
            tabItems.add(AppConstant.routineSetupTabItems[2])
            tabItems.add(AppConstant.routineSetupTabItems[3])
        } else {
            setTitle(resources.getString(R.string.create_routine))
            tabItems = AppConstant.routineSetupTabItems.toMutableList()
        }
        val adapter = RoutineConfigurationAdapter(this,tabItems, routinesPresenter.routinesRouter)
        pagerAdapter.adapter = adapter
        // The empty configure lambda gives tabs no text or icon here; attach() only links tab
        // selection to pager scrolling.
        TabLayoutMediator(
            screenBinding.intoTabLayout,
            pagerAdapter
        ) { tab, position -> }.attach()

        observers()
        screenBinding.nextButton.setOnClickListener {

            // The tag is set by the page-change callback, and both sides use the same string
            // resource, so the comparison still matches in any locale.
            if ((it as Button).tag.toString() == resources.getString(R.string.finish_button)) {
                val selectedList = routinesPresenter.selectedDevices

                if (selectedList != null) {
                    // Copies are passed so getDevicesToUpdate works on mutable lists built from
                    // the presenter's current selection and stored devices.
                    val selectedListToEdit = selectedList.toMutableList()
                    val oldListToEdited =
                        routinesPresenter.currentEditingRoutine?.deviceWithActions?.toMutableList()
                    val deviceList =
                        routinesPresenter.getDevicesToUpdate(oldListToEdited, selectedListToEdit)
                    if (deviceList != null) {
                        // The merged list replaces the routine's devices; a null result leaves the
                        // existing list in place.
                        routinesPresenter.currentEditingRoutine?.deviceWithActions = deviceList
                    }
                }

                if (routinesPresenter.isRoutineDraftMode()) {
                    // check that all selected devices have their actions
                    if (routinesPresenter.selectedDevices?.size != routinesPresenter.currentEditingRoutine?.deviceWithActions?.size) {
                        routinesPresenter.pushAlertDialog(
                            "",
                            resources.getString(R.string.set_sction_all_devices)
                        ) {
                        }
                    } else {
                        // The removal request is sent first. The add runs only after it reports
                        // success. On failure the user stays here.
                        if (!routinesPresenter.devicesToRemove.isNullOrEmpty()) {
                            // The id, name and icon fall back to empty strings when no routine is
                            // being edited; the state carries only the devices being removed.
                            routinesPresenter.devicesToRemove?.toMutableList()?.let { devices ->
                                val state = RoutineDraftWithState(
                                    routinesPresenter.currentEditingRoutine?.id ?: "",
                                    routinesPresenter.currentEditingRoutine?.name ?: "",
                                    routinesPresenter.currentEditingRoutine?.icon ?: "",
                                    devices,
                                    routinesPresenter.currentEditingRoutine?.schedule,
                                    isRoutineWithScheduling = true,
                                    isCreatedState = false,
                                    0
                                )
                                routinesPresenter.deleteRoutineDevices(state) { success ->
                                    if (success) {
                                        addDraftDevicesAndFinish()
                                    }
                                }
                            }
                        } else {
                            addDraftDevicesAndFinish()
                        }
                    }
                } else {
                    // Built after the merge above, so it holds the merged device list as it stands
                    // at this click.
                    val state = RoutineDraftWithState(
                        routinesPresenter.currentEditingRoutine?.id ?: "",
                        routinesPresenter.currentEditingRoutine?.name ?: "",
                        routinesPresenter.currentEditingRoutine?.icon ?: "",
                        routinesPresenter.currentEditingRoutine?.deviceWithActions ?: listOf(),
                        routinesPresenter.currentEditingRoutine?.schedule,
                        isRoutineWithScheduling = true,
                        isCreatedState = false,
                        0
                    )
                    // Checks run in order. With no selection, the user is asked to pick a device.
                    // With 3 selected and 2 carrying actions, the user is asked to set every
                    // action. With 2 and 2, the scene is created.
                    if (routinesPresenter.selectedDevices.isNullOrEmpty()) {
                        routinesPresenter.pushAlertDialog(
                            "",
                            resources.getString(R.string.select_one_device)
                        ) { }
                    } else if (routinesPresenter.selectedDevices?.size != routinesPresenter.currentEditingRoutine?.deviceWithActions?.size) {
                        routinesPresenter.pushAlertDialog(
                            "",
                            resources.getString(R.string.set_sction_all_devices)
                        ) {
                        }
                    } else if (routinesPresenter.currentEditingRoutine?.deviceWithActions?.size != 0) {
                        // The congrats page opens only when the callback reports true; on false
                        // the user stays on this page.
                        routinesPresenter.createScene(state) {
                            if (it) {
                                routinesPresenter.goToCongratsPage()
                            }
                        }
                    }
                }
            } else if (routinesPresenter.isRoutineDraftMode()) {
                // Null counts become 0, so a null removal list together with a null preselected
                // count compares as equal.
                val removingDevices = routinesPresenter.devicesToRemove?.size ?: 0
                val savedRoutine = routinesPresenter.preselectedDeviceCount ?: 0
                if (routinesPresenter.selectedDevices.isNullOrEmpty() || routinesPresenter.selectedDevices?.size == 0) {
                    // Example: a routine saved with 3 devices where all 3 are deselected gives 3
                    // == 3, so the routine would be left empty and deletion is offered instead.
                    if (removingDevices == savedRoutine) {
                        routinesPresenter.pushDialog(
                            screenContext.resources.getString(R.string.caution),
                            screenContext.resources.getString(R.string.you_are_updating_a_routine_with_empty_device),
                            FTDialog.Companion.DialogConst.remove_routine,
                            screenContext.resources.getString(R.string.delete)
                        ) {
                            // delete the routine and go back to prevent access routine again
                            routinesPresenter.currentEditingRoutine?.let { routine ->
                                routinesPresenter.deleteRoutine(routine.id) { success ->
                                    if (success) {
                                        // Popping twice leaves both this screen and the one below
                                        // it, so the deleted routine cannot be reopened.
                                        routinesPresenter.popBackStack()
                                        routinesPresenter.popBackStack()
                                    } else {
                                        Toast.makeText(
                                            screenContext,
                                            screenContext.resources.getString(R.string.routine_delete_failed),
                                            Toast.LENGTH_LONG
                                        ).show()
                                    }
                                }
                            }
                        }
                        // Returning here keeps the pager on its current page while the dialog is
                        // shown.
                        return@setOnClickListener
                    }
                }
                // ViewPager2 clamps the index to the adapter's range, so incrementing on the last
                // page does not move past it.
                pagerAdapter.currentItem = pagerAdapter.currentItem + 1
            }
            // Runs for both tags in non-draft mode; after finish the pager is already on its last
            // page, so the clamp leaves the position unchanged.
            if (!routinesPresenter.isRoutineDraftMode()) {
                pagerAdapter.currentItem = pagerAdapter.currentItem + 1
            }

        }
        pagerAdapter.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // The last position is itemCount - 1: position 1 in draft mode, or the full
                    // tab list size minus one otherwise.
                    if (position == adapter.itemCount - 1) {
                        screenBinding.nextButton.text = resources.getString(R.string.finish_button)
                        // The tag, not the text, drives the click handler, so draft mode can show
                        // a save label below while the tag still reads finish.
                        screenBinding.nextButton.tag = resources.getString(R.string.finish_button)
                        val titleText = if (routinesPresenter.isRoutineDraftMode()) {
                            R.string.set_actions
                        } else {
                            R.string.create_routine
                        }
                        setTitle(resources.getString(titleText))
                        if (routinesPresenter.isRoutineDraftMode()) {
                            screenBinding.nextButton.text = resources.getString(R.string.save)
                        }
                    } else {
                        // Moving back from the last page resets the tag, so the next click
                        // advances instead of committing.
                        screenBinding.nextButton.tag = resources.getString(R.string.button_next)
                        screenBinding.nextButton.text = resources.getString(R.string.button_next)
                        val titleText = if (routinesPresenter.isRoutineDraftMode()) {
                            R.string.add_new_devices
                        } else {
                            R.string.create_routine
                        }
                        setTitle(resources.getString(titleText))
                    }
                    super.onPageSelected(position)
                }
            })

        configureUI()

    }

    fun observers() {
        // Observing with viewLifecycleOwner stops updates when the view is destroyed; the hosting
        // activity must be MainActivity or the cast throws.
        routinesPresenter.isLoading().observe(viewLifecycleOwner) {
            if (it) {
                (requireActivity() as MainActivity).startLoading()
            } else {
                (requireActivity() as MainActivity).stopLoading()
            }
        }
    }

    fun configureUI() {
        screenBinding.intoTabLayout.setSelectedTabIndicatorColor(
            ColorsConstants.Colors.primary().rgbColor
        )

        val fontItem = AuthenticationConstants.Font()
        // The four colours are passed in the same order as backgroundState, and the two arrays
        // must list the button states in the order setButtonStyle expects.
        val textState = intArrayOf(
            fontItem.action.color,
            fontItem.actionHighlighted.color,
            fontItem.actionHighlighted.color,
            fontItem.action.color
        )
        val backgroundState = intArrayOf(
            ColorsConstants.Button().enabled().rgbColor,
            ColorsConstants.Button().tint(),
            ColorsConstants.Button().tint(),
            ColorsConstants.Button().tint()
        )
        setButtonStyle(
            screenBinding.nextButton,
            textState,
            backgroundState,
            fontItem.action.fontName,
            fontItem.action.fontSize
        )
    }

    private fun addDraftDevicesAndFinish() {
        // Adds the routine's current deviceWithActions to the edited routine; the callback opens
        // the congrats page without reading a result.
        routinesPresenter.addResourcesToScene(
            routinesPresenter.currentEditingRoutine,
            routinesPresenter.currentEditingRoutine?.deviceWithActions
        ) {
            routinesPresenter.goToCongratsPage()
        }
    }

    override fun onClick(position: Int) {
        TODO("Not yet implemented")
    }

    override fun onClick(position: Int, view: View) {
        TODO("Not yet implemented")
    }

}
