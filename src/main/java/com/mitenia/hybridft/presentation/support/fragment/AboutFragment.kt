/*
 * Shows the About screen as a list. onCreateView inflates the binding and enables the action menu.
 * onViewCreated takes the presenter from the application's support module, registers that module's
 * dependencies, and fills a RecyclerView with the presenter's about list. The adapter sends item
 * actions to the presenter, and observers show the presenter's error messages as toasts.
 */
package com.mitenia.hybridft.presentation.support.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.mitenia.hybridft.AppConstant
import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.core.extension.lazyN
import com.mitenia.hybridft.databinding.AboutScreenBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.common.adapter.GenericAdapter
import com.mitenia.hybridft.presentation.common.adapter.OnItemActionListener
import com.mitenia.hybridft.presentation.common.adapter.ViewType
import com.mitenia.hybridft.presentation.support.container.FTSupportModule
import com.mitenia.hybridft.presentation.support.viewmodel.SupportPresenter

class AboutFragment : BaseFragment() {
    private var binding: AboutScreenBinding? = null
    /**
     * Throws if read before onCreateView sets binding.
     */
    private val requireBinding: AboutScreenBinding
        get() = binding!!

    private lateinit var supportPresenter: SupportPresenter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = AboutScreenBinding.inflate(inflater, container, false)
        handleActionMenu(true, true)
        return requireBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The plain cast throws if supportModule is null or of another type.
        val supportModule =
            (AppContainer.application as HybridFTApplication).appModule.supportModule as FTSupportModule
        // Must run before setupAdapter, because the adapter's initializer reads this lateinit
        // field.
        supportPresenter = supportModule.supportPresenter

        supportModule.registerDependencies()
        setupAdapter()
        setTitle(AppConstant.ABOUT)
        registerObservers()
    }

    /**
     * register the Observer for view model
     */
    private fun registerObservers() {
        supportPresenter.responseSuccess.observe(viewLifecycleOwner, Observer {
        })
        // Response and request errors are both shown as short toasts; success needs no UI update
        // here.
        supportPresenter.responseError.observe(viewLifecycleOwner, Observer {
            Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
        })
        supportPresenter.requestError.observe(viewLifecycleOwner, Observer {
            Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
        })
    }

    private fun setupAdapter() {
        requireBinding.listview.layoutManager = LinearLayoutManager(requireContext())
        requireBinding.listview.setHasFixedSize(true)
        // This first access builds adaptersupport, so supportPresenter must already be assigned.
        adaptersupport.setList(supportPresenter.geAboutList())
        binding?.listview?.adapter = adaptersupport
    }

    /**
     * Built on first use, with the presenter as the item listener; the cast fails unless the
     * presenter implements OnItemActionListener.
     */
    private val adaptersupport: GenericAdapter<ViewType<*>> by lazyN {
        GenericAdapter(
            listener = supportPresenter as OnItemActionListener
        )
    }
}
