/*
 * Enumerates fixed string keys for SDK, networking, storage, login and event-consumer
 * dependencies. Each constant stores its key in tagName and exposes it again through getTagName.
 */
package com.mitenia.usecaselib_android.common

/**
 * In every constant tagName matches the constant's own name, so name and tagName return the same
 * text unless one is edited alone.
 */
enum class DependencyTag(val tagName: String) {
    sdkInteractor("sdkInteractor"),
    meshManager("meshManager"),
    bleMeshManager("bleMeshManager"),
    bleMeshSdkInteractor("bleMeshSdkInteractor"),
    loggingInterceptor("loggingInterceptor"),
    okHttpClient("okHttpClient"),
    retrofit("retrofit"),
    apiService("apiService"),
    apiHelper("apiHelper"),
    appDatabase("appDatabase"),
    appDataStore("appDataStore"),
    miteNiaSDK("miteNiaSDK"),
    aylaLoginManager("aylaLoginManager"),

    /**
     * Event-consumer tags, one per list change or state change; the blank lines only group
     * entries.
     */
    lightstripListChangedEventConsumer("lightstripListChangedEventConsumer"),
    lightListChangedEventConsumer("lightListChangedEventConsumer"),
    lightstripStateChangedEventConsumer("lightstripStateChangedEventConsumer"),
    deviceMetadataChangedEventConsumer("deviceMetadataChangedEventConsumer"),
    groupListChangedEventConsumer("groupListChangedEventConsumer"),
    groupStatesChangedEventConsumer("groupStatesChangedEventConsumer"),
    routinesListChangedEventConsumer("routinesListChangedEventConsumer"),
    homeListChangedEventConsumer("homeListChangedEventConsumer"),
    homeStatesChangedEventConsumer("homeStatesChangedEventConsumer"),
    routinesStatesChangedEventConsumer("routinesStatesChangedEventConsumer"),

    destinationListChangedEventConsumer("destinationListChangedEventConsumer"),
    rulesListChangedEventConsumer("rulesListChangedEventConsumer"),
    actionsListChangedEventConsumer("actionsListChangedEventConsumer"),

    hubsListChangedEventConsumer("hubsListChangedEventConsumer"),
    hubsStateChangedEventConsumer("hubsStateChangedEventConsumer"),
    scenesListChangedEventConsumer("scenesListChangedEventConsumer"),
    scenesStateChangedEventConsumer("scenesStateChangedEventConsumer"),

    /**
     * The semicolon after the last entry is required by Kotlin before member declarations such as
     * getTagName.
     */
    cameraDeviceListChangedEventConsumer("cameraDeviceListChangedEventConsumer"),
    cameraDeviceStateChangedEventConsumer("cameraDeviceStateChangedEventConsumer");

    /**
     * The val tagName already compiles to a JVM getTagName() method, so this function is renamed
     * tagNameOf on the JVM to avoid a signature clash; Kotlin callers still write getTagName().
     */
    @JvmName("tagNameOf")
    fun getTagName(): String = tagName
}
