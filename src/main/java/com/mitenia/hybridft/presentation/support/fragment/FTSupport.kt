/*
 * Shows the support screen as a RecyclerView of items supplied by a SupportPresenter, which it
 * takes from the application's support module once the view exists. A GenericAdapter built around
 * that presenter holds the list, and its bind hook styles each support row with white-label fonts
 * and colors. Errors the presenter posts to its LiveData appear as short toasts. Taps on the
 * shared toolbar title raise counters on MainActivity, and from the fifth support-title tap onward
 * the list is rebuilt from the presenter.
 */
package com.mitenia.hybridft.presentation.support.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager

import com.mitenia.hybridft.AppConstant
import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.MainActivity
import com.mitenia.hybridft.core.extension.lazyN
import com.mitenia.hybridft.databinding.ScreenItemSupportBinding
import com.mitenia.hybridft.databinding.SupportScreenBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.common.adapter.GenericAdapter
import com.mitenia.hybridft.presentation.common.adapter.OnBindItemListener
import com.mitenia.hybridft.presentation.common.adapter.OnItemActionListener
import com.mitenia.hybridft.presentation.common.adapter.ViewType
import com.mitenia.hybridft.presentation.support.container.FTSupportModule
import com.mitenia.hybridft.presentation.support.viewmodel.SupportPresenter
import com.mitenia.hybridft.whitelabel.ColorsConstants.Colors
import com.mitenia.hybridft.whitelabel.FontConstants.Fonts
import com.mitenia.usecaselib_android.features.common.EventUtils
import com.mitenia.usecaselib_android.features.common.ScreenIds

class FTSupport : BaseFragment() {
    private var binding: SupportScreenBinding? = null
    /**
     * Throws NullPointerException whenever binding is null, for example before onCreateView has
     * assigned it.
     */
    private val _binding get() = binding!!
    private var screenContext: Context? = null
    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var supportPresenter: SupportPresenter
    /**
     * The builder casts supportPresenter to OnItemActionListener, so it needs the presenter
     * already assigned, and it throws ClassCastException if the presenter does not implement that
     * interface.
     */
    private val adaptersupport : GenericAdapter<ViewType<*>> by lazyN {
        GenericAdapter(presenter =   supportPresenter as OnItemActionListener)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = SupportScreenBinding.inflate(inflater, container, false)
        handleActionMenu(true, false)
        EventUtils.screenViewRequestEvent(ScreenIds.SUPPORT_SCREEN.id)
        return _binding.root

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Kept so setupAdapter can build the LinearLayoutManager.
        this.screenContext = context
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Extract the FTSupportModule instance from the AppContainer's application's appModule.
        val supportModule = (AppContainer.application as HybridFTApplication).appModule.supportModule as FTSupportModule

        // Extract the SupportPresenter instance from the FTSupportModule.
        supportPresenter = supportModule.supportPresenter
        // Hands the presenter to the layout's data-binding variable so layout expressions can
        // reach it.
        _binding.supportPresenter = supportPresenter

        // Register dependencies within the FTSupportModule.
        supportModule.registerDependencies()
        // Must follow the presenter assignment above, because setupAdapter reads the presenter and
        // the adapter.
        setupAdapter()
        setTitle(supportModule.title)


        // Registering observers
        registerObservers()

        // Taps on the toolbar title count toward unlocking the developer modes
        MainActivity._sharedInstance!!.binding.toolbarTitle.setOnClickListener {
           // The counters live on MainActivity rather than this fragment, so they keep counting
           // across fragment instances; a tap while the title reads AppConstant.SUPPORT counts
           // toward support mode, any other title toward dev mode. Example: the fifth support tap
           // makes the count 5 and reruns setupAdapter, and because the check is >= every later
           // tap reruns it too.
           if(MainActivity._sharedInstance!!.binding.toolbarTitle.text == AppConstant.SUPPORT) MainActivity.enableDevSupportMode++
           else MainActivity.enableDevMode++
            if(MainActivity.enableDevSupportMode >= 5) setupAdapter()
        }
    }

    private fun registerObservers() {
        supportPresenter.responseSuccess.observe(viewLifecycleOwner) {
        }
        supportPresenter.responseError.observe(viewLifecycleOwner) {
            Toast.makeText(requireContext(),it,Toast.LENGTH_SHORT).show()
        }
        supportPresenter.requestError.observe(viewLifecycleOwner) {
            Toast.makeText(requireContext(),it,Toast.LENGTH_SHORT).show()
        }
    }
   private fun setupAdapter(){

        // Each call replaces the layout manager and reloads the list from the presenter, so
        // calling it again rebuilds the screen.
        _binding.screenItemsRecycler.layoutManager = LinearLayoutManager(screenContext)
        _binding.screenItemsRecycler.setHasFixedSize(true)
       adaptersupport.list = supportPresenter.getList()
        binding?.screenItemsRecycler?.adapter =adaptersupport
        // Only ScreenItemSupportBinding rows are styled; rows of any other binding type are bound
        // without these font and color changes.
        adaptersupport.mOnBindItemListener = object : OnBindItemListener {
            override fun onItemBind(position: Int, itemBinding: ViewDataBinding) {
                if (itemBinding is ScreenItemSupportBinding) {
                    setTextViewStyle(
                        itemBinding.itemName,
                        Fonts.body().fontName,
                        Fonts.body().fontSize,
                        Fonts.body().color
                    )

                    setViewBackground(
                        itemBinding.root, Colors.deviceListBgColor().rgbColor
                    )

                    // Tints the row's arrow icon with the white-label primary color.
                    itemBinding.rightArrowProfile.setColorFilter(
                       Colors.primary().rgbColor,
                    )


                }
            }
        }
        }

}
