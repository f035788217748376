/*
 * Hosts the app's single-activity shell: a toolbar, a side drawer, a bottom tab bar and a
 * navigation host, configured from presenters taken out of the application's AppModule. onCreate
 * fixes the night mode before super.onCreate, collects each presenter, sets the layout, starts the
 * first screen and builds the bottom menu. It also hooks up LiveData observers and the in-app
 * update stream. Afterwards, fragments drive the shell through public calls such as
 * setScreenTitle, showHamburger, showBackArrow, showBottomMenu and lockDrawerLayout. The
 * configured container type decides whether the drawer, the bottom bar or both appear. Deep links
 * that arrive through onNewIntent store an authorization code in alexaCode.
 */
package com.mitenia.hybridft

import android.Manifest
import android.app.UiModeManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.content.PermissionChecker
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.mitenia.aylasdk.AylaLog
import com.mitenia.aylasdk.MiteNia
import com.mitenia.aylasdk.AylaSessionManager
import com.mitenia.aylasdk.auth.AylaAuthorization
import com.mitenia.aylasdk.error.AylaError
import com.mitenia.aylasdk.util.SystemInfoUtils
import com.mitenia.hybridft.container.FTAuthModule
import com.mitenia.hybridft.container.FTManageAccountModule
import com.mitenia.hybridft.container.FTSettingsModule
import com.mitenia.hybridft.container.FTSideMenuModule
import com.mitenia.hybridft.container.FTStartModule
import com.mitenia.hybridft.container.VoiceAssistantModule
import com.mitenia.hybridft.core.base.BaseActivity
import com.mitenia.hybridft.core.ftconfig.data.FTConfigDataSource
import com.mitenia.hybridft.core.ftconfig.data.FTConfigDataSource.AppContainerType
import com.mitenia.hybridft.databinding.ActivityMainBinding
import com.mitenia.hybridft.databinding.RowNavDrawerBinding
import com.mitenia.hybridft.presentation.account.viewmodel.ManageAccountPresenter
import com.mitenia.hybridft.presentation.apptoapp.presenter.VoiceAssistantPresenter
import com.mitenia.hybridft.presentation.authentication.presenter.AuthenticationPresenter
import com.mitenia.hybridft.presentation.common.adapter.GenericAdapter
import com.mitenia.hybridft.presentation.common.adapter.OnBindItemListener
import com.mitenia.hybridft.presentation.common.adapter.ViewType
import com.mitenia.hybridft.presentation.ftstart.presenter.FTStartPresenter
import com.mitenia.hybridft.presentation.settings.presenter.SettingsPresenter
import com.mitenia.hybridft.presentation.sidemenu.viewmodel.SideMenuPresenter
import com.mitenia.hybridft.utils.Utils
import com.mitenia.hybridft.whitelabel.ColorsConstants
import com.mitenia.hybridft.whitelabel.DimensionConstants
import com.mitenia.hybridft.whitelabel.FontConstants
import com.mitenia.usecaselib_android.features.appupdate.usecase.AppUpdateUseCaseInterface
import com.mitenia.usecaselib_android.features.common.isDarkModeEnabled
import com.mitenia.usecaselib_android.wrapper.Optional
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

class MainActivity : BaseActivity(), AylaSessionManager.SessionManagerListener {

