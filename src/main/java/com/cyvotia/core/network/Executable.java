/*
 * A single-method type, so build() can return a lambda, a CopilotRequest or a wrapped request.
 */
package com.cyvotia.core.network;

import com.cyvotia.core.network.interfaces.RequestListener;

/**
 * What the request builders' build() returns.
 */
public interface Executable<T, E> {
    void execute(RequestListener<T, E> listener);

    /**
     * A request that fails at once with {@code error}, for calls whose precondition is not met.
     */
    static <T, E> Executable<T, E> failing(E error) {
        // Calls error synchronously on the calling thread, without making any network call.
        return listener -> listener.error(error);
    }
}
