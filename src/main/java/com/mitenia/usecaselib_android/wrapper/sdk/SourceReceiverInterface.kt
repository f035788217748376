/*
 * Declares what an SDK receiver exposes: a response dispatcher and an event dispatcher that its
 * owner can replace, and an Int stream that reports whether the home is ready.
 */
package com.mitenia.usecaselib_android.wrapper.sdk

import com.mitenia.usecaselib_android.wrapper.actors.eventdispacher.EventDispatcherInterface
import com.mitenia.usecaselib_android.wrapper.actors.responsedispatcher.ResponseDispatcherInterface
import io.reactivex.rxjava3.core.Observable

interface SourceReceiverInterface {
    var responseDispatcher: ResponseDispatcherInterface
    var eventDispatcher: EventDispatcherInterface
    var isHomeReady: Observable<Int>
}
