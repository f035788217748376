// Stands in for the device cloud's group/scene service (GSS): collections of type GROUP and SCENE
// per account, with their devices and property states, child collections, custom attributes and
// schedules; triggering a scene sets its devices' properties in the cloud stand-in's store.
package com.mitenia.cloudstandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mitenia.cloudstandin.CloudStandIn.Request;
import com.mitenia.cloudstandin.CloudStandIn.Response;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Routes under /gss/api/v1/collections. */
public class CollectionRoutes {
    private static final String BASE = "/gss/api/v1/collections";

    /** A stored collection and the account it belongs to. */
    static class Coll {
        final String owner;
        final JsonObject json;

        Coll(String owner, JsonObject json) {
            this.owner = owner;
            this.json = json;
        }

        String type() {
            return json.get("type").getAsString();
        }
    }

    static Map<String, Coll> collections(CloudStandIn s) {
        return s.store().extra("gss.collections", LinkedHashMap::new);
    }

    public static void install(CloudStandIn s) {
        Map<String, Coll> all = collections(s);

        s.route("*", BASE + "\\.json", req -> {
            String email = s.userOf(req);
            if (email == null) return UserRoutes.unauthorized();
            synchronized (all) {
                if (req.method.equals("GET")) {
                    String type = req.query.get("type");
                    JsonArray list = new JsonArray();
                    for (Coll c : all.values()) {
                        if (c.owner.equals(email) && (type == null || type.equalsIgnoreCase(c.type()))) {
                            list.add(view(all, c));
                        }
                    }
                    return Response.ok(list);
                }
                if (!req.method.equals("POST")) return Response.error(405, "Method not allowed");
                JsonObject body = req.json();
                String name = UserRoutes.str(body, "name");
                String type = UserRoutes.str(body, "type");
                if (name == null || name.isEmpty()) return UserRoutes.errors("name", "can't be blank");
                if (!"GROUP".equals(type) && !"SCENE".equals(type)) return UserRoutes.errors("type", "is invalid");
                JsonObject c = new JsonObject();
                c.addProperty("collection_uuid", UUID.randomUUID().toString());
                c.addProperty("name", name);
                c.addProperty("type", type);
                c.addProperty("active", true);
                c.add("custom_attributes", body.has("custom_attributes") && body.get("custom_attributes").isJsonObject()
                        ? body.getAsJsonObject("custom_attributes").deepCopy() : new JsonObject());
                c.add("devices", new JsonArray());
                c.add("child_collections", new JsonArray());
                c.add("schedules", new JsonArray());
                Response bad = addDevices(s, email, c, array(body, "devices"), type.equals("GROUP"));
                if (bad != null) return bad;
                bad = setChildren(all, email, c, array(body, "child_collections"), false);
                if (bad != null) return bad;
                if (body.has("schedule") && body.get("schedule").isJsonObject()) {
                    c.getAsJsonArray("schedules").add(schedule(body.getAsJsonObject("schedule")));
                }
                Coll coll = new Coll(email, c);
                all.put(c.get("collection_uuid").getAsString(), coll);
                return Response.json(201, view(all, coll));
            }
        });

        s.route("*", BASE + "/([^/]+)\\.json", req -> {
            String email = s.userOf(req);
            if (email == null) return UserRoutes.unauthorized();
            synchronized (all) {
                Coll c = owned(all, email, req.group(1));
                if (c == null) return Response.error(404, "Collection not found");
                switch (req.method) {
                    case "GET":
                        return Response.ok(view(all, c));
                    case "DELETE":
                        delete(all, req.group(1));
                        return Response.ok(new JsonObject());
                    case "PUT":
                        JsonObject body = req.json();
                        if (body.has("name")) {
                            String name = UserRoutes.str(body, "name");
                            if (name == null || name.isEmpty()) return UserRoutes.errors("name", "can't be blank");
                            c.json.addProperty("name", name);
                        }
                        if (body.has("active")) c.json.addProperty("active", body.get("active").getAsBoolean());
                        if (body.has("custom_attributes") && body.get("custom_attributes").isJsonObject()) {
                            c.json.add("custom_attributes", body.getAsJsonObject("custom_attributes").deepCopy());
                        }
                        if (body.has("devices")) {
                            JsonArray old = c.json.getAsJsonArray("devices");
                            c.json.add("devices", new JsonArray());
                            Response bad = addDevices(s, email, c.json, array(body, "devices"), false);
                            if (bad != null) {
                                c.json.add("devices", old);
                                return bad;
                            }
                        }
                        if (body.has("child_collections")) {
                            Response bad = setChildren(all, email, c.json, array(body, "child_collections"), true);
                            if (bad != null) return bad;
                        }
                        return Response.ok(view(all, c));
                    default:
                        return Response.error(405, "Method not allowed");
                }
            }
        });

        // Added after the route above so that it takes precedence for "delete".
        s.route("POST", BASE + "/delete\\.json", req -> {
            String email = s.userOf(req);
            if (email == null) return UserRoutes.unauthorized();
            synchronized (all) {
                JsonArray ids = array(req.json(), "collection_uuids");
                List<String> found = new ArrayList<>();
                for (JsonElement e : ids) {
                    Coll c = all.get(e.getAsString());
                    if (c != null && c.owner.equals(email)) found.add(e.getAsString());
                }
                if (found.isEmpty()) return Response.error(404, "Collection not found");
                for (String id : found) delete(all, id);
                return Response.ok(new JsonObject());
            }
        });

        s.route("*", BASE + "/([^/]+)/devices(/remove)?\\.json", req -> {
            String email = s.userOf(req);
            if (email == null) return UserRoutes.unauthorized();
            synchronized (all) {
                Coll c = owned(all, email, req.group(1));
                if (c == null) return Response.error(404, "Collection not found");
                JsonObject body = req.json();
                boolean remove = req.group(2) != null;
                if (remove && req.method.equals("POST")) {
                    removeDevices(c.json, array(body, "devices"));
                    removeChildren(c.json, array(body, "child_collections"));
                } else if (req.method.equals("POST")) {
                    Response bad = addDevices(s, email, c.json, array(body, "devices"), c.type().equals("GROUP"));
                    if (bad != null) return bad;
                    bad = setChildren(all, email, c.json, array(body, "child_collections"), false);
                    if (bad != null) return bad;
                } else if (req.method.equals("PUT")) {
                    Response bad = updateStates(s, email, c.json, array(body, "devices"));
                    if (bad != null) return bad;
                    bad = setChildren(all, email, c.json, array(body, "child_collections"), false);
                    if (bad != null) return bad;
                } else {
                    return Response.error(405, "Method not allowed");
                }
                return Response.ok(view(all, c));
            }
        });

        s.route("POST", BASE + "/([^/]+)/child_collections\\.json", req -> {
            String email = s.userOf(req);
            if (email == null) return UserRoutes.unauthorized();
            synchronized (all) {
                Coll c = owned(all, email, req.group(1));
                if (c == null) return Response.error(404, "Collection not found");
                Response bad = setChildren(all, email, c.json, array(req.json(), "child_collections"), false);
                return bad != null ? bad : Response.ok(view(all, c));
            }
        });

        s.route("*", BASE + "/([^/]+)/custom_attributes(/remove)?\\.json", req -> {
            String email = s.userOf(req);
            if (email == null) return UserRoutes.unauthorized();
            synchronized (all) {
                Coll c = owned(all, email, req.group(1));
                if (c == null) return Response.error(404, "Collection not found");
                JsonObject given = UserRoutes.obj(req.json(), "custom_attributes");
                JsonObject attrs = c.json.getAsJsonObject("custom_attributes");
                if (req.group(2) != null) {
                    for (String k : given.keySet()) attrs.remove(k);
                } else if (req.method.equals("POST")) {
                    for (String k : given.keySet()) {
                        if (attrs.has(k)) return UserRoutes.errors(k, "has already been taken");
                    }
                    for (String k : given.keySet()) attrs.add(k, given.get(k));
                } else if (req.method.equals("PUT")) {
                    for (String k : given.keySet()) attrs.add(k, given.get(k));
                } else {
                    return Response.error(405, "Method not allowed");
                }
                return Response.ok(view(all, c));
            }
        });

        s.route("PUT", BASE + "/([^/]+)/schedule\\.json", req -> {
            String email = s.userOf(req);
            if (email == null) return UserRoutes.unauthorized();
            synchronized (all) {
                Coll c = owned(all, email, req.group(1));
                if (c == null) return Response.error(404, "Collection not found");
                JsonArray schedules = new JsonArray();
                JsonObject given = UserRoutes.obj(req.json(), "schedule");
                if (given.size() > 0) schedules.add(schedule(given));
                c.json.add("schedules", schedules);
                return Response.ok(view(all, c));
            }
        });

        s.route("POST", BASE + "/([^/]+)/trigger\\.json", req -> {
            String email = s.userOf(req);
            if (email == null) return UserRoutes.unauthorized();
            synchronized (all) {
                Coll c = owned(all, email, req.group(1));
                if (c == null) return Response.error(404, "Collection not found");
                trigger(s, all, c, 0);
                return Response.ok(new JsonObject());
            }
        });
    }

