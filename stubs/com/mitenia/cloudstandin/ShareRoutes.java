// Stands in for the device cloud's sharing service: shares of a device from its owner with
// another account (read or write access for a period), listed as owned and as received; the
// receiver's device list shows the shared device with its grant (see DeviceRoutes).
package com.mitenia.cloudstandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mitenia.cloudstandin.CloudStandIn.Response;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Routes under /user/api/v1/users/shares. */
public class ShareRoutes {
    private static final String BASE = "/user/api/v1/users/shares";

    public static void install(CloudStandIn s) {
        CloudStore store = s.store();
        Map<String, JsonObject> all = store.extra("user.shares", LinkedHashMap::new);

        s.route("*", BASE + "\\.json", req -> {
            String email = s.userOf(req);
            if (email == null) return UserRoutes.unauthorized();
            synchronized (all) {
                if (req.method.equals("GET")) {
                    return Response.ok(list(all, "owner_profile", email));
                }
                if (!req.method.equals("POST")) return Response.error(405, "Method not allowed");
                JsonObject given = UserRoutes.obj(req.json(), "share");
                String resourceName = UserRoutes.str(given, "resource_name");
                String resourceId = UserRoutes.str(given, "resource_id");
                String userEmail = UserRoutes.str(given, "user_email");
                String operation = UserRoutes.str(given, "operation");
                if (!"device".equals(resourceName)) return UserRoutes.errors("resource_name", "is invalid");
                CloudStore.Device d = resourceId == null ? null : store.device(resourceId);
                if (d == null || !store.devicesOf(email).contains(d)) return Response.error(404, "Device not found");
                if (userEmail == null) return UserRoutes.errors("user_email", "can't be blank");
                if (userEmail.equalsIgnoreCase(email)) return UserRoutes.errors("user_email", "can't be the owner");
                CloudStore.Account user = store.account(userEmail);
                if (user == null) return UserRoutes.errors("user_email", "is not registered");
                if (operation == null) operation = "read";
                if (!operation.equals("read") && !operation.equals("write")) return UserRoutes.errors("operation", "is invalid");
                for (JsonObject sh : all.values()) {
                    if (resourceId.equals(UserRoutes.str(sh, "resource_id"))
                            && user.email.equalsIgnoreCase(UserRoutes.str(sh, "user_email"))) {
                        return UserRoutes.errors("user_email", "already has a share of this device");
                    }
                }
                CloudStore.Account owner = store.account(email);
                JsonObject share = new JsonObject();
                String id = UUID.randomUUID().toString();
                share.addProperty("id", id);
                share.addProperty("resource_name", resourceName);
                share.addProperty("resource_id", resourceId);
                share.addProperty("operation", operation);
                share.add("role_name", given.get("role_name"));
                share.addProperty("start_date_at", UserRoutes.str(given, "start_date_at") == null
                        ? CloudStore.now() : UserRoutes.str(given, "start_date_at"));
                share.add("end_date_at", given.get("end_date_at"));
                share.addProperty("owner_id", owner.uuid);
                share.addProperty("user_id", user.uuid);
                share.addProperty("user_email", user.email);
                share.addProperty("accepted", true);
                share.addProperty("created_at", CloudStore.now());
                share.addProperty("updated_at", CloudStore.now());
                share.add("owner_profile", profile(owner));
                share.add("user_profile", profile(user));
                all.put(id, share);
                return Response.json(201, DeviceRoutes.wrap("share", share.deepCopy()));
            }
        });

        s.route("*", BASE + "/([^/]+)\\.json", req -> {
            String email = s.userOf(req);
            if (email == null) return UserRoutes.unauthorized();
            synchronized (all) {
                JsonObject share = all.get(req.group(1));
                boolean isOwner = share != null && email.equalsIgnoreCase(profileEmail(share, "owner_profile"));
                boolean isUser = share != null && email.equalsIgnoreCase(profileEmail(share, "user_profile"));
                if (!isOwner && !isUser) return Response.error(404, "Share not found");
                switch (req.method) {
                    case "GET":
                        return Response.ok(DeviceRoutes.wrap("share", share.deepCopy()));
                    case "PUT":
                        if (!isOwner) return Response.error(403, "Only the owner can change a share");
                        JsonObject given = UserRoutes.obj(req.json(), "share");
                        for (String k : new String[]{"operation", "role_name", "start_date_at", "end_date_at"}) {
                            if (given.has(k)) share.add(k, given.get(k));
                        }
                        share.addProperty("updated_at", CloudStore.now());
                        return Response.ok(DeviceRoutes.wrap("share", share.deepCopy()));
                    case "DELETE":
                        all.remove(req.group(1));
                        return Response.ok(new JsonObject());
                    default:
                        return Response.error(405, "Method not allowed");
                }
            }
        });

        // Added after the route above so that it takes precedence for "received".
        s.route("GET", BASE + "/received\\.json", req -> {
            String email = s.userOf(req);
            if (email == null) return UserRoutes.unauthorized();
            synchronized (all) {
                return Response.ok(list(all, "user_profile", email));
            }
        });
    }

