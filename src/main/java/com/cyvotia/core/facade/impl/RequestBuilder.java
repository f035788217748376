/*
 * Wraps an Executable that is already assembled; build returns that same instance every time, so
 * repeated builds share it.
 */
package com.cyvotia.core.facade.impl;

import com.cyvotia.core.network.Executable;

/**
 * The last step of a request builder: build() gives the request to execute.
 */
public class RequestBuilder<T, E> {
    private final Executable<T, E> request;

    public RequestBuilder(Executable<T, E> request) {
        this.request = request;
    }

    public Executable<T, E> build() {
        return request;
    }
}
