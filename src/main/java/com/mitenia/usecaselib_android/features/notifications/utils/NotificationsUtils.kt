/*
 * Keeps this phone's push-notification registration in step with the backend and can remove one
 * registration on request. updateNotificationSettings first cleans up orphaned rules actions and
 * message destinations. It then waits for a delay on the main thread, reads a per-device datum
 * keyed by KEY_PREFIX plus the Android ID, and calls updateToken or addToken depending on the
 * stored token and when it was last checked; both paths end by rewriting that datum through
 * updateDatum. fetchPushNotificationsMetadata parses every datum fetched under the prefix.
 * deleteNotificationInfo runs a callback chain: fetch actions, fetch push destinations, delete
 * destinations carrying the token, update the affected actions ten at a time, then delete the
 * datum. The singleton's handler and delay are shared by all calls.
 */
package com.mitenia.usecaselib_android.features.notifications.utils

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import com.android.volley.Response
import com.mitenia.aylasdk.AylaAction
import com.mitenia.aylasdk.AylaLog
import com.mitenia.aylasdk.MiteNia
import com.mitenia.aylasdk.AylaRulesService
import com.mitenia.aylasdk.AylaSessionManager
import com.mitenia.aylasdk.error.AylaError
import com.mitenia.aylasdk.error.ErrorListener
import com.mitenia.aylasdk.error.PreconditionError
import com.mitenia.usecaselib_android.common.dependencies.UsecaseLibraryModule
import com.mitenia.usecaselib_android.features.notifications.models.PushNotificationInfo
import com.google.gson.JsonParseException
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Singleton: the private constructor means instances come only from sharedInstance, so the
 * pending-update handler and the delay are shared by every caller.
 */
class NotificationsUtils private constructor() {
    /**
     * Prefix for the backend datum keys. Appending the Android ID gives this device's key;
     * appending "%" gives the argument for fetching the whole list of datums.
     */
    private val KEY_PREFIX = "FT_RBN_"

    /**
     * Bound to the main looper, so the delayed settings update runs on the main thread. It is
     * recreated in updateNotificationSettings if it is ever null.
     */
    private var mHandler: Handler? = Handler(Looper.getMainLooper())

    companion object {
        private const val LOG_TAG = "NotificationsUtils"
        private val _dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)

        // setup singleton
        private var instance: NotificationsUtils? = null

