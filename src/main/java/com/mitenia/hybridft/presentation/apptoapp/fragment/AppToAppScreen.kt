/*
 * Links an Alexa account from this screen. After the view is created it gets the voice-assistant
 * presenter from the application's module graph. It then either asks MainActivity to open the
 * Alexa app URL or loads a fallback page in the embedded WebView. Authorization codes reach the
 * presenter by two routes: onResume reads the code stored on MainActivity, and the WebView client
 * pulls the code query parameter from redirects. The presenter's isLoading and alexaAppLinkStatus
 * LiveData drive the activity's loading indicator and the result dialogs, so alexaPresenter must
 * be assigned in onViewCreated before observers or onResume touch it.
 */
package com.mitenia.hybridft.presentation.apptoapp.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.Observer

import com.garnerix.apptoapplink.data.util.AlexaAppUtil
import com.mitenia.aylasdk.AylaLog
import com.mitenia.hybridft.AppContainer
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.MainActivity
import com.mitenia.hybridft.R
import com.mitenia.hybridft.container.VoiceAssistantModule
import com.mitenia.hybridft.core.util.OnItemListener
import com.mitenia.hybridft.databinding.AppToAppLayoutBinding
import com.mitenia.hybridft.presentation.BaseFragment
import com.mitenia.hybridft.presentation.apptoapp.presenter.VoiceAssistantPresenter
import com.mitenia.hybridft.sample
import com.mitenia.usecaselib_android.wrapper.voiceassistant.iSource.AlexaConstant

private const val TAG = "AppToAppScreen"

/**
 * To open and link an Alexa Account.
 */
class AppToAppScreen : BaseFragment(), OnItemListener {

    /**
     * Set in onCreateView; requireBinding throws a NullPointerException if it is read while this
     * is still null.
     */
    private var binding: AppToAppLayoutBinding? = null

    private val requireBinding get() = binding!!
    lateinit var alexaPresenter: VoiceAssistantPresenter

    /**
     * Captured in onAttach so alexaAppLinking can check the installed Alexa app's app-to-app
     * support.
     */
    lateinit var screenContext: Context

    /**
     * Records which path alexaAppLinking took; onResume exchanges the activity's stored code only
     * when this is true, so the WebView path never triggers that exchange.
     */
    var isAlexaAppInstall = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = AppToAppLayoutBinding.inflate(inflater, container, false)
        handleActionMenu(toolbar = true, backIcon = true)
        return requireBinding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        screenContext = context
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setHasOptionsMenu(false)
        setTitle(resources.getString(R.string.alexa))

