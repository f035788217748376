/*
 * Receiver implementing SourceReceiverInterface, built from a response dispatcher and an event
 * dispatcher passed to its constructor.
 */
package com.mitenia.usecaselib_android.wrapper.sdk

import com.mitenia.usecaselib_android.wrapper.actors.eventdispacher.EventDispatcherInterface
import com.mitenia.usecaselib_android.wrapper.actors.responsedispatcher.ResponseDispatcherInterface
import io.reactivex.rxjava3.core.Observable

class SourceReciever(_responseDispatcher: ResponseDispatcherInterface, _eventDispatcher: EventDispatcherInterface) :
    SourceReceiverInterface {
    override var responseDispatcher: ResponseDispatcherInterface
        get() = TODO("Not yet implemented")
        set(value) {}

    override var eventDispatcher: EventDispatcherInterface
        get() = TODO("Not yet implemented")
        set(value) {}

    init {
        responseDispatcher = _responseDispatcher
        eventDispatcher = _eventDispatcher
    }
    /**
     * isHomeReady emits the single value 1 and completes on every read, and any value assigned to
     * it is ignored.
     */
    override var isHomeReady: Observable<Int>
        get() = Observable.just(1)
        set(value) {}
}
