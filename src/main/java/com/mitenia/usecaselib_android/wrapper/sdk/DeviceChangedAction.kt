/*
 * Matches reported property changes against a per-device queue of pending writes kept by the
 * interactor. When a property report arrives and the queue has entries, the head is dropped if its
 * value equals the reported one. If entries remain, the next data point is processed; if not, the
 * queue and its node map are cleared and the device-changed event is raised. With no queue or an
 * empty queue, or for other change types, the event is raised at once and the session sync state
 * is published.
 */
package com.mitenia.usecaselib_android.wrapper.sdk

import android.util.Log
import com.mitenia.aylasdk.AylaDevice
import com.mitenia.aylasdk.change.Change
import com.mitenia.aylasdk.change.PropertyChange
import com.mitenia.usecaselib_android.features.common.HybridQueue
import com.mitenia.usecaselib_android.features.common.PropertyToUpdate
import com.mitenia.usecaselib_android.features.schedule.enums.ScheduleConstants

class DeviceChangedAction(private val change: Change?,
                          private val interactor: SdkInteractor,
                          private val device: AylaDevice?): () -> Unit {
    override fun invoke() {
        // A null change also takes the else branch, because null does not equal Property.
        if(change?.type == Change.ChangeType.Property) {
            val propertyChange = change as PropertyChange<Any>
            // The queue is found under the device's DSN.
            val queue = interactor.propertyToBeUpdatedMap[device?.dsn] as HybridQueue?
            if (queue != null && queue.size > 0) {
                if (queue != null) {
                    val latestHead = queue!!.head
                    // Remove once tokens are consumed
                    if (latestHead != null && interactor.isPropertyValuesAreEqual(
                            latestHead!!.element.value,
                            propertyChange!!.getValue(),
                            latestHead!!.element.propertyBaseType
                        )
                    ) {
                        Log.d(
                            "SdkInteractor",
                            "DeviceChanged size " + queue!!.size
                        )
                        queue!!.removeFirst()
                    }
                    val size = queue!!.size
                    // Example: with queue [A, B], a report of A removes A and leaves size 1, so
                    // processing continues; a later report of B empties the queue and reaches the
                    // clear branch.
                    if (size > 0) {
                        Log.d(
                            "SdkInteractor",
                            "DeviceChanged after dequeue size " + queue!!.size
                        )
                        val latestToken: PropertyToUpdate?
                        latestToken = if (queue!!.head == null) {
                            Log.d(
                                "SdkInteractor",
                                "DeviceChanged latestHead == null"
                            )
                            null
                        } else {
                            queue!!.head?.element
                        }

                        if (latestToken != null) latestToken.value
                        interactor.processNextDataPoint(device, change)
                    } else {
                        // Both the queue and its nodeMap are cleared so that no node entries
                        // outlive the emptied queue.
                        queue!!.clear()
                        queue?.nodeMap?.clear()
                        interactor.callDeviceChangedEvent(device, change)
                    }
                }
            } else {
                Log.d("SdkInteractor", "DeviceChanged size is 0 or queue null")
                interactor.callDeviceChangedEvent(device, change)
                // This path publishes ready, whereas non-property changes publish loading.
                interactor.isAppSessionReady().onNext(ScheduleConstants.SyncState.ready)
            }
        }
        else{
            Log.d("SdkInteractor", "DeviceChanged change type is not property")
            interactor.callDeviceChangedEvent(device, change)
            interactor.isAppSessionReady().onNext(ScheduleConstants.SyncState.loading)
        }
        }
}
