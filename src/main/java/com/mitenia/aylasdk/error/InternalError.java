/*
 * Reports an unexpected SDK failure as an AylaError of type InternalError, with or without the
 * Throwable that caused it.
 */
package com.mitenia.aylasdk.error;

/**
 * An unexpected failure inside the SDK.
 */
public class InternalError extends AylaError {
    public InternalError(String detailMessage) {
        super(ErrorType.InternalError, detailMessage);
    }

    public InternalError(String detailMessage, Throwable cause) {
        super(ErrorType.InternalError, detailMessage, cause);
    }
}
