/*
 * Shows a consent screen for linking from another app. When the user agrees, it checks that the
 * presenter's client id matches VoiceConfig and that the activity which started this one for a
 * result has the expected package and signing-certificate fingerprint. If both checks pass, it
 * asks the voice assistant presenter for an authorization code. The code comes back through the
 * presenter's aylaAuthCode observable and is returned to the caller as the AUTHORIZATION_CODE
 * extra with RESULT_OK, then the activity finishes. Cancel finishes without setting a result.
 */
package com.mitenia.hybridft.presentation.apptoapp.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mitenia.aylasdk.MiteNia
import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.container.VoiceAssistantModule
import com.mitenia.hybridft.databinding.GoogleAppFlipConsentBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.apptoapp.presenter.VoiceAssistantPresenter
import com.mitenia.hybridft.whitelabel.AuthenticationConstants.Font
import com.mitenia.hybridft.whitelabel.ColorsConstants.Button
import com.mitenia.hybridft.whitelabel.FontConstants.Fonts.action
import com.mitenia.hybridft.whitelabel.FontConstants.Fonts.actionDisabled
import com.mitenia.hybridft.whitelabel.FontConstants.Fonts.actionHighlighted
import com.mitenia.hybridft.whitelabel.FontConstants.Fonts.subHeading
import com.mitenia.usecaselib_android.wrapper.voiceassistant.iSource.VoiceConfig
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.security.MessageDigest
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

private const val TAG = "GoogleConsentScreen"

class GoogleConsentScreen : BaseFragment() {
    private var _binding: GoogleAppFlipConsentBinding? = null
    /**
     * Non-null view of _binding; it throws if read before onCreateView assigns it.
     */
    private val binding get() = _binding!!
    /**
     * Refreshed from the named session's auth header each time the agree button is tapped.
     */
    private var authToken: String? = null
    lateinit var screenContext: Context
    lateinit var voiceAssistantPresenter: VoiceAssistantPresenter


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = GoogleAppFlipConsentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        screenContext = context
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpView()
        val application = AppContainer.application as HybridFTApplication
        // The presenter comes from the application's voice assistant module instead of being built
        // here, and it is assigned before the click listeners that use it are set.
        voiceAssistantPresenter = (application.appModule.voiceAssistantModule as VoiceAssistantModule).voiceAssistantPresenter
        binding.agreeAndLinkButton.setOnClickListener { googleHomeAppFlip() }
        binding.cancelButton.setOnClickListener {
            activity!!.finish()
        }
        binding.privacy.setOnClickListener {
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://policies.google.com/"))
            startActivity(browserIntent)
        }
    }

    /** this method sets up the view with style and color constants */
    fun setUpView() {
        // The third entry applies the disabled font's alpha to the disabled color through
        // getColorWithAlpha; the other entries are plain font colors.
        val cancelButtonFontState = intArrayOf(
            action().color,
            actionDisabled().color,
            getColorWithAlpha(actionDisabled().color, actionDisabled().alpha),
            action().color

        )
        val cancelButtonTintState = intArrayOf(
            Button().enabled().rgbColor,
            Button().tint(),
            Button().tint(),
            Button().tint()
        )
        setButtonStyle(
            binding.cancelButton,
            cancelButtonFontState,
            cancelButtonTintState,
            action().fontName,
            action().fontSize
        )

        // The agree button's colors and font come from the authentication Font constants, while
        // the cancel button uses FontConstants.Fonts.
        val font = Font()
        val agreeAndLinkFontState = intArrayOf(
            font.action.color,
            font.actionHighlighted.color,
            font.actionHighlighted.color,
            font.action.color
        )
        val agreeAndLinkTintState = intArrayOf(
            Button().enabled().rgbColor,
            Button().tint(),
            Button().tint(),
            Button().tint()
        )
        setButtonStyle(
            binding.agreeAndLinkButton,
            agreeAndLinkFontState,
            agreeAndLinkTintState,
            font.action.fontName,
            font.action.fontSize
        )
        setTextViewStyle(
            binding.textView,
            subHeading().fontName,
            subHeading().fontSize,
            subHeading().color
        )
        setTextViewStyle(
            binding.secondTextView,
            subHeading().fontName,
            subHeading().fontSize,
            subHeading().color
        )
        setTextViewStyle(
            binding.privacy,
            actionHighlighted().fontName,
            actionHighlighted().fontSize,
            actionHighlighted().color
        )
    }

    fun googleHomeAppFlip() {
        val clientId: String? = voiceAssistantPresenter.googleAppClientId
        authToken = MiteNia.sharedInstance().getSessionManager("AylaFastTrackSession").authHeaderValue
        // Both the client id match and the fingerprint check must pass; otherwise the tap does
        // nothing and no result is set.
        if (clientId == VoiceConfig.expectedClient && verifyFingerprint(VoiceConfig.expectedPackage, VoiceConfig.expectedFingerPrint, VoiceConfig.algorithem)) {
            // The observer is attached before the fetch starts, so the code produced by the fetch
            // reaches this screen.
            observerAylaAuthCode()
            voiceAssistantPresenter.fetchAylaAuthorisationOfAppFlip()
        }
    }

    /**
    verifyFingerprint() Verifies the fingerprint of the calling application against the expected values.

     @return true if the fingerprint is verified, false otherwise.
     */
    private fun verifyFingerprint(expectedPackage : String, expectedFingerPrint : String, algorithm : String): Boolean {
        // callingActivity is set only when this activity was started for a result; otherwise it is
        // null and verification returns false.
        val callingPackage: String? = activity?.callingActivity?.packageName
        if (callingPackage == null || expectedPackage != callingPackage)
            return false
        var packageInfo: PackageInfo? = null
        packageInfo = activity?.packageManager?.getPackageInfo(callingPackage, PackageManager.GET_SIGNATURES)
        val signatures = packageInfo?.signatures
        packageInfo?.signatures?: signatures
        if (signatures == null)
            return false
        // Only the first signature is used; its bytes are parsed as an X.509 certificate, and the
        // certificate's encoded form is then hashed with the given algorithm.
        val `is`: InputStream = ByteArrayInputStream(signatures.get(0)?.toByteArray())
        val cf = CertificateFactory.getInstance("X509")
        val c: X509Certificate = cf.generateCertificate(`is`) as X509Certificate
        val digest = MessageDigest.getInstance(algorithm)
        val digestInput: ByteArray = digest.digest(c.encoded)
        // Each digest byte becomes two uppercase hex digits joined by colons, so bytes 0x0A and
        // 0xFF give "0A:FF". The expected fingerprint must use this same format.
        val fingerPrint: String = digestInput.joinToString(":") { String.format("%02X", it) }
        // The comparison is exact and case-sensitive, so a lowercase or unseparated expected value
        // never matches.
        return expectedFingerPrint.equals(fingerPrint)
    }


    /** this method listens for AylaAuthCode */
    private fun observerAylaAuthCode() {
        // The observer is bound to the view lifecycle, so codes are delivered only while this
        // fragment's view exists.
        voiceAssistantPresenter.aylaAuthCode.observe(viewLifecycleOwner) { code ->
            val resultIntent = Intent()
            resultIntent.putExtra("AUTHORIZATION_CODE", code)
            // The result is set before finish() so that the caller receives the code together with
            // RESULT_OK.
            activity!!.setResult(Activity.RESULT_OK, resultIntent)
            activity!!.finish()
        }
    }
}
