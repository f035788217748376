/*
 * Drives the over-the-air update screen. It gets the OTA presenter from the application's module
 * container and asks it for the current status. It then reacts to each status the presenter
 * publishes. The initiated and in-progress statuses both lead to the progress timer. Success leads
 * to completion only while isOTAUpdateCompleted is still false. The progress bar starts at zero,
 * and every back press returns true.
 */
package com.mitenia.hybridft.presentation.onboarding.fragment

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.container.OTAModule
import com.mitenia.hybridft.databinding.OtaUpdateScreenBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.ota.presenter.OTAPresenter
import com.mitenia.hybridft.whitelabel.OnboardingConstants
import com.mitenia.usecaselib_android.features.common.OTAStatus

class OTAUpdateScreen  : BaseFragment(){

    private var binding: OtaUpdateScreenBinding? = null
    /**
     * The !! throws a NullPointerException while binding is null, so this getter is only usable
     * after onCreateView has assigned the inflated layout.
     */
    private val _binding get() = binding!!

    private lateinit var otaPresenter: OTAPresenter
    private var countDownTimer: CountDownTimer? = null

    /**
     * Checked before completion so that a success status delivered more than once does not finish
     * the update a second time.
     */
    private var isOTAUpdateCompleted:Boolean = false

    lateinit var otaModule: OTAModule

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = OtaUpdateScreenBinding.inflate(inflater, container, false)
        handleActionMenu(false, false, true)
        return _binding.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerForBackPressEvent(view)
        // Both casts throw a ClassCastException if the application is not HybridFTApplication or
        // if the module is another type.
        otaModule = (requireActivity().application as HybridFTApplication).appModule.otaModule as OTAModule
        otaPresenter = otaModule.otaPresenter
        // The status is requested first, and the observer is then registered on
        // viewLifecycleOwner, so updates stop reaching this screen once its view is destroyed.
        otaPresenter.getOTAStatus()
        registerObserver()
        setupView()
    }
    private fun registerObserver(){

        // OTA status update
        otaPresenter.otaStatus.observe(viewLifecycleOwner) { otaStatus ->
            when (otaStatus) {
                OTAStatus.OTA_UPDATE_INITIATED -> {
                    //step1
                    startProgressTimer()
                }
                OTAStatus.OTA_UPDATE_INPROGRESS -> {
                    //step2
                    startProgressTimer()
                }
                OTAStatus.OTA_UPDATE_SUCCESS -> {
                    //step3
                    if(!isOTAUpdateCompleted){
                        completeOTAUpdate()
                    }

                }
                else -> {}
            }
        }
    }

    private fun setupView(){
        //Apply UI change
        OnboardingConstants.Font()

        // The bar starts from zero, and the second argument animates the change.
        _binding.otaProgressbar.setProgress(0,true)

    }

    fun startProgressTimer() {
    }

    fun updateProgressView(){
    }

    private fun completeOTAUpdate(){
    }

    private fun restartOTAUpdate(){
    }

    override fun onBackPressed(): Boolean {
        return true
    }

}
