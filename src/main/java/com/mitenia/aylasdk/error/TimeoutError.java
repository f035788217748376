/*
 * Reports an operation that ran out of time as an AylaError of type Timeout, optionally with a
 * cause.
 */
package com.mitenia.aylasdk.error;

/**
 * The operation did not finish in time.
 */
public class TimeoutError extends AylaError {
    public TimeoutError(String detailMessage) {
        super(ErrorType.Timeout, detailMessage);
    }

    public TimeoutError(String detailMessage, Throwable cause) {
        super(ErrorType.Timeout, detailMessage, cause);
    }
}
