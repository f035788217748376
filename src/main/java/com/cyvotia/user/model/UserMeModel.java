/*
 * Gson-mapped view of the current user. The nested UserDetails, UserInfo and AccountStatus classes
 * mirror the JSON objects by their serialized names. Custom settings stay a raw JsonObject that is
 * read key by key on demand.
 */
package com.cyvotia.user.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user as the service describes it (answer of fetch/update me).
 */
public class UserMeModel {

    @SerializedName("user")
    private UserDetails user;

    @SerializedName("accountStatus")
    private AccountStatus accountStatus;

    public UserDetails getUser() {
        return user;
    }

    public AccountStatus getAccountStatus() {
        return accountStatus;
    }

    public static class UserDetails {
        /**
         * One shared Gson instance serves every custom value read.
         */
        private static final Gson GSON = new Gson();

        @SerializedName("id")
        private String id;
        @SerializedName("email")
        private String email;
        @SerializedName("userInfo")
        private UserInfo userInfo;
        @SerializedName("customSettings")
        private JsonObject customSettings;

        public String getID() {
            return id;
        }

        public String getEmail() {
            return email;
        }

        public UserInfo getUserInfo() {
            return userInfo;
        }

        /**
         * Never returns null: no custom settings gives an empty array.
         */
        public String[] getCustomValuesKeys() {
            if (customSettings == null) {
                return new String[0];
            }
            return customSettings.keySet().toArray(new String[0]);
        }

        /**
         * The custom value for {@code key} read as {@code type}; a plain JSON string read as
         * String keeps its text, anything else is converted by Gson. Null when the key is absent.
         */
        public <T> T getCustomValueForKey(String key, Class<T> type) {
            // Absent settings, a missing key and an explicit JSON null all return null.
            if (customSettings == null || !customSettings.has(key)) {
                return null;
            }
            JsonElement element = customSettings.get(key);
            if (element.isJsonNull()) {
                return null;
            }
            // An object or array asked for as String comes back as its JSON text, so {"b":1}
            // becomes "{\"b\":1}". A primitive such as 5 goes through Gson instead, giving "5".
            if (type == String.class && !element.isJsonPrimitive()) {
                return type.cast(element.toString());
            }
            // Any other type goes through Gson, which throws if the element can't be read as that
            // type, for example "abc" read as Integer.
            return GSON.fromJson(element, type);
        }
    }

    public static class UserInfo {
        @SerializedName("firstName")
        private String firstName;
        @SerializedName("lastName")
        private String lastName;

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }
    }

    public static class AccountStatus {
        @SerializedName("emailVerificationStatus")
        private String emailVerificationStatus;

        public String getEmailVerificationStatus() {
            return emailVerificationStatus;
        }
    }
}
