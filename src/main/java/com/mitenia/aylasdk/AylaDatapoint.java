/*
 * Plain holder for one property value with its timestamps and metadata, filled in by Gson.
 */
package com.mitenia.aylasdk;

import java.util.Date;
import java.util.Map;

/**
 * One value a property took at a time: sent with createDatapoint or read back with
 * fetchDatapoints. The service wraps each one as {"datapoint": {...}}.
 */
public class AylaDatapoint {
    private Object value;
    private Date createdAt;
    private Date updatedAt;
    private Map<String, String> metadata;

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public Map<String, String> getMetadata() {
        return metadata;
    }

    @Override
    public String toString() {
        return "AylaDatapoint{value=" + value + ", createdAt=" + createdAt + "}";
    }

    /**
     * Matches the {"datapoint": {...}} envelope; Gson fills it and the caller takes datapoint out,
     * which stays null if the reply lacks that key.
     */
    static class Wrapper {
        AylaDatapoint datapoint;
    }
}
