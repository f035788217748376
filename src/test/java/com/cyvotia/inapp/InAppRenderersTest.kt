/*
 * Holds three Robolectric tests, one per in-app renderer (simple, HTML and NPS), run through the
 * whole app. Each test seeds one message into the Copilot state of the test cloud and starts
 * MainActivity with Copilot sign-in. It waits until the app has fetched messages, then opens
 * Support so that Support's screen view fires the trigger. show returns the dialog that appears,
 * and texts walks its visible views. The After hook dismisses the dialog, logs out and destroys
 * the activity, so no dialog, polling or live activity carries into the next test.
 */
package com.cyvotia.inapp

import android.app.Dialog
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.android.volley.Response
import com.cyvotia.core.Copilot
import com.cyvotia.inapp.components.CopilotDialog
import com.google.gson.JsonParser
import com.mitenia.aylasdk.AylaAPIRequest
import com.mitenia.aylasdk.AylaSystemSettings
import com.mitenia.aylasdk.MiteNia
import com.mitenia.aylasdk.copilot.CopilotManager
import com.mitenia.aylasdk.error.ErrorListener
import com.mitenia.cloudstandin.CopilotRoutes
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.MainActivity
import com.mitenia.testing.AppFlows
import com.mitenia.testing.AppFlows.awaitTimed
import com.mitenia.testing.TestCloud
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

/**
 * An in-app message of each renderer, fired by a property trigger on the screen-view event that
 * the app's Support screen reports, in the app signed in through Copilot.
 */
@RunWith(RobolectricTestRunner::class)
class InAppRenderersTest {

    /**
     * One account shared by every test in the run; show signs it up only when the cloud lacks it.
     */
    private companion object {
        const val EMAIL = "inapp-h7@example.com"
        const val PASSWORD = "Inapp-pass1"
    }

    /**
     * Set by show. It stays null if a test fails before the activity is built, and finish allows
     * for that.
     */
    private var controller: ActivityController<MainActivity>? = null
    /**
     * A getter, so each read fetches the Copilot state of the current TestCloud.cloud.
     */
    private val state get() = CopilotRoutes.state(TestCloud.cloud)

    @After
    fun finish() {
        ShadowDialog.getLatestDialog()?.dismiss()
        // Ends the Copilot session, so that its message polling stops with this test.
        call { ok, err -> CopilotManager.sharedInstance().logOut(ok, err) }
        // The ?. chain skips this step when show never built an activity.
        controller?.pause()?.stop()?.destroy()
    }

    /**
     * Turns a listener-style call into a blocking one. Either callback sets done, and awaitTimed
     * waits on it, so a failing logout also ends the wait. The call's result is dropped.
     */
    private fun call(start: (Response.Listener<AylaAPIRequest.EmptyResponse>, ErrorListener) -> Unit) {
        var done = false
        start({ done = true }, { done = true })
        awaitTimed { done }
    }

    /**
     * Starts the app with Copilot sign-in (fasttrack.json "defaultAuth": "copilot"), lets the
     * service hold the message, signs in, and once the messages are fetched opens Support, whose
     * screen view fires the trigger. Returns the dialog that shows the message.
     */
    private fun show(message: String): Dialog {
        // Evaluated only for the getter's side effect, before any SDK setup below.
        TestCloud.cloud
        TestCloud.seedPushToken()
        // Copilot is one per process and follows the activities of the Application it was set
        // up with; Robolectric gives each test a new Application.
        Copilot::class.java.getDeclaredField("msInstance").apply { isAccessible = true }.set(null, null)
        // The settings switch to Copilot sign-in before initialize receives them.
        val settings = MiteNia.sharedInstance().systemSettings
        settings.defaultAuth = AylaSystemSettings.AylaAuthOptions.COPILOT
        MiteNia.initialize(settings)
        // The account persists in the cloud's state between tests, so only the first test in a run
        // posts the sign-up.
        if (state.user(EMAIL) == null) {
            // The Copilot account, signed up at the service itself (no app session).
            val signUp = URL(TestCloud.cloud.baseUrl() + "/copilot/v2/api/auth/signup").openConnection() as HttpURLConnection
            signUp.requestMethod = "POST"
            signUp.doOutput = true
            signUp.outputStream.use { it.write("""{"email": "$EMAIL", "password": "$PASSWORD"}""".toByteArray()) }
            // Any status other than 200 fails the test here, before the app starts.
            assertEquals(200, signUp.responseCode)
        }
        val userId = state.user(EMAIL).id
        // A fresh id on every call ("h7-" plus a random UUID), so displayed() below matches this
        // test's message and not one left by an earlier test.
        val id = "h7-" + UUID.randomUUID()
        // addProperty replaces any id already in the JSON, so the stored message always carries
        // the generated id.
        state.addInAppMessage(JsonParser.parseString(message).asJsonObject.apply { addProperty("id", id) })
        // The fetch count before the app starts. Only a fetch made after this point shows that the
        // new message reached the app.
        val fetches = state.messageFetches(userId)

        // setup() takes the activity through create, start and resume, so the app's first screen
        // is live.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller!!.get()
        AppFlows.signInThroughApp(activity, EMAIL, PASSWORD)
        // Waits for a later fetch so the app holds the message before Support's screen view fires
        // the trigger. Opening Support first could leave the event unmatched.
        awaitTimed { state.messageFetches(userId) > fetches }
        (activity.application as HybridFTApplication).appModule.supportModule!!.supportPresenter.menuLaunchScreen()
        // Waits for the Copilot dialog to be showing, not just any dialog.
        awaitTimed { (ShadowDialog.getLatestDialog() as? CopilotDialog)?.isShowing == true }
        // The app tells the service that the message was shown, so it is not offered again.
        awaitTimed { state.displayed(userId, id) }
        return ShadowDialog.getLatestDialog()
    }

