/*
 * Extracts a capability description from the property named "cap" and uses it to decide which
 * other properties are kept. parse must run first: it stores the raw property array and sets
 * version, hash and the feature map, which getfilteredList and getCapability then read. A "c_"
 * property is kept only when its second underscore-separated segment is a feature key, and every
 * other property passes through. Two enums map short codes to base and constraint types, with NONE
 * as the fallback.
 */
package com.mitenia.aylasdk;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * An {@link AylaCameraCapabilities} returned from backend as part of property list
 * keyed as "cap"
 */

public class AylaCameraCapabilities {

    private static final String KEY_CAPABILITY = "cap";
    private static final String KEY_CAPABILITY_VERSION = "ver";
    private static final String KEY_CAPABILITY_HASH = "hash";
    private static final String KEY_CAPABILITY_FEATURES = "feat";

    private final String LOG_TAG = AylaCameraCapabilities.class.getSimpleName();

    private String version = "";
    private String hash = "";
    /**
     * Feature map keyed by feature name, built from the nested "feat" object; it stays null when
     * parsing stops early or fails, so getfilteredList returns every property and getCapability
     * returns null.
     */
    private Map<String, Capability> capabilities;
    private AylaProperty[] properties = null;

    private static final String PREFIX_STRING = "c_";

    /**
     * The array is stored before any check, and an early return leaves version, hash and
     * capabilities at whatever they held before.
     */
    protected void parse(AylaProperty[] properties) {
        this.properties = properties;
        if (properties == null || properties.length == 0) {
            return;
        }
        // Only the first non-null property whose name equals "cap" ignoring case is used.
        Optional<AylaProperty> property = Arrays.stream(properties).filter((prop) -> {
            return prop == null ? false : KEY_CAPABILITY.equalsIgnoreCase(prop.getName());
        }).findFirst();

        if (!property.isPresent() || (property.get().getValue() == null
                || TextUtils.isEmpty(property.get().getValue().toString()))) {
            return;
        }


        String capDataJSON = property.get().getValue().toString();
        JsonObject jsonObject;

        try {
            // The value is expected to be an object with a top-level "hash" and a nested "cap"
            // object holding "ver" and "feat"; a value that is not an object makes getAsJsonObject
            // throw, and the catch below logs it.
            jsonObject = JsonParser.parseString(capDataJSON).getAsJsonObject();
            if(jsonObject==null){
                return;
            }

            // hash is read before the nested object is checked, so it is kept even when "cap" or
            // "feat" is missing.
            if (jsonObject.has(KEY_CAPABILITY_HASH)) {
                this.hash = jsonObject.get(KEY_CAPABILITY_HASH).getAsString();
            }

            if (!jsonObject.has(KEY_CAPABILITY)) {
                return;
            }

            jsonObject = jsonObject.get(KEY_CAPABILITY).getAsJsonObject();
            if (jsonObject == null) {
                return;
            }

            if (jsonObject.has(KEY_CAPABILITY_VERSION)) {
                this.version = jsonObject.get(KEY_CAPABILITY_VERSION).getAsString();
            }
            if (!jsonObject.has(KEY_CAPABILITY_FEATURES)) {
                return;
            }

            // The map is assigned only after Gson returns, so a malformed "feat" leaves
            // capabilities as it was.
            this.capabilities = MiteNia.sharedInstance().getGson()
                    .fromJson(jsonObject.get(KEY_CAPABILITY_FEATURES).toString(),
                            new TypeToken<Map<String, Capability<?>>>() {
                            }.getType());

            AylaLog.d(LOG_TAG, "Parsing completed: ");

        } catch (Exception e) {
            AylaLog.e(LOG_TAG, "Failed to parse capability json: " + e.getMessage());
        }

    }

    public String getVersion() {
        return version;
    }

    public String getHash() {
        return hash;
    }

    /**
     * Example with features {"zoom"}: "c_zoom_level" splits into c, zoom, level and is kept;
     * "c_pan" is dropped; "c__x" is dropped because its second segment is empty; "battery" and a
     * property with a null name are kept. If an exception ends the loop, the properties gathered
     * so far are returned.
     */
    protected AylaProperty[] getfilteredList() {
        if (this.properties == null || this.capabilities == null) {
            return this.properties;
        }

        List<AylaProperty> filteredList = new ArrayList<>();
        try {
            for (AylaProperty prop : this.properties) {
                if (prop != null && prop.getName() != null) {
                    String keyName = prop.getName();
                    if (keyName.startsWith(PREFIX_STRING)) {
                        String[] splitKeys = keyName.split("_");
                        if (splitKeys == null || splitKeys.length < 2 || TextUtils.isEmpty(splitKeys[1])) {
                            continue;
                        }

                        if (capabilities.containsKey(splitKeys[1])) {
                            filteredList.add(prop);
                        }

                    } else {
                        filteredList.add(prop);
                    }
                } else {
                    filteredList.add(prop);
                }
            }
        } catch (Exception e) {
            AylaLog.e(LOG_TAG, "Failed to generate filtered list: " + e.getMessage());
        }

        return filteredList.toArray(new AylaProperty[0]);
    }

    public Map<String, Capability> getCapabilities() {
        return capabilities;
    }

    /**
     * Any name with an underscore is looked up by its second segment, not only "c_" names, so
     * "c_zoom" and "x_zoom_y" both find "zoom"; a name without an underscore, or with an empty
     * second segment, is looked up whole.
     */
    public Capability getCapability(String propertyName) {
        if (TextUtils.isEmpty(propertyName) || this.capabilities == null) {
            return null;
        }

        String[] splitKeys = propertyName.split("_");
        if (splitKeys != null && splitKeys.length >= 2 && !TextUtils.isEmpty(splitKeys[1])) {
            return capabilities.get(splitKeys[1]);
        }

        return capabilities.get(propertyName);
    }

    public enum AylaCapabilityBaseType {
        BOOLEAN("bool"),
        INTEGER("int"),
        ARRAY("arr"),
        ENUM("enu"),
        RANGE("rng"),
        MAP("map"),
        NONE("none");

        AylaCapabilityBaseType(String stringValue) {
            this._stringValue = stringValue;
        }

        public final String stringValue() {
            return this._stringValue;
        }

        /**
         * Matching is exact and case-sensitive; an unknown code or null yields NONE instead of an
         * exception.
         */
        public static AylaCapabilityBaseType fromStringValue(String stringValue) {
            for (AylaCapabilityBaseType type : AylaCapabilityBaseType.values()) {
                if (type.stringValue().equals(stringValue)) {
                    return type;
                }
            }
            return AylaCapabilityBaseType.NONE;
        }

        private final String _stringValue;
    }

    public enum AylaCapabilityConstraintType {
        FIX("fix"),
        ENUM("enu"),
        RANGE("rng"),
        ANGLE("ang"),
        NONE("none");

        AylaCapabilityConstraintType(String stringValue) {
            this._stringValue = stringValue;
        }

        public final String stringValue() {
            return this._stringValue;
        }

        /**
         * Same lookup as the base type: exact and case-sensitive, with NONE for unknown or null
         * codes.
         */
        public static AylaCapabilityConstraintType fromStringValue(String stringValue) {
            for (AylaCapabilityConstraintType type : AylaCapabilityConstraintType.values()) {
                if (type.stringValue().equals(stringValue)) {
                    return type;
                }
            }
            return AylaCapabilityConstraintType.NONE;
        }

        private final String _stringValue;
    }
}
