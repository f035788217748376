/*
 * Runs in-app messaging for a logged-in session. Starting a session starts the configuration
 * manager, and its callback onConfigurationRetrieved moves the inbox, fetcher, reporter and
 * rendering manager between the Inactive implementations and the live ones. When active, the
 * fetcher polls the server and feeds filtered messages into the inbox. Analytics events,
 * foreground changes and a 30-second timer ask the inbox to trigger, and a triggered message must
 * pass user enablement, the touch policy and rendering before it is reported and marked displayed.
 * The timer thread, the events thread and callbacks share this state, with INAPP_LOCK serializing
 * message handling and TIMER_LOCK guarding the timer.
 */
package com.cyvotia.inapp

import android.app.Application
import com.cyvotia.analytics.AbstractAnalyticsEvent
import com.cyvotia.analytics.AnalyticsEventsManager
import com.cyvotia.authentication.model.BasicAuthModel
import com.cyvotia.core.TokenProviderContainer
import com.cyvotia.core.facade.interfaces.ReportAccess
import com.cyvotia.core.storage.CopilotSharedPrefs
import com.cyvotia.core.utils.DeviceInfoUtil
import com.cyvotia.inapp.appNavigation.AppNavigationHandler
import com.cyvotia.inapp.appNavigation.AppNavigationReporter
import com.cyvotia.inapp.events.CopilotSystemEvent
import com.cyvotia.inapp.events.InAppBlockedAnalyticsEvent.InAppBlockedReason
import com.cyvotia.inapp.network.mappers.AuthorizationType
import com.cyvotia.inapp.network.mappers.BasicAuthorizationType
import com.cyvotia.inapp.network.mappers.InAppConfiguration
import com.cyvotia.inapp.utils.InappLog
import com.cyvotia.inapp.utils.InappLog.Source
import com.squareup.picasso.Picasso
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class InappManagerImpl(
    private val application: Application,
    private val reportAccess: ReportAccess,
    baseUrl: String,
    tokenProviderContainer: TokenProviderContainer,
    private val sharedPrefs: CopilotSharedPrefs
) : InappManager, InappManagerPrivateApi, EventsLogListener {

    companion object {
        /**
         * Serializes onInappMessageTriggered calls coming from the inbox callback, so two
         * triggered messages are never handled at once; being in the companion object, it is
         * shared by every instance.
         */
        private val INAPP_LOCK = Object()
        /**
         * Guards creating and cancelling the timer, so start and stop calls from different threads
         * cannot leave two timers running.
         */
        private val TIMER_LOCK = Object()
    }

    private var serverHandler: IamServerHandler
    private val configurationManager: InappConfigurationManager
    /**
     * In seconds; startTriggerTimer multiplies by 1000, giving a 30000 ms delay before the first
     * tick and between later ticks.
     */
    private val triggerTimerTimeIntervalSeconds: Long = 30

    private var appNavigationHandler: AppNavigationHandler? = null

    // states
    private var userId: String? = null
    /**
     * Set only by onConfigurationRetrieved; it starts Disabled, so readyToTrigger does nothing
     * until an activated configuration arrives.
     */
    private var inAppIsServerActivated = InAppStatus.Disabled
    /**
     * Set by enable and disable and checked only once a message has triggered, so while disabled,
     * messages still trigger and are reported as blocked.
     */
    private var inAppUserActivated = InAppStatus.Enabled
    /**
     * Atomic so onLoggedInSessionStarted can test and set in one step and detect a duplicate
     * start; other threads read it on every trigger and event.
     */
    private var isInSession = AtomicBoolean(false)

    private var timer: Timer? = null

    // sdk components
    private var inbox: IamInbox = IamInboxInactive()
    private var fetcher: InappFetcher = InappFetcherInactive()
    private var renderingManager: IamRenderingManager = IamRenderingManagerInactive()
    private var reporter: InappReporter = InappReporterInactive()
    private val appEventsNotifier: AppEventsNotifier = AppEventsNotifierImpl(application)

    /**
     * Stays Inactive until a configuration is applied; applyInactiveState does not reset it.
     */
    private var touchPolicyValidator: TouchPolicyValidator = InactiveTouchPolicyValidator

    /**
     * A single thread, so analytics events reach the inbox one at a time in the order they were
     * submitted, off the caller's thread.
     */
    private val eventsLoggingThread = Executors.newSingleThreadExecutor()

    init {
        InappLog.log("Initialized")
        this.serverHandler = IamServerHandler(baseUrl, tokenProviderContainer)
        // Runs before configurationManager exists; it only touches the dispatcher listener and the
        // Inactive components set in the field initializers above.
        applyInactiveState()
        this.configurationManager = InappConfigurationManagerImpl(
            serverHandler, DeviceInfoUtil.getApplicationVersionName(application)
        ) { configuration -> onConfigurationRetrieved(configuration) }
        try {
            // Picasso allows its singleton to be set only once, so a second set throws; the error
            // is caught and logged and initialization goes on.
            Picasso.setSingletonInstance(Picasso.Builder(application).build())
        } catch (exception: Exception) {
            InappLog.log("Error initializing Picasso:$exception")
        }
    }

    private fun startTriggerTimer() {
        synchronized(TIMER_LOCK) {
            // At most one timer exists; a second start only logs.
            if (timer == null) {
                val period: Long = triggerTimerTimeIntervalSeconds * 1000
                timer = Timer()
                // Both the delay and the period equal period, so the first tick comes after 30 s,
                // not at once; ticks run on the Timer's own thread.
                timer?.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        InappLog.log("readyToTrigger triggered from timer")
                        readyToTrigger()
                    }
                }, period, period)
            } else {
                InappLog.log("Timer already active")
            }
        }
    }

    private fun stopTriggerTimer() {
        synchronized(TIMER_LOCK) {
            // A cancelled Timer cannot be rescheduled, so the field is nulled to let
            // startTriggerTimer build a new one.
            timer?.cancel()
            timer?.purge()
            timer = null
        }
    }

    private fun applyInactiveState() {
        // The listener is detached first, so no analytics event reaches the inbox while it is
        // being cleared.
        AnalyticsEventsManager.getInstance().analyticsEventsDispatcher.setEventsLogListener(null)
        inbox.clear()
        inbox = IamInboxInactive()
        fetcher.stop()
        fetcher = InappFetcherInactive()

        appEventsNotifier.clear()

        renderingManager = IamRenderingManagerInactive()

        // Blocked state is cleared on the old reporter before it is dropped.
        reporter.clearAllBlocked()
        reporter = InappReporterInactive()
        stopTriggerTimer()
    }

    private fun applyActiveState(
        authorizationType: AuthorizationType,
        newTouchPolicyValidator: TouchPolicyValidator,
        messagesPollingIntervalMillis: Long
    ) {
        // For basic auth, the session's userId becomes the model's first argument; with no userId
        // the configuration's own model is kept.
        if (authorizationType is BasicAuthorizationType) {
            userId?.let {
                authorizationType.basicAuthModel =
                    BasicAuthModel(it, null)
            }
        }
        serverHandler.setAuthorizationType(
            authorizationType = authorizationType
        )

        // The old fetcher is stopped before it is replaced, so two pollers never run; the new one
        // passes each result to onIamRetrieved.
        fetcher.stop()
        fetcher = InappFetcherImpl(
            application = application,
            iamServerHandler = serverHandler,
            iamFetchListener = { onIamRetrieved(it) }
        )
        fetcher.setPollingInterval(messagesPollingIntervalMillis)
        fetcher.start()

        // A new inbox on every activation drops messages held by the previous one; its triggers
        // run under INAPP_LOCK.
        inbox = IamInboxImpl(
            messageTriggeredCallback = { message ->
                synchronized(INAPP_LOCK) {
                    onInappMessageTriggered(message)
                }
            }
        )

        appEventsNotifier.setOnActivityInForeground {
            onForegroundActivityChanged()
        }

        // A move to the background stops fetching and the timer, and a return to the foreground
        // resumes them (see onAppForegroundEvent).
        appEventsNotifier.setOnAppForegroundEvent { isForeground ->
            onAppForegroundEvent(isForeground)
        }

        reporter = InappReporterImpl(reportAccess = reportAccess)
        // Captures appNavigationHandler as it is now; a handler registered later takes effect only
        // on the next activation.
        renderingManager = IamRenderingManagerImpl(appNavigationHandler)

        // The current validator resolves the new configuration, rather than
        // newTouchPolicyValidator simply replacing it.
        touchPolicyValidator = touchPolicyValidator.resolveUpdatedConfiguration(
            newTouchPolicyValidator
        )

        // Registered last, once the new inbox exists, so events go to it and not to the one being
        // replaced.
        AnalyticsEventsManager.getInstance().analyticsEventsDispatcher.setEventsLogListener(this)
        startTriggerTimer()
    }

    private fun onForegroundActivityChanged() {
        readyToTrigger()
    }

    private fun onAppForegroundEvent(isAppInForeground: Boolean) {
        InappLog.log("App in isAppInForeground = $isAppInForeground")
        // Resumes only if the app is in the foreground and a session is active; otherwise it stops
        // fetching and the timer. configurationManager.start also reloads the configuration.
        if (isAppInForeground && isInSession.get()) {
            configurationManager.start()
            fetcher.start()
            startTriggerTimer()
            readyToTrigger()
        } else {
            fetcher.stop()
            stopTriggerTimer()
        }
    }

    private fun readyToTrigger() {
        // Requires both a session and server activation; user deactivation is not checked here but
        // when a message triggers.
        if (isInSession.get() && inAppIsServerActivated == InAppStatus.Enabled) {
            inbox.onReadyToTrigger()
        } else {
            InappLog.log("Activity in foreground - but there is no active session")
        }
    }

    override fun registerAppNavigationHandler(appNavigationHandler: AppNavigationHandler?) {
        this.appNavigationHandler = appNavigationHandler
        // Supported actions are reported on every registration, even when the handler is null.
        AppNavigationReporter(
            reportAccess = reportAccess,
            handler = appNavigationHandler,
            sharedPrefs = sharedPrefs
        ).reportSupportedActions()
    }

    override fun onLoggedInSessionStarted(userId: String?) {
        // getAndSet returns the previous value, so only the first call stores userId and starts
        // the configuration manager.
        if (!isInSession.getAndSet(true)) {
            InappLog.log("Logged in session started")
            this.userId = userId
            configurationManager.start()
        } else {
            InappLog.w(Source.Manager, "Already in session")
        }
    }

    override fun onLoggedInSessionEnded() {
        InappLog.log("Logged in session ended")
        // The flag is cleared first, so timer ticks and events arriving during teardown are
        // ignored.
        isInSession.set(false)
        configurationManager.clear()
        applyInactiveState()

        this.userId = null
    }

    internal fun onIamRetrieved(messages: List<InAppMessage>) {
        // filter messages
        val filteredMessages = InAppUnsupportedMessagesFilter().filter(appNavigationHandler, messages)
        InappLog.log("Retrieved in app message list with size = ${messages.size}, after filtering messages list size is ${filteredMessages.size}")
        inbox.populateMessages(filteredMessages)
    }

    private fun onInappMessageTriggered(message: InAppMessage) {
        InappLog.log("In app message was triggered $message")
        // Reported as triggered before any check, so blocked messages still count as triggered.
        reporter.reportMessageTriggered(message.model.report)

        // user deactivision.
        if (inAppUserActivated == InAppStatus.Enabled) {
            // A message with ignoreTouchpointPolicy skips the validator entirely.
            if (message.ignoreTouchpointPolicy || touchPolicyValidator.canInteractWithUser()) {
                InappLog.log("Touch point policy validated")
            } else {
                reporter.reportInAppBlocked(
                    InAppBlockedReason.TouchPointPolicy,
                    message.id,
                    message.model.report
                )
                InappLog.w(
                    Source.Manager,
                    "User cannot be interacted now due to touch policy, message with id${message.id} wont be dispatched"
                )
                return
            }

            // With no active activity, the method logs and returns without a blocked report.
            appEventsNotifier.getActiveActivity()?.let { currentActivity ->
                val isRendered = renderingManager.render(
                    message,
                    currentActivity,
                    appEventsNotifier,
                    reporter
                )

                // On success the interaction is recorded and the message evicted so it will not
                // trigger again; then, on the IO dispatcher, the server is told and a fetch is
                // forced, without waiting for either.
                if (isRendered) {
                    touchPolicyValidator.setInteracted()
                    reporter.reportMessageDisplayed(message.model.report)
                    inbox.markMessageAsEvicted(message)
                    CoroutineScope(Dispatchers.IO).launch {
                        serverHandler.setMessageDisplayed(message.id)
                        fetcher.forceFetch()
                    }
                } else {
                    // render returned false, so the block is reported as AppConditions.
                    reporter.reportInAppBlocked(
                        InAppBlockedReason.AppConditions,
                        message.id,
                        message.model.report
                    )
                    InappLog.w(
                        Source.Manager,
                        "User cannot be interacted now due to activity limitations, message with id ${message.id} wont be dispatched"
                    )
                }
            }
                ?: run {
                    InappLog.w(
                        Source.Manager,
                        "User cannot be interacted now. No foreground activity found, message with id${message.id} wont be dispatched"
                    )
                    return
                }
        } else {
            // The user has disabled in-app messages, so the triggered message is reported as
            // blocked with InappDeactivated.
            reporter.reportInAppBlocked(
                InAppBlockedReason.InappDeactivated,
                message.id,
                message.model.report
            )
            InappLog.log("In app disabled")
        }
    }

    override fun enable() {
        InappLog.log("In app enabled")
        inAppUserActivated = InAppStatus.Enabled
        // Enabling retries a trigger at once; disabling does not cancel anything already shown.
        readyToTrigger()
    }

    override fun disable() {
        InappLog.log("In app disabled")
        inAppUserActivated = InAppStatus.Disabled
    }

    override fun onEventLogged(event: AbstractAnalyticsEvent?) {
        InappLog.log("Analytics event retrieved with name : ${event?.getEventName()}")
        // Only the log line runs on the caller's thread. On the executor, null events,
        // CopilotSystemEvent instances and events outside a session are dropped.
        eventsLoggingThread.submit {
            event?.let {
                if (it !is CopilotSystemEvent) {
                    if (isInSession.get()) {
                        inbox.onAnalyticsEvent(it)
                    } else {
                        InappLog.log("Analytics event logged, but the user is not in session - will be ignored")
                    }
                } else {
                    InappLog.log("Analytics event ignored - system event with name ${it.getEventName()}")
                }
            }
        }
    }

    internal fun onConfigurationRetrieved(configuration: InAppConfiguration) {
        InappLog.log("Updating configuration")
        // A deactivated configuration tears the components down but leaves the session flag set,
        // so a later activated configuration brings them back.
        if (configuration.activated) {
            inAppIsServerActivated = InAppStatus.Enabled

            applyActiveState(
                configuration.authorizationType,
                configuration.touchPolicyValidator,
                configuration.messagesPollingIntervalMillis
            )
        } else {
            inAppIsServerActivated = InAppStatus.Disabled
            applyInactiveState()
        }
    }
}
