/*
 * Starts the app under Robolectric and signs a fresh account into its use-case library, returning
 * a Session with the module, the email and the DSNs of the device copies that account owns. start
 * touches TestCloud.cloud first and then builds MainActivity so the application creates its
 * module. It then seeds the account and the devices, and signs in only after that, so the
 * library's first fetch can see the copies. copyDevice clones a seed device's JSON and properties
 * under a new DSN, while first and prop let tests wait on library streams and read the cloud's
 * stored properties.
 */
package com.mitenia.usecaselib_android

import com.google.gson.JsonObject
import com.mitenia.aylasdk.auth.UsernameAuthProvider
import com.mitenia.hybridft.HybridFTApplication
import com.mitenia.hybridft.MainActivity
import com.mitenia.testing.TestCloud
import com.mitenia.usecaselib_android.features.common.AuthenticationByCloudStatus
import com.mitenia.usecaselib_android.features.common.NetworkResponse
import com.mitenia.usecaselib_android.common.dependencies.UsecaseLibraryModule
import io.reactivex.rxjava3.core.Observable
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * The app started as Android starts it, signed in (through the use-case library's sign-in) to an
 * account of its own on the cloud stand-in that owns copies of the seed devices named.
 */
object LibrarySession {
    /**
     * Paired with the nano time in the email; because it only grows, two starts in one JVM never
     * share an account.
     */
    private var counter = 0

    class Session(val module: UsecaseLibraryModule, val email: String, val dsns: List<String>)

    fun start(vararg seedDsns: String): Session {
        /**
         * Touched before the activity is built, so the cloud exists when the app starts.
         */
        TestCloud.cloud
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val module = (RuntimeEnvironment.getApplication() as HybridFTApplication).appModule.ftUsecaseLibraryModule
        val store = TestCloud.cloud.store()
        val email = "t8-${System.nanoTime()}-${counter++}@mitenia.com"
        /**
         * Confirmed and with no pending token, so the account can sign in straight away.
         */
        store.createAccount(email, "T8pass123!", "T", "Eight").apply { confirmed = true; confirmationToken = null }
        /**
         * Each copy's DSN is T8, then the email hash as unsigned, then the index, so the copies of
         * one session differ only in their last digit.
         */
        val dsns = seedDsns.mapIndexed { i, dsn -> copyDevice(dsn, email, "T8${email.hashCode().toUInt()}$i") }
        TestCloud.seedPushToken()
        var done: NetworkResponse<*>? = null
        module.authenticationModule.getUsecase().signIn(UsernameAuthProvider(email, "T8pass123!"))
            .subscribe { if (it !is NetworkResponse.Loading) done = it }
        TestCloud.await { done != null }
        check(done is NetworkResponse.Success) { "sign-in failed: $done" }
        // As the sign-in presenter does after a successful sign-in: the library then starts its session.
        module.authenticationModule.getUsecase().isAuthenticatedByCloudSubject()
            .onNext(AuthenticationByCloudStatus.authentication_success)
        return Session(module, email, dsns)
    }

    /** A copy of a seed device with its properties, under a new DSN and owner; returns the DSN. */
    fun copyDevice(dsn: String, owner: String, newDsn: String): String {
        val store = TestCloud.cloud.store()
        val from = store.device(dsn)
        // The copy drops the key field and gets the new dsn; the seed's JSON is left untouched
        // because of the deep copy.
        val json = from.json.deepCopy().apply { remove("key"); addProperty("dsn", newDsn) }
        val device = store.addDevice(json, owner)
        // Properties are deep-copied one by one, so changing a copy's values does not touch the
        // seed device.
        from.properties.forEach { (name, p) -> device.properties[name] = p.deepCopy() }
        return newDsn
    }

    /** The first value that [source] emits for which [pick] answers non-null, idling the main looper. */
    fun <T : Any, R> first(source: Observable<T>, pick: (T) -> R?): R {
        var result: R? = null
        // Only the first non-null pick is kept and later emissions are ignored; errors are
        // dropped, so the wait can end only on a picked value.
        val d = source.subscribe({ v -> if (result == null) result = pick(v) }, { })
        // The first start in a test JVM can take longer than one await.
        repeat(2) { runCatching { TestCloud.await { result != null } } }
        // This await is not wrapped, so if no value comes its failure reaches the test.
        TestCloud.await { result != null }
        d.dispose()
        return result!!
    }

    /**
     * Reads the store directly, not through the library; the !! makes a missing property fail the
     * test.
     */
    fun prop(dsn: String, name: String): JsonObject = TestCloud.cloud.store().device(dsn).properties[name]!!
}
