/*
 * A Gson model of one property_name/property_value pair with its base_type. T is the value's type,
 * and the other models use AylaCollectionProperty<Object> so that values of any type fit in one
 * array.
 */
package com.mitenia.aylasdk.gss.model;

import com.google.gson.annotations.SerializedName;

/**
 * One property state of a device in a collection: the value the property is set to when the
 * scene is triggered or the group is controlled, e.g. power = 1.
 */
public class AylaCollectionProperty<T> {
    @SerializedName("property_name")
    public String propertyName;
    @SerializedName("property_value")
    public T propertyValue;
    @SerializedName("base_type")
    public String baseType;

    public AylaCollectionProperty() {
    }

    /** Sets name, value and base type at once and returns this property. */
    public AylaCollectionProperty<T> update(String propertyName, T propertyValue, String baseType) {
        this.propertyName = propertyName;
        this.propertyValue = propertyValue;
        this.baseType = baseType;
        return this;
    }

    @Override
    public String toString() {
        return "AylaCollectionProperty{" + propertyName + "=" + propertyValue + " (" + baseType + ")}";
    }
}