        // Creates the instance on the first call and returns that same instance on later calls.
        fun sharedInstance(): NotificationsUtils {
            if (instance == null) {
                instance = NotificationsUtils()
            }
            return instance as NotificationsUtils
        }
    }

    /**
     * Delay in milliseconds before the token check runs; it starts at 10000. A positive
     * delayInMillis replaces it for good, so a call with 5000 followed by a call with 0 waits 5000
     * both times.
     */
    private var UPDATE_NOTIFICATION_DELAY = 10000

    /**
     * Deletes orphaned actions and destinations, then, after a delay, compares the given FCM token
     * with the one stored in this device's datum. A differing stored token is replaced with the
     * new one; otherwise the token is registered again when it was not checked today.
     *
     * @param fcmToken - FCM registration token
     * @param delayInMillis - Delay the call with the specified delay; values <= 0 keep the previous delay.
     *
     *
     * Usage
     * NotificationsUtils.sharedInstance().updateNotificationSettings(firebaseToken, delayInMillis)
     */
    fun updateNotificationSettings(fcmToken: String, delayInMillis: Int) {
        // The orphan cleanup runs at once, not after the delay. Destinations are deleted only from
        // inside the success callback of the action deletion, and both results are ignored.
        try {
            val sessionManager = sessionManager
            if (sessionManager != null && sessionManager.rulesService != null) {
                sessionManager.rulesService.deleteOrphanedActions(Response.Listener {
                    val currentSessionManager = this@NotificationsUtils.sessionManager
                    if (currentSessionManager != null && currentSessionManager.messageService != null) {
                        currentSessionManager.messageService.deleteOrphanedDestinations(
                            null,
                            Response.Listener { response -> },
                            ErrorListener { error: AylaError? -> })
                    }
                }, ErrorListener { error: AylaError? -> })
            }
        } catch (ex: Exception) {
            // Only exceptions thrown synchronously while starting the cleanup reach this catch;
            // callback failures are swallowed by the empty listeners.
            AylaLog.e(LOG_TAG, "Failed to delete orphaned actions and destinations, " + ex.message)
        }
        if (delayInMillis > 0) {
            UPDATE_NOTIFICATION_DELAY = delayInMillis
        }
        if (mHandler == null) {
            mHandler = Handler(Looper.getMainLooper())
        }
        // Drops any update still pending from an earlier call, so rapid calls collapse into one
        // run with the latest token. For example, two calls 3 s apart with a 10 s delay give one
        // run, about 13 s after the first call.
        mHandler!!.removeCallbacksAndMessages(null)
        mHandler!!.postDelayed({
            try {
                AylaLog.d(LOG_TAG, "updating Notification Settings")
                // The token captured by this call is checked when the delayed task runs; an empty
                // token only logs.
                if (!TextUtils.isEmpty(fcmToken)) {
                    fetchDatum(Response.Listener { datum: PushNotificationInfo? ->
                        var fetchedToken: String? = null
                        var lastChecked: String? = null
                        if (datum != null) {
                            AylaLog.d(LOG_TAG, "Datum: $datum")
                            fetchedToken = datum.pushToken
                            lastChecked = datum.lastChecked
                        }
                        // Worked cases: if the stored token is "abc" and the new one is "xyz",
                        // updateToken runs whatever the day. If both are "abc" (compared ignoring
                        // case), nothing happens when lastChecked already holds today's date;
                        // otherwise addToken re-registers. If no token is stored, addToken runs
                        // once per day.
                        if (fetchedToken != null && !fetchedToken.equals(fcmToken, ignoreCase = true)) {
                            updateToken(fetchedToken, fcmToken)
                        } else if (isUpdateRequired(lastChecked)) {
                            if (TextUtils.isEmpty(fetchedToken) || fetchedToken!!.equals(fcmToken, ignoreCase = true)) {
                                addToken(fetchedToken, fcmToken)
                            } else {
                                updateToken(fetchedToken, fcmToken)
                            }
                        }
                    }, ErrorListener { error: AylaError? ->
                        AylaLog.e(
                            LOG_TAG,
                            "fetchTokenFromDatum failed: $error"
                        )
                    })
                } else {
                    AylaLog.e(LOG_TAG, "FCM token is empty. Not updating.")
                }
            } catch (ex: Exception) {
                AylaLog.e(LOG_TAG, "Failed to delete orphaned actions and destinations, " + ex.message)
            }
        }, UPDATE_NOTIFICATION_DELAY.toLong())
    }

    /**
     * Removes only a delayed update that has not started yet; requests already sent keep running.
     */
    fun cancel() {
        if (mHandler != null) {
            mHandler!!.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Asks the rules service to swap the old token for the new one. Only when the response reports
     * no batch errors does it rewrite the datum and then call addToken, which registers the new
     * token and writes the datum a second time.
     */
    private fun updateToken(oldFcmToken: String, fcmToken: String) {
        if (sessionManager.rulesService == null) return
        AylaLog.d(LOG_TAG, "Update token")
        sessionManager.rulesService.updateDeviceTokenToPushNotifications(oldFcmToken, fcmToken, { response ->
            if (response.getBatchRequestErrors().isEmpty()) {
                AylaLog.d(LOG_TAG, "updateDeviceTokenToPushNotifications completed")
                updateDatum(fcmToken)
                addToken(oldFcmToken, fcmToken)
            } else {
                AylaLog.e(LOG_TAG, "updateDeviceTokenToPushNotifications error")
            }
        }, { error: AylaError? ->
            AylaLog.e(
                LOG_TAG,
                "updateDeviceTokenToPushNotifications error: $error"
            )
        })
    }

    private fun addToken(oldFcmToken: String?, fcmToken: String) {
        if (sessionManager == null || sessionManager.rulesService == null) return
        AylaLog.d(LOG_TAG, "Add token")
        // Registers the token with the rules service. The datum is rewritten on any successful
        // response, even one that reports batch errors, so lastChecked advances and the next check
        // waits until another day.
        sessionManager.rulesService.addDeviceTokenToPushNotifications(fcmToken, { response ->
            updateDatum(fcmToken)
            if (response != null && response.batchRequestErrors.size > 0) {
                AylaLog.e(LOG_TAG, "addDeviceTokenToPushNotificationss failed")
            } else {
                AylaLog.d(LOG_TAG, "addDeviceTokenToPushNotifications completed")
            }
        }, { error: AylaError? ->
            AylaLog.e(
                LOG_TAG,
                "addDeviceTokenToPushNotificationss Error: $error"
            )
        })
    }

    /**
     * Obtains stored data about token.
     */
    private fun fetchDatum(successListener: Response.Listener<PushNotificationInfo?>, errorListener: ErrorListener) {
        // A missing session manager is reported through errorListener, so the caller's error path
        // runs and no token change is attempted.
        if (sessionManager == null) {
            errorListener.onErrorResponse(PreconditionError("SessionManager is null"))
            return
        }
        sessionManager.fetchAylaDatum(
            KEY_PREFIX + mobileIdentifier,
            { datum ->
                try {
                    // Parses the stored JSON. A value that is malformed or null reaches the
                    // listener as null, which the caller treats as "no token stored".
                    val dataObj = MiteNia.sharedInstance().gson.fromJson(
                        datum.value,
                        PushNotificationInfo::class.java
                    )
                    successListener.onResponse(dataObj)
                } catch (e: JsonParseException) {
                    successListener.onResponse(null)
                } catch (e: NullPointerException) {
                    successListener.onResponse(null)
                }
            },
            { error ->
                AylaLog.e(LOG_TAG, "Datum with mobile identifier not found: " + error.message)
                // A failure whose message contains "404" means the datum does not exist yet. It is
                // handed on as a null success so that a first-time device still gets addToken; all
                // other errors go to errorListener.
                if (error.message!!.contains("404")) {
                    successListener.onResponse(null)
                } else {
                    errorListener.onErrorResponse(error)
                }
            })
    }

    /**
     * Each subscription starts its own fetch. The result is the list of datums whose values parse
     * as PushNotificationInfo.
     */
    fun fetchPushNotificationsMetadata(): Observable<MutableList<PushNotificationInfo>> {
        return Observable.create { emitter ->
            val notificationInfoList: MutableList<PushNotificationInfo> = ArrayList()
            if (sessionManager == null) {
                emitter.onError(PreconditionError("SessionManager is null"))
            } else {
                sessionManager.fetchAylaDatums(
                    KEY_PREFIX + "%",
                    { datums ->
                        if (datums != null) {
                            // Entries that fail to parse are skipped silently, so the list can be
                            // shorter than the number of datums fetched.
                            for (datum in datums) {
                                try {
                                    val dataObj: PushNotificationInfo = MiteNia.sharedInstance().gson.fromJson(
                                        datum.value,
                                        PushNotificationInfo::class.java
                                    )
                                    notificationInfoList.add(dataObj)
                                } catch (e: JsonParseException) {
                                    //Do nothing.
                                } catch (e: NullPointerException) {
                                    //Do nothing.
                                }
                            }
                        }
                        emitter.onNext(notificationInfoList)
                    },
                    { fetchError ->
                        AylaLog.e(
                            LOG_TAG,
                            "Failed to fetch datums: $fetchError"
                        )
                        // "404" is treated as "no datums", so subscribers receive an empty list
                        // instead of an error.
                        if (fetchError.message!!.contains("404")) {
                            emitter.onNext(notificationInfoList)
                        } else {
                            emitter.onError(fetchError)
                        }
                    })
            }
        }
    }

    /**
     * Sets fcm token value to the corresponding datum in the ayla backend.
     *
     *
     * If the datum does not exist, it is created.
     *
     * @param token FCM token to store
     */
    private fun updateDatum(token: String) {
        // An empty token writes nothing.
        if (!TextUtils.isEmpty(token)) {

            // Payload: the Android ID, the brand and model label, the token, the current time as
            // the last-checked value, and the service type "fcm".
            val info = PushNotificationInfo(
                mobileIdentifier,
                brandAndModel,
                token,
                currentDate,
                "fcm"
            )

            try {
                val jsonPayload = MiteNia.sharedInstance().gson.toJson(
                    info,
                    PushNotificationInfo::class.java
                )

                // Updates the existing datum first. A "404" failure means the datum does not
                // exist, so it is created with the same payload; other failures are only logged.
                sessionManager.updateDatum(
                    KEY_PREFIX + mobileIdentifier,
                    jsonPayload,
                    { datum -> AylaLog.d(LOG_TAG, "Updated user metadata") },
                    { errorUpdating ->
                        if (errorUpdating.message!!.contains("404")) { //datum not found, create one with token value
                            sessionManager?.createDatum(KEY_PREFIX + mobileIdentifier,
                                jsonPayload,
                                { datum ->
                                    AylaLog.d(
                                        LOG_TAG,
                                        "Added user metadata"
                                    )
                                },
                                { errorCreating ->
                                    AylaLog.e(
                                        LOG_TAG,
                                        "create user metadata - Failed: $errorCreating"
                                    )
                                })
                        } else {
                            AylaLog.d(LOG_TAG, "UpdateDatum - Failed: $errorUpdating")
                        }
                    })
            } catch (e: JsonParseException) {
                //Do nothing.
            } catch (e: NullPointerException) {
                //Do nothing.
            }


        }


    }

    /**
     * The application's sessionManager
     *
     * @return SessionManager manager
     */
    private val sessionManager: AylaSessionManager
        get() {
            // Retrieve an instance of the SessionManager using the
            // session name registered with the SDK
            val manager = MiteNia.sharedInstance()
                .getSessionManager(UsecaseLibraryModule.sessionName)
            return manager
        }

    private val currentDate: Date
        get() {
            // A Date is an absolute instant, so setting the UTC time zone on the calendar does not
            // change the returned value; how it is written into JSON depends on the Gson setup.
            val cal = Calendar.getInstance()
            cal.timeZone = TimeZone.getTimeZone("UTC")
            return cal.time
        }

    /**
     * Returns true unless lastChecked already contains today's date as yyyy-MM-dd, so registration
     * happens at most once per calendar day. A null lastChecked always means an update is
     * required.
     */
    private fun isUpdateRequired(lastChecked: String?): Boolean {
        val cal = Calendar.getInstance()
        cal.timeZone = TimeZone.getTimeZone("UTC")
        // No time zone is set on this formatter, so it formats in the device's default zone; the
        // UTC zone set on cal does not affect the text.
        val dateFormatter = SimpleDateFormat("yyyy-MM-dd")
        val currentDate = dateFormatter.format(cal.time)
        var updateRequired = true
        if (lastChecked != null) {
            if (lastChecked.contains(currentDate)) updateRequired = false
        }
        AylaLog.d(
            LOG_TAG,
            "lastChecked: $lastChecked, currentDate: $currentDate, UpdateRequired: $updateRequired"
        )
        return updateRequired
    }

    /**
     * The device's Settings.Secure.ANDROID_ID, or an empty string when it is null. It forms the
     * device's datum key and is also stored in the payload.
     */
    val mobileIdentifier: String
        get() {
            var id = Settings.Secure.getString(
                MiteNia.sharedInstance().context.contentResolver,
                Settings.Secure.ANDROID_ID
            )
            if (id == null) {
                id = ""
            }
            return id
        }
    // Manufacturer followed by the user-set device name;
    // if name field is empty, then send generic model value, e.g Pixel 4
    private val brandAndModel: String
        /**
         * Returns the manufacturer followed by the user-set Settings.Global "device_name".
         * Build.MODEL is used when that name is null or empty.
         */
        private get() {
            val pushServiceName: String = Build.MANUFACTURER
            var model: String? =
                Settings.Global.getString(MiteNia.sharedInstance().context.contentResolver, "device_name")
            if (TextUtils.isEmpty(model)) {
                model = Build.MODEL
            }
            return "$pushServiceName $model"
        }

    fun deleteNotificationInfo(info: PushNotificationInfo): Observable<PushNotificationInfo> {
        return Observable.create { emitter: ObservableEmitter<PushNotificationInfo> ->
            val rulesService =
                if (sessionManager != null) sessionManager.rulesService else null
            val messageService =
                if (sessionManager != null) sessionManager.messageService else null
            // Every service is checked before any request is made, so a missing one fails the
            // stream at once.
            if (sessionManager == null || rulesService == null || messageService == null) {
                emitter.onError(PreconditionError("Session manager is null"))
                return@create
            }
            rulesService.fetchActions({ actions ->
                messageService.fetchDestinationsWithTypes(
                    arrayOf("push"),
                    { destinations ->
                        val token = info.pushToken
                        // Selects the push destinations whose deliverTo equals the entry's token,
                        // ignoring case.
                        val destinationsToDelete =
                            destinations.filter {
                                it.deliverTo.equals(
                                    token,
                                    ignoreCase = true
                                )
                            }
                        val destinationIdsToDelete =
                            destinationsToDelete.map { it.uuid }
                        val actionsToUpdate: MutableList<AylaAction> = ArrayList()
                        // removeAll changes each action's destinationIds list in place, and only
                        // actions that lost at least one id are queued for update. An action that
                        // pointed at a deleted destination and also at another keeps only the
                        // other.
                        for (actionItem in actions!!) {
                            if (actionItem.destinationIds
                                    .removeAll(destinationIdsToDelete.toSet())
                            ) {
                                actionsToUpdate.add(actionItem)
                            }
                        }
                        // When no destination matches, the delete call is skipped and the chain
                        // goes straight on to the action updates.
                        if (destinationIdsToDelete.isNotEmpty()) {
                            messageService.deleteDestinations(
                                destinationIdsToDelete,
                                { response -> doUpdate(actionsToUpdate, this, info, emitter, rulesService) },
                                { error -> emitter.onError(error) })
                        } else {
                            doUpdate(
                                actionsToUpdate,
                                this,
                                info,
                                emitter,
                                rulesService
                            )
                        }
                    },
                    { error -> emitter.onError(error) })
            }, { error -> emitter.onError(error) })
        }
    }

    private fun deleteDatum(
        fcmService: NotificationsUtils,
        notificationInfo: PushNotificationInfo,
        emitter: ObservableEmitter<PushNotificationInfo>
    ) {
        // The key is built from the entry's uniqueMobileId rather than this device's ID, so any
        // listed device's datum can be removed.
        val datumRequest = fcmService.KEY_PREFIX + notificationInfo.uniqueMobileId
        val deleteRequest =
            if (sessionManager != null) sessionManager.deleteDatum(
                datumRequest,
                { response1 ->
                    emitter.onNext(notificationInfo)
                    // Success emits the deleted entry once and completes the stream.
                    emitter.onComplete()
                },
                { error1 ->
                    error1.message?.let { message ->
                        //if 404 token doesn't exist. Should be fine for deleting
                        if (message.contains("404")) {
                            // A "404" means the datum is already gone, which still counts as a
                            // successful delete.
                            emitter.onNext(notificationInfo)
                            emitter.onComplete()
                        } else {
                            emitter.onError(error1)
                        }
                    }
                }) else null
        if (deleteRequest == null) {
            emitter.onError(PreconditionError("Session manager is null"))
        }
    }

    /**
     * Sends batches one after another: each batch starts only from the success callback of the
     * previous one, and the first error ends the stream. For example, 25 actions become batches of
     * 10, 10 and 5, making three updateActions calls before deleteDatum.
     */
    private fun updateActionsInBatches(rulesService: AylaRulesService, fcmService: NotificationsUtils, notificationInfo: PushNotificationInfo, emitter: ObservableEmitter<PushNotificationInfo>, batchIndex: Int, actionsBatches: List<List<AylaAction>>) {
        if (batchIndex >= actionsBatches.size) {
            //all batches processed - proceed to next step
            deleteDatum(fcmService, notificationInfo, emitter)
            return
        }
        rulesService.updateActions(
            actionsBatches[batchIndex].toTypedArray(),
            { response -> updateActionsInBatches(rulesService, fcmService, notificationInfo, emitter, batchIndex + 1, actionsBatches) },
            { error -> emitter.onError(error) })
    }

    private fun doUpdate(
        actions: List<AylaAction>,
        fcmService: NotificationsUtils,
        notificationInfo: PushNotificationInfo,
        emitter: ObservableEmitter<PushNotificationInfo>,
        rulesService: AylaRulesService) {
        // With no actions to update, the chain moves straight to deleting the datum.
        if (actions.isEmpty()) {
            //nothing to update - proceed to next step
            deleteDatum(fcmService, notificationInfo, emitter)
            return
        }

        // Starts at batch 0 with the actions split into lists of at most 10.
        updateActionsInBatches(
            rulesService,
            fcmService,
            notificationInfo,
            emitter,
            0,
            actions.chunked(10)
        )
    }
}
