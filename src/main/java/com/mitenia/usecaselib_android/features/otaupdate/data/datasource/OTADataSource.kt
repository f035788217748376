/*
 * Implements the OTA data contract on top of the SDK's device-service requests. Each call builds a
 * relative path and goes through send, which resolves the session and the Device service URL and
 * turns the SDK's success and error callbacks into a one-shot Observable or Completable. JSON
 * answers are unpacked by key and mapped with the SDK's shared Gson instance. Connection history
 * is the exception: it goes through ApiHelper with an explicit access token.
 */
package com.mitenia.usecaselib_android.features.otaupdate.data.datasource

import com.android.volley.Request
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.mitenia.aylasdk.AylaAPIRequest
import com.mitenia.aylasdk.MiteNia
import com.mitenia.aylasdk.error.ServerError
import com.mitenia.aylasdk.util.ServiceUrls
import com.mitenia.usecaselib_android.common.dependencies.UsecaseLibraryModule
import com.mitenia.usecaselib_android.features.common.ApiHelper
import com.mitenia.usecaselib_android.features.otaupdate.domain.models.ConnectionHistoryData
import com.mitenia.usecaselib_android.features.otaupdate.domain.models.OTAJob
import com.mitenia.usecaselib_android.features.otaupdate.domain.models.UserConsentOTAJob
import com.mitenia.usecaselib_android.wrapper.Optional
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

/**
 * Talks to the device service's OTA paths with the signed-in session; connection history goes
 * through the REST helper.
 */
class OTADataSource(
    private val apiHelper: ApiHelper,
    private val sdkInteractor: SdkInteractor
) : OTADatasourceInterface {

    /**
     * Fails at once, before any request is sent, when the SDK has no shared instance or no session
     * under UsecaseLibraryModule.sessionName. onSuccess may receive null, so every caller handles
     * a missing body.
     */
    private fun <T> send(
        method: Int, path: String, clazz: Class<T>, body: String?,
        onSuccess: (T?) -> Unit, onError: (Throwable) -> Unit
    ) {
        val miteNia: MiteNia? = MiteNia.sharedInstance()
        val session = miteNia?.getSessionManager(UsecaseLibraryModule.sessionName)
        if (miteNia == null || session == null) {
            onError(IllegalStateException("No signed-in session"))
            return
        }
        // The path is relative, e.g. "apiv1/dsns/ABC/ota_job.json", and is resolved against the
        // Device cloud service's base URL.
        val url = miteNia.getServiceUrl(ServiceUrls.CloudService.Device, path)
        miteNia.sendDeviceServiceRequest(
            AylaAPIRequest(method, url, body, null, clazz, session, { onSuccess(it) }, { onError(it) })
        )
    }

    /**
     * Reads ota_image.version. {"ota_image":{"version":"2.10"}} gives Optional("2.10"). A missing
     * object, a missing key or a JSON null version all give Optional(null), so "no offer" and "not
     * found" look the same to callers.
     */
    override fun fetchOtaImageVersion(dsn: String): Observable<Optional<String>> =
        Observable.create { emitter ->
            send(Request.Method.GET, "apiv1/dsns/$dsn/ota_image.json", JsonObject::class.java, null, { json ->
                val version = json?.getAsJsonObject("ota_image")?.get("version")
                    ?.takeIf { !it.isJsonNull }?.asString
                emitter.onNext(Optional(version))
                emitter.onComplete()
            }, { error ->
                // 404: the cloud holds no image for this device.
                if ((error as? ServerError)?.serverResponseCode == 404) {
                    // A 404 ends the stream like a normal answer; any other error, or one that is
                    // not a ServerError, fails it.
                    emitter.onNext(Optional(null))
                    emitter.onComplete()
                } else emitter.tryOnError(error)
            })
        }

    override fun fetchUserConsentOtaJobs(): Observable<List<UserConsentOTAJob>> =
        Observable.create { emitter ->
            send(Request.Method.GET, "apiv1/ota/user_consent_jobs.json", JsonArray::class.java, null, { list ->
                val gson = MiteNia.sharedInstance().gson
                // A null body gives an empty list instead of an error.
                val jobs = list?.mapNotNull { item ->
                    val job = if (item.isJsonObject && item.asJsonObject.has("job"))
                        // Accepts both item shapes, {"job":{...}} and a bare job object; an item
                        // that holds "job" is unwrapped one level.
                        item.asJsonObject.get("job") else item
                    // mapNotNull drops items that Gson maps to null, such as JSON null entries.
                    gson.fromJson(job, UserConsentOTAJob::class.java)
                } ?: emptyList()
                emitter.onNext(jobs)
                emitter.onComplete()
            }, { emitter.tryOnError(it) })
        }

    /**
     * The answer body is not read; any successful answer completes the Completable.
     */
    override fun giveUserConsent(jobId: String): Completable = Completable.create { emitter ->
        send(Request.Method.PUT, "apiv1/ota/user_consent_jobs/$jobId/consent.json",
            JsonObject::class.java, "{\"consent\":true}", { emitter.onComplete() }, { emitter.tryOnError(it) })
    }

    override fun fetchOtaJob(dsn: String): Observable<OTAJob> = otaJob(Request.Method.GET, dsn)

    override fun startOtaJob(dsn: String): Observable<OTAJob> = otaJob(Request.Method.POST, dsn)

    override fun resumeOtaJob(dsn: String): Observable<OTAJob> = otaJob(Request.Method.PUT, dsn)

    /**
     * GET, POST and PUT share one path. GET sends no body and the other two send "{}". The job is
     * read from the "ota_job" key of the answer.
     */
    private fun otaJob(method: Int, dsn: String): Observable<OTAJob> = Observable.create { emitter ->
        send(method, "apiv1/dsns/$dsn/ota_job.json", JsonObject::class.java,
            if (method == Request.Method.GET) null else "{}", { json ->
                val job = json?.get("ota_job")?.let { MiteNia.sharedInstance().gson.fromJson(it, OTAJob::class.java) }
                // An answer without ota_job is turned into an error, so subscribers always get
                // either one job or a failure.
                if (job != null) {
                    emitter.onNext(job)
                    emitter.onComplete()
                } else emitter.tryOnError(IllegalStateException("No OTA job in the answer"))
            }, { emitter.tryOnError(it) })
    }

    /**
     * Unlike the other calls, this one does not use the SDK session; the caller's access token and
     * paging strings are passed through as given.
     */
    override fun getDeviceConnectionHistory(
        deviceKey: String, page: String, perPage: String, accessToken: String
    ): Observable<List<ConnectionHistoryData>> =
        apiHelper.getDeviceConnectionHistoryRobot(deviceKey, page, perPage, accessToken)
}