    /**
     * The grant through which the account holds the device that another account shared with it
     * ("grant" of the device list), or null when no share of the device is the account's.
     */
    static JsonObject grantOf(CloudStore store, String dsn, String email) {
        for (JsonObject sh : sharesWith(store, email)) {
            if (dsn.equals(UserRoutes.str(sh, "resource_id"))) return grant(sh);
        }
        return null;
    }

    /** The devices that other accounts shared with this one, each with the grant it holds ("grant"). */
    static List<JsonObject> sharedWith(CloudStore store, String email) {
        List<CloudStore.Device> owned = store.devicesOf(email);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject sh : sharesWith(store, email)) {
            CloudStore.Device d = store.device(UserRoutes.str(sh, "resource_id"));
            if (d == null || owned.contains(d)) continue;
            JsonObject json = d.json.deepCopy();
            json.add("grant", grant(sh));
            list.add(json);
        }
        return list;
    }

    /** The shares made with the account, in the order they were made. */
    private static List<JsonObject> sharesWith(CloudStore store, String email) {
        Map<String, JsonObject> all = store.extra("user.shares", LinkedHashMap::new);
        List<JsonObject> mine = new ArrayList<>();
        synchronized (all) {
            for (JsonObject sh : all.values()) {
                if (email.equalsIgnoreCase(UserRoutes.str(sh, "user_email"))) mine.add(sh);
            }
        }
        return mine;
    }

    private static JsonObject grant(JsonObject sh) {
        JsonObject grant = new JsonObject();
        grant.add("share_id", sh.get("id"));
        grant.add("user_id", sh.get("user_id"));
        grant.add("operation", sh.get("operation"));
        grant.add("role", sh.get("role_name"));
        grant.add("start_date_at", sh.get("start_date_at"));
        grant.add("end_date_at", sh.get("end_date_at"));
        return grant;
    }

    /** The device shared with the request's account, if its grant allows the access (write or read). */
    static CloudStore.Device shared(CloudStandIn s, CloudStandIn.Request req, String dsn, boolean write) {
        String email = s.userOf(req);
        CloudStore.Device d = s.store().device(dsn);
        JsonObject grant = email == null || d == null ? null : grantOf(s.store(), dsn, email);
        return grant == null || (write && !"write".equals(UserRoutes.str(grant, "operation"))) ? null : d;
    }

    private static JsonObject profile(CloudStore.Account a) {
        JsonObject p = new JsonObject();
        p.addProperty("email", a.email);
        p.addProperty("firstname", a.firstname);
        p.addProperty("lastname", a.lastname);
        return p;
    }

    private static String profileEmail(JsonObject share, String which) {
        return UserRoutes.str(UserRoutes.obj(share, which), "email");
    }

    /** The shares whose owner_profile (owned) or user_profile (received) is the account. */
    private static JsonArray list(Map<String, JsonObject> all, String which, String email) {
        JsonArray list = new JsonArray();
        for (JsonObject share : all.values()) {
            if (email.equalsIgnoreCase(profileEmail(share, which))) {
                list.add(DeviceRoutes.wrap("share", share.deepCopy()));
            }
        }
        return list;
    }
}
