// Stands in for the device cloud's rules service: rules (a condition on a device's datapoints or
// connection) and the actions they run, which name message-service destinations, per account.
package com.mitenia.cloudstandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mitenia.cloudstandin.CloudStandIn.Response;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** Routes under /rules/api/v1/rules and /rules/api/v1/actions. */
public class RuleRoutes {
    private static final String BASE = "/rules/api/v1";

    /** Rules and actions by uuid, each under the owning account ("owner", not returned). */
    static class State {
        final Map<String, JsonObject> rules = new LinkedHashMap<>();
        final Map<String, JsonObject> actions = new LinkedHashMap<>();
        final Map<String, String> owners = new LinkedHashMap<>();
    }

    public static void install(CloudStandIn s) {
        State st = s.store().extra("rules.state", State::new);
        Map<String, JsonObject> destinations = NotificationRoutes.destinations(s);

        s.route("*", BASE + "/rules\\.json", req -> {
            String email = s.userOf(req);
            if (email == null) return UserRoutes.unauthorized();
            synchronized (st) {
                if (req.method.equals("GET")) {
                    String type = req.query.get("type");
                    String dsn = req.query.get("dsn");
                    JsonArray list = new JsonArray();
                    for (JsonObject r : st.rules.values()) {
                        String exp = UserRoutes.str(r, "expression");
                        if (!email.equals(st.owners.get(r.get("uuid").getAsString()))) continue;
                        if (type != null && (exp == null || !exp.toUpperCase().startsWith(type.toUpperCase()))) continue;
                        if (dsn != null && (exp == null || !exp.contains(dsn))) continue;
                        list.add(r.deepCopy());
                    }
                    return Response.ok(list);
                }
                if (!req.method.equals("POST")) return Response.error(405, "Method not allowed");
                JsonObject given = req.json();
                if (UserRoutes.str(given, "name") == null) return UserRoutes.errors("name", "can't be blank");
                String exp = UserRoutes.str(given, "expression");
                if (exp == null || !(exp.startsWith("DATAPOINT(") || exp.startsWith("CONNECTION("))) {
                    return UserRoutes.errors("expression", "is invalid");
                }
                JsonArray actionIds = given.has("action_ids") && given.get("action_ids").isJsonArray()
                        ? given.getAsJsonArray("action_ids") : new JsonArray();
                for (JsonElement id : actionIds) {
                    if (!email.equals(st.owners.get(id.getAsString())) || !st.actions.containsKey(id.getAsString())) {
                        return Response.error(404, "Action " + id.getAsString() + " not found");
                    }
                }
                JsonObject r = new JsonObject();
                String uuid = UUID.randomUUID().toString();
                r.addProperty("uuid", uuid);
                r.add("name", given.get("name"));
                r.add("description", given.get("description"));
                r.addProperty("expression", exp);
                r.addProperty("enabled", !given.has("enabled") || given.get("enabled").getAsBoolean());
                r.add("action_ids", actionIds.deepCopy());
                r.addProperty("created_at", CloudStore.now());
                r.addProperty("updated_at", CloudStore.now());
                // A rule is only stored here: its expression is never evaluated and its actions
                // never deliver anything, whereas the real rules service runs a rule's actions
                // when its condition on the device holds.
                st.rules.put(uuid, r);
                st.owners.put(uuid, email);
                for (JsonElement id : actionIds) {
                    JsonArray ruleIds = array(st.actions.get(id.getAsString()), "rule_ids");
                    if (!contains(ruleIds, uuid)) ruleIds.add(uuid);
                }
                return Response.json(201, r.deepCopy());
            }
        });

        s.route("*", BASE + "/rules/([^/]+)\\.json", req -> {
            String email = s.userOf(req);
            if (email == null) return UserRoutes.unauthorized();
            synchronized (st) {
                String uuid = req.group(1);
                JsonObject r = st.rules.get(uuid);
                if (r == null || !email.equals(st.owners.get(uuid))) return Response.error(404, "Rule not found");
                if (req.method.equals("GET")) return Response.ok(r.deepCopy());
                if (!req.method.equals("DELETE")) return Response.error(405, "Method not allowed");
                st.rules.remove(uuid);
                st.owners.remove(uuid);
                for (JsonObject a : st.actions.values()) remove(array(a, "rule_ids"), uuid);
                return Response.ok(new JsonObject());
            }
        });

        s.route("PUT", BASE + "/rules/([^/]+)/(enable|disable)\\.json", req -> {
            String email = s.userOf(req);
            if (email == null) return UserRoutes.unauthorized();
            synchronized (st) {
                JsonObject r = st.rules.get(req.group(1));
                if (r == null || !email.equals(st.owners.get(req.group(1)))) return Response.error(404, "Rule not found");
                r.addProperty("enabled", req.group(2).equals("enable"));
                r.addProperty("updated_at", CloudStore.now());
                return Response.ok(r.deepCopy());
            }
        });

        s.route("*", BASE + "/actions\\.json", req -> {
            String email = s.userOf(req);
            if (email == null) return UserRoutes.unauthorized();
            synchronized (st) {
                if (req.method.equals("GET")) {
                    JsonArray list = new JsonArray();
                    for (JsonObject a : st.actions.values()) {
                        if (email.equals(st.owners.get(a.get("uuid").getAsString()))) list.add(a.deepCopy());
                    }
                    return Response.ok(list);
                }
                if (!req.method.equals("POST")) return Response.error(405, "Method not allowed");
                JsonObject given = req.json();
                Response bad = check(given, email, destinations);
                if (bad != null) return bad;
                JsonObject a = new JsonObject();
                String uuid = UUID.randomUUID().toString();
                a.addProperty("uuid", uuid);
                a.add("name", given.get("name"));
                a.add("type", given.get("type"));
                a.add("destination_ids", array(given, "destination_ids").deepCopy());
                a.add("rule_ids", array(given, "rule_ids").deepCopy());
                a.addProperty("created_at", CloudStore.now());
                a.addProperty("updated_at", CloudStore.now());
                st.actions.put(uuid, a);
                st.owners.put(uuid, email);
                for (JsonElement id : array(a, "rule_ids")) {
                    JsonObject r = st.rules.get(id.getAsString());
                    if (r != null && email.equals(st.owners.get(id.getAsString()))
                            && !contains(array(r, "action_ids"), uuid)) {
                        array(r, "action_ids").add(uuid);
                    }
                }
                return Response.json(201, a.deepCopy());
            }
        });

        s.route("*", BASE + "/actions/([^/]+)\\.json", req -> {
            String email = s.userOf(req);
            if (email == null) return UserRoutes.unauthorized();
            synchronized (st) {
                String uuid = req.group(1);
                JsonObject a = st.actions.get(uuid);
                if (a == null || !email.equals(st.owners.get(uuid))) return Response.error(404, "Action not found");
                switch (req.method) {
                    case "GET":
                        return Response.ok(a.deepCopy());
                    case "PUT":
                        JsonObject given = req.json();
                        JsonObject merged = a.deepCopy();
                        for (String k : new String[]{"name", "type", "destination_ids", "rule_ids"}) {
                            if (given.has(k)) merged.add(k, given.get(k).deepCopy());
                        }
                        Response bad = check(merged, email, destinations);
                        if (bad != null) return bad;
                        merged.addProperty("updated_at", CloudStore.now());
                        st.actions.put(uuid, merged);
                        return Response.ok(merged.deepCopy());
                    case "DELETE":
                        st.actions.remove(uuid);
                        st.owners.remove(uuid);
                        for (JsonObject r : st.rules.values()) remove(array(r, "action_ids"), uuid);
                        return Response.ok(new JsonObject());
                    default:
                        return Response.error(405, "Method not allowed");
                }
            }
        });
    }

    /** An action needs a name and a type, and may only name the account's destinations. */
    private static Response check(JsonObject action, String email, Map<String, JsonObject> destinations) {
        if (UserRoutes.str(action, "name") == null) return UserRoutes.errors("name", "can't be blank");
        if (UserRoutes.str(action, "type") == null) return UserRoutes.errors("type", "can't be blank");
        synchronized (destinations) {
            for (JsonElement id : array(action, "destination_ids")) {
                JsonObject d = destinations.get(id.getAsString());
                if (d == null || !email.equals(UserRoutes.str(d, "created_by"))) {
                    return Response.error(404, "Destination " + id.getAsString() + " not found");
                }
            }
        }
        return null;
    }

    private static JsonArray array(JsonObject o, String name) {
        if (!o.has(name) || !o.get(name).isJsonArray()) o.add(name, new JsonArray());
        return o.getAsJsonArray(name);
    }

    private static boolean contains(JsonArray a, String v) {
        for (JsonElement e : a) {
            if (e.getAsString().equals(v)) return true;
        }
        return false;
    }

    private static void remove(JsonArray a, String v) {
        for (int i = a.size() - 1; i >= 0; i--) {
            if (a.get(i).getAsString().equals(v)) a.remove(i);
        }
    }
}
