/*
 * Generates random alphanumeric tokens from one shared SecureRandom.
 */
package com.mitenia.aylasdk.util;

import java.security.SecureRandom;

public class ObjectUtils {
    private static final String TOKEN_CHARS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A random string of letters and digits of the given length (e.g. a setup token). */
    public static String generateRandomToken(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // nextInt(62) picks each character uniformly with no modulo bias, so length 16 gives
            // about 95 bits. Length 0 gives "", and a negative length throws from the
            // StringBuilder constructor.
            sb.append(TOKEN_CHARS.charAt(RANDOM.nextInt(TOKEN_CHARS.length())));
        }
        return sb.toString();
    }
}
