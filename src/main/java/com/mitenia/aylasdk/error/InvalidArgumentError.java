/*
 * Reports an unusable argument as an AylaError of type InvalidArgument, optionally chaining the
 * Throwable behind it.
 */
package com.mitenia.aylasdk.error;

/**
 * An argument that the call cannot use.
 */
public class InvalidArgumentError extends AylaError {
    public InvalidArgumentError(String detailMessage) {
        super(ErrorType.InvalidArgument, detailMessage);
    }

    public InvalidArgumentError(String detailMessage, Throwable cause) {
        super(ErrorType.InvalidArgument, detailMessage, cause);
    }
}
