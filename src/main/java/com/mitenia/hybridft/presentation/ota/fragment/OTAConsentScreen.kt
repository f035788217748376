/*
 * Shows a software update consent screen for the device whose id the device presenter holds in
 * otaConsentDeviceId. When the view is created, it takes the presenters from the application's
 * module graph and styles the views. It then subscribes to the OTA presenter's job list on an IO
 * thread. Back on the main thread, it puts the matching job's target version into the message text
 * and keeps that job in otaConsentJob. The subscription handle is kept so onDestroyView can
 * dispose it, and tapping the update button asks the OTA presenter to start the consent job for
 * that same device id.
 */
package com.mitenia.hybridft.presentation.ota.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.R
import com.mitenia.hybridft.container.DeviceModule
import com.mitenia.hybridft.container.OTAModule
import com.mitenia.hybridft.databinding.OtaConsentUpdateScreenBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.devicelist.presenter.DevicePresenter
import com.mitenia.hybridft.presentation.ota.presenter.OTAPresenter
import com.mitenia.hybridft.whitelabel.AuthenticationConstants
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.hybridft.whitelabel.FontConstants
import com.mitenia.usecaselib_android.features.otaupdate.domain.models.UserConsentOTAJob
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class OTAConsentScreen : BaseFragment() {
    private var binding: OtaConsentUpdateScreenBinding? = null

    /**
     * Throws if read while binding is still null, so it can only be used once onCreateView has
     * assigned it.
     */
    internal val _binding: OtaConsentUpdateScreenBinding get() = binding!!

    private lateinit var otaPresenter: OTAPresenter

    lateinit var otaModule: OTAModule

    private lateinit var devicesPresenter: DevicePresenter

    /**
     * Assigned in onAttach; being lateinit, reading it before the fragment is attached throws.
     */
    lateinit var screenContext: Context

    /**
     * Holds the job last matched in onNext; stays null until a job for the selected device
     * arrives.
     */
    internal var otaConsentJob: UserConsentOTAJob? = null

    /**
     * Set in onSubscribe and disposed in onDestroyView, tying the job-list subscription to the
     * view's lifetime.
     */
    private var otaJobsDisposable: Disposable? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = OtaConsentUpdateScreenBinding.inflate(inflater, container, false)
        return _binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        screenContext = context
    }

    override fun onDestroyView() {
        // Disposing stops further onNext calls, which would otherwise write to the binding after
        // the view is gone.
        otaJobsDisposable?.dispose()
        otaJobsDisposable = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handleActionMenu(true, true)
        val usecaseModule =
            (requireActivity().application as HybridFTApplication).appModule
        // These casts expect the module graph to hold these concrete module types; any other type
        // throws ClassCastException here.
        otaModule = usecaseModule.otaModule as OTAModule
        otaPresenter = otaModule.getOtaPresenter()
        devicesPresenter = (usecaseModule.deviceModule as DeviceModule).getDevicePresenter()

        setTitle("Software Update")

        setUpView()

        val deviceDsn = devicesPresenter.otaConsentDeviceId
        // With no device id, no job list is requested and the message keeps the text set by the
        // layout.
        deviceDsn?.let {
            otaPresenter.getOTAJobs()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {
                        otaJobsDisposable = d
                    }
                    override fun onNext(data: Any) {
                        // Only the first job whose deviceID equals the selected id is used: with
                        // jobs for devices A and B and id B, B's job is shown, and with no match
                        // nothing changes.
                        val consentJobList = data as List<UserConsentOTAJob>
                        // Show the pending consent job of the selected device, if any
                        val job = consentJobList.firstOrNull { it.deviceID == deviceDsn }
                        job?.let { handleOTAData(job) }
                    }

                    override fun onError(e: Throwable) {}
                    override fun onComplete() {
                    }

                    fun handleOTAData(job: UserConsentOTAJob) {
                        otaConsentJob = job
                        // If the fragment has no context at this point, the call chain yields null
                        // and the text is set to null.
                        _binding.otaMessage.text = context?.resources?.getString(
                            R.string.ota_consent_screen_version, job.targetVersion
                        )
                    }
                })
        }

        _binding.otaUpdateNowButton.setOnClickListener {
            // The id is read again at tap time rather than using the value captured above, so a
            // null id at that moment makes the tap do nothing.
            devicesPresenter.otaConsentDeviceId?.let { itt ->
                otaPresenter.startUserConsentOTAJob(itt)
            }
        }
    }

    /**
     * The button gets four title colours (action, highlighted, highlighted, action) and four tint
     * values (the enabled colour followed by the tint three times). Both titles use the subHeading
     * font, and the message uses actionHighlighted.
     */
    fun setUpView() {
        val authFont = AuthenticationConstants.Font()
        var titleColors = authFont.let {
            intArrayOf(
                it.action.color,
                it.actionHighlighted.color,
                it.actionHighlighted.color,
                it.action.color
            )
        }
        val btnTint = ColorsConstants.Button().let {
            intArrayOf(
                it.enabled().rgbColor, it.tint(),
                it.tint(), it.tint()
            )
        }
        setButtonStyle(
            _binding.otaUpdateNowButton,
            titleColors, btnTint,
            authFont.action.fontName,
            authFont.action.fontSize
        )
        setTextViewStyle(
            _binding.updateFoundTitle,
            FontConstants.Fonts.subHeading().fontName,
            FontConstants.Fonts.subHeading().fontSize,
            FontConstants.Fonts.subHeading().color
        )
        setTextViewStyle(
            _binding.otaTitle,
            FontConstants.Fonts.subHeading().fontName,
            FontConstants.Fonts.subHeading().fontSize,
            FontConstants.Fonts.subHeading().color
        )
        setTextViewStyle(
            _binding.otaMessage,
            FontConstants.Fonts.actionHighlighted().fontName,
            FontConstants.Fonts.actionHighlighted().fontSize,
            FontConstants.Fonts.actionHighlighted().color
        )
    }
}