    private static JsonArray array(JsonObject o, String name) {
        return o.has(name) && o.get(name).isJsonArray() ? o.getAsJsonArray(name) : new JsonArray();
    }

    private static Coll owned(Map<String, Coll> all, String email, String uuid) {
        Coll c = all.get(uuid);
        return c != null && c.owner.equals(email) ? c : null;
    }

    /** The collection as the service returns it; child collections by uuid, name and type. */
    private static JsonObject view(Map<String, Coll> all, Coll c) {
        JsonObject v = c.json.deepCopy();
        v.addProperty("list_name", c.type());
        JsonArray children = new JsonArray();
        for (JsonElement e : c.json.getAsJsonArray("child_collections")) {
            Coll child = all.get(e.getAsString());
            if (child == null) continue;
            JsonObject ref = new JsonObject();
            ref.addProperty("collection_uuid", e.getAsString());
            ref.add("name", child.json.get("name"));
            ref.add("type", child.json.get("type"));
            children.add(ref);
        }
        v.add("child_collections", children);
        return v;
    }

    private static void delete(Map<String, Coll> all, String uuid) {
        all.remove(uuid);
        for (Coll other : all.values()) {
            JsonArray children = other.json.getAsJsonArray("child_collections");
            for (int i = children.size() - 1; i >= 0; i--) {
                if (children.get(i).getAsString().equals(uuid)) children.remove(i);
            }
        }
    }

