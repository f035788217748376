/*
 * Fragment that lists the supported group types so the user can pick one to set up. onViewCreated
 * first looks up the shared GroupPresenter from the application's group module, then initViews
 * subscribes to the presenter's group-type stream. Results are delivered on the main thread, where
 * a vertical RecyclerView adapter is built from them. The fragment passes itself to the adapter as
 * listener, so a tapped type comes back through onClickGroupType, which asks the presenter to open
 * the group setup screen for that type name.
 */
package com.mitenia.hybridft.presentation.group.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.R
import com.mitenia.hybridft.adapters.GroupTypeDeviceListAdapter
import com.mitenia.hybridft.container.FTGroupModule
import com.mitenia.hybridft.databinding.GroupDeviceTypeScreenBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.group.action.OnGroupTypeItemClickListener
import com.mitenia.hybridft.presentation.group.presenter.GroupPresenter
import com.mitenia.hybridft.whitelabel.FontConstants
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class FTGroupDeviceTypeScreen : BaseFragment(),OnGroupTypeItemClickListener {

    private lateinit var binding: GroupDeviceTypeScreenBinding
    private lateinit var groupPresenter: GroupPresenter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = GroupDeviceTypeScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must be assigned before initViews runs; initViews uses groupPresenter right away, and
        // reading the lateinit field earlier would throw UninitializedPropertyAccessException.
        groupPresenter =
            ((requireActivity().application as HybridFTApplication).appModule.groupModule as FTGroupModule).groupPresenter

        initViews()
        FontConstants.Fonts.body().run {
            setTextViewStyle(
                binding.groupSelectTypeLabel,
                fontName,
                fontSize,
                color
            )
        }
    }

    private fun initViews() {

        handleActionMenu(true, true, false)
        handleBottomMenu(false)

        setTitle(getString(R.string.groups))
        // view is the fragment's root here, because this runs from onViewCreated after
        // onCreateView has returned binding.root.
        registerForBackPressEvent(view)

        ///<Group Type List>
        groupPresenter.getsupportedGroupTypes()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ groupTypeList ->
               setGroupAdapter(groupTypeList)
            }, {

            })

    }

    /**
     * Defers to the base behaviour unchanged.
     */
    override fun onBackPressed(): Boolean {
        return super.onBackPressed()
    }

    private fun setGroupAdapter(groupTypeList:ArrayList<String>){
        // Passes this fragment as listener so row taps come back to onClickGroupType.
        val adapter = GroupTypeDeviceListAdapter(requireContext(), groupTypeList,this)
        binding.groupTypeList.layoutManager = LinearLayoutManager(
            requireContext(),
            LinearLayoutManager.VERTICAL, false
        )
        binding.groupTypeList.adapter = adapter

    }

    /**
     * Only logs. Group type selection arrives through onClickGroupType, not through these generic
     * OnItemListener callbacks.
     */
    override fun onClick(position: Int, view: View) {
        Log.d("FTGroupDeviceType","onClick: ")
    }

    override fun onClick(position: Int) {}

    override fun onClickGroupType(position: Int, groupType: String) {
        Log.d("FTGroupDeviceType","onClickGroupType: $groupType")
        //move to groupSetup screen
        groupPresenter.gotoGroupSetupScreen(groupType)
    }
}
