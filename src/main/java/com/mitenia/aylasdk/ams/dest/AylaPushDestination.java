/*
 * Builds a destination whose type is always push and passes every other field unchanged to the
 * base constructor.
 */
package com.mitenia.aylasdk.ams.dest;

/**
 * A push destination: provider is the push service (e.g. "fcm"), deliverTo the device's push
 * token.
 */
public class AylaPushDestination extends AylaDestination {

    public AylaPushDestination(String provider, String deliverTo, String title, String body,
                               String metaData) {
        super(TYPE_PUSH, provider, deliverTo, title, body, metaData);
    }
}
