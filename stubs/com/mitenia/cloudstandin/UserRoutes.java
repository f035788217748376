// Stands in for the device cloud's user service: sign-up, confirmation, sign-in, token refresh,
// sign-out, password reset, SSO sign-in with a partner ticket, user profile and user data.
package com.mitenia.cloudstandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mitenia.cloudstandin.CloudStandIn.Request;
import com.mitenia.cloudstandin.CloudStandIn.Response;

import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

/** Routes under /user/. */
public class UserRoutes {

    public static void install(CloudStandIn s) {
        CloudStore store = s.store();

        s.route("POST", "/user/users\\.json", req -> {
            JsonObject user = obj(req.json(), "user");
            String email = str(user, "email");
            String password = str(user, "password");
            if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
                return errors("email", "can't be blank");
            }
            if (store.account(email) != null) {
                return errors("email", "has already been taken");
            }
            CloudStore.Account a = store.createAccount(email, password, str(user, "firstname"), str(user, "lastname"));
            a.phone = str(user, "phone");
            a.country = str(user, "country");
            a.phoneCountryCode = str(user, "phone_country_code");
            JsonObject wrapper = new JsonObject();
            wrapper.add("user", a.toJson());
            return Response.json(201, wrapper);
        });

        s.route("PUT", "/user/users/confirmation\\.json", req -> {
            CloudStore.Account a = store.accountByConfirmationToken(str(req.json(), "confirmation_token"));
            if (a == null) {
                return errors("confirmation_token", "is invalid");
            }
            a.confirmed = true;
            a.confirmationToken = null;
            return Response.ok(new JsonObject());
        });

        s.route("POST", "/user/users/confirmation\\.json", req -> {
            CloudStore.Account a = store.account(str(obj(req.json(), "user"), "email"));
            if (a == null) return errors("email", "not found");
            if (a.confirmed) return errors("email", "was already confirmed, please try signing in");
            a.confirmationToken = UUID.randomUUID().toString().substring(0, 8);
            return Response.ok(new JsonObject());
        });

        s.route("POST", "/user/users/sign_in\\.json", req -> {
            JsonObject user = obj(req.json(), "user");
            CloudStore.Account a = store.account(str(user, "email"));
            if (a == null || a.password == null || !a.password.equals(str(user, "password"))) {
                return Response.error(401, "Your email or password is incorrect.");
            }
            if (!a.confirmed) {
                return Response.error(401, "You have to confirm your account before continuing.");
            }
            return Response.ok(store.issueTokens(a.email));
        });

        s.route("POST", "/user/users/refresh_token\\.json", req -> {
            String email = store.useRefreshToken(str(obj(req.json(), "user"), "refresh_token"));
            if (email == null || store.account(email) == null) {
                return Response.error(401, "Your refresh token is invalid.");
            }
            return Response.ok(store.issueTokens(email));
        });

        s.route("POST", "/user/users/sign_out\\.json", req -> {
            String token = str(obj(req.json(), "user"), "access_token");
            store.revokeAccessToken(token != null ? token : req.accessToken());
            return Response.ok(new JsonObject());
        });

        s.route("POST", "/user/users/password\\.json", req -> {
            CloudStore.Account a = store.account(str(obj(req.json(), "user"), "email"));
            if (a == null) return errors("email", "not found");
            a.resetPasswordToken = UUID.randomUUID().toString().substring(0, 8);
            return Response.ok(new JsonObject());
        });

        s.route("PUT", "/user/users/password\\.json", req -> {
            JsonObject user = obj(req.json(), "user");
            CloudStore.Account a = store.accountByResetToken(str(user, "reset_password_token"));
            if (a == null) return Response.error(422, "Reset Token is invalid");
            String password = str(user, "password");
            if (password == null || password.isEmpty()) return errors("password", "can't be blank");
            a.password = password;
            a.resetPasswordToken = null;
            return Response.ok(new JsonObject());
        });

        s.route("POST", "/user/api/v1/token_sign_in\\.json", req -> {
            String email = store.usePartnerTicket(str(req.json(), "token"));
            if (email == null) return Response.error(401, "Invalid partner token");
            return Response.ok(store.issueTokens(email));
        });

