/*
 * Read-only entry filled by Gson from a batch reply; status belongs to this entry alone, separate
 * from the status of the batch call.
 */
package com.mitenia.aylasdk;

/**
 * The outcome of one datapoint of a batch: the device and property it was for, the HTTP status
 * the service gave it and the datapoint as stored.
 */
public class AylaDatapointBatchResponse<T> {
    private String dsn;
    private String name;
    private int status;
    private AylaDatapoint datapoint;

    public String getDsn() {
        return dsn;
    }

    /**
     * Returns the name field, which holds the name of the property this entry refers to.
     */
    public String getPropertyName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public AylaDatapoint getDatapoint() {
        return datapoint;
    }
}
