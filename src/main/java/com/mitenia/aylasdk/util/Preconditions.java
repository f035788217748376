/*
 * Fail-fast argument checks that throw the standard exception types with the caller's message.
 */
package com.mitenia.aylasdk.util;

/**
 * Argument checks that throw with the given message.
 */
public class Preconditions {
    /**
     * Returns the reference so a check fits inline, as in this.x = checkNotNull(x, "x").
     */
    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }

    public static void checkArgument(boolean expression, String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }
}
