/*
 * Reports an unparseable response as an AylaError of type JsonError, optionally with the parsing
 * exception as cause.
 */
package com.mitenia.aylasdk.error;

/**
 * A response that could not be parsed.
 */
public class JsonError extends AylaError {
    public JsonError(String detailMessage) {
        super(ErrorType.JsonError, detailMessage);
    }

    public JsonError(String detailMessage, Throwable cause) {
        super(ErrorType.JsonError, detailMessage, cause);
    }
}
