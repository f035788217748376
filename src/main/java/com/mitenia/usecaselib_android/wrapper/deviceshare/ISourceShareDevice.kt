/*
 * Wraps the SDK device manager's callback share calls in RxJava types. Each operation looks up the
 * device manager of the library's named session when it is subscribed. Without one, writes and
 * fetches fail with PreconditionError; otherwise they complete or fail from the SDK callbacks.
 * Reads go through fetch, which returns received or owned shares as ShareDevice items, and the
 * owned list is then split by resource name into device and collection shares.
 */
package com.mitenia.usecaselib_android.wrapper.deviceshare

import com.mitenia.aylasdk.AylaDeviceManager
import com.mitenia.aylasdk.AylaShare
import com.mitenia.aylasdk.MiteNia
import com.mitenia.aylasdk.error.PreconditionError
import com.mitenia.usecaselib_android.common.dependencies.UsecaseLibraryModule
import com.mitenia.usecaselib_android.features.deviceshare.domain.models.ShareDevice
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

/** Device shares through the device manager of the library's SDK session. */
class ISourceShareDevice(private val sdkInteractor: SdkInteractor) : ISourceShareDeviceInterface {

    /**
     * Resource name given to home shares, so fetchOwnedCollectionShares finds them among the
     * non-device shares.
     */
    private val collectionResource = "collection"

    /**
     * Looked up on every call instead of kept, so a new sign-in is picked up; null when that
     * session or its device manager is absent.
     */
    private fun deviceManager(): AylaDeviceManager? =
        MiteNia.sharedInstance().getSessionManager(UsecaseLibraryModule.sessionName)?.deviceManager

    /**
     * Maps null and "" to null and any other text to itself; for example, "admin" stays "admin".
     */
    private fun String?.given(): String? = if (this.isNullOrEmpty()) null else this

    /**
     * A null array gives an empty list and null entries are dropped; a share without a resourceId
     * gets "" as its id.
     */
    private fun toShareDevices(shares: Array<AylaShare>?): List<ShareDevice> =
        shares?.filterNotNull()?.map { ShareDevice(it.resourceId ?: "", it) } ?: emptyList()

    /**
     * Emits one list and completes. tryOnError keeps an SDK error that arrives after disposal from
     * reaching the global RxJava error handler.
     */
    private fun fetch(received: Boolean): Observable<List<ShareDevice>> = Observable.create { emitter ->
        val manager = deviceManager() ?: return@create emitter.onError(PreconditionError("Not signed in"))
        val listener = { shares: Array<AylaShare>? ->
            emitter.onNext(toShareDevices(shares))
            emitter.onComplete()
        }
        if (received) manager.fetchReceivedShares(listener) { emitter.tryOnError(it) }
        else manager.fetchShares(listener) { emitter.tryOnError(it) }
    }

    private fun createShare(share: AylaShare, template: String?): Completable = Completable.create { emitter ->
        val manager = deviceManager() ?: return@create emitter.onError(PreconditionError("Not signed in"))
        manager.createShare(share, template.given(), { emitter.onComplete() }, { emitter.tryOnError(it) })
    }

    private fun deleteShare(shareId: String): Completable = Completable.create { emitter ->
        val manager = deviceManager() ?: return@create emitter.onError(PreconditionError("Not signed in"))
        manager.deleteShare(shareId, { emitter.onComplete() }, { emitter.tryOnError(it) })
    }

    /**
     * Emits one value and completes: the current device count, or 0 when there is no session or
     * device list.
     */
    override fun isHomeReady(): Observable<Int> = Observable.fromCallable {
        deviceManager()?.devices?.size ?: 0
    }

    override fun isShareDeviceAvailable(): Observable<Boolean> = Observable.fromCallable { deviceManager() != null }

    override fun getSharedDevices(): Observable<List<ShareDevice>> = fetchReceivedShare()

    override fun create(userId: String, template: String?, deviceId: String, startDate: String, endDate: String?,
                        userRole: String?, aylaShareOperation: String): Completable =
        createShare(AylaShare(userId, aylaShareOperation, deviceId, AylaShare.RESOURCE_DEVICE, userRole.given(),
            startDate.given(), endDate.given()), template)

    /**
     * zip pairs the single list of each fetch into the owned shares followed by the received ones.
     * Both fetches run on subscription, and a failure in either fails the result.
     */
    override fun fetchAllShare(): Observable<List<ShareDevice>> =
        Observable.zip(fetchOwnedShares(), fetchReceivedShare()) { owned, received -> owned + received }

    override fun fetchReceivedShare(): Observable<List<ShareDevice>> = fetch(true)

    /**
     * Owned device shares come here and every other resource name goes to
     * fetchOwnedCollectionShares, so the two lists together hold all owned shares.
     */
    override fun fetchOwnedShares(): Observable<List<ShareDevice>> =
        fetch(false).map { list -> list.filter { it.aylaShare.resourceName == AylaShare.RESOURCE_DEVICE } }

    override fun fetchOwnedCollectionShares(): Observable<List<ShareDevice>> =
        fetch(false).map { list -> list.filter { it.aylaShare.resourceName != AylaShare.RESOURCE_DEVICE } }

    /**
     * userId matches the id exactly or the e-mail ignoring case.
     */
    override fun fetchShare(userId: String): Observable<List<ShareDevice>> =
        fetch(false).map { list ->
            list.filter { it.aylaShare.userId == userId || it.aylaShare.userEmail.equals(userId, true) }
        }

    /**
     * Changes the passed AylaShare in place when subscribed. An empty role or start keeps the old
     * value, but the end date is always replaced, so an empty endDate clears it.
     */
    override fun edit(id: String, userId: String, deviceId: String, startDate: String, endDate: String?, userRole: String?,
                      aylaShareOperation: String, aylaShare: AylaShare): Completable = Completable.create { emitter ->
        val manager = deviceManager() ?: return@create emitter.onError(PreconditionError("Not signed in"))
        aylaShare.operation = aylaShareOperation
        userRole.given()?.let { aylaShare.roleName = it }
        startDate.given()?.let { aylaShare.startDateAt = it }
        aylaShare.endDateAt = endDate.given()
        manager.updateShare(aylaShare, { emitter.onComplete() }, { emitter.tryOnError(it) })
    }

    override fun remove(shareId: String, aylaShare: AylaShare): Completable = deleteShare(shareId)

    /**
     * concat creates the shares one after another. The first failure stops the rest while earlier
     * ones stay created, and an empty list completes at once.
     */
    override fun createHomeShare(userId: String, templateId: String, homeId: List<String>, startDate: String,
                                 endDate: String?, userRole: String?, aylaShareOperation: String): Completable =
        Completable.concat(homeId.map {
            createShare(AylaShare(userId, aylaShareOperation, it, collectionResource, userRole.given(),
                startDate.given(), endDate.given()), templateId)
        })

    override fun updateHomeShare(id: String, userId: String, templateId: String, homeId: List<String>, startDate: String,
                                 endDate: String?, aylaShareOperation: String): Completable =
        createHomeShare(userId, templateId, homeId, startDate, endDate, null, aylaShareOperation)

    override fun removeHomeShare(shareId: List<String>): Completable = Completable.concat(shareId.map { deleteShare(it) })
}
