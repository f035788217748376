/*
 * Reports an unreachable service as an AylaError of type NetworkError, optionally chaining the
 * underlying exception.
 */
package com.mitenia.aylasdk.error;

/**
 * The service could not be reached.
 */
public class NetworkError extends AylaError {
    public NetworkError(String detailMessage) {
        super(ErrorType.NetworkError, detailMessage);
    }

    public NetworkError(String detailMessage, Throwable cause) {
        super(ErrorType.NetworkError, detailMessage, cause);
    }
}