    /**
     * Lazy, so the adapter is built only on first use, after onCreate has assigned
     * sideMenuPresenter; building it earlier would hit an uninitialized lateinit.
     */
    private val adapterNV: GenericAdapter<ViewType<*>> by lazy {
        GenericAdapter(sideMenuPresenter = sideMenuPresenter)
    }
    lateinit var binding: ActivityMainBinding
    /**
     * Created only by showHamburger for split container types; it stays null otherwise.
     */
    private var toggle: ActionBarDrawerToggle? = null
    lateinit var startPresenter: FTStartPresenter
    private lateinit var settingsPresenter: SettingsPresenter
    private lateinit var manageAccountPresenter: ManageAccountPresenter
    private lateinit var ftSignInPresenter: AuthenticationPresenter
    private lateinit var voiceAssistantPresenter: VoiceAssistantPresenter
    private lateinit var sideMenuPresenter: SideMenuPresenter
    private lateinit var ftSideMenuModule: FTSideMenuModule
    /**
     * Read from FTConfigDataSource in onCreate; showHamburger and showBottomMenu compare it to
     * decide between drawer, bottom bar or both.
     */
    lateinit var appContainerType: AppContainerType
    private lateinit var appUpdateUsecase: AppUpdateUseCaseInterface
    /**
     * Last update info received from the update stream, kept so the result callback can restart
     * the update flow after a failure.
     */
    private var appUpdateInfo: AppUpdateInfo? = null

    /**
     * Empty until onNewIntent pulls a code query parameter out of a returning deep link.
     */
    var alexaCode: String = ""
    @JvmName("assignAlexaCode") fun setAlexaCode(code: String) { alexaCode = code }

    companion object {
        /**
         * Tap counters bumped from the toolbar title. They live in the companion, so they keep
         * their counts across activity recreation within one process.
         */
        var enableDevSupportMode: Int = 0
        var enableDevMode: Int = 0
        /**
         * Static reference to the most recently constructed activity, set in init; each new
         * instance, including one made by recreate(), overwrites it.
         */
        var __sharedInstance: MainActivity? = null
        // Other forms of __sharedInstance that callers use.
        val _sharedInstance get() = __sharedInstance
        @JvmName("sharedInstanceOf") fun get__sharedInstance() = __sharedInstance
    }

    init {
        // Keep a static reference to the most recently created instance
        __sharedInstance = this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // installSplashScreen is called before super.onCreate, as the splash screen library
        // requires, so the splash theme is swapped correctly.
        installSplashScreen()

        val appModule = (application as HybridFTApplication).appModule
        val settingsModule = appModule.settingsModule as FTSettingsModule
        settingsPresenter = settingsModule.settingsPresenter
        // The stored dark-mode setting is mapped to an AppCompat night mode before super.onCreate,
        // so the activity is created in the chosen mode.
        setCurrentSelectedMode(settingsPresenter.getDarkModeSettings("system"))
        val intentFilter = IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED)
        // The receiver registered here is unregistered in onDestroy, which pairs the two over the
        // activity's life.
        registerReceiver(nightModeReceiver, intentFilter)

        // super.onCreate comes after the night mode and receiver setup; binding is still unset at
        // this point.
        super.onCreate(savedInstanceState)

        (appModule.startModule as FTStartModule).also {
            startPresenter = it.presenter
        }
        // binding is initialized from here on, so every view-touching call below must stay after
        // this line.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        ftSideMenuModule = appModule.sideMenuModule as FTSideMenuModule
        sideMenuPresenter = ftSideMenuModule.sideMenuPresenter as SideMenuPresenter

        ftSignInPresenter = (appModule.authModule as FTAuthModule).authenticationPresenter

        manageAccountPresenter = (appModule.manageAccountModule as FTManageAccountModule).manageAccountPresenter

        // A new data source is created only to read the configured container type.
        appContainerType = FTConfigDataSource().appContainerType

        val voiceAssistantModule = appModule.voiceAssistantModule as VoiceAssistantModule
        voiceAssistantPresenter = voiceAssistantModule.voiceAssistantPresenter

        val application = AppContainer.application as HybridFTApplication
        appUpdateUsecase =
            application.appModule.ftUsecaseLibraryModule.appUpdateModule.usecase

        // The client id and redirect URI come from the launching intent's extras; they are null
        // when the launcher did not supply them.
        ftSignInPresenter.googleAppClientId = intent.getStringExtra("CLIENT_ID")
        voiceAssistantPresenter.googleAppClientId = intent.getStringExtra("CLIENT_ID")
        voiceAssistantPresenter.googleAppRedirectUrl = intent.getStringExtra("REDIRECT_URI")
        setBackground()
        // The start presenter shows the first screen once the layout exists.
        startPresenter.goToStartFragment()

