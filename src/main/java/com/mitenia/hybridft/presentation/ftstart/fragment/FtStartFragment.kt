/*
 * Runs the app's start screen. Once the view exists, it takes the start and authentication
 * presenters from the application's module container and calls startFtFlow. That flow either asks
 * for a sign-in with cached credentials or, if there are none, schedules navigation to the sign-in
 * screen. During a cached sign-in it shows toasts for errors and for lost connectivity reported by
 * the authentication presenter. If the fragment is not resumed when sign-in navigation is due, a
 * flag holds the request until onResume.
 */
package com.mitenia.hybridft.presentation.ftstart.fragment

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import android.os.Bundle
import com.mitenia.aylasdk.AylaLog
import com.mitenia.aylasdk.AylaSessionManager
import com.mitenia.aylasdk.auth.AylaAuthorization
import com.mitenia.aylasdk.auth.CachedAuthProvider
import com.mitenia.aylasdk.error.AylaError
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.R
import com.mitenia.hybridft.container.FTAuthModule
import com.mitenia.hybridft.container.FTStartModule
import com.mitenia.hybridft.core.extension.getTAG
import com.mitenia.hybridft.databinding.StartFragmentBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.authentication.presenter.AuthenticationPresenter
import com.mitenia.hybridft.presentation.ftstart.presenter.FTStartPresenter

/**
 * [FtStartFragment] is responsible for app start interactions like cached
 * user sign in and navigating to the sign in screen
 */
class FtStartFragment : BaseFragment(), AylaSessionManager.SessionManagerListener {

    /**
     * Nullable because it is only assigned in onCreateView, so every use goes through a safe call.
     */
    private var binding: StartFragmentBinding? = null
    /**
     * Set by the delayed runnable only when the fragment is not resumed; onResume clears it and
     * navigates, so one deferral yields one navigation.
     */
    private var signInPending = false
    /**
     * Both presenters are assigned in onViewCreated before startFtFlow runs; reading them earlier
     * throws an uninitialized-property exception.
     */
    lateinit var startPresenter: FTStartPresenter
    lateinit var ftSignInPresenter: AuthenticationPresenter

    override

    fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        AylaLog.e(this.getTAG(), "onCreateView")
        binding = StartFragmentBinding.inflate(inflater, container, false)
        // Binds the layout's observable data to this fragment's lifecycle so the views stop
        // updating when it is destroyed.
        binding?.lifecycleOwner = this
        //As of now disabling menu options
        handleActionMenu(false, false)

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These casts throw ClassCastException if the application or its modules are of another
        // type.
        val application = (requireActivity().application as HybridFTApplication)
        val startModule = application.appModule.startModule as FTStartModule
        startPresenter = startModule.presenter
        val authModule = application.appModule.authModule as FTAuthModule
        ftSignInPresenter = authModule.authenticationPresenter

        // Must follow the presenter assignments above, because startFtFlow uses both presenters.
        startFtFlow()
    }

    fun startFtFlow() {
        // A null result means no cached credentials, which selects the delayed sign-in branch
        // below.
        val cachedProvider = CachedAuthProvider.getCachedProvider(requireContext())
        if (cachedProvider != null) {
            ftSignInPresenter.requestCachedLogin(cachedProvider)
            // A toast appears only if the message contains none of four phrases, compared
            // case-insensitively. For example, "HTTP 401 Unauthorized" contains "401" and stays
            // silent, while "Connection timed out" is shown.
            ftSignInPresenter.responseError.observe(viewLifecycleOwner) { responseErrorMessage ->
                if (!responseErrorMessage.contains("silent Login failed", true) &&
                    !responseErrorMessage.contains("refresh token", true) &&
                    !responseErrorMessage.contains("401", true) &&
                    !responseErrorMessage.contains(
                        getString(R.string.signin_error_msg),
                        true
                    )
                ) {
                    Toast.makeText(
                        requireActivity(),
                        responseErrorMessage,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            // Only a false value produces a toast; a true value is ignored.
            ftSignInPresenter.isInternetAvailable.observe(viewLifecycleOwner) { mInternetAvailable ->
                if (!mInternetAvailable) {
                    Toast.makeText(
                        requireActivity(),
                        R.string.internet_unavailable_msg,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

        } else {
            // With no cached credentials, waits 2000 ms on the main thread before opening sign-in.
            // If the fragment is no longer resumed by then, navigation is logged and deferred
            // until the fragment resumes.
            Handler(Looper.getMainLooper()).postDelayed(Runnable {
                // Resumed state is checked when the runnable fires, not when it was posted.
                if (this.isResumed) {
                    navigateToFtSignIn()
                } else {
                    signInPending = true
                    AylaLog.d(
                        this@FtStartFragment.getTAG(),
                        "StartFragmentNotInResumeStateWhileSignInScreenCalled"
                    )
                }
            }, 2000)

        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is reset before navigating, so a later resume does not open the sign-in screen
        // a second time.
        if (signInPending) {
            signInPending = false
            navigateToFtSignIn()
        }
    }

    /*
    * function     :  navigateToFTHome
    * purpose      :  call goToHomePage() of FTStartPresenter
    */
    private fun navigateToFTHome() {
        startPresenter.goToHomePage()
    }

    /* function     :  navigateToDeviceListScreen
     * purpose      :  call gotoDeviceListScreen() of FTStartPresenter
     */
    private fun navigateToDeviceListScreen() {
        startPresenter.gotoDeviceListScreen()
    }

    /* function     :  navigateToFtSignIn
     * purpose      :  call goToSignInPage() of FTStartPresenter
     */
    private fun navigateToFtSignIn() {
        startPresenter.goToSignInPage()
    }

    override fun authorizationRefreshed(
        sessionName: String?,
        authorization: AylaAuthorization?
    ) {
    }

    override fun sessionClosed(sessionName: String?, error: AylaError?) {
    }
}