        s.route("GET", "/user/users/get_user_profile\\.json", req -> {
            CloudStore.Account a = store.account(s.userOf(req));
            return a == null ? unauthorized() : Response.ok(a.toJson());
        });

        s.route("PUT", "/user/users\\.json", req -> {
            CloudStore.Account a = store.account(s.userOf(req));
            if (a == null) return unauthorized();
            JsonObject user = obj(req.json(), "user");
            if (user.has("password")) {
                if (a.password != null && !a.password.equals(str(user, "current_password"))) {
                    return errors("current_password", "is invalid");
                }
                a.password = str(user, "password");
                return Response.ok(new JsonObject());
            }
            if (user.has("firstname")) a.firstname = str(user, "firstname");
            if (user.has("lastname")) a.lastname = str(user, "lastname");
            if (user.has("phone")) a.phone = str(user, "phone");
            if (user.has("country")) a.country = str(user, "country");
            if (user.has("phone_country_code")) a.phoneCountryCode = str(user, "phone_country_code");
            return Response.ok(a.toJson());
        });

        s.route("DELETE", "/user/users\\.json", req -> {
            String email = s.userOf(req);
            if (email == null) return unauthorized();
            store.deleteAccount(email);
            return Response.ok(new JsonObject());
        });

        // User data: api/v1/users/data.json (list by key pattern, create), data/KEY.json.
        s.route("*", "/user/api/v1/users/data(?:/(.+))?\\.json", req -> {
            CloudStore.Account a = store.account(s.userOf(req));
            if (a == null) return unauthorized();
            return data(a.data, req, req.group(1));
        });
    }

    /**
     * The datum calls shared by users and devices: GET list (query "keys" with "%" as wildcard),
     * POST create, GET/PUT/DELETE one by key.
     */
    static Response data(Map<String, String> data, Request req, String key) {
        synchronized (data) {
            if (key == null) {
                if (req.method.equals("GET")) {
                    String pattern = req.query.get("keys");
                    Pattern p = pattern == null ? null
                            : Pattern.compile(Pattern.quote(pattern).replace("%", "\\E.*\\Q"));
                    JsonArray list = new JsonArray();
                    data.forEach((k, v) -> {
                        if (p == null || p.matcher(k).matches()) list.add(datum(k, v));
                    });
                    return Response.ok(list);
                }
                if (req.method.equals("POST")) {
                    JsonObject datum = obj(req.json(), "datum");
                    String k = str(datum, "key");
                    if (k == null) return errors("key", "can't be blank");
                    if (data.containsKey(k)) return errors("key", "has already been taken");
                    data.put(k, str(datum, "value"));
                    return Response.json(201, datum(k, data.get(k)));
                }
                return Response.error(405, "Method not allowed");
            }
            switch (req.method) {
                case "GET":
                    return data.containsKey(key) ? Response.ok(datum(key, data.get(key)))
                            : Response.error(404, "Datum not found");
                case "PUT":
                    if (!data.containsKey(key)) return Response.error(404, "Datum not found");
                    data.put(key, str(obj(req.json(), "datum"), "value"));
                    return Response.ok(datum(key, data.get(key)));
                case "DELETE":
                    return data.remove(key) != null ? Response.ok(new JsonObject())
                            : Response.error(404, "Datum not found");
                default:
                    return Response.error(405, "Method not allowed");
            }
        }
    }

    private static JsonObject datum(String key, String value) {
        JsonObject d = new JsonObject();
        d.addProperty("key", key);
        d.addProperty("value", value);
        JsonObject wrapper = new JsonObject();
        wrapper.add("datum", d);
        return wrapper;
    }

    static Response unauthorized() {
        return Response.error(401, "Your access token is invalid.");
    }

    /** A validation failure in the cloud's form: {"errors": {field: [message]}}. */
    static Response errors(String field, String message) {
        JsonObject errors = new JsonObject();
        JsonArray messages = new JsonArray();
        messages.add(message);
        errors.add(field, messages);
        JsonObject o = new JsonObject();
        o.add("errors", errors);
        return Response.json(422, o);
    }

    static JsonObject obj(JsonObject o, String name) {
        return o != null && o.has(name) && o.get(name).isJsonObject() ? o.getAsJsonObject(name) : new JsonObject();
    }

    static String str(JsonObject o, String name) {
        return o != null && o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }
}
