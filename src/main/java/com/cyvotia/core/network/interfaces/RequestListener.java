/*
 * Callback pair through which each SDK request reports its outcome.
 */
package com.cyvotia.core.network.interfaces;

/**
 * Result of one Copilot request: exactly one of the two is called, on a network thread.
 */
public interface RequestListener<T, E> {
    void success(T response);

    void error(E error);
}
