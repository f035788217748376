/*
 * Reports a call made while its session, state or input requirements are unmet, as an AylaError of
 * type Precondition, with an optional cause.
 */
package com.mitenia.aylasdk.error;

/**
 * A call made when its preconditions (session, state, input) do not hold.
 */
public class PreconditionError extends AylaError {
    public PreconditionError(String detailMessage) {
        super(ErrorType.Precondition, detailMessage);
    }

    public PreconditionError(String detailMessage, Throwable cause) {
        super(ErrorType.Precondition, detailMessage, cause);
    }
}