        // Tints the toolbar's overflow icon with the configured toolbar icon color.
        setOverflowButtonColor(binding.toolbar, ColorsConstants.Colors.toolbarIconColor().rgbColor)
        handleDrawerMenuIcon()
        createBottomMenu()
        setNavDrawerWidth()

        // Each new authorization value triggers a profile fetch, whose result arrives through
        // aylaUser below.
        ftSignInPresenter.aylaAuthorization.observe(this) {
            manageAccountPresenter.fetchUserProfile()
        }

        // Names are joined with one space: a first name "A" and a last name "B" show as "A B" in
        // the drawer header.
        manageAccountPresenter.aylaUser.observe(this) { user ->
            binding.drawerHeaderLayout.username.text =
                user.firstname.toString() + " " + user.lastname.toString()
            binding.drawerHeaderLayout.email.text = user.email
        }

        setUpView()

        // Taps on the title are counted toward the developer modes
        binding.toolbarTitle.setOnClickListener {
            // The check compares the displayed text, so taps count toward support mode only while
            // the title reads AppConstant.SUPPORT; every other tap counts toward dev mode.
            if (binding.toolbarTitle.text == AppConstant.SUPPORT) {
                enableDevSupportMode++
            } else {
                enableDevMode++
            }
        }

        // While sign-out is in progress a loading indicator shows, and it is cleared when the flag
        // turns false.
        ftSignInPresenter.signOutProgress.observe(this) {
            if (it) startLoading()
            else stopLoading()
        }

