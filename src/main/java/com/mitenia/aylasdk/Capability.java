/*
 * Gson fills this from a camera capability's JSON through the short keys in @SerializedName, which
 * take the place of the snake_case policy. T is the type of the allowed values and of the default.
 * The base and constraint types are stored as raw strings and converted to AylaCameraCapabilities
 * enums on each getter call.
 */
package com.mitenia.aylasdk;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One feature of a camera as its "cap" property describes it under "feat", e.g.
 * "zom": {"bt": "int", "ct": "rng", "rng": {"min": 1, "max": 10, "stp": 1}, "def": 1}: the
 * base type of the feature's value, the kind of constraint, the allowed range or values and the
 * default.
 */
public class Capability<T> {
    @SerializedName("bt")
    private String baseType;
    @SerializedName("ct")
    private String constraintType;
    @SerializedName("rng")
    private Range range;
    @SerializedName("val")
    private List<T> values;
    @SerializedName("def")
    private T defaultValue;

    /** Inclusive bounds of a range feature and the step between allowed values. */
    public static class Range {
        @SerializedName("min")
        private int minValue;
        @SerializedName("max")
        private int maxValue;
        /**
         * Gson builds Range through its default constructor, so when the JSON has no stp the step
         * stays 1.
         */
        @SerializedName("stp")
        private int stepValue = 1;

        public int getMinValue() {
            return minValue;
        }

        public int getMaxValue() {
            return maxValue;
        }

        public int getStepValue() {
            return stepValue;
        }

        /** True when value lies within the bounds. */
        public boolean contains(int value) {
            return value >= minValue && value <= maxValue;
        }
    }

    public AylaCameraCapabilities.AylaCapabilityBaseType getBaseType() {
        return AylaCameraCapabilities.AylaCapabilityBaseType.fromStringValue(baseType);
    }

    public AylaCameraCapabilities.AylaCapabilityConstraintType getConstraintType() {
        return AylaCameraCapabilities.AylaCapabilityConstraintType.fromStringValue(constraintType);
    }

    public Range getRange() {
        return range;
    }

    public List<T> getValues() {
        return values;
    }

    public T getDefaultValue() {
        return defaultValue;
    }

    @Override
    public String toString() {
        // The range part is printed only when a range is present, and the value list only when one
        // is present.
        return "Capability{" + baseType + "/" + constraintType
                + (range != null ? " " + range.minValue + ".." + range.maxValue + " step " + range.stepValue : "")
                + (values != null ? " " + values : "") + "}";
    }
}