    private static JsonObject findDevice(JsonObject c, String dsn) {
        for (JsonElement e : c.getAsJsonArray("devices")) {
            if (dsn.equals(UserRoutes.str(e.getAsJsonObject(), "dsn"))) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonArray states(JsonObject entry) {
        return array(entry, "states");
    }

    /** Sets states into a device entry: replaced when overwrite, else merged by property name. */
    private static void putStates(JsonObject device, JsonArray states, boolean overwrite) {
        JsonArray target = overwrite ? new JsonArray() : states(device).deepCopy();
        for (JsonElement e : states) {
            JsonObject st = e.getAsJsonObject();
            String name = UserRoutes.str(st, "property_name");
            for (int i = target.size() - 1; i >= 0; i--) {
                if (name != null && name.equals(UserRoutes.str(target.get(i).getAsJsonObject(), "property_name"))) {
                    target.remove(i);
                }
            }
            target.add(st.deepCopy());
        }
        device.add("states", target);
    }

    private static Response checkDevice(CloudStandIn s, String email, String dsn) {
        if (dsn == null) return UserRoutes.errors("dsn", "can't be blank");
        CloudStore.Device d = s.store().device(dsn);
        if (d == null || !s.store().devicesOf(email).contains(d)) {
            return Response.error(404, "Device " + dsn + " not found");
        }
        return null;
    }

    /** Adds device entries; in a group a device already there is refused with 422. */
    private static Response addDevices(CloudStandIn s, String email, JsonObject c, JsonArray devices,
                                       boolean refuseExisting) {
        for (JsonElement e : devices) {
            String dsn = UserRoutes.str(e.getAsJsonObject(), "dsn");
            Response bad = checkDevice(s, email, dsn);
            if (bad != null) return bad;
            if (refuseExisting && findDevice(c, dsn) != null) {
                return UserRoutes.errors("dsn", dsn + " is already in the collection");
            }
        }
        for (JsonElement e : devices) {
            JsonObject given = e.getAsJsonObject();
            String dsn = UserRoutes.str(given, "dsn");
            JsonObject device = findDevice(c, dsn);
            if (device == null) {
                device = new JsonObject();
                device.addProperty("dsn", dsn);
                device.add("states", new JsonArray());
                c.getAsJsonArray("devices").add(device);
            }
            putStates(device, states(given), given.has("overwrite_states")
                    && given.get("overwrite_states").getAsBoolean());
        }
        return null;
    }

    /** Updates the states of listed devices (adding those not there yet). */
    private static Response updateStates(CloudStandIn s, String email, JsonObject c, JsonArray devices) {
        for (JsonElement e : devices) {
            Response bad = checkDevice(s, email, UserRoutes.str(e.getAsJsonObject(), "dsn"));
            if (bad != null) return bad;
        }
        for (JsonElement e : devices) {
            JsonObject given = e.getAsJsonObject();
            JsonObject device = findDevice(c, UserRoutes.str(given, "dsn"));
            if (device == null) {
                device = new JsonObject();
                device.add("dsn", given.get("dsn"));
                c.getAsJsonArray("devices").add(device);
            }
            putStates(device, states(given), given.has("overwrite_states")
                    && given.get("overwrite_states").getAsBoolean());
        }
        return null;
    }

    /** Removes listed states of listed devices, or whole devices listed without states. */
    private static void removeDevices(JsonObject c, JsonArray devices) {
        JsonArray list = c.getAsJsonArray("devices");
        for (JsonElement e : devices) {
            JsonObject given = e.getAsJsonObject();
            String dsn = UserRoutes.str(given, "dsn");
            JsonObject device = dsn == null ? null : findDevice(c, dsn);
            if (device == null) continue;
            JsonArray remove = states(given);
            if (remove.size() > 0) {
                JsonArray kept = new JsonArray();
                for (JsonElement st : states(device)) {
                    String name = UserRoutes.str(st.getAsJsonObject(), "property_name");
                    boolean drop = false;
                    for (JsonElement r : remove) {
                        if (name != null && name.equals(UserRoutes.str(r.getAsJsonObject(), "property_name"))) drop = true;
                    }
                    if (!drop) kept.add(st);
                }
                device.add("states", kept);
                if (kept.size() > 0) continue;
            }
            list.remove(device);
        }
    }

    private static void removeChildren(JsonObject c, JsonArray children) {
        JsonArray list = c.getAsJsonArray("child_collections");
        for (JsonElement e : children) {
            String id = UserRoutes.str(e.getAsJsonObject(), "collection_uuid");
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).getAsString().equals(id)) list.remove(i);
            }
        }
    }

    /** Adds child collections by uuid (or replaces them); each must be the account's. */
    private static Response setChildren(Map<String, Coll> all, String email, JsonObject c, JsonArray children,
                                        boolean replace) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : children) {
            String id = UserRoutes.str(e.getAsJsonObject(), "collection_uuid");
            if (id == null || owned(all, email, id) == null) return Response.error(404, "Collection " + id + " not found");
            if (id.equals(UserRoutes.str(c, "collection_uuid"))) return UserRoutes.errors("child_collections", "can't contain itself");
            ids.add(id);
        }
        JsonArray list = replace ? new JsonArray() : c.getAsJsonArray("child_collections");
        for (String id : ids) {
            boolean present = false;
            for (JsonElement e : list) present |= e.getAsString().equals(id);
            if (!present) list.add(id);
        }
        c.add("child_collections", list);
        return null;
    }

    private static JsonObject schedule(JsonObject given) {
        JsonObject sc = given.deepCopy();
        if (!sc.has("collection_schedule_uuid")) sc.addProperty("collection_schedule_uuid", UUID.randomUUID().toString());
        return sc;
    }

    /** Sets every device of the collection (and of scenes within it) to its states. */
    private static void trigger(CloudStandIn s, Map<String, Coll> all, Coll c, int depth) {
        for (JsonElement e : c.json.getAsJsonArray("devices")) {
            JsonObject device = e.getAsJsonObject();
            String dsn = UserRoutes.str(device, "dsn");
            for (JsonElement st : states(device)) {
                JsonObject state = st.getAsJsonObject();
                String name = UserRoutes.str(state, "property_name");
                if (dsn != null && name != null && state.has("property_value")) {
                    s.store().addDatapoint(dsn, name, state.get("property_value"), null);
                }
            }
        }
        if (depth < 4) {
            for (JsonElement e : c.json.getAsJsonArray("child_collections")) {
                Coll child = all.get(e.getAsString());
                if (child != null && child.type().equals("SCENE")) trigger(s, all, child, depth + 1);
            }
        }
    }
}
