/*
 * Holds the steps the feature tests share: getting the module the application built, creating
 * accounts and devices in the test cloud, posting collections over HTTP, signing in, and waiting
 * on observables. Accounts are keyed by name, so a second account call with the same name reuses
 * the account and adds a device only if its DSN is new. signIn must come after the test's data is
 * stored, and it waits until the SDK interactor holds the named session, so use cases called
 * afterwards act for that account. last turns an observable into a single value by polling
 * TestCloud.await.
 */
package com.mitenia.usecaselib_android.features

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.mitenia.aylasdk.AylaAPIRequest
import com.mitenia.aylasdk.AylaUser
import com.mitenia.aylasdk.MiteNia
import com.mitenia.usecaselib_android.common.DependencyTag
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import com.mitenia.aylasdk.auth.UsernameAuthProvider
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.testing.TestCloud
import com.mitenia.usecaselib_android.common.dependencies.UsecaseLibraryModule
import com.mitenia.usecaselib_android.features.common.NetworkResponse
import io.reactivex.rxjava3.core.Observable
import org.robolectric.RuntimeEnvironment

/** Shared steps of the use-case feature tests: the app's module, own accounts, sign-in. */
object FeatureTestSupport {
    /**
     * Used by both account and signIn, so every account made here signs in with it.
     */
    const val PASSWORD = "T7pass123!"

    /** The module as the app's HybridFTApplication built it at start. */
    fun module(): UsecaseLibraryModule {
        // Touched so the test cloud exists before the application's module is used.
        TestCloud.cloud
        return (RuntimeEnvironment.getApplication() as HybridFTApplication).appModule.ftUsecaseLibraryModule
    }

    /** An own account with one own light strip (DSN derived from the name). */
    fun account(name: String, dsn: String? = null): String {
        // The same name gives the same email, so calls that share a name share an account.
        val email = "t7-$name@mitenia.com"
        val store = TestCloud.cloud.store()
        // Created and confirmed only on first use; a repeat call leaves the existing account as it
        // is.
        if (store.account(email) == null) store.createAccount(email, PASSWORD, "T7", name).confirmed = true
        // The device has oem_model rgbic and a single power property with value 1; a DSN already
        // in the store is not added again.
        if (dsn != null && store.device(dsn) == null) store.addDevice(JsonParser.parseString(
            """{"dsn":"$dsn","product_name":"Strip $name","model":"MLED50ls","oem_model":"rgbic",
              "sw_version":"1.0.0","device_type":"Wifi","connection_status":"Online",
              "properties":[{"name":"power","base_type":"boolean","value":1}]}""").asJsonObject, email)
        return email
    }

    /** Stores a collection of the account in the cloud stand-in through its HTTP route. */
    fun postCollection(email: String, json: String) {
        // The token is issued by the store directly, so posting needs no sign-in through the
        // library.
        val token = TestCloud.cloud.store().issueTokens(email).get("access_token").asString
        val c = java.net.URL(TestCloud.cloud.baseUrl() + "/gss/api/v1/collections.json").openConnection() as java.net.HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.setRequestProperty("Authorization", "auth_token $token")
        c.outputStream.use { it.write(json.toByteArray()) }
        // Any status other than 201 fails the test, with the code in the message.
        check(c.responseCode == 201) { "collection not stored: ${c.responseCode}" }
    }

    /** Signs in through the app's authentication use case and waits for the answer. */
    fun signIn(module: UsecaseLibraryModule, email: String) {
        // Seeded before every sign-in, as LibrarySession.start also does.
        TestCloud.seedPushToken()
        val result = last(module.authenticationModule.usecase.signIn(UsernameAuthProvider(email, PASSWORD)))
        check(result is NetworkResponse.Success) { "sign-in failed: ${result.message}" }
        // As the app's AuthenticationPresenter does after a sign-in; the module then starts the
        // SDK session of the use cases.
        module.authenticationModule.usecase.isAuthenticatedByCloudSubject()
            .onNext(com.mitenia.usecaselib_android.features.common.AuthenticationByCloudStatus.authentication_success)
        // The SDK interactor is resolved from this module's own container, so the wait checks the
        // module that just signed in.
        val sdk = module.dependencyContainer.resolve(DependencyTag.sdkInteractor.getTagName()) as SdkInteractor
        val session = MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)
        // Ready only when the interactor's session manager is the very one named by the module's
        // session name; runCatching treats a throwing getter as not ready yet.
        TestCloud.await { runCatching { sdk.sessionManager }.getOrNull() === session }
    }

    /** Subscribes and waits (main looper idled) for the first non-Loading item. */
    fun <T : Any> last(source: Observable<T>, accept: (T) -> Boolean = { it !is NetworkResponse.Loading<*> }): T {
        var got: T? = null
        var error: Throwable? = null
        // Keeps the first accepted item; an error also ends the wait.
        val d = source.subscribe({ if (got == null && accept(it)) got = it }, { error = it })
        TestCloud.await { got != null || error != null }
        d.dispose()
        // Rethrown after dispose so a failed stream fails the test instead of reaching got!! with
        // nothing.
        error?.let { throw it }
        return got!!
    }
}
