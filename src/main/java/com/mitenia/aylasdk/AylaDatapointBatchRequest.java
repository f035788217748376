/*
 * Immutable pair of a value and the property it belongs to, read through the getters when a batch
 * is built.
 */
package com.mitenia.aylasdk;

/**
 * One datapoint of a batch sent with AylaDeviceManager.createDatapointBatch: a value for a
 * property of a device.
 */
public class AylaDatapointBatchRequest<T> {
    private final T _value;
    private final AylaProperty _property;

    public AylaDatapointBatchRequest(T value, AylaProperty property) {
        _value = value;
        _property = property;
    }

    public T getValue() {
        return _value;
    }

    public AylaProperty getProperty() {
        return _property;
    }
}
