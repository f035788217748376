package com.mitenia.usecaselib_android.wrapper.sdk

import android.util.Log
import com.mitenia.aylasdk.AylaDevice
import com.mitenia.aylasdk.AylaDeviceManager
import com.mitenia.aylasdk.AylaLog
import com.mitenia.aylasdk.AylaSessionManager
import com.mitenia.aylasdk.gss.AylaCollectionManager
import com.mitenia.aylasdk.gss.AylaSceneManager
import com.mitenia.aylasdk.gss.model.AylaCollection
import com.mitenia.aylasdk.gss.model.AylaCollectionDevice
import com.mitenia.usecaselib_android.features.common.TAG
import com.mitenia.usecaselib_android.features.routines.module.SceneListSourceEvent
import com.mitenia.usecaselib_android.wrapper.actors.eventdispacher.EventDispatcherInterface
import com.mitenia.usecaselib_android.wrapper.actors.model.SourceEvent
import com.mitenia.usecaselib_android.wrapper.scenes.models.SourceScene
import io.reactivex.rxjava3.core.Completable

/**
 * Adapts SDK scene callbacks to RxJava Completables. Each SDK call runs only when the returned
 * Completable is subscribed, and again on every re-subscription.
 */
class SdkInteractor : AylaDeviceManager.DeviceManagerListener, AylaDevice.DeviceChangeListener,
    AylaSessionManager.SessionManagerListener, AylaCollectionManager.CollectionManagerListeners,
    AylaCollection.CollectionChangeListeners {

    /**
     * Both lateinit fields must be assigned before any returned Completable is subscribed, or the
     * first access throws UninitializedPropertyAccessException.
     */
    private lateinit var eventDispatcher: EventDispatcherInterface
    private lateinit var sessionManager: AylaSessionManager

    fun removeAttribute(sourceScene: SourceScene, attributeName: String, attributeValue: Any): Completable {
        return Completable.create { removeAttributeCompletableEmitter ->
            val aylaSceneManager = sessionManager.sceneManager
            val aylaCollection = getAylaCollectionForScene(sourceScene)

            val customAttributes = mapOf<String, String>(
                attributeName to attributeValue.toString()
            )

            // This replaces the collection's whole attribute map with this single entry, so only
            // the named attribute is sent. Example: ("mode", 3) becomes {"mode" to "3"}.
            aylaCollection.custom_attributes = customAttributes
            aylaSceneManager.deleteAttributesFromScene(
                aylaCollection.collectionUuid, aylaCollection.custom_attributes, { _ ->
                    // Refresh the scene list; the operation completes even if the refresh fails
                    aylaSceneManager.fetchAllScenes({ aylaCollections ->
                        val sourceEvent = SceneListSourceEvent(
                            null,
                            aylaSceneManager,
                            SourceEvent.Event.sceneListChange,
                            aylaCollections.toList()
                        )
                        // Completion is signalled before the scene-list event is dispatched, so
                        // subscribers cannot assume listeners have seen the refreshed list yet.
                        removeAttributeCompletableEmitter.onComplete()
                        eventDispatcher.handleSourceEvent(sourceEvent)
                    }, {
                        // A failed refresh is swallowed. The removal already succeeded, so the
                        // caller still sees completion.
                        removeAttributeCompletableEmitter.onComplete()
                    })
                }, { e ->
                    AylaLog.e("SdkInteractor","removeAttribute API error : ${e?.message}")
                    Log.e(TAG,"removeAttribute: API failure error ${e?.message}")
                    // Calling onError on a disposed emitter would route the error to
                    // RxJavaPlugins.onError instead of dropping it.
                    if (!removeAttributeCompletableEmitter.isDisposed)
                        removeAttributeCompletableEmitter.onError(e)
                }
            )
        }
    }

    fun removeDevices(sourceScene: SourceScene): Completable {
        return Completable.create { removeDevicesCompletableEmitter ->
            val aylaSceneManager = sessionManager.sceneManager
            val aylaCollection = getAylaCollectionForScene(sourceScene)
            // Devices are built from DSNs alone. An empty associatedDevices sends an empty array.
            val devicesList: MutableList<AylaCollectionDevice> = mutableListOf()

            for (eachDevice in sourceScene.associatedDevices) {
                val aylaCollectionDevice = AylaCollectionDevice()
                aylaCollectionDevice.dsn = eachDevice
                devicesList.add(aylaCollectionDevice)
            }
            Log.d(TAG,"removeDevices: devicesList size ::: ${devicesList.size}    sourceScene size :: ${sourceScene.associatedDevices.size}")
            aylaSceneManager.removeDevicesFromScene(
                aylaCollection.collectionUuid,
                devicesList.toTypedArray(),
                true, { _ ->
                    removeDevicesCompletableEmitter.onComplete()
                    Log.d(TAG,"removeDevices: remove sucess :: ")
                }, { e  ->
                    AylaLog.e("SdkInteractor","removeDevices API error : ${e?.message}")
                    Log.d(TAG,"removeDevices: remove fail :: e : ${e.message}")
                    removeDevicesCompletableEmitter.onError(e)
                }
            )
        }
    }

    fun addDevices(sourceScene: SourceScene): Completable {
        return Completable.create { addDevicesCompletableEmitter ->
            val aylaSceneManager = sessionManager.sceneManager
            val devicesList: MutableList<AylaCollectionDevice> = mutableListOf()
            val aylaCollection = getAylaCollectionForScene(sourceScene)
            // Only devices already in the collection whose DSN is also in associatedDevices are
            // sent, in collection order. Example: collection [A, B, C] with associated [B, D]
            // sends [B]. D is dropped.
            for (eachDevice in aylaCollection.devices) {
                if (sourceScene.associatedDevices.contains(eachDevice.dsn)){
                    devicesList.add(eachDevice)
                }
            }
            val localAssociatedDeviceList = devicesList.map { ayladevice ->
                ayladevice.dsn
            }.toList()
            val apiAssociatedDeviceList = aylaCollection.devices.toMutableList().map { ayladevice ->
                ayladevice.dsn
            }.toList()
            aylaSceneManager.addDevicesToScene(
                aylaCollection.collectionUuid,
                devicesList.toTypedArray(),
                { _ ->
                    addDevicesCompletableEmitter.onComplete()
                }, { e ->
                    AylaLog.e("SdkInteractor","***addDevices API error : ${e?.message}")
                    addDevicesCompletableEmitter.onError(e)
                }
            )
        }
    }

    fun addAttribute(sourceScene: SourceScene, attributeName: String, attributeValue: Any): Completable {
        return Completable.create { addAttributeCompletableEmitter ->
            val aylaSceneManager = sessionManager.sceneManager
            val aylaCollection = getAylaCollectionForScene(sourceScene)

            val customAttributes = mapOf<String, String>(
                attributeName to attributeValue.toString()
            )

            // This overwrites the collection's attribute map with just this entry, so the request
            // carries only the named attribute.
            aylaCollection.custom_attributes = customAttributes
            aylaSceneManager.addAttributesToScene(
                aylaCollection.collectionUuid, aylaCollection.custom_attributes, { _ ->
                    aylaSceneManager.fetchAllScenes({ aylaCollections ->
                        val sourceEvent = SceneListSourceEvent(
                            null,
                            aylaSceneManager,
                            SourceEvent.Event.sceneListChange,
                            aylaCollections.toList()
                        )
                        // Here the scene-list event is dispatched before completion, so listeners
                        // have the refreshed list when subscribers resume.
                        eventDispatcher.handleSourceEvent(sourceEvent)
                        addAttributeCompletableEmitter.onComplete()
                    }, {
                        // A failed refresh still completes, because the attribute was already
                        // added.
                        addAttributeCompletableEmitter.onComplete()
                    })
                }, { e ->
                    AylaLog.e("SdkInteractor","addAttribute API error : ${e?.message}")
                    addAttributeCompletableEmitter.onError(e)
                }
            )
        }
    }

    fun addUpdateAction(sourceScene: SourceScene): Completable {
        return Completable.create { addUpdateActionCompletableEmitter ->
            val aylaSceneManager = sessionManager.sceneManager
            val aylaCollection = getAylaCollectionForScene(sourceScene)

            // map returns the same device instances, so overwrite_states is set on the
            // collection's own devices, not on copies.
            val devices = aylaCollection.devices.map { aylaCollectionDevice ->
                aylaCollectionDevice.overwrite_states = true
                aylaCollectionDevice
            }.toTypedArray()

            aylaSceneManager.updateStatesOfSceneResources(
                aylaCollection, devices, aylaCollection.childCollections, { _ ->
                    addUpdateActionCompletableEmitter.onComplete()
                }, { e ->
                    AylaLog.e("SdkInteractor","addUpdateAction API error : ${e?.message}")
                    // tryOnError drops the error when the emitter is already disposed, instead of
                    // reaching the global RxJava error handler.
                    addUpdateActionCompletableEmitter.tryOnError(e)
                }
            )
        }
    }

    fun fetchAllScenes(): Completable {
        return Completable.create { fetchAllScenesCompletable ->
            val aylaSceneManager = sessionManager.sceneManager
            // Dispatches the fresh scene list before completing.
            aylaSceneManager.fetchAllScenes({ aylaCollections ->
                val sourceEvent = SceneListSourceEvent(
                    null,
                    aylaSceneManager,
                    SourceEvent.Event.sceneListChange,
                    aylaCollections.toList()
                )
                eventDispatcher.handleSourceEvent(sourceEvent)
                fetchAllScenesCompletable.onComplete()
            }, {
                // Fetch errors are not propagated. The Completable completes and no scene-list
                // event is dispatched.
                fetchAllScenesCompletable.onComplete()
            })
        }
    }

    fun updateAttributes(sourceScene: SourceScene, attributes: Map<String, String>): Completable {
        return Completable.create { updateAttributeCompleteableEmitter ->
            val aylaSceneManager = sessionManager.sceneManager
            val aylaCollection = getAylaCollectionForScene(sourceScene)
            // The caller's map replaces the entire attribute map, so any attribute absent from it
            // is not part of the update request.
            aylaCollection.custom_attributes = attributes
            aylaSceneManager.updateAttributesForScene(
                aylaCollection.collectionUuid, aylaCollection.custom_attributes, { _ ->
                    aylaSceneManager.fetchAllScenes(
                        { aylaCollections ->
                            val sourceEvent = SceneListSourceEvent(
                                null,
                                aylaSceneManager,
                                SourceEvent.Event.sceneListChange,
                                aylaCollections.toList()
                            )
                            eventDispatcher.handleSourceEvent(sourceEvent)
                            updateAttributeCompleteableEmitter.onComplete()
                        },
                        {
                            updateAttributeCompleteableEmitter.onComplete()
                        }
                    )
                },
                { e ->
                    AylaLog.e("SdkInteractor","FIXTURE_UPDATE updateAttributes API error : ${e?.message}")
                     updateAttributeCompleteableEmitter.onError(e)
                }
            )
        }
    }

}
