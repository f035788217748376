/*
 * A Gson model of one entry in a collection's devices array. AylaSceneManager sends arrays of
 * these for add, update and remove calls, and removeDevicesFromScene sends copies holding only the
 * dsn.
 */
package com.mitenia.aylasdk.gss.model;

import com.google.gson.annotations.SerializedName;

/**
 * A device in a collection, with the property states it takes in that collection. With
 * overwrite_states set, the states sent replace the states the cloud holds for the device;
 * otherwise they are merged into them.
 */
public class AylaCollectionDevice {
    public String dsn;
    /** The device's OEM model, as the cloud reports it or else from the device list. */
    @SerializedName("oem_model")
    public String oemModel;
    public AylaCollectionProperty<Object>[] states;
    public AylaCollectionProperty<Object>[] properties;
    @SerializedName("overwrite_states")
    public boolean overwrite_states;

    public AylaCollectionDevice() {
    }

    @Override
    public String toString() {
        return "AylaCollectionDevice{" + dsn + "}";
    }
}