    /**
     * Collects TextView texts depth-first in view order. A view that is not VISIBLE is skipped
     * together with its whole subtree. Empty texts are kept.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun simpleMessageShowsOnAListTrigger() {
        // An includes filter on screen_id matches Support's screen view through its support_screen
        // value.
        val dialog = show("""{"trigger": {"eventName": "screen_view", "propertyTriggers": [
            {"filterType": "includes", "propertyName": "screen_id", "values": ["support_screen"]}]},
            "presentation": {"type": "simple", "titleText": "New scenes", "bodyText": "Try the sunset scene",
            "ctas": [{"text": "Later"}, {"text": "Show me"}]}}""")
        // Read from the window's decor view, so the title, body and both buttons are found
        // wherever the layout puts them.
        val shown = texts(dialog.window!!.decorView)
        // containsAll ignores order and extra texts; on failure, the message lists everything that
        // was shown.
        assertTrue(shown.toString(), shown.containsAll(listOf("New scenes", "Try the sunset scene", "Later", "Show me")))
        // The message window spans the screen, so its title and buttons read whole.
        assertEquals(dialog.context.resources.displayMetrics.widthPixels, dialog.window!!.decorView.width)
    }

    @Test
    fun htmlMessageShowsOnAnExcludingTrigger() {
        // The markup has no quotes, so it can be placed unescaped inside the JSON string below.
        val html = "<h1>Holiday lights</h1>"
        // The filter type is written Excludes, with a capital E. The test expects the message to
        // show, because Support's screen_id is not device_list_screen.
        val dialog = show("""{"trigger": {"eventName": "screen_view", "propertyTriggers": [
            {"filterType": "Excludes", "propertyName": "screen_id", "values": ["device_list_screen"]}]},
            "presentation": {"type": "html", "htmlContent": "$html"}}""")
        val web = dialog.findViewById<WebView>(com.cyvotia.core.R.id.inapp_html_content)
        // Robolectric's shadow records the last loadData call. The test expects its data to be
        // base64-encoded.
        val loaded = shadowOf(web).lastLoadData
        assertEquals("base64", loaded.encoding)
        // Decoding with Base64.DEFAULT must give back the exact markup.
        assertEquals(html, String(Base64.decode(loaded.data, Base64.DEFAULT)))
    }

    @Test
    fun npsMessageShowsOnANumericTrigger() {
        // greaterThan 0 on the event's timestamp holds for any real screen view, so only the event
        // name selects the event.
        val dialog = show("""{"trigger": {"eventName": "screen_view", "propertyTriggers": [
            {"filterType": "greaterThan", "propertyName": "timestamp", "value": 0}]},
            "presentation": {"type": "nps", "labelQuestionText": "Would you recommend us?",
            "labelNotLikely": "Not likely", "labelExtremelyLikely": "Very likely", "labelDone": "Done",
            "labelAskMeAnotherTime": "Ask me later", "ctaBackgroundColorHex": "#3366FF",
            "backgroundColorHex": "#FFFFFF"}}""")
        val shown = texts(dialog.window!!.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("Would you recommend us?", "Not likely", "Very likely", "Ask me later")))
        // Each score from 0 through 10 must appear as a text of its own; for example, "10" must be
        // one whole text.
        assertTrue(shown.toString(), (0..10).all { it.toString() in shown })
    }
}
