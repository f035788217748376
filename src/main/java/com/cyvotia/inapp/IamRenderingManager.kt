/*
 * Picks the renderer for the message's model kind, wires its dismiss and button callbacks to the
 * reporter, and shows it on the main thread. A caller already on the main thread renders directly.
 * Any other caller posts the work to the main thread and waits up to ten seconds for the result. A
 * message is drawn only if the given activity is still the active one.
 */
package com.cyvotia.inapp

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.cyvotia.inapp.appNavigation.AppNavigationHandler
import com.cyvotia.inapp.renderers.BaseIamRenderer
import com.cyvotia.inapp.renderers.HtmlIamRenderer
import com.cyvotia.inapp.renderers.NpsIamRenderer
import com.cyvotia.inapp.renderers.SimpleIamRenderer
import com.cyvotia.inapp.utils.InappLog
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Shows a message over an activity with the renderer of its kind.
 */
interface IamRenderingManager {
    /** True when the message is on screen. */
    fun render(message: InAppMessage, activity: Activity, appEventsNotifier: AppEventsNotifier, reporter: InappReporter): Boolean
}

/**
 * Never shows anything; every render returns false.
 */
class IamRenderingManagerInactive : IamRenderingManager {
    override fun render(message: InAppMessage, activity: Activity, appEventsNotifier: AppEventsNotifier, reporter: InappReporter) = false
}

class IamRenderingManagerImpl(private val appNavigationHandler: AppNavigationHandler?) : IamRenderingManager {

    companion object {
        private const val RENDER_TIMEOUT_SECONDS = 10L
    }

    /** Used when the app registered no handler: it supports no navigation command. */
    private object NoAppNavigation : AppNavigationHandler {
        override fun handleAppNavigation(appNavigationCommand: String) {}
        override fun getSupportedAppNavigationCommands(): List<String> = emptyList()
    }

    override fun render(message: InAppMessage, activity: Activity, appEventsNotifier: AppEventsNotifier, reporter: InappReporter): Boolean {
        // The when is exhaustive because the model class is sealed, so a new model kind won't
        // compile until it gets a renderer here.
        val renderer: BaseIamRenderer<*> = when (val model = message.model) {
            is SimpleIamPresentationModel -> SimpleIamRenderer(model)
            is HtmlIamPresentationModel -> HtmlIamRenderer(model)
            is NpsInappPresentationModel -> NpsIamRenderer(model)
        }
        // A null dismiss type is not reported.
        renderer.onDismissed = { type -> type?.let { reporter.reportDismissed(it, message.model.report) } }
        renderer.onCtaInteracted = { ctaName, report -> reporter.reportCtaClicked(ctaName, report) }

        val show = {
            // The activity may have left the front since the message was triggered.
            appEventsNotifier.getActiveActivity() === activity &&
                    renderer.render(activity, appNavigationHandler ?: NoAppNavigation)
        }
        // Rendering inline on the main thread avoids waiting on a latch that only the main thread
        // could release, which would deadlock.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return show()
        }
        val rendered = AtomicBoolean(false)
        // Set on timeout, so a post that runs late doesn't show a message the caller has already
        // counted as not shown.
        val cancelled = AtomicBoolean(false)
        val done = CountDownLatch(1)
        Handler(Looper.getMainLooper()).post {
            try {
                if (!cancelled.get()) rendered.set(show())
            } finally {
                // Counting down in finally releases the waiting caller even when rendering throws.
                done.countDown()
            }
        }
        if (!done.await(RENDER_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
            cancelled.set(true)
            InappLog.w(InappLog.Source.Renderer, "Main thread busy, message ${message.id} not shown")
        }
        // Reading the flag instead of returning false keeps a true result if the post ran between
        // the timed-out await and setting the cancel flag.
        return rendered.get()
    }
}
