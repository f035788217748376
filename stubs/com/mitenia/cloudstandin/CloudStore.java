// Stands in for the device cloud's storage: the in-memory state of the cloud stand-in (accounts,
// tokens, devices, properties, datapoints, user and device data), seeded from seed.json.
package com.mitenia.cloudstandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * All state of the stand-in. Methods are synchronized on the store; route classes of other
 * helpers may keep their own maps here through {@link #extra(String, java.util.function.Supplier)}.
 */
public class CloudStore {

    /** An account of the user service. */
    public static class Account {
        public String email;
        public String password;
        public String firstname;
        public String lastname;
        public String phone;
        public String country;
        public String phoneCountryCode;
        public final String uuid = UUID.randomUUID().toString();
        public boolean confirmed;
        public String confirmationToken;
        public String resetPasswordToken;
        public final Map<String, String> data = new LinkedHashMap<>();

        public JsonObject toJson() {
            JsonObject o = new JsonObject();
            o.addProperty("email", email);
            o.addProperty("firstname", firstname);
            o.addProperty("lastname", lastname);
            o.addProperty("phone", phone);
            o.addProperty("country", country);
            o.addProperty("phone_country_code", phoneCountryCode);
            o.addProperty("uuid", uuid);
            o.addProperty("email_verification_status", confirmed ? "verified" : "unverified");
            return o;
        }
    }

    /** A device: its JSON description, owner, properties, data and connection history. */
    public static class Device {
        public final JsonObject json;
        public String owner;
        public final Map<String, JsonObject> properties = new LinkedHashMap<>();
        public final Map<String, List<JsonObject>> datapoints = new LinkedHashMap<>();
        public final Map<String, String> data = new LinkedHashMap<>();
        public JsonObject timeZone;
        /** Each change of connection_status, oldest first: {"dsn", "event_time", "status"}. */
        public final List<JsonObject> connectionHistory = new ArrayList<>();

        Device(JsonObject json) {
            this.json = json;
        }

        public String dsn() {
            return json.get("dsn").getAsString();
        }

        public long key() {
            return json.get("key").getAsLong();
        }
    }

    private final Map<String, Account> _accounts = new LinkedHashMap<>();
    private final Map<String, String> _accessTokens = new LinkedHashMap<>();
    private final Map<String, String> _refreshTokens = new LinkedHashMap<>();
    private final Map<String, String> _partnerTickets = new LinkedHashMap<>();
    private final Map<String, Device> _devices = new LinkedHashMap<>();
    private final Map<String, Object> _extra = new LinkedHashMap<>();
    private long _nextKey = 1000;

    public static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    /** A store filled from seed.json. */
    static CloudStore seeded() throws IOException {
        CloudStore store = new CloudStore();
        store.load(seed());
        return store;
    }

    /** seed.json (class path resource, else stubs/ in the working folder). */
    private static JsonObject seed() throws IOException {
        InputStream in = CloudStore.class.getResourceAsStream("seed.json");
        if (in != null) {
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(r).getAsJsonObject();
            }
        }
        Path p = Paths.get("stubs/com/mitenia/cloudstandin/seed.json");
        return JsonParser.parseString(new String(Files.readAllBytes(p), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The first seeded device of the model (one without firmware or properties when no such device is seeded). */
    public static JsonObject seededDevice(String model) {
        try {
            for (JsonElement e : seed().getAsJsonArray("devices")) {
                if (model.equals(str(e.getAsJsonObject(), "model"))) return e.getAsJsonObject();
            }
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        JsonObject none = new JsonObject();
        none.add("properties", new JsonArray());
        return none;
    }

    private synchronized void load(JsonObject seed) {
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            Account account = createAccount(a.get("email").getAsString(), a.get("password").getAsString(),
                    str(a, "firstname"), str(a, "lastname"));
            account.confirmed = true;
            account.confirmationToken = null;
        }
        for (JsonElement e : seed.getAsJsonArray("devices")) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            String owner = d.has("owner") ? d.remove("owner").getAsString() : null;
            addDevice(d, owner);
        }
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    // Accounts and tokens

    public synchronized Account account(String email) {
        return email == null ? null : _accounts.get(email.toLowerCase(Locale.ROOT));
    }

    /** Creates an unconfirmed account with a fresh confirmation token. */
    public synchronized Account createAccount(String email, String password, String firstname, String lastname) {
        Account a = new Account();
        a.email = email;
        a.password = password;
        a.firstname = firstname;
        a.lastname = lastname;
        a.confirmationToken = UUID.randomUUID().toString().substring(0, 8);
        _accounts.put(email.toLowerCase(Locale.ROOT), a);
        return a;
    }

    public synchronized void deleteAccount(String email) {
        _accounts.remove(email.toLowerCase(Locale.ROOT));
        _accessTokens.values().removeIf(email::equals);
        _refreshTokens.values().removeIf(email::equals);
    }

    public synchronized Account accountByConfirmationToken(String token) {
        for (Account a : _accounts.values()) {
            if (token != null && token.equals(a.confirmationToken)) return a;
        }
        return null;
    }

    public synchronized Account accountByResetToken(String token) {
        for (Account a : _accounts.values()) {
            if (token != null && token.equals(a.resetPasswordToken)) return a;
        }
        return null;
    }

    /** New tokens for the account: {"access_token", "refresh_token", "expires_in", "role"}. */
    public synchronized JsonObject issueTokens(String email) {
        String access = UUID.randomUUID().toString().replace("-", "");
        String refresh = UUID.randomUUID().toString().replace("-", "");
        _accessTokens.put(access, email);
        _refreshTokens.put(refresh, email);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", access);
        o.addProperty("refresh_token", refresh);
        o.addProperty("expires_in", 86400);
        o.addProperty("role", "EndUser");
        return o;
    }

    public synchronized String userForToken(String accessToken) {
        return accessToken == null ? null : _accessTokens.get(accessToken);
    }

    public synchronized String useRefreshToken(String refreshToken) {
        return refreshToken == null ? null : _refreshTokens.remove(refreshToken);
    }

    public synchronized void revokeAccessToken(String accessToken) {
        if (accessToken != null) _accessTokens.remove(accessToken);
    }

    /**
     * A partner ticket that the SSO sign-in (api/v1/token_sign_in) trades for tokens of the
     * account; for the sign-in service stand-in, which authenticates users itself. The account is
     * created (confirmed, without password) when missing.
     */
    public synchronized String issuePartnerTicket(String email) {
        if (account(email) == null) {
            createAccount(email, null, null, null).confirmed = true;
        }
        String ticket = UUID.randomUUID().toString();
        _partnerTickets.put(ticket, email);
        return ticket;
    }

    public synchronized String usePartnerTicket(String ticket) {
        return ticket == null ? null : _partnerTickets.remove(ticket);
    }

    // Devices

    /** Adds a device; a "properties" array in the JSON becomes its properties. */
    public synchronized Device addDevice(JsonObject json, String owner) {
        JsonElement props = json.remove("properties");
        if (!json.has("key")) json.addProperty("key", _nextKey++);
        if (!json.has("connection_status")) json.addProperty("connection_status", "Online");
        Device d = new Device(json);
        d.owner = owner;
        _devices.put(d.dsn(), d);
        if (props != null && props.isJsonArray()) {
            for (JsonElement pe : props.getAsJsonArray()) {
                JsonObject p = pe.getAsJsonObject().deepCopy();
                p.addProperty("key", _nextKey++);
                if (!p.has("direction")) p.addProperty("direction", "input");
                if (!p.has("read_only")) p.addProperty("read_only", false);
                if (!p.has("display_name")) p.add("display_name", p.get("name"));
                p.addProperty("data_updated_at", now());
                d.properties.put(p.get("name").getAsString(), p);
            }
        }
        recordConnection(d);
        return d;
    }

    /** The device goes online or offline ("Online", "Offline"), as its connection history records. */
    public synchronized void setConnectionStatus(String dsn, String status) {
        Device d = _devices.get(dsn);
        d.json.addProperty("connection_status", status);
        recordConnection(d);
    }

    private void recordConnection(Device d) {
        JsonObject event = new JsonObject();
        event.addProperty("dsn", d.dsn());
        event.addProperty("event_time", now());
        event.add("status", d.json.get("connection_status"));
        d.connectionHistory.add(event);
    }

    public synchronized Device device(String dsn) {
        return _devices.get(dsn);
    }

    public synchronized Device deviceByKey(long key) {
        for (Device d : _devices.values()) {
            if (d.key() == key) return d;
        }
        return null;
    }

    /** The devices the account owns (devices without owner belong to every account). */
    public synchronized List<Device> devicesOf(String email) {
        List<Device> list = new ArrayList<>();
        for (Device d : _devices.values()) {
            if (d.owner == null || d.owner.equalsIgnoreCase(email)) list.add(d);
        }
        return list;
    }

    public synchronized void removeDevice(String dsn) {
        _devices.remove(dsn);
    }

    /**
     * Stores a datapoint: the property takes the value (as the device would report it) and the
     * datapoint is kept for history. Returns the stored datapoint, or null without such property.
     */
    public synchronized JsonObject addDatapoint(String dsn, String name, JsonElement value, JsonElement metadata) {
        Device d = _devices.get(dsn);
        JsonObject p = d == null ? null : d.properties.get(name);
        if (p == null) return null;
        String time = now();
        p.add("value", value);
        p.addProperty("data_updated_at", time);
        JsonObject dp = new JsonObject();
        dp.add("value", value);
        dp.addProperty("created_at", time);
        dp.addProperty("updated_at", time);
        if (metadata != null) dp.add("metadata", metadata);
        d.datapoints.computeIfAbsent(name, k -> new ArrayList<>()).add(dp);
        return dp;
    }

    /** Sets a property value as if the device itself reported it (for tests). */
    public void setPropertyValue(String dsn, String name, Object value) {
        addDatapoint(dsn, name, CloudStandIn.GSON.toJsonTree(value), null);
    }

    /** A place for route classes of other parts to keep their own state under a name. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T extra(String name, java.util.function.Supplier<T> create) {
        return (T) _extra.computeIfAbsent(name, k -> create.get());
    }
}
