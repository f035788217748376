/*
 * Key/value pair read and written through AylaDatumRequests. Its Wrapper builds the {"datum": ...}
 * envelope for request bodies and unwraps arrays of envelopes from fetch-all replies.
 */
package com.mitenia.aylasdk;

/**
 * A key/value pair stored in the cloud for a user or a device (metadata such as favourites or
 * custom effect images). The service wraps each one as {"datum": {"key": .., "value": ..}}.
 */
public class AylaDatum {
    private String key;
    private String value;

    /**
     * No-argument constructor used when Gson builds a datum from a reply.
     */
    public AylaDatum() {
    }

    public AylaDatum(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "AylaDatum{key=" + key + ", value=" + value + "}";
    }

    static class Wrapper {
        AylaDatum datum;

        Wrapper(AylaDatum datum) {
            this.datum = datum;
        }

        static AylaDatum[] unwrap(Wrapper[] wrappers) {
            // A null array, as parseNetworkResponse gives for a blank body, yields an empty result
            // instead of null.
            if (wrappers == null) {
                return new AylaDatum[0];
            }
            // Entries keep their order; for example [{"datum":{"key":"a","value":"1"}}] gives one
            // datum with key "a" and value "1".
            AylaDatum[] result = new AylaDatum[wrappers.length];
            for (int i = 0; i < wrappers.length; i++) {
                result[i] = wrappers[i].datum;
            }
            return result;
        }
    }
}
