/*
 * Holds RxJava callbacks for attributed-group writes. CreateGroupObserver waits for the current
 * home and then starts createGroup, forwarding its id, error or completion to an outer emitter.
 * RemoveDeviceFunction is a flatMap step: given whether a device was removed, it rewrites the
 * group and reduces the outcome to a Boolean. The logging observers only record whether a
 * background write completed or failed.
 */
package com.mitenia.usecaselib_android.features.groupattribute.usecase

import android.util.Log
import com.mitenia.usecaselib_android.features.common.TAG
import com.mitenia.usecaselib_android.features.group.model.GroupWithState
import com.mitenia.usecaselib_android.features.groupattribute.model.AttributedGroupDraftWithState
import com.mitenia.usecaselib_android.features.groupattribute.model.AttributedGroupWithState
import com.mitenia.usecaselib_android.features.homes.model.HomeWithState
import com.mitenia.usecaselib_android.wrapper.Optional
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Function

/**
 * Creates the group, with the prepared attributes and the current home's id, once the current
 * home is known; the new group's id goes to the emitter.
 */
internal class CreateGroupObserver(
    private val emitter: ObservableEmitter<String>,
    private val name: String,
    private val groupDraftWithState: HashMap<String, Any?>,
    private val attributedGroupsUpdateUsecaseInterface: AttributedGroupsUpdateUsecaseInterface
) : Observer<Optional<HomeWithState>> {
    override fun onSubscribe(d: Disposable) {}
    /**
     * Every home emission starts its own createGroup call.
     */
    override fun onNext(t: Optional<HomeWithState>) {
        // Writes homeId into the map the caller passed in, so that map changes. With no home or no
        // id, the key is left as it was.
        t.value?.id?.let { groupDraftWithState["homeId"] = it }
        // The inner completion completes the outer emitter, so the outer Observable ends after
        // delivering the group id.
        attributedGroupsUpdateUsecaseInterface.createGroup(
            AttributedGroupDraftWithState(id = "", name = name, customAttributes = groupDraftWithState)
        ).subscribe({ emitter.onNext(it) }, { emitter.onError(it) }, { emitter.onComplete() })
    }
    /**
     * A home error goes straight to the emitter, and no group is created.
     */
    override fun onError(e: Throwable) = emitter.onError(e)
    override fun onComplete() {}
}

/** After the device left the fixture list, the group is written again; otherwise false. */
internal class RemoveDeviceFunction(
    private val fromGroup: GroupWithState,
    private val attributedGroupsUpdateUsecaseInterface: AttributedGroupsUpdateUsecaseInterface
) : Function<Boolean, ObservableSource<Boolean>> {
    /**
     * Success emits true once. A failed updateGroup becomes false instead of an error, so the
     * surrounding stream keeps going.
     */
    override fun apply(removed: Boolean): ObservableSource<Boolean> {
        // When nothing was removed, the group write is skipped entirely.
        if (!removed) return Observable.just(false)
        // Converting through from turns null customAttributes into an empty map before the draft
        // is built. The group used is the one given at construction, not one read again.
        val group = AttributedGroupWithState.from(fromGroup)
        return attributedGroupsUpdateUsecaseInterface.updateGroup(
            AttributedGroupDraftWithState(group.id, group.name, group.icon, group.associatedDevices,
                group.customAttributes, group.deviceWithState, group.groupType)
        ).toSingleDefault(true).onErrorReturnItem(false).toObservable()
    }
}

/** Logs the outcome of a group write made in the background. */
internal open class LoggingCompletableObserver(private val what: String) : CompletableObserver {
    override fun onSubscribe(d: Disposable) {}
    /**
     * Messages take the form "<what> complete" or "<what> failed: <message>", logged under TAG
     * from features.common.
     */
    override fun onComplete() { Log.d(TAG, "$what complete") }
    override fun onError(e: Throwable) { Log.e(TAG, "$what failed: ${e.message}") }
}

/**
 * These subclasses only fix the label that appears in the log.
 */
internal class RemoveSubDevicesCompletableObserver : LoggingCompletableObserver("remove subDevices")
internal class UpdateSubDevicesCompletableObserver : LoggingCompletableObserver("update subDevices")
internal class UpdateStateCompletableObserver : LoggingCompletableObserver("trigger attributed group")