        // Both casts throw ClassCastException if the application or the voice-assistant module is
        // of another type.
        alexaPresenter = ((AppContainer.application as HybridFTApplication).appModule
            .voiceAssistantModule as VoiceAssistantModule).voiceAssistantPresenter
        // Linking starts before observers are registered; the isLoading value set during loading
        // is still shown, because LiveData delivers its latest value to an observer once it
        // becomes active.
        alexaAppLinking()
        observers()
    }

    override fun onResume() {
        AylaLog.d(TAG, "onResume: isAlexaAppInstall : $isAlexaAppInstall")
        AylaLog.d(
            TAG,
            "onResume onViewCreated: alexa : " + checkNotNull(MainActivity.__sharedInstance).alexaCode
        )
        // Runs on every resume, including the return from the Alexa app; checkNotNull throws
        // IllegalStateException when MainActivity has no shared instance.
        if (isAlexaAppInstall && checkNotNull(MainActivity.__sharedInstance).alexaCode != "") {
            alexaPresenter.exchangeAmazonAuthCode(checkNotNull(MainActivity.__sharedInstance).alexaCode)
        }
        super.onResume()
    }

    /**
     * If the Alexa app supports app-to-app linking, open it;
     * otherwise load the LWA fallback page in the web view.
     */
    private fun alexaAppLinking() {
        // This check alone picks between handing the Alexa app URL to MainActivity and loading the
        // fallback page in the WebView.
        if (AlexaAppUtil.doesAlexaAppSupportAppToApp(screenContext)) {
            isAlexaAppInstall = true
            checkNotNull(MainActivity.__sharedInstance).openAlexaAppToAppUrl(AlexaConstant.alexaAppUrlString)
        } else {
            isAlexaAppInstall = false
            init()
        }
    }

    /**
     * if alexa not install
     */
    fun init() {
        openAlexaAppToAppUrl(AlexaConstant.lwaFallbackUrl)
    }

    /**
     * As an inner class it reads resources and alexaPresenter from the enclosing fragment; the
     * passed context appears only in a null check.
     */
    inner class MyWebViewClient(// Constructor to pass context from the main screen
        private val context: Context
    ) :
        WebViewClient() {

        // Custom WebViewClient to override loading of URLs and handle authentication
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // Returning false lets the WebView load the URL and true blocks it. Amazon hosts, code
            // redirects and error_description redirects load, and any other URL is blocked.
            // Example: a redirect to a non-Amazon host with ?code=abc sends "abc" to
            // exchangeAmazonAuthCode, and the page still loads.
            Log.d(TAG, "shouldOverrideUrlLoading: url : $url")
            val uri = Uri.parse(url)
            // A null query becomes the text "null" here, so the later contains checks never see
            // null.
            val query = uri.query.toString()
            // Amazon hosts are tested first, so a code parameter on an amazon.com URL is never
            // exchanged by this client.
            if (url != null && isAmazonHost(uri.host)) {
                Log.d(TAG, "shouldOverrideUrlLoading: 1")
                return false
            } else {
                if (url != null && url.contains("code") && query.contains("code")) {
                    alexaPresenter.exchangeAmazonAuthCode(
                        uri.getQueryParameter("code")
                    )
                    Log.d(TAG, "shouldOverrideUrlLoading: 2")
                    return false
                } else if (url != null && url.contains("error_description") && query.contains(
                        "error_description"
                    )
                ) {
                    // The WebView is hidden and cleared before the failure dialog, and dismissing
                    // that dialog pops the back stack.
                    clearWebView()
                    val description = uri.getQueryParameter("error_description")
                    if (!description!!.contains("Access not permitted") && context != null) {
                        Log.d(TAG, "shouldOverrideUrlLoading: error null")
                    }
                    Log.d(TAG, "shouldOverrideUrlLoading: fail link 5")
                    alexaPresenter.statusDialog(
                        resources.getString(R.string.alexa),
                        resources.getString(R.string.alexa_app_link_fail)
                    ) { alexaPresenter.popBackStack() }
                    return false
                }
            }
            return true
        }

        /**
         * Ends the loading indicator that openAlexaAppToAppUrl started.
         */
        override fun onPageFinished(view: WebView, url: String) {
            // hide progressDialog here
            alexaPresenter.isLoading.value = false
        }

        private fun isAmazonHost(host: String?): Boolean {
            if (host == null) return false
            val name = host.lowercase()
            return name == "amazon.com" || name.endsWith(".amazon.com")
        }
    }

    private fun openAlexaAppToAppUrl(url: String) {
        requireBinding.lwaWebView?.let { webView -> webView.visibility = View.VISIBLE }
        // File-URL access and mixed HTTP content are turned off, while JavaScript and
        // wide-viewport zoom are turned on for the loaded pages.
        requireBinding.lwaWebView?.let { webView ->
            webView.settings.builtInZoomControls = true
            webView.settings.javaScriptEnabled = true
            webView.settings.allowFileAccessFromFileURLs = false
            webView.settings.allowUniversalAccessFromFileURLs = false
            webView.settings.builtInZoomControls = true
            webView.settings.displayZoomControls = true
            webView.settings.useWideViewPort = true
            webView.settings.loadWithOverviewMode = true
            webView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
            webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            webView.settings.allowFileAccess = false
            // The client is set before loadUrl, so redirects from the first navigation already
            // pass through shouldOverrideUrlLoading.
            webView.webViewClient = MyWebViewClient(requireContext())
            webView.loadUrl(url)
        }

        // Turns on the activity's loading indicator through the isLoading observer; onPageFinished
        // resets it.
        this@AppToAppScreen.alexaPresenter.isLoading.value = true
    }

    private fun clearWebView() {
        // Acts only while the view is visible, so a second call does nothing.
        requireBinding.lwaWebView?.let { webView ->
            if (webView.visibility == View.VISIBLE) {
                webView.visibility = View.GONE
                webView.clearHistory()
                webView.clearCache(true)
            }
        }
    }

    /**
     * To return selected data or bundle with intent
     */
    private fun returnResult(message: String) {
        // Puts the message under the "from" extra and sets it with RESULT_OK on sample.
        val resultIntent = Intent()
        resultIntent.putExtra("from", message)
        sample.setResult(Activity.RESULT_OK, resultIntent)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        /* Add a Routine */
        menu.clear()
        // Clearing first leaves the Add entry as the only item, which getItem(0) relies on.
        menu.add(resources.getString(R.string.button_add))
        menu.getItem(0).setIcon(R.drawable.plus)
        menu.getItem(0).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Matches the item by its title, so this string must stay the same as the one added in
        // onCreateOptionsMenu.
        if (item.title!!.equals(resources.getString(R.string.button_add))) {
            alexaPresenter.gotoRoutineSelection()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * To add all listeners and observers
     */
    private fun observers() {
        // Observers are tied to viewLifecycleOwner and stop when the view is destroyed;
        // MainActivity must be the host activity or the casts fail.
        alexaPresenter.isLoading.observe(
            viewLifecycleOwner,
            Observer { isLoaded: Boolean ->
                if (isLoaded) {
                    (requireActivity() as MainActivity).startLoading()
                } else {
                    (requireActivity() as MainActivity).stopLoading()
                }
            }
        )

        alexaPresenter.alexaAppLinkStatus.observe(viewLifecycleOwner, Observer { status: Boolean ->
            Log.d(TAG, "alexaAppLinkStatus status $status")
            // On success the dialog's dismiss action leaves the screen; on failure its action is
            // empty, so the user stays here.
            if (status) {
                alexaPresenter.statusDialog(
                    resources.getString(R.string.alexa),
                    resources.getString(R.string.alexa_app_link_sucess)
                ) {
                    alexaPresenter.popBackStack()
                }
            } else {
                alexaPresenter.statusDialog(
                    resources.getString(R.string.alexa),
                    resources.getString(R.string.alexa_app_link_fail)
                ) {}
            }
        })
    }

    override fun onClick(position: Int) {
        // The position is ignored; any item click goes to the Alexa screen.
        alexaPresenter.goToAlexaScreen()
        Log.d(TAG, "onClick: ~~")
    }

    override fun onClick(position: Int, view: View) {
        // Logs only; the clicked view and position are not used.
        Log.d(TAG, "onClick: ")
    }
}
