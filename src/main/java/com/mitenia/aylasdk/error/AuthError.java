/*
 * Fixes the error type to AuthError and passes the message and the optional cause on to AylaError.
 */
package com.mitenia.aylasdk.error;

/**
 * Authentication failed, e.g. bad credentials or an expired token.
 */
public class AuthError extends AylaError {
    public AuthError(String detailMessage) {
        super(ErrorType.AuthError, detailMessage);
    }

    public AuthError(String detailMessage, Throwable cause) {
        super(ErrorType.AuthError, detailMessage, cause);
    }
}
