/*
 * Stores a fixed ErrorType alongside the usual message and cause of an Exception; toString joins
 * the subclass's simple name and the message.
 */
package com.mitenia.aylasdk.error;

/**
 * Base of every error the SDK reports to an ErrorListener. Each subclass names its kind through
 * getErrorType(), so callers can branch on the type without instanceof.
 */
public abstract class AylaError extends Exception {

    public enum ErrorType {
        AuthError,
        ServerError,
        NetworkError,
        Timeout,
        InternalError,
        Precondition,
        InvalidArgument,
        JsonError,
        BLEError
    }

    /**
     * Set once through the subclass's constructor call and never changed.
     */
    private final ErrorType _errorType;

    protected AylaError(ErrorType errorType, String detailMessage) {
        this(errorType, detailMessage, null);
    }

    protected AylaError(ErrorType errorType, String detailMessage, Throwable cause) {
        super(detailMessage, cause);
        _errorType = errorType;
    }

    public ErrorType getErrorType() {
        return _errorType;
    }

    @Override
    public String toString() {
        // For example, new AuthError("Invalid token") prints as "AuthError: Invalid token".
        return getClass().getSimpleName() + ": " + getMessage();
    }
}
