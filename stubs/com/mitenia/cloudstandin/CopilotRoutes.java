// Stands in for the Copilot service (com.cyvotia SDK): sign-up, sign-in, silent sign-in,
// sign-out, the user's details, password change/reset, partner tickets, account deletion,
// verification email, consent, analytics events and in-app messages. Kept in memory.
package com.mitenia.cloudstandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mitenia.cloudstandin.CloudStandIn.Request;
import com.mitenia.cloudstandin.CloudStandIn.Response;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

/** Routes under /copilot/v2/api/ (the app's com.cyvotia.ENVIRONMENT_URL is BASE/copilot/). */
public class CopilotRoutes {

    private static final String API = "/copilot/v2/api";
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    /** A Copilot account. */
    public static class User {
        public final String id = UUID.randomUUID().toString();
        public String email;
        public String password;
        public String firstName;
        public String lastName;
        public boolean emailVerified;
        public boolean analysisConsent;
        public int verificationEmailsSent;
        public int passwordResetsRequested;
        public final JsonObject customSettings = new JsonObject();

        JsonObject me() {
            JsonObject info = new JsonObject();
            info.addProperty("firstName", firstName);
            info.addProperty("lastName", lastName);
            JsonObject user = new JsonObject();
            user.addProperty("id", id);
            user.addProperty("email", email);
            user.add("userInfo", info);
            user.add("customSettings", customSettings.deepCopy());
            JsonObject status = new JsonObject();
            status.addProperty("emailVerificationStatus", emailVerified ? "verified" : "pending");
            JsonObject me = new JsonObject();
            me.add("user", user);
            me.add("accountStatus", status);
            return me;
        }
    }

    /** The service's state; tests read it and add in-app messages through it. */
    public static class State {
        final Map<String, User> users = new LinkedHashMap<>();
        final Map<String, String> accessTokens = new HashMap<>();
        final Map<String, String> refreshTokens = new HashMap<>();
        /** Reported analytics events, in order: {name, timestamp, params, user}. */
        public final List<JsonObject> events = new ArrayList<>();
        final List<JsonObject> inAppMessages = new ArrayList<>();
        final Map<String, Set<String>> displayedMessages = new HashMap<>();
        final Map<String, Integer> messageFetches = new HashMap<>();
        /** Answer of the in-app configuration call. */
        public final JsonObject inAppConfiguration = new JsonObject();

        State() {
            inAppConfiguration.addProperty("activated", true);
            inAppConfiguration.addProperty("messagesPollingIntervalSeconds", 60);
            inAppConfiguration.addProperty("authorization", "bearer");
            inAppConfiguration.addProperty("touchPointCooldownSeconds", 0);
        }

        public synchronized User user(String email) {
            return email == null ? null : users.get(email.toLowerCase(Locale.ROOT));
        }

        /** Adds an in-app message in the service's form (see com.cyvotia.inapp.network.responses). */
        public synchronized void addInAppMessage(JsonObject message) {
            inAppMessages.add(message);
        }

        /** How often the in-app user (the Sphere user's id) fetched the messages. */
        public synchronized int messageFetches(String userId) {
            return messageFetches.getOrDefault(userId, 0);
        }

        /** Whether the app reported the message as shown to the in-app user. */
        public synchronized boolean displayed(String userId, String messageId) {
            return displayedMessages.getOrDefault(userId, new HashSet<>()).contains(messageId);
        }

        public synchronized List<JsonObject> events() {
            return new ArrayList<>(events);
        }

        synchronized JsonObject issueTokens(User user) {
            String access = UUID.randomUUID().toString().replace("-", "");
            String refresh = UUID.randomUUID().toString().replace("-", "");
            accessTokens.put(access, user.email);
            refreshTokens.put(refresh, user.email);
            JsonObject o = new JsonObject();
            o.addProperty("accessToken", access);
            o.addProperty("refreshToken", refresh);
            o.addProperty("userId", user.id);
            o.addProperty("copilotAnalysisConsent", user.analysisConsent);
            return o;
        }

        synchronized void revokeTokensOf(String email) {
            accessTokens.values().removeIf(email::equals);
            refreshTokens.values().removeIf(email::equals);
        }
    }

    public static State state(CloudStandIn standIn) {
        return standIn.store().extra("copilot", State::new);
    }

