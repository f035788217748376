// Stands in for the device cloud's device-schedule service: the schedules kept for each device
// (name, period, start time each day, days, duration) and their property actions.
package com.mitenia.cloudstandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mitenia.cloudstandin.CloudStandIn.Response;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Routes under /device/apiv1/ for schedules and schedule actions. */
public class ScheduleRoutes {

    /** A stored schedule: its device, JSON and actions. */
    static class Sched {
        final String dsn;
        final JsonObject json;
        final Map<Long, JsonObject> actions = new LinkedHashMap<>();

        Sched(String dsn, JsonObject json) {
            this.dsn = dsn;
            this.json = json;
        }
    }

    private static long _nextKey = 50000;

    private static synchronized long nextKey() {
        return _nextKey++;
    }

    public static void install(CloudStandIn s) {
        Map<Long, Sched> all = s.store().extra("device.schedules", LinkedHashMap::new);

        s.route("*", "/device/apiv1/dsns/([^/]+)/schedules\\.json", req -> {
            CloudStore.Device d = DeviceRoutes.owned(s, req, req.group(1));
            if (d == null) return s.userOf(req) == null ? UserRoutes.unauthorized() : Response.error(404, "Device not found");
            synchronized (all) {
                if (req.method.equals("GET")) {
                    JsonArray list = new JsonArray();
                    for (Sched sc : all.values()) {
                        if (sc.dsn.equals(d.dsn())) list.add(DeviceRoutes.wrap("schedule", sc.json.deepCopy()));
                    }
                    return Response.ok(list);
                }
                if (!req.method.equals("POST")) return Response.error(405, "Method not allowed");
                JsonObject given = UserRoutes.obj(req.json(), "schedule");
                String name = UserRoutes.str(given, "name");
                if (name == null || name.isEmpty()) return UserRoutes.errors("name", "can't be blank");
                for (Sched sc : all.values()) {
                    if (sc.dsn.equals(d.dsn()) && name.equals(UserRoutes.str(sc.json, "name"))) {
                        return UserRoutes.errors("name", "has already been taken");
                    }
                }
                JsonObject json = given.deepCopy();
                long key = nextKey();
                json.addProperty("key", key);
                if (!json.has("direction")) json.addProperty("direction", "input");
                if (!json.has("active")) json.addProperty("active", true);
                all.put(key, new Sched(d.dsn(), json));
                return Response.json(201, DeviceRoutes.wrap("schedule", json.deepCopy()));
            }
        });

        s.route("*", "/device/apiv1/schedules/([0-9]+)\\.json", req -> {
            String email = s.userOf(req);
            if (email == null) return UserRoutes.unauthorized();
            synchronized (all) {
                Sched sc = owned(s, email, all, Long.parseLong(req.group(1)));
                if (sc == null) return Response.error(404, "Schedule not found");
                switch (req.method) {
                    case "GET":
                        return Response.ok(DeviceRoutes.wrap("schedule", sc.json.deepCopy()));
                    case "PUT":
                        JsonObject given = UserRoutes.obj(req.json(), "schedule");
                        for (String k : given.keySet()) {
                            if (!k.equals("key")) sc.json.add(k, given.get(k));
                        }
                        return Response.ok(DeviceRoutes.wrap("schedule", sc.json.deepCopy()));
                    case "DELETE":
                        all.remove(Long.parseLong(req.group(1)));
                        return Response.ok(new JsonObject());
                    default:
                        return Response.error(405, "Method not allowed");
                }
            }
        });

        s.route("*", "/device/apiv1/schedules/([0-9]+)/schedule_actions\\.json", req -> {
            String email = s.userOf(req);
            if (email == null) return UserRoutes.unauthorized();
            synchronized (all) {
                Sched sc = owned(s, email, all, Long.parseLong(req.group(1)));
                if (sc == null) return Response.error(404, "Schedule not found");
                if (req.method.equals("GET")) {
                    JsonArray list = new JsonArray();
                    for (JsonObject a : sc.actions.values()) list.add(DeviceRoutes.wrap("schedule_action", a.deepCopy()));
                    return Response.ok(list);
                }
                if (!req.method.equals("POST")) return Response.error(405, "Method not allowed");
                JsonObject given = UserRoutes.obj(req.json(), "schedule_action");
                Response bad = checkAction(s, sc, given);
                if (bad != null) return bad;
                JsonObject a = given.deepCopy();
                long key = nextKey();
                a.addProperty("key", key);
                sc.actions.put(key, a);
                return Response.json(201, DeviceRoutes.wrap("schedule_action", a.deepCopy()));
            }
        });

        s.route("*", "/device/apiv1/schedule_actions/([0-9]+)\\.json", req -> {
            String email = s.userOf(req);
            if (email == null) return UserRoutes.unauthorized();
            long key = Long.parseLong(req.group(1));
            synchronized (all) {
                Sched owner = null;
                for (Sched sc : all.values()) {
                    if (sc.actions.containsKey(key) && owned(s, email, all, sc.json.get("key").getAsLong()) != null) owner = sc;
                }
                if (owner == null) return Response.error(404, "Schedule action not found");
                switch (req.method) {
                    case "PUT":
                        JsonObject given = UserRoutes.obj(req.json(), "schedule_action");
                        JsonObject a = owner.actions.get(key);
                        JsonObject merged = a.deepCopy();
                        for (String k : given.keySet()) {
                            if (!k.equals("key")) merged.add(k, given.get(k));
                        }
                        Response bad = checkAction(s, owner, merged);
                        if (bad != null) return bad;
                        owner.actions.put(key, merged);
                        return Response.ok(DeviceRoutes.wrap("schedule_action", merged.deepCopy()));
                    case "DELETE":
                        owner.actions.remove(key);
                        return Response.ok(new JsonObject());
                    default:
                        return Response.error(405, "Method not allowed");
                }
            }
        });
    }

    private static Sched owned(CloudStandIn s, String email, Map<Long, Sched> all, long key) {
        Sched sc = all.get(key);
        if (sc == null) return null;
        CloudStore.Device d = s.store().device(sc.dsn);
        return d != null && s.store().devicesOf(email).contains(d) ? sc : null;
    }

    /** An action needs a name of one of the device's properties, a base type and a value. */
    private static Response checkAction(CloudStandIn s, Sched sc, JsonObject action) {
        String name = UserRoutes.str(action, "name");
        if (name == null) return UserRoutes.errors("name", "can't be blank");
        CloudStore.Device d = s.store().device(sc.dsn);
        List<String> names;
        synchronized (s.store()) {
            names = new ArrayList<>(d.properties.keySet());
        }
        if (!names.contains(name)) return UserRoutes.errors("name", "is not a property of the device");
        if (UserRoutes.str(action, "base_type") == null) return UserRoutes.errors("base_type", "can't be blank");
        if (!action.has("value") || action.get("value").isJsonNull()) return UserRoutes.errors("value", "can't be blank");
        return null;
    }
}
