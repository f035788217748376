package com.mitenia.usecaselib_android.wrapper.sdk

import android.util.Log
import com.mitenia.aylasdk.AylaDevice
import com.mitenia.aylasdk.AylaDeviceManager
import com.mitenia.aylasdk.AylaLog
import com.mitenia.aylasdk.AylaSessionManager
import com.mitenia.aylasdk.gss.AylaCollectionManager
import com.mitenia.aylasdk.gss.model.AylaCollection
import com.mitenia.usecaselib_android.features.common.TAG
import com.mitenia.usecaselib_android.features.routines.module.SceneListSourceEvent
import com.mitenia.usecaselib_android.wrapper.actors.eventdispacher.EventDispatcherInterface
import com.mitenia.usecaselib_android.wrapper.actors.model.SourceEvent
import com.mitenia.usecaselib_android.wrapper.scenes.models.SourceScene
import io.reactivex.rxjava3.core.Completable

class SdkInteractor :
        AylaDeviceManager.DeviceManagerListener,
        AylaDevice.DeviceChangeListener,
        AylaSessionManager.SessionManagerListener,
        AylaCollectionManager.CollectionManagerListeners,
        AylaCollection.CollectionChangeListeners {

    /**
     * Must be assigned before any scene call publishes a list change; reading an unassigned
     * lateinit property throws UninitializedPropertyAccessException.
     */
    private lateinit var eventDispatcher: EventDispatcherInterface

    /**
     * Every scene method reads this on entry, so it must be assigned before any of them is called
     * or subscribed to.
     */
    private lateinit var sessionManager: AylaSessionManager

    enum class SignalingEventKey(value: String) {
        none("None"),
        updateDeviceState("UpdateDeviceStateKey"),
        createScene("CreateSceneKey"),
        updateScene("UpdateSceneKey"),
        deleteScene("DeleteSceneKey"),
        createAutomation("CreateAutomationKey"),
        updateAutomation("UpdateAutomationKey"),
        deleteAutomation("DeleteAutomationKey"),
        createroutine(""),
        updateroutine(""),
        deleteroutine(""),
        editroutine(""),
        color ("color"),
        brightness ("brightness"),
        power ("power"),
        trigger ("trigger"),
        Name ("name")
    }

    enum class SignalingEventType {
        none,
        request,
        response,
        error,
    }

    /* --- SCENES */

    fun removeScene(sceneId: String): Completable {
        // Completable.create defers the work: nothing is deleted until subscription, and each
        // subscription issues a fresh delete.
        return Completable.create { completableEmitter ->
            val sceneManager = sessionManager.getSceneManager()
            sceneManager.deleteScene(sceneId,
                { response ->
                    sceneManager.fetchAllScenes(
                        { allScenes ->
                            val evt = SceneListSourceEvent(
                                null,
                                sceneManager,
                                SourceEvent.Event.sceneListChange,
                                allScenes.toList()
                            )
                            this.eventDispatcher.handleSourceEvent(evt)
                            completableEmitter.onComplete()
                        },
                        {
                            // The delete already succeeded, so a failed refresh still completes;
                            // listeners just miss the updated list.
                            completableEmitter.onComplete()
                        }
                    )
                },
                { it ->
                    AylaLog.e("SdkInteractor","Remove scene API error : ${it?.message}")

                    completableEmitter.onError(it)
                }
            )
        }
    }
    /**
     * Passing fetchScenes = false skips the refresh and the list-change event, completing right
     * after the rename.
     */
    fun editSceneName(sceneUUID:String, sceneName: String, fetchScenes: Boolean = true):Completable{
        return Completable.create { completableEmitter ->
            val sceneManager = sessionManager.getSceneManager()
            sceneManager.updateSceneName(sceneUUID,sceneName,
                {
                    if(fetchScenes){
                        sceneManager?.fetchAllScenes(
                            { allScenes ->
                                val evt = SceneListSourceEvent(
                                    null,
                                    sceneManager,
                                    SourceEvent.Event.sceneListChange,
                                    allScenes.toList()
                                )
                                this.eventDispatcher.handleSourceEvent(evt)
                                completableEmitter.onComplete()
                            },
                            {
                                completableEmitter.onComplete()
                            }
                        )
                    }else{
                        completableEmitter.onComplete()
                    }
                },
                {
                    AylaLog.e("SdkInteractor","editSceneName API error : ${it?.message}")

                    completableEmitter.onError(it)
                }

            )
        }
    }

    /**
     * Replaces the scene rather than editing it: a new scene is created from the source data, then
     * the old one is deleted by its collectionUuid. The result carries a new id.
     */
    fun updateScene(sourceScene: SourceScene): Completable {
        return Completable.create { updateSceneCompletableEmitter ->
            val updatedScene = getAylaCollectionForScene(sourceScene)
            val sceneManager = sessionManager.getSceneManager()
            sceneManager.createScene(
                updatedScene.name,
                updatedScene.devices,
                updatedScene.childCollections,
                updatedScene.custom_attributes,
                { createdResponse ->
                    sceneManager.deleteScene(updatedScene.collectionUuid,
                        { deleteSceneResponse ->
                            sceneManager.fetchAllScenes(
                                { allScenes ->
                                    val evt = SceneListSourceEvent(
                                        null,
                                        sceneManager,
                                        SourceEvent.Event.sceneListChange,
                                        allScenes.toList()
                                    )
                                    // Completion is signalled before the list-change event is
                                    // dispatched, so subscribers may react before listeners get
                                    // the refreshed list.
                                    updateSceneCompletableEmitter.onComplete()
                                    this.eventDispatcher.handleSourceEvent(evt)
                                },
                                {
                                    updateSceneCompletableEmitter.onComplete()
                                }
                            )
                        },
                        { it ->
                            AylaLog.e(
                                "SdkInteractor",
                                "Update scene -> delete scene API error : ${it?.message}"
                            )
                            // The new scene was already created at this point, so an error here
                            // leaves both the old and the new scene on the server.
                            updateSceneCompletableEmitter.onError(it)
                        }
                    )
                    // Runs alongside the delete and refresh, against the new scene's id. Its
                    // outcome is only logged and never affects the returned Completable.
                    sceneManager.enableTriggerScene(createdResponse.collectionUuid,
                        sourceScene.isActive(),
                        {
                            Log.d(TAG, "updateScene: " + "enable scene success")
                        },
                        { it ->
                            AylaLog.e("SdkInteractor", "enable scene API error : ${it?.message}")
                            Log.d(TAG, "updateScene: " + "enable scene failure: " + it?.message)
                        }
                    )
                },
                { it ->
                    AylaLog.e(
                        "SdkInteractor",
                        "Update scene -> create scene API error : ${it?.message}"
                    )
                    updateSceneCompletableEmitter.onError(it)
                }
            )
        }
    }

    /**
     * Callback style: the outcome arrives only through completion, as a createScene response or
     * error with an empty event id.
     */
    fun createScene(sourceScene: SourceScene, completion: ((SignalingEvent) -> Unit)) {
        val sceneManager = sessionManager.getSceneManager()
        val aylaCollection = getAylaCollectionForScene(sourceScene)
        sceneManager.createScene(
            aylaCollection.name,
            aylaCollection.devices,
            aylaCollection.childCollections,
            aylaCollection.custom_attributes,
            {
                Log.d(TAG, "createScene: " + "success")
                completion.invoke(SignalingEvent(SignalingEventId(
                    "",
                    SignalingEventKey.createScene
                ), SignalingEventType.response))
            },
            {
                AylaLog.e("SdkInteractor", "createScene API error : ${it?.message}")
                completion.invoke(SignalingEvent(SignalingEventId(
                    "",
                    SignalingEventKey.createScene
                ), SignalingEventType.error))
            }
        )
    }

    fun triggerScene(sceneId: String): Completable {
        return Completable.create { triggerSceneCompletableEmitter ->
            val sceneManager = sessionManager.getSceneManager()
            sceneManager.triggerScene(sceneId,
                { triggerResponses ->
                    sceneManager.fetchAllScenes(
                        { it ->
                            val evt = SceneListSourceEvent(
                                null,
                                sceneManager,
                                SourceEvent.Event.sceneListChange,
                                it.toList()
                            )
                            this.eventDispatcher.handleSourceEvent(evt)
                                    triggerSceneCompletableEmitter.onComplete()
                        },
                        {}
                    )
                    Log.d(TAG, "triggerScene: " + "success")
                },
                { error ->
                    AylaLog.e("SdkInteractor", "triggerScene API error : ${error?.message}")
                    Log.e(TAG, "triggerScene: " + "error " + error?.message)
                }
            )
        }
    }

    /**
     * The returned Completable is already complete and says nothing about the delete; only
     * completion reports its response or error.
     */
    fun deleteScene(sceneId: String, completion: ((SignalingEvent) -> Unit)): Completable {
        val sceneManager = sessionManager.getSceneManager()
        sceneManager.deleteScene(
                sceneId,
                { response ->
                    completion.invoke(SignalingEvent(SignalingEventId("", SignalingEventKey.deleteScene), SignalingEventType.response))
                },
                { it ->
                    AylaLog.e("SdkInteractor","deleteScene API error : ${it?.message}")
                    completion.invoke(SignalingEvent(SignalingEventId("", SignalingEventKey.deleteScene), SignalingEventType.error))
                }
        )
        return Completable.complete()
    }

    fun updateAttribute(sourceScene: SourceScene, attributeName: String, attributeValue: Any): Completable {
        return Completable.create{updateAttributeCompleteableEmitter ->
            val sceneManager = sessionManager.getSceneManager()
            val attributesObject = getAylaCollectionForScene(sourceScene)
            // The value is stored as its string form; for example, true becomes "true" and 42
            // becomes "42".
            val attributeAPI = mapOf(attributeName to attributeValue.toString())
            // The whole custom_attributes map is replaced by this single entry; other attributes
            // of the source scene are not sent.
            attributesObject.custom_attributes = attributeAPI
            sceneManager.updateAttributesForScene(attributesObject.collectionUuid, attributesObject.custom_attributes,
                    { response ->
                        sceneManager.fetchAllScenes({
                            val evt = SceneListSourceEvent(
                                null,
                                sceneManager,
                                SourceEvent.Event.sceneListChange,
                                it.toList()
                            )
                            this.eventDispatcher.handleSourceEvent(evt)
                                    updateAttributeCompleteableEmitter.onComplete()
                        },{
                            updateAttributeCompleteableEmitter.onComplete()
                        })
                    },
                    {error ->
                        AylaLog.e("SdkInteractor","updateAttribute API error : ${error?.message}")
                        // tryOnError delivers the error only if the subscriber is still active. If
                        // it has already disposed, the error is dropped rather than routed to
                        // RxJava's global error handler.
                        updateAttributeCompleteableEmitter.tryOnError(error)
                    })
        }

    }

}