    public static void install(CloudStandIn s) {
        State state = state(s);

        s.route("POST", API + "/auth/signup", req -> {
            JsonObject body = req.json();
            String email = str(body, "email");
            String password = str(body, "password");
            if (email == null || !EMAIL.matcher(email).matches() || password == null || password.isEmpty()) {
                return Response.error(400, "Invalid email or password");
            }
            synchronized (state) {
                if (state.user(email) != null) return Response.error(409, "User already exists");
                User u = new User();
                u.email = email;
                u.password = password;
                u.firstName = str(body, "firstName");
                u.lastName = str(body, "lastName");
                u.analysisConsent = body.has("copilotAnalysisConsent") && body.get("copilotAnalysisConsent").getAsBoolean();
                u.verificationEmailsSent = 1;
                state.users.put(email.toLowerCase(Locale.ROOT), u);
                return Response.ok(state.issueTokens(u));
            }
        });

        s.route("POST", API + "/auth/login", req -> {
            JsonObject body = req.json();
            User u = state.user(str(body, "email"));
            if (u == null || !u.password.equals(str(body, "password"))) {
                return Response.error(401, "Wrong email or password");
            }
            return Response.ok(state.issueTokens(u));
        });

        s.route("POST", API + "/auth/login/silent", req -> {
            synchronized (state) {
                String email = state.refreshTokens.remove(str(req.json(), "refreshToken"));
                User u = state.user(email);
                return u == null ? Response.error(401, "Invalid refresh token") : Response.ok(state.issueTokens(u));
            }
        });

        s.route("POST", API + "/auth/logout", req -> {
            synchronized (state) {
                state.refreshTokens.remove(str(req.json(), "refreshToken"));
                String token = bearer(req);
                if (token != null) state.accessTokens.remove(token);
            }
            return Response.ok(new JsonObject());
        });

        s.route("POST", API + "/auth/password/reset", req -> {
            String email = str(req.json(), "email");
            if (email == null || !EMAIL.matcher(email).matches()) return Response.error(400, "Invalid email");
            User u = state.user(email);
            // Unknown addresses get the same answer, so the call tells nobody who has an account.
            if (u != null) {
                synchronized (state) {
                    u.passwordResetsRequested++;
                }
            }
            return Response.ok(new JsonObject());
        });

        s.route("GET", API + "/user/me", req -> {
            User u = signedIn(state, req);
            return u == null ? unauthorized() : Response.ok(u.me());
        });

        s.route("PUT", API + "/user/me", req -> {
            User u = signedIn(state, req);
            if (u == null) return unauthorized();
            JsonObject body = req.json();
            synchronized (state) {
                JsonObject info = obj(body, "userInfo");
                if (info.has("firstName")) u.firstName = str(info, "firstName");
                if (info.has("lastName")) u.lastName = str(info, "lastName");
                for (Map.Entry<String, JsonElement> e : obj(body, "customSettings").entrySet()) {
                    u.customSettings.add(e.getKey(), e.getValue());
                }
                if (body.has("customSettingsToRemove") && body.get("customSettingsToRemove").isJsonArray()) {
                    for (JsonElement key : body.getAsJsonArray("customSettingsToRemove")) {
                        u.customSettings.remove(key.getAsString());
                    }
                }
            }
            return Response.ok(u.me());
        });

        s.route("DELETE", API + "/user/me", req -> {
            User u = signedIn(state, req);
            if (u == null) return unauthorized();
            synchronized (state) {
                state.users.remove(u.email.toLowerCase(Locale.ROOT));
                state.revokeTokensOf(u.email);
            }
            return Response.ok(new JsonObject());
        });

        s.route("PUT", API + "/user/me/password", req -> {
            User u = signedIn(state, req);
            if (u == null) return unauthorized();
            JsonObject body = req.json();
            String newPassword = str(body, "newPassword");
            if (!u.password.equals(str(body, "oldPassword"))) return Response.error(403, "Wrong old password");
            if (newPassword == null || newPassword.isEmpty()) return Response.error(400, "Invalid new password");
            synchronized (state) {
                u.password = newPassword;
            }
            return Response.ok(new JsonObject());
        });

        s.route("PUT", API + "/user/me/consent", req -> {
            User u = signedIn(state, req);
            if (u == null) return unauthorized();
            JsonObject consents = obj(req.json(), "consents");
            if (!consents.has("copilotAnalysisConsent")) return Response.error(400, "No consent given");
            synchronized (state) {
                u.analysisConsent = consents.get("copilotAnalysisConsent").getAsBoolean();
            }
            return Response.ok(new JsonObject());
        });

        s.route("GET", API + "/user/me/partner_ticket", req -> {
            User u = signedIn(state, req);
            if (u == null) return unauthorized();
            String clientId = req.query.get("clientId");
            if (clientId == null || clientId.isEmpty()) return Response.error(404, "Unknown partner");
            // The device cloud's SSO sign-in trades this ticket for its own tokens of the account.
            JsonObject o = new JsonObject();
            o.addProperty("partnerTicket", s.store().issuePartnerTicket(u.email));
            return Response.ok(o);
        });

        s.route("POST", API + "/user/me/verification_email", req -> {
            User u = signedIn(state, req);
            if (u == null) return unauthorized();
            if (u.emailVerified) return Response.error(409, "Already verified");
            synchronized (state) {
                u.verificationEmailsSent++;
            }
            return Response.ok(new JsonObject());
        });

        s.route("POST", API + "/analytics/events", req -> {
            JsonObject body = req.json();
            if (!body.has("events") || !body.get("events").isJsonArray()) return Response.error(400, "No events");
            User u = signedIn(state, req);
            synchronized (state) {
                for (JsonElement e : body.getAsJsonArray("events")) {
                    if (!e.isJsonObject()) continue;
                    JsonObject event = e.getAsJsonObject().deepCopy();
                    if (u != null) event.addProperty("user", u.email);
                    state.events.add(event);
                }
            }
            return Response.ok(new JsonObject());
        });

        s.route("GET", API + "/inapp/configuration", req -> {
            synchronized (state) {
                return Response.ok(state.inAppConfiguration.deepCopy());
            }
        });

        s.route("GET", API + "/inapp/messages", req -> {
            String user = inAppUser(state, req);
            if (user == null) return unauthorized();
            JsonArray messages = new JsonArray();
            synchronized (state) {
                state.messageFetches.merge(user, 1, Integer::sum);
                Set<String> displayed = state.displayedMessages.getOrDefault(user, new HashSet<>());
                for (JsonObject m : state.inAppMessages) {
                    if (!displayed.contains(str(m, "id"))) messages.add(m.deepCopy());
                }
            }
            JsonObject o = new JsonObject();
            o.add("messages", messages);
            return Response.ok(o);
        });

        s.route("POST", API + "/inapp/messages/([^/]+)/displayed", req -> {
            String user = inAppUser(state, req);
            if (user == null) return unauthorized();
            synchronized (state) {
                state.displayedMessages.computeIfAbsent(user, k -> new HashSet<>()).add(req.group(1));
            }
            return Response.ok(new JsonObject());
        });
    }

    private static String bearer(Request req) {
        String value = req.headers.get("authorization");
        return value != null && value.startsWith("Bearer ") ? value.substring("Bearer ".length()).trim() : null;
    }

    private static User signedIn(State state, Request req) {
        String token = bearer(req);
        synchronized (state) {
            return token == null ? null : state.user(state.accessTokens.get(token));
        }
    }

    /** The in-app user: the Sphere user of the bearer token, or the app's own user id of basic auth. */
    private static String inAppUser(State state, Request req) {
        User u = signedIn(state, req);
        if (u != null) return u.id;
        String value = req.headers.get("authorization");
        if (value == null || !value.startsWith("Basic ")) return null;
        String decoded = new String(Base64.getDecoder().decode(value.substring("Basic ".length()).trim()), StandardCharsets.UTF_8);
        int colon = decoded.indexOf(':');
        String userId = colon < 0 ? decoded : decoded.substring(0, colon);
        return userId.isEmpty() ? null : userId;
    }

    private static Response unauthorized() {
        return Response.error(401, "Not signed in");
    }

    private static JsonObject obj(JsonObject o, String name) {
        return o.has(name) && o.get(name).isJsonObject() ? o.getAsJsonObject(name) : new JsonObject();
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }
}
