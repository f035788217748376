/*
 * Fragment screen that lets the user pick which devices, groups or routines are favorites for one
 * favorite type, switch that type's favorites on or off, and save the choice. The type comes from
 * the "filter" argument, and onViewCreated pulls four presenters from the application module
 * before starting the loader and observers for that type. Edits are kept as a draft Pair on the
 * favorites presenter: first is the Favorite, second marks it as edited, and stored values only
 * fill a draft that doesn't exist yet. The list adapter reports selections through
 * onFavoriteItemChange, the switch rewrites the draft's enabled flag, and the single Save menu
 * item sends the draft to updateFavoriteDatumOfType. Save's enabled state follows the draft, so
 * each path that changes the draft also calls setMenuStatus once the menu exists.
 */
package com.mitenia.hybridft.presentation.favorites.fragment

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mitenia.hybridft.AppConstant
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.MainActivity
import com.mitenia.hybridft.R
import com.mitenia.hybridft.adapter.ManageFavoritesListAdapter
import com.mitenia.hybridft.container.DeviceModule
import com.mitenia.hybridft.container.FTGroupModule
import com.mitenia.hybridft.container.FTRoutinesModule
import com.mitenia.hybridft.container.FavoriteModule
import com.mitenia.hybridft.core.util.OnItemListener
import com.mitenia.hybridft.databinding.ManageFavoritesListLayoutBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.favorites.presenter.FTFavouritesPresenter
import com.mitenia.hybridft.presentation.devicelist.presenter.DevicePresenter
import com.mitenia.hybridft.presentation.group.presenter.GroupPresenter
import com.mitenia.hybridft.presentation.routines.presenter.FTRoutinesPresenter
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.hybridft.whitelabel.FontConstants
import com.mitenia.usecaselib_android.features.device.domain.models.DeviceWithState
import com.mitenia.usecaselib_android.features.favorites.model.Favorite
import com.mitenia.usecaselib_android.features.favorites.model.FavoriteType
import com.mitenia.usecaselib_android.features.routines.models.RoutineWithState

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Serves as both the item listener and the favorite-change listener handed to each
 * ManageFavoritesListAdapter (the two `this` arguments).
 */
class ManageFavoritesListScreen : BaseFragment(),  OnItemListener, OnFavoriteItemChangedListener {

    /**
     * The four presenters are assigned in onViewCreated, so reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var favoritePresenter:FTFavouritesPresenter
    private lateinit var ftDevicePresenter: DevicePresenter
    private lateinit var ftRoutinePresenter: FTRoutinesPresenter
    private lateinit var ftGroupPresenter: GroupPresenter
    /**
     * Raw argument string read in onCreateView under FILTER_KEY.
     */
    var _filter: String? = null
    /**
     * Parsed from _filter in onViewCreated and left null when _filter is the empty string, in
     * which case the switch handler and onCreateOptionsMenu skip their type-dependent work.
     */
    var type: FavoriteType? = null
    /**
     * Non-null view of binding that throws if read before onCreateView has inflated the layout.
     */
    private val _binding get() = binding!!
    /**
     * The setter also pushes the text into emptyTv whenever a binding exists, so observers only
     * need to assign this property.
     */
    var emptyText:String = ""
        set(value) {
            field = value
            binding?.emptyTv?.text = value
        }

    val FILTER_KEY = "filter"
    private var binding: ManageFavoritesListLayoutBinding? = null
    /**
     * Null until onCreateOptionsMenu runs, which is why the Save-status updates elsewhere check it
     * first.
     */
    var menu:Menu? = null
    /**
     * Captured in onAttach so setMenuStatus and the asynchronous save toasts have a Context
     * without going through requireContext.
     */
    lateinit var screenContext:Context
    /**
     * Mirrors the switch and is copied into every draft Favorite built in the switch handler and
     * in onFavoriteItemChange.
     */
    var enabled:Boolean = false
    /**
     * Holds the group-list subscription made in observeFavGroups.
     */
    private var groupsDisposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Arguments are read before inflation so the type is known by the time onViewCreated runs.
        _filter = arguments?.getString(FILTER_KEY)

