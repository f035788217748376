/*
 * Appends query strings built from a map of parameters to URLs.
 */
package com.mitenia.aylasdk.util;

import android.net.Uri;

import java.util.Map;

public class URLHelper {
    /**
     * Appends each entry as an encoded query parameter; a url that already has a query gets the
     * parameters after "&". Null or empty parameters leave the url unchanged.
     */
    public static String appendParameters(String url, Map<String, String> params) {
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        // Only the first appended pair uses this choice; every later pair uses '&'.
        char separator = url.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                // Entries with a null key or value are skipped, so a map holding only such entries
                // returns the url unchanged.
                continue;
            }
            // Uri.encode escapes spaces as %20, so ("q", "a b") on "x" gives "x?q=a%20b".
            sb.append(separator).append(Uri.encode(entry.getKey())).append('=')
                    .append(Uri.encode(entry.getValue()));
            separator = '&';
        }
        return sb.toString();
    }
}