        // The update-result launcher is registered before the update stream subscribes, because
        // startAppUpdate passes activityResultLauncher to the update manager.
        registerForAppUpdateResults()
        registerForUpdateAvailableStatus()
        ftSignInPresenter.observeSessionClose()

    }

    fun openAlexaAppToAppUrl(alexaAppUrl: String) {
        startActivity(getAppToAppIntent(alexaAppUrl))
    }

    /**
     * Builds a plain ACTION_VIEW intent for the URL, so whichever installed app handles that link
     * opens it.
     */
    private fun getAppToAppIntent(appToAppUrl: String): Intent {
        AylaLog.d("MainActivity", "getAppToAppIntent: appToAppUrl : $appToAppUrl");
        val deeplink = Uri.parse(appToAppUrl)
        return Intent(Intent.ACTION_VIEW, deeplink)
    }

    fun handleSendLogs() {
        val supportEmail = arrayOf(MiteNia.getSupportEmail())

        // Collect device and app details for the email body
        val debugDetails = StringBuilder(200)
        debugDetails.append(applicationContext.getString(R.string.logs_from_xtreme_app_attached))
        debugDetails.append("\n" + applicationContext.getString(R.string.phone_model) + ": " + SystemInfoUtils.getModel())
        debugDetails.append("\n" + applicationContext.getString(R.string.xtreme_log) + ": " + SystemInfoUtils.getOSVersion())
        debugDetails.append("\n" + applicationContext.getString(R.string.mobile_sdk_version) + ": " + SystemInfoUtils.getSDKVersion())
        debugDetails.append("\n" + applicationContext.getString(R.string.ayla_service_location) + ": " + SystemInfoUtils.getCountry())
        debugDetails.append("\n" + applicationContext.getString(R.string.language) + ": " + SystemInfoUtils.getLanguage())
        debugDetails.append("\n" + applicationContext.getString(R.string.network_operator) + ": " + SystemInfoUtils.getNetworkOperator())
        debugDetails.append("\n" + applicationContext.getString(R.string.ayla_sdk_version) + ": " + MiteNia.getVersion())
        debugDetails.append("\n" + applicationContext.getString(R.string.xtreme_app_version) + ": " + SystemInfoUtils.getAppVersion(applicationContext))
        // Build type and service field come from AppConstant values, not from detection at
        // runtime.
        debugDetails.append("\n" + applicationContext.getString(R.string.build_type) + ": " + AppConstant.release)
        debugDetails.append("\n" + applicationContext.getString(R.string._ayla_service) + ": " + AppConstant.field)

        // Create an email intent and set the properties
        val emailIntent = AylaLog.getEmailIntent(
            applicationContext,
            supportEmail,
            "" + applicationContext.getString(R.string.xtreme_log),
            debugDetails.toString()
        )

        // A null intent from the log helper shows the generic error toast. An intent that no
        // installed app can handle shows the no-email-app toast instead.
        if (emailIntent != null) {
            if (emailIntent.resolveActivity(packageManager) != null) {
                startActivity(Intent.createChooser(emailIntent, ""))
            } else {
                Toast.makeText(
                    applicationContext,
                    applicationContext.getString(R.string.no_configured_email_error),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else {
            Toast.makeText(
                applicationContext,
                applicationContext.getString(R.string.error),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * The window and the drawer get the same gradient, chosen by the current dark mode, so they
     * always match each other.
     */
    private fun setBackground() {
        if(isDarkModeEnabled()){
            window.setBackgroundDrawableResource(R.drawable.gradient_black_background)
            binding.navigationLayout.setBackgroundResource(R.drawable.gradient_black_background)
        }else {
            window.setBackgroundDrawableResource(R.drawable.gradient_white_background)
            binding.navigationLayout.setBackgroundResource(R.drawable.gradient_white_background)
        }
    }

    private fun setUpView() {
        // apply exposes the style's fontName, fontSize and color as receiver properties; the email
        // line below also applies the style's alpha.
        FontConstants.Fonts.headingHighlighted().apply {
            setTextViewStyle(
                binding.drawerHeaderLayout.username,
                fontName, fontSize, color
            )
        }
        FontConstants.Fonts.subHeading().apply {
            setTextViewStyle(
                binding.drawerHeaderLayout.email, fontName,
                fontSize, color, alpha
            )
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Wraps and mutates the overflow drawable before tinting, so the tint goes on this copy and
     * not on a drawable shared with other views.
     */
    fun setOverflowButtonColor(toolbar: Toolbar, colorInt: Int) {
        val drawable = toolbar.overflowIcon!!
        drawable?.let {
            val wrapDrawable = DrawableCompat.wrap(it)
            DrawableCompat.setTint(
                wrapDrawable.mutate(), colorInt
            )
            toolbar.overflowIcon = wrapDrawable
        }
    }

    /**
     * Returns the nav host's primary navigation fragment, which is the screen currently shown, or
     * null when the host or its primary fragment is missing.
     */
    fun getCurrentFragment():Fragment ?{
        val navHost = supportFragmentManager.findFragmentById(R.id.navView)
        navHost?.let {
            it.childFragmentManager.primaryNavigationFragment
                ?.let {
                  return@getCurrentFragment  it
                }
        }
        return null
    }

     override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        super.applyOverrideConfiguration(overrideConfiguration)
    }
    
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val appData = intent?.data
        val appDataQuery = appData?.query
        // Alexa app-to-app linking returns the auth code in the query
        appData?.let {
            // setIntent makes later getIntent calls see this link instead of the original launch
            // intent.
            setIntent(intent)
            try {
                // A URI with no query makes appDataQuery null, so this throws and the catch shows
                // the link-failure toast. For a query such as code=abc&state=x, "abc" is stored.
                if (appDataQuery!!.contains("code")) {
                    AylaLog.e("MainActivity", "onNewIntent:Alexa  code : " + appData.getQueryParameter("code"));
                    alexaCode = appData.getQueryParameter("code").toString()
                } else {
                    AylaLog.e("MainActivity", "onNewIntent: Alexa no code : " + appData.getQueryParameter("code"));
                }
            } catch (e: Exception) {
                AylaLog.e("MainActivity", "onNewIntent: Alexa no code error : " + e);
                Toast.makeText(applicationContext,resources.getString(R.string.alexa_app_link_fail),Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Fills the drawer list from the side menu presenter and attaches the lazily built adapter.
     */
    private fun setupAdapter() {
        with(binding) {
            navigationRv.layoutManager = LinearLayoutManager(this@MainActivity)
            navigationRv.setHasFixedSize(true)
            adapterNV.list = this@MainActivity.sideMenuPresenter.getList()
            navigationRv.adapter = adapterNV

        }

        // Each bound drawer row gets its icon tinted with the secondary color; rows with any other
        // binding type return early and are left unchanged.
        adapterNV.mOnBindItemListener = object : OnBindItemListener {
            override fun onItemBind(position: Int, itemBinding: ViewDataBinding) {
                val child: Any = when (itemBinding) {
                    is RowNavDrawerBinding -> {
                        itemBinding.navigationIcon
                    }
                    else -> return
                }
                (child as? ImageView)?.apply {
                    val colorInt = ColorsConstants.Colors.secondary().rgbColor
                    setColorFilter(
                        colorInt,
                        PorterDuff.Mode.SRC_ATOP
                    )
                }
            }
        }
    }

    private fun addMenuItemInNavMenuDrawer() {

    }

    private fun handleDrawerMenuIcon() {
        addMenuItemInNavMenuDrawer()
    }

    fun setScreenTitle(title: String) {
        // Turns off the action bar's own title, so only the custom toolbarTitle view shows text.
        supportActionBar?.setDisplayShowTitleEnabled(false)
        binding.toolbarTitle.text = title
    }

    fun showBackArrow() {
        binding.toolbar!!.setNavigationIcon(R.drawable.ic_back)
        binding.toolbar.navigationIcon?.let {
            val colorInt = ColorsConstants.Colors.toolbarIconColor().rgbColor
            it.setColorFilter(
                colorInt,
                PorterDuff.Mode.SRC_ATOP
            )
        }
        binding.toolbar.setNavigationOnClickListener {
            // The title is cleared to a single space before the back press is dispatched.
            binding.toolbarTitle.text = " "
            onBackPressedDispatcher.onBackPressed()

        }
    }

    fun hideHamOrBackIcon() {
        binding.toolbar!!.setNavigationIcon(null)
        supportActionBar?.title=""
        binding.toolbar.navigationIcon?.let {
            val colorInt = ColorsConstants.Colors.primary().rgbColor
            it.setColorFilter(
                colorInt,
                PorterDuff.Mode.SRC_ATOP
            )
        }
        binding.toolbar.setNavigationOnClickListener {
            binding.toolbarTitle.text = " "
            onBackPressedDispatcher.onBackPressed()
        }
    }

    fun showHamburger() {

        // Only SPLIT_VIEW and SPLIT_AND_TAB_VIEW get a drawer toggle; every other container type
        // goes to hideHamOrBackIcon.
        if (appContainerType == AppContainerType.SPLIT_VIEW || appContainerType == AppContainerType.SPLIT_AND_TAB_VIEW) {
            // The toolbar must be the support action bar before the toggle and the home-as-up
            // settings below take effect.
            setSupportActionBar(binding.toolbar)
            toggle = ActionBarDrawerToggle(
                this, binding.drawerLayout, binding.toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close
            )

            setupAdapter()
            binding.drawerLayout.addDrawerListener(toggle!!)

            // syncState aligns the toggle's indicator with whether the drawer is currently open.
            toggle?.syncState()
            supportActionBar?.setHomeButtonEnabled(true)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)

            // The cast requires R.drawable.menu_burger to be a bitmap drawable. The bitmap is
            // rescaled to the configured dp width and height converted to pixels, then tinted with
            // the secondary color.
            val hamburgerDrawable = getDrawable(R.drawable.menu_burger) as BitmapDrawable
            val bitmap = hamburgerDrawable.bitmap

            val resizedBitmap = Bitmap.createScaledBitmap(
                bitmap, Utils.dpToPx(
                    this,
                    DimensionConstants.Dimensions.hambergerMenuIconWidth()
                ), Utils.dpToPx(
                    this, DimensionConstants.Dimensions.hambergerMenuIconHeight()
                ), true
            )

            val modifiedDrawable = BitmapDrawable(resources, resizedBitmap)

            modifiedDrawable.colorFilter = PorterDuffColorFilter(
                ColorsConstants.Colors.secondary().rgbColor,
                PorterDuff.Mode.SRC_ATOP
            )

            // The rescaled, tinted bitmap replaces the toggle's default indicator as the home
            // icon.
            supportActionBar?.setHomeAsUpIndicator(modifiedDrawable)

            with(binding.drawerHeaderLayout) {
                headerImage.setImageResource(R.drawable.app_logo)
            }
        }else {
            hideHamOrBackIcon()

        }
    }

    private fun setNavDrawerWidth() {
        // The drawer width is a fraction of the display width: with a percentage constant of 0.8,
        // a 1080 px display gives 864 px.
        val size = windowManager.defaultDisplay.width * AppConstant.NAV_DRAWER_WIDTH_PERCENTAGE

        val params = binding.navigationLayout.layoutParams as ViewGroup.MarginLayoutParams
        params.width = size.toInt()

        binding.navigationLayout.layoutParams = params
    }

    fun showBottomMenu() {
        // The bottom bar is shown only for TAB_VIEW and SPLIT_AND_TAB_VIEW and is removed from
        // layout for every other type.
        if (appContainerType == AppContainerType.TAB_VIEW || appContainerType==AppContainerType.SPLIT_AND_TAB_VIEW) {
            binding.bottomView.visibility = View.VISIBLE
        }else{
            binding.bottomView.visibility = View.GONE
        }
    }

    fun hideBottomMenu() {
        binding.bottomView.visibility = View.GONE
    }

    fun closeDrawer() {
        // This public method checks the lateinit first, because it may be called before onCreate
        // has assigned binding.
        if (::binding.isInitialized) {
            if (binding.drawerLayout.isOpen) binding.drawerLayout.closeDrawers()
        }
    }

    fun hideToolbar() {
        // The toolbar is set again as the support action bar, so supportActionBar refers to it
        // before it is hidden or shown.
        setSupportActionBar(binding.toolbar)
        supportActionBar?.hide()
    }

    fun showToolbar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.show()
    }

    fun lockDrawerLayout() {
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    fun unlockDrawerLayout() {
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    /**
     * Assigned in registerForAppUpdateResults during onCreate; startAppUpdate reads it.
     */
    lateinit var activityResultLauncher: ActivityResultLauncher<IntentSenderRequest>

    /**
     * Asks for fine location when it is not granted. Both paths finish the activity: the granted
     * path at once, the request path once the dialog answers.
     */
    private fun setupPermission() {
        if (PermissionChecker.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PermissionChecker.PERMISSION_GRANTED
        ) {
            permissionsResultCallback.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        } else {
            Log.d("dawg", "already granted")
            finish()
        }
    }

    private val requestPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions: Map<String, Boolean> ->
            var permissionGranted = true
            for (p in permissions.entries) {
                if (!p.value) {
                    permissionGranted = false
                    break
                }
            }
        }

    /**
     * Registered in a property initializer, so registration happens during construction, before
     * the activity starts, as the activity result API requires. A null result does nothing.
     */
    private val permissionsResultCallback =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean? ->
            if (isGranted == true) {
                Log.d("dawg", "granted now via dialog")
                finish()
            } else if (isGranted == false) {
                Log.d("dawg", "denied via dialog")
                finish()
            }
        }

    private fun createBottomMenu() {
        val bottomMenuItems = startPresenter.bottomTabBarItems
        val bottombar = binding!!.bottomView
        bottombar.labelVisibilityMode = NavigationBarView.LABEL_VISIBILITY_LABELED
        // When this block runs, the items are added to the bar's menu and the selection listener
        // is installed.
        if (bottomMenuItems != null || bottomMenuItems.size != 0) {
            val androidMenu = bottombar.menu
            // Menu item ids are the list indexes, which the selection listener uses to look each
            // item back up.
            populateBottomMenu(bottomMenuItems, androidMenu)
            updateBottomNavigationView(binding!!.bottomView)
        }

        val desiredColor = IntArray(4)

        FontConstants.Fonts.bodyHighlighted().apply {
            // All four states map to the primary color, so the bar's background tint does not
            // change with state.
            val check = intArrayOf(
                ColorsConstants.Colors.primary().rgbColor,
                ColorsConstants.Colors.primary().rgbColor,
                ColorsConstants.Colors.primary().rgbColor,
                ColorsConstants.Colors.primary().rgbColor
            )

            val states: Array<IntArray?> = arrayOf(
                intArrayOf(android.R.attr.state_pressed),
                intArrayOf(android.R.attr.state_enabled),
                intArrayOf(-android.R.attr.state_enabled),
                intArrayOf(-android.R.attr.state_selected)
            )

            val myList = ColorStateList(states, check)
            binding.bottomView.setBackgroundTintList(myList)

            // Every state gets the bodyHighlighted color, so icons and labels look the same
            // whether or not they are selected.
            desiredColor.set(0, color)
            desiredColor.set(1, color)
            desiredColor.set(2, color)
            desiredColor.set(3, color)
            val face = Typeface.createFromAsset(assets, "fonts/$fontName")
            // Walks the bar's current view tree and applies the font to every TextView it finds,
            // so the labels must already exist.
            setBottomBarTextFont(binding.bottomView, face)

            val csl = ColorStateList(states, desiredColor)
            binding.bottomView.itemTextColor = csl
            binding.bottomView.itemIconTintList = csl
        }
    }

    fun populateBottomMenu(
        items: List<AppConstant.TabBarItem?>,
        androidMenu: Menu
    ) {
        // i becomes each item's menu id: the first item gets 0, the second 1, matching indexes
        // into bottomTabBarItems.
        var i = 0
        for (item in items) {
            val imageName = item?.imageName
            val menuItem =
                androidMenu.add(0, i, 0, item?.tabBarTitle)
            // Looks up the drawable by the item's image name; getIdentifier returns 0 for an
            // unknown name, so such an item gets no icon.
            val id = resources.getIdentifier(imageName, "drawable", packageName)
            if (id != 0) {
                menuItem.setIcon(id)
            }
            i++
        }
    }

    protected fun updateBottomNavigationView(navigationView: BottomNavigationView) {
        navigationView.setOnItemSelectedListener(object :
            NavigationBarView.OnItemSelectedListener {

            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                // itemId is the list index assigned in populateBottomMenu, so it indexes directly
                // into the same list.
                val selectedBar = startPresenter.bottomTabBarItems[item.itemId]
                val itemTag = selectedBar.dependencyTag
                // The item's dependency tag is resolved to a screen tag, which the presenter then
                // pushes.
                val tag = startPresenter.resolveScreen(itemTag)
                startPresenter.pushBottombarScreen(tag)
                // Returning true marks the tapped item as selected.
                return true
            }

        })
    }

    /**
     * Recurses through nested ViewGroups and stops at TextViews; other leaf views are skipped.
     */
    private fun setBottomBarTextFont(view: View, typeface: Typeface) {
        when (view) {
            is ViewGroup -> {
                val childViewGroup = view.childCount
                for (i in 0 until childViewGroup) setBottomBarTextFont(view.getChildAt(i), typeface)
            }
            is TextView -> view.typeface = typeface

        }
    }
    private fun setCurrentSelectedMode(currentNightMode: String?) {
        Log.d("onConfigurationChanged", "Current Mode $currentNightMode")
        // Any other value, including null, leaves the default night mode unchanged.
        when (currentNightMode) {
            "on" -> setNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            "system" -> setNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            "off" -> setNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }
    }

    private fun setNightMode(mode: Int) {
        // setDefaultNightMode applies to every AppCompat activity in the process, not only to this
        // one.
        AppCompatDelegate.setDefaultNightMode(mode)
    }

    fun updateView() {
        recreate()
    }

    /**
     * On a configuration change, recreates the activity only when the saved setting follows the
     * system; explicit on or off settings ignore system changes.
     */
    private val nightModeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val existingMode = settingsPresenter.getDarkModeSettings("system")
            if (existingMode != "system") {
                return
            }
            updateView()
        }
    }

    private fun getCurrentSystemNightMode(): Int {
        val uiModeManager = getSystemService(UI_MODE_SERVICE) as UiModeManager
        return uiModeManager.getNightMode()
    }

    override fun authorizationRefreshed(sessionName: String?, authorization: AylaAuthorization?) {
        
    }

    override fun sessionClosed(sessionName: String?, error: AylaError?) {
      
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registerReceiver call made in onCreate.
        unregisterReceiver(nightModeReceiver)
    }

    override fun onResume() {
        super.onResume()
        // The activity closes itself whenever it resumes in multi-window or picture-in-picture
        // mode.
        if (isInMultiWindowMode || isInPictureInPictureMode) {
            finish()
        }
    }

    fun registerForUpdateAvailableStatus() {
        // The stream is subscribed on the IO scheduler and its results are delivered on the main
        // thread, where the update flow is started.
        appUpdateUsecase.getAppUpdateAvailable().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Optional<AppUpdateInfo>> {
                @Throws(java.lang.Exception::class)
                override fun accept(update: Optional<AppUpdateInfo>) {
                    // An empty Optional gives null and nothing happens; a present value is stored
                    // in appUpdateInfo and an immediate update starts.
                    val info = update.value
                    Log.e("MainActivity", "APP_UPDATE registerForUpdateAvailableStatus got info about update")
                    info?.let {
                        Log.e(
                            "MainActivity",
                            "APP_UPDATE checkForUpdate update check success listener updateAvailability is immediate : "
                                    + it.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE) + ") "
                        )
                        appUpdateInfo = it
                        startAppUpdate(it)
                    }
                }
            })
    }

    fun startAppUpdate(appUpdateInfo: AppUpdateInfo) {
        Log.e("MainActivity", "APP_UPDATE startAppUpdate")
        // Starts an IMMEDIATE in-app update through the Play Core update manager, with the result
        // reported to activityResultLauncher.
        val appUpdateManager = AppUpdateManagerFactory.create(this)
        appUpdateManager.startUpdateFlowForResult(
            appUpdateInfo,
            // an activity result launcher registered via registerForActivityResult
            activityResultLauncher,
            // Or pass 'AppUpdateType.FLEXIBLE' to newBuilder() for
            // flexible updates.
            AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE)
                .build()
        )
    }

    fun registerForAppUpdateResults() {

        Log.e("MainActivity", "APP_UPDATE registerForUpdateResults")
        // Any result other than RESULT_OK, including the user cancelling, restarts the flow with
        // the last stored info, so the user is asked again until the update succeeds.
        val appUpdateFlowActivityResult = registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == RESULT_OK) {
                AylaLog.e(
                    "MainActivity",
                    "APP_UPDATE registerForUpdateResults Update flow Successful Result code: ${result.resultCode}"
                )
            } else {
                AylaLog.e(
                    "MainActivity",
                    "APP_UPDATE registerForUpdateResults Update flow failed! Result code: ${result.resultCode}"
                )
                appUpdateInfo?.let {
                    startAppUpdate(it)
                }
            }
        }
        activityResultLauncher = appUpdateFlowActivityResult
    }
}
