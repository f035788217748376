/*
 * The state consumer is built on the list consumer, so both apply the same light filter. A full
 * list from the list consumer replaces lightsSubject's value, while a single state is merged by
 * applyState. The default list consumer is given supportedOEMModels, the models it must leave out.
 */
package com.mitenia.usecaselib_android.wrapper.lights

import com.mitenia.usecaselib_android.features.device.domain.models.DeviceType
import com.mitenia.usecaselib_android.wrapper.actors.eventdispacher.EventDispatcherInterface
import com.mitenia.usecaselib_android.wrapper.lights.consumers.LightListChangedEventConsumer
import com.mitenia.usecaselib_android.wrapper.lights.consumers.LightStatesChangedEventConsumer
import com.mitenia.usecaselib_android.wrapper.lights.model.SourceLight
import com.mitenia.usecaselib_android.wrapper.lights.model.SourceLightState
import com.mitenia.usecaselib_android.wrapper.sdk.SdkInteractor
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * Registers the light consumers with the dispatcher and keeps the light list, applying each state
 * change (from the cloud, or set here) to its light.
 */
class iSourceLight(
    eventDispatcherInterface: EventDispatcherInterface,
    private val sdkInteractor: SdkInteractor?,
    supportedOEMModels: List<String>,
    lightListChangedEventConsumer: LightListChangedEventConsumer =
        LightListChangedEventConsumer(PublishSubject.create(), supportedOEMModels)
) : iSourceLightInterface {

    /**
     * Seeded with an empty list, so getLights emits at once, even before the first list event.
     */
    private val lightsSubject = BehaviorSubject.createDefault<List<SourceLight>>(emptyList())
    private val signalPublisher = PublishSubject.create<SdkInteractor.SignalingEvent>()

    init {
        eventDispatcherInterface.register(lightListChangedEventConsumer)
        lightListChangedEventConsumer.getLightListChangedObservable.subscribe { lightsSubject.onNext(it) }
        val stateConsumer = LightStatesChangedEventConsumer(PublishSubject.create(), lightListChangedEventConsumer)
        eventDispatcherInterface.register(stateConsumer)
        stateConsumer.publisher.subscribe { applyState(it) }
        // With no SdkInteractor or no managed property map, no properties are registered;
        // setLightState then still updates the local list.
        sdkInteractor?.managedPropertyMap?.registerManagedProperties(
            LightEventConstant.watchProperties,
            LightEventConstant.supportedOEMModels,
            DeviceType.light
        )
    }

    private fun applyState(state: SourceLightState) {
        val lights = lightsSubject.value.orEmpty()
        // A state whose id is not in the list is dropped without emitting; for example, lights [A,
        // B] and a state for C change nothing.
        if (lights.any { it.id == state.id }) {
            lightsSubject.onNext(lights.map { if (it.id == state.id) it.copy(state = state) else it })
        }
    }

    /**
     * Equal consecutive lists, such as one produced by a repeated state, are skipped.
     */
    override fun getLights(): Observable<List<SourceLight>> = lightsSubject.distinctUntilChanged()

    override fun getStateSignal(): Observable<SdkInteractor.SignalingEvent> = signalPublisher

    override fun setLightState(state: SourceLightState) {
        // The local list changes before the SDK call, so getLights shows the requested state at
        // once; the callback's event goes to getStateSignal subscribers.
        applyState(state)
        sdkInteractor?.updateDeviceProperty(state) { signalPublisher.onNext(it) }
    }
}