        // Inflate the layout for this fragment
        binding = ManageFavoritesListLayoutBinding.inflate(inflater, container, false)

        return _binding.root
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        screenContext = context

    }

    override fun onDestroyView() {
        // Disposing before super stops the groups callback, which uses binding and
        // requireActivity, from running for a view that is gone.
        groupsDisposable?.dispose()
        groupsDisposable = null
        super.onDestroyView()
    }

    /**
     * onViewCreated(view: View, savedInstanceState: Bundle?): A separate method
     * where the logic for initializing and managing the UI elements, event listeners,
     * and other interactive components of the Fragment can take place.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each presenter is found by casting the application and the module to concrete types, so
        // a different application or module class throws ClassCastException here.
        favoritePresenter = requireActivity().application.let { application ->
            (application as HybridFTApplication).appModule.let { appModule ->
                (appModule.favoritesModule as FavoriteModule).favouritesPresenter }
        }

        ftDevicePresenter = requireActivity().application.let { application ->
            (application as HybridFTApplication).appModule.let { appModule ->
                (appModule.deviceModule as DeviceModule).devicePresenter }
        }
        ftGroupPresenter = requireActivity().application.let { application ->
                (application as HybridFTApplication).appModule.let { appModule ->
                    (appModule.groupModule as FTGroupModule).groupPresenter }
             }

        ftRoutinePresenter = requireActivity().application.let { application ->
            (application as HybridFTApplication).appModule.let { appModule ->
                (appModule.routinesModule as FTRoutinesModule).routinesPresenter }
        }
        // Styles the text views through _binding, which is already set by onCreateView.
        setUpView()
        // Only an empty string is skipped here; a null filter still goes on to
        // FavoriteType.fromValue.
        if (_filter != "") {
            type = FavoriteType.fromValue(_filter)
            if (type != null && type != FavoriteType.None){

                // Called for every type other than None, before the per-type branch attaches its
                // observers.
                favoritePresenter.getFavoritesOfType()

                // Device, Group and Routine each start their list source and then observe it; Room
                // only observes the stored favorite and sets no adapter.
                when (type) {
                    FavoriteType.Room -> {
                        observeFavRooms()
                    }
                    FavoriteType.Device -> {
                        ftDevicePresenter.allDevices()
                        observeFavDevices()
                    }
                    FavoriteType.Group -> {
                        ftGroupPresenter.getGroupsWithState()
                        observeFavGroups()
                    }
                    FavoriteType.Routine -> {
                        ftRoutinePresenter.allRoutines()
                        observeFavRoutines()
                    }
                    else -> {}
                }


            }

        }
        handleActionMenu(true,true)
        handleBottomMenu(false)
        // Without this, onCreateOptionsMenu is not called and the Save item never appears.
        setHasOptionsMenu(true)
        val actionBarTitle = resources.getString(R.string.manage_favorites_title)
        setTitle(actionBarTitle)

        configureUI()

        // Turning the switch rebuilds the draft with the new enabled flag, keeps its item list and
        // marks it edited. Turning it off enables Save when there is a draft to save (none exists
        // while nothing is stored or chosen for the type). Turning it on enables Save only if the
        // draft has at least one item.
        binding!!.toggleFavorites.setOnClickListener { view ->
            if (type == null) return@setOnClickListener
            // The new switch state is stored first, so the rebuilt draft below carries it.
            enabled = (view as CompoundButton).isChecked

            var found = false
            // Null for Room and None, and for any other type with no draft yet, in which case no
            // draft is rebuilt.
            var currentFav = getCurrentFavoriteItem(type!!)

            if (currentFav != null) {
                when(type){
                    FavoriteType.Device -> {
                        // Keeps the draft's item list (toList makes a new list) and sets second to
                        // true so the change counts as an edit; first!! assumes the draft holds a
                        // Favorite.
                        favoritePresenter.draftFavoriteDevices = Pair(Favorite(enabled,currentFav.first!!.favorites.toList(), type!!),true)
                    }
                    FavoriteType.Routine -> {
                        favoritePresenter.draftFavoriteRoutine = Pair(Favorite(enabled,currentFav.first!!.favorites.toList(), type!!),true)
                    }
                    FavoriteType.Group -> {
                        favoritePresenter.draftFavoriteGroups = Pair(Favorite(enabled,currentFav.first!!.favorites.toList(), type!!),true)
                    }
                    else -> {

                    }
                }


            }
            if(!enabled) {
                Toast.makeText(context,type!!.stringValue() + " " + resources.getString(R.string.manage_favorites_hide_message)+" ",
                    Toast.LENGTH_SHORT).show()
                binding!!.viewDisableLayout.setVisibility(View.VISIBLE)
                if(menu!= null) {
                    // Save is enabled only if a draft was just rebuilt, so switching off with
                    // nothing stored or chosen leaves Save disabled.
                    setMenuStatus(currentFav != null)
                }
            }else {
                binding!!.viewDisableLayout.setVisibility(View.GONE)
                // Re-read so the check below sees the draft that was just rebuilt.
                currentFav = getCurrentFavoriteItem(type!!)
                if(currentFav != null){
                    val favorites = currentFav.first?.favorites
                    // For example, a device draft holding two ids enables Save, while an empty
                    // list falls through to the disabling branch below.
                    if(favorites != null && favorites.size > 0){
                        if(menu!= null) {
                            setMenuStatus(true)
                            found = true
                        }
                    }
                }
                if(!found){
                    if(menu!= null) {
                        setMenuStatus(false)
                    }
                }
            }
        }

    }

    /**
     * Applies the sub-heading style to the prompt and the empty-state text and the body style to
     * the disabled-state header.
     */
    private fun setUpView() {
        var fontAndColor = FontConstants.Fonts.subHeading()
        setTextViewStyle(_binding.selectAny,fontAndColor.fontName,fontAndColor.fontSize,fontAndColor.color)
        setTextViewStyle(_binding.emptyTv,fontAndColor.fontName,fontAndColor.fontSize,fontAndColor.color)
         fontAndColor = FontConstants.Fonts.body()
        setTextViewStyle(_binding.disableHeader,fontAndColor.fontName,fontAndColor.fontSize,fontAndColor.color)
        // Shows the selection limit in the prompt, for example "Select any " followed by the value
        // of FAVORITE_SELECT_LIMIT.
        _binding.selectAny.text = "Select any " + AppConstant.FAVORITE_SELECT_LIMIT
    }

    private fun configureUI(){
        // The first state matches checked and the negated attribute matches unchecked; each colors
        // array below is paired with these states by index.
        var states = arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_checked)
        )

        var thumbColors = intArrayOf(
            ColorsConstants.Colors.secondary().rgbColor, // Color when the switch is checked
            ColorsConstants.Colors.secondary().rgbColor  // Color when the switch is unchecked
        )
        val thumbColorStateList = ColorStateList(states, thumbColors)

        var trackColors = intArrayOf(
            ColorsConstants.Colors.primary().rgbColor, // Color when the switch is checked
            ColorsConstants.Colors.secondary().rgbColor  // Color when the switch is unchecked
        )
        val trackColorStateList = ColorStateList(states, trackColors)
    }

    /**
     * Syncs the switch, the disabled overlay and Save with a Favorite; when the menu exists it
     * needs a draft for the current type, because getCurrentFavoriteItem(type!!)!! throws
     * otherwise.
     */
    private fun updateUI(favorite: Favorite?) {
        enabled = favorite != null && favorite.enabled
        binding!!.toggleFavorites.isChecked = enabled

        if (menu != null){
            // Save follows the edited flag, so a draft filled from storage (second false) leaves
            // Save disabled until the user changes something.
            setMenuStatus(getCurrentFavoriteItem(type!!)!!.second)
        }

        if (enabled) {
            binding!!.viewDisableLayout.setVisibility(View.GONE)
        } else {
            binding!!.viewDisableLayout.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Shows any existing device draft at once, fills the draft from storage only when none exists,
     * and rebuilds the list whenever the device list changes.
     */
    private fun observeFavDevices() {
        // The main activity's loading indicator follows the device presenter's loading LiveData;
        // observing with viewLifecycleOwner removes the observer when the view is destroyed.
        ftDevicePresenter.isLoading().observe(viewLifecycleOwner) { loading: Boolean ->
            if (loading) (requireActivity() as MainActivity).startLoading() else (requireActivity() as MainActivity).stopLoading()
        }
        // The draft lives on the presenter, so a draft that already exists when the view is
        // created is shown straight away and the stored value will not replace it.
        if(favoritePresenter.draftFavoriteDevices != null){
            val favorite = favoritePresenter.draftFavoriteDevices?.first!!
            updateUI(favorite)
        }
        // Favorite devices observable
        favoritePresenter.favoriteDeviceJson.observe(viewLifecycleOwner) { favorite: Favorite? ->
            // If no favorites are configured, no need to override draft or update UI
            favorite ?: return@observe

            // Only take the stored values while no draft exists
            if (favoritePresenter.draftFavoriteDevices == null) {
                // Set favorites draft and UI based on stored values
                favoritePresenter.draftFavoriteDevices = Pair(favorite, false)
                updateUI(favorite)
            }
        }

        // Each emission builds a new adapter over the full list rather than updating the existing
        // one.
        ftDevicePresenter.deviceListWithState.observe(viewLifecycleOwner) { deviceList: List<DeviceWithState> ->
            Log.d("HomeFragment ", "Device List " + deviceList.size)
            if(favoritePresenter.draftFavoriteDevices != null){
                // The lambda sets isFavourite on each device in place; that assignment is what
                // marks the rows, since the mapped list is not kept.
                deviceList.map { device: DeviceWithState ->
                    device.isFavourite = favoritePresenter.draftFavoriteDevices?.first?.favorites?.contains(device.id)!! == true
                    device
                }
            }
            // An empty list sets the empty-state text and leaves any earlier adapter in place.
            if(deviceList.size == 0){
                emptyText = resources.getString(R.string.no_favorite_device_created)
            }else{
                binding!!.favoritesRecycler.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
                val devicesAdapter = ManageFavoritesListAdapter(requireContext(),type, deviceList, this, this)
                binding!!.favoritesRecycler.adapter = devicesAdapter
            }

        }
    }

    /**
     * Works like observeFavDevices, but the group list comes from an Rx stream held in
     * groupsDisposable, not from LiveData.
     */
    private fun observeFavGroups() {

        ftDevicePresenter.isLoading().observe(viewLifecycleOwner) { loading: Boolean ->
            if (loading) (requireActivity() as MainActivity).startLoading() else (requireActivity() as MainActivity).stopLoading()
        }
        if(favoritePresenter.draftFavoriteGroups != null){
            val favorite = favoritePresenter.draftFavoriteGroups?.first!!
            updateUI(favorite)
        }
        // Favorite groups observable
        favoritePresenter.favoriteGroupsJson.observe(viewLifecycleOwner) { favorite: Favorite? ->
            // If no favorites are configured, no need to override draft or update UI
            favorite ?: return@observe

            // Only take the stored values while no draft exists
            if (favoritePresenter.draftFavoriteGroups == null) {
                // Set favorites draft and UI based on stored values
                favoritePresenter.draftFavoriteGroups = Pair(favorite, false)
                updateUI(favorite)
            }
        }

        // observeOn moves results to the main thread, where the callback touches the binding and
        // builds the adapter.
        groupsDisposable = ftGroupPresenter.getGroupsWithState()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
            if(favoritePresenter.draftFavoriteGroups != null){
                it.map { group ->
                    group.isFavorite = favoritePresenter.draftFavoriteGroups?.first?.favorites?.contains(group.id)!! == true
                    group
                }
            }
            // Unlike the device path, a non-empty list clears the empty-state text, and the
            // adapter is set in both cases.
            if(it.size == 0){
                emptyText = resources.getString(R.string.no_favorite_groups_created)
            }else{
                emptyText = ""
            }

                binding!!.favoritesRecycler.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
                val groupAdapter = ManageFavoritesListAdapter(requireContext(),type, it, this, this)
                binding!!.favoritesRecycler.adapter = groupAdapter

        }) { _ ->
            // Errors are ignored
        }
    }



    /**
     * Only reads the stored room favorite into enabled and emptyText; it does not create a draft,
     * touch the switch or fill the list.
     */
    private fun observeFavRooms() {
        ftDevicePresenter.isLoading().observe(viewLifecycleOwner) { loading: Boolean ->
            if (loading) (requireActivity() as MainActivity).startLoading() else (requireActivity() as MainActivity).stopLoading()
        }

        favoritePresenter.favoriteRoomsJson.observe(viewLifecycleOwner) { favorite: Favorite? ->
            enabled = favorite?.enabled ?: false
            // A null favorite gives the no-rooms text, a favorite with items gives an empty
            // string, and a favorite with an empty list gives the no-groups text.
            emptyText = if(favorite == null){
                resources.getString(R.string.no_favorite_rooms_created)
            }else if(favorite.favorites.size != 0){
                ""
            }else{
                resources.getString(R.string.no_favorite_groups_created)
            }
        }

    }

    /**
     * Same flow as observeFavDevices, using the routine draft and the routine presenter's LiveData
     * list.
     */
    private fun observeFavRoutines() {

        ftDevicePresenter.isLoading().observe(viewLifecycleOwner) { loading: Boolean ->
            if (loading) (requireActivity() as MainActivity).startLoading() else (requireActivity() as MainActivity).stopLoading()
        }
        if(favoritePresenter.draftFavoriteRoutine != null){
            val favorite = favoritePresenter.draftFavoriteRoutine?.first!!
            updateUI(favorite)
        }
        // Favorite routines observable
        favoritePresenter.favoriteRoutinesJson.observe(viewLifecycleOwner) { favorite: Favorite? ->
            // If no favorites are configured, no need to override draft or update UI
            favorite ?: return@observe

            // Only take the stored values while no draft exists
            if (favoritePresenter.draftFavoriteRoutine == null) {
                // Set favorites draft and UI based on stored values
                favoritePresenter.draftFavoriteRoutine = Pair(favorite, false)
                updateUI(favorite)
            }
        }

        ftRoutinePresenter.routineListWithState.observe(viewLifecycleOwner) { routineList: List<RoutineWithState> ->
            if(favoritePresenter.draftFavoriteRoutine != null){
                // The isFavorite flag is set on each routine in place, from whether its id is in
                // the draft's list.
                routineList.map { routine: RoutineWithState ->
                    routine.isFavorite = favoritePresenter.draftFavoriteRoutine?.first?.favorites?.contains(routine.id)!! == true
                    routine
                }
            }
            // A non-empty list clears the empty-state text, and the adapter is rebuilt for every
            // emission.
            if(routineList.size == 0){
                emptyText = resources.getString(R.string.no_favorite_routines_created)
            }else{
                emptyText = ""
            }

                binding!!.favoritesRecycler.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
                val routineAdapter = ManageFavoritesListAdapter(requireContext(),type, routineList, this, this)
                binding!!.favoritesRecycler.adapter = routineAdapter

        }
    }

    /**
     * Builds a menu whose only item is Save, then replays the current draft so Save matches the
     * state reached before the menu existed.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        this.menu = menu
        // Clearing first leaves Save at index 0, which setMenuStatus depends on.
        menu.clear()

        menu.add(resources.getString(R.string.save))
        // Save starts with the disabled font; when type is null nothing below changes that.
        menu.getItem(0).title = getCustomSpannable(resources.getString(R.string.save),FontConstants.Fonts.actionDisabled())
        menu.getItem(0).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)

        if (type != null) {
            val currentFav = getCurrentFavoriteItem(type!!)

            if(currentFav?.first != null){
                // A draft may have been set by an observer before the menu existed, so updateUI is
                // run again here to bring Save in line with it.
                updateUI(currentFav.first)
            }else{
                setMenuStatus(false)
            }
        }

    }

    /**
     * Any selected item triggers a save of the current draft; a null type or a missing draft
     * throws on !!, the catch logs it, and nothing is saved.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        try {

            // Skips the save if the fragment is no longer attached to its activity.
            if (isAdded) {
                val currentFav = getCurrentFavoriteItem(type!!)
                if (currentFav!!.first != null) {
                    // The result callback shows a success or failure toast with the type formatted
                    // into the message, using screenContext.
                    favoritePresenter.updateFavoriteDatumOfType(type!!,
                        getCurrentFavoriteItem(
                        type!!
                    )!!.first!!){success ->
                        if (success) Toast.makeText(
                            screenContext,
                            screenContext.getString(R.string.toast_favorite_update_success_message, type), Toast.LENGTH_LONG
                        ).show() else Toast.makeText(
                            screenContext,
                            screenContext.getString(R.string.toast_favorite_update_fail_message, type),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The super result is returned, so this method never reports the item as handled on its
        // own.
        return super.onOptionsItemSelected(item)
    }



    /**
     * Row clicks do nothing here; selection changes reach this screen through
     * onFavoriteItemChange.
     */
    override fun onClick(position: Int) {

    }

    override fun onClick(position: Int, view: View) {


    }

    /**
     * The adapter passes the whole current selection, which replaces the draft's list for Device,
     * Routine or Group and marks it edited; other types store nothing.
     */
    override fun onFavoriteItemChange(selectedItems: LinkedHashSet<String>) {

        when(type){
            FavoriteType.Device -> { favoritePresenter.draftFavoriteDevices = Pair(Favorite(enabled,selectedItems.toList(), type!!),true)}
            FavoriteType.Routine -> { favoritePresenter.draftFavoriteRoutine = Pair(Favorite(enabled,selectedItems.toList(), type!!),true)}
            FavoriteType.Group -> { favoritePresenter.draftFavoriteGroups = Pair(Favorite(enabled,selectedItems.toList(), type!!),true)}
            else -> {

            }
        }
        // For example, choosing ids a and b enables Save, and clearing both disables it even
        // though the draft is still marked edited.
        if(selectedItems.size == 0){
            setMenuStatus(false)
        }else{
            setMenuStatus(true)
        }
    }

    /**
     * Enables or disables Save and swaps its title between the highlighted and disabled fonts; it
     * does nothing while no menu exists.
     */
    private fun setMenuStatus(statue:Boolean){
        // Index 0 is the Save item added in onCreateOptionsMenu.
        var menuitem = menu?.getItem(0)

        menuitem?.setEnabled(statue)

        if(menuitem != null) {
            if (statue) {
                menuitem!!.title =
                    getCustomSpannable(screenContext.getString(R.string.save), FontConstants.Fonts.actionHighlighted())

            } else {

                menuitem!!.title =
                    getCustomSpannable(screenContext.getString(R.string.save), FontConstants.Fonts.actionDisabled())
            }

        }
    }

    /**
     * Returns the draft Pair for Device, Routine or Group, with the Favorite first and the edited
     * flag second, or null for any other type or when no draft exists.
     */
    private fun getCurrentFavoriteItem(type: FavoriteType):Pair<Favorite?,Boolean>?{
       return when(type){
            FavoriteType.Device -> { favoritePresenter.draftFavoriteDevices}
            FavoriteType.Routine -> { favoritePresenter.draftFavoriteRoutine}
            FavoriteType.Group -> { favoritePresenter.draftFavoriteGroups}
            else ->  null
        }
    }
}
