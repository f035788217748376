// Stands in for the device cloud's message service: the destinations (push tokens, e-mail
// addresses, phone numbers) that rule actions deliver notifications to, per account.
package com.mitenia.cloudstandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mitenia.cloudstandin.CloudStandIn.Response;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Routes under /message/api/v1/destinations. */
public class NotificationRoutes {
    private static final String BASE = "/message/api/v1/destinations";
    private static final List<String> TYPES = Arrays.asList("push", "email", "sms");

    /** Destinations by uuid; "created_by" holds the owning account. */
    static Map<String, JsonObject> destinations(CloudStandIn s) {
        return s.store().extra("message.destinations", LinkedHashMap::new);
    }

    public static void install(CloudStandIn s) {
        Map<String, JsonObject> all = destinations(s);

        s.route("*", BASE + "\\.json", req -> {
            String email = s.userOf(req);
            if (email == null) return UserRoutes.unauthorized();
            synchronized (all) {
                if (req.method.equals("GET")) {
                    String types = req.query.get("type");
                    List<String> wanted = types == null || types.isEmpty() ? null : Arrays.asList(types.split(","));
                    JsonArray list = new JsonArray();
                    for (JsonObject d : all.values()) {
                        if (email.equals(UserRoutes.str(d, "created_by"))
                                && (wanted == null || wanted.contains(UserRoutes.str(d, "type")))) {
                            list.add(d.deepCopy());
                        }
                    }
                    return Response.ok(list);
                }
                if (!req.method.equals("POST")) return Response.error(405, "Method not allowed");
                JsonObject given = req.json();
                String type = UserRoutes.str(given, "type");
                String deliverTo = UserRoutes.str(given, "deliver_to");
                if (type == null || !TYPES.contains(type)) return UserRoutes.errors("type", "is invalid");
                if (deliverTo == null || deliverTo.isEmpty()) return UserRoutes.errors("deliver_to", "can't be blank");
                // One destination per address: asking again hands back the one already there.
                for (JsonObject d : all.values()) {
                    if (email.equals(UserRoutes.str(d, "created_by")) && type.equals(UserRoutes.str(d, "type"))
                            && deliverTo.equals(UserRoutes.str(d, "deliver_to"))) {
                        return Response.ok(d.deepCopy());
                    }
                }
                JsonObject d = given.deepCopy();
                d.addProperty("uuid", UUID.randomUUID().toString());
                d.addProperty("created_by", email);
                d.addProperty("created_at", CloudStore.now());
                d.addProperty("updated_at", CloudStore.now());
                all.put(d.get("uuid").getAsString(), d);
                return Response.json(201, d.deepCopy());
            }
        });

        s.route("*", BASE + "/([^/]+)\\.json", req -> {
            String email = s.userOf(req);
            if (email == null) return UserRoutes.unauthorized();
            synchronized (all) {
                JsonObject d = all.get(req.group(1));
                if (d == null || !email.equals(UserRoutes.str(d, "created_by"))) {
                    return Response.error(404, "Destination not found");
                }
                switch (req.method) {
                    case "GET":
                        return Response.ok(d.deepCopy());
                    case "PUT":
                        JsonObject given = req.json();
                        for (String k : new String[]{"provider", "deliver_to", "title", "body", "meta_data"}) {
                            if (given.has(k)) d.add(k, given.get(k));
                        }
                        d.addProperty("updated_at", CloudStore.now());
                        return Response.ok(d.deepCopy());
                    case "DELETE":
                        all.remove(req.group(1));
                        return Response.ok(new JsonObject());
                    default:
                        return Response.error(405, "Method not allowed");
                }
            }
        });
    }
}
