// Stands in for the device cloud's device service: device list, rename, unregister, factory
// reset, properties, datapoints (single and batch), device data, time zones, connection history;
// and the metrics service's upload.
package com.mitenia.cloudstandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mitenia.cloudstandin.CloudStandIn.Request;
import com.mitenia.cloudstandin.CloudStandIn.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Routes under /device/ and /metrics/. */
public class DeviceRoutes {

    public static void install(CloudStandIn s) {
        CloudStore store = s.store();

        s.route("GET", "/device/apiv1/devices\\.json", req -> {
            String email = s.userOf(req);
            if (email == null) return UserRoutes.unauthorized();
            JsonArray list = new JsonArray();
            for (CloudStore.Device d : store.devicesOf(email)) {
                list.add(wrap("device", d.json.deepCopy()));
            }
            // Devices that other accounts shared with this one, with the grant they hold.
            for (JsonObject json : ShareRoutes.sharedWith(store, email)) list.add(wrap("device", json));
            return Response.ok(list);
        });

        s.route("*", "/device/apiv1/dsns/([^/]+)\\.json", req -> {
            CloudStore.Device d = owned(s, req, req.group(1));
            if (d == null) return notFound(s, req);
            switch (req.method) {
                case "GET":
                    return Response.ok(wrap("device", d.json.deepCopy()));
                case "PUT":
                    JsonObject device = UserRoutes.obj(req.json(), "device");
                    if (device.has("product_name")) d.json.add("product_name", device.get("product_name"));
                    return Response.ok(wrap("device", d.json.deepCopy()));
                case "DELETE":
                    store.removeDevice(d.dsn());
                    return Response.ok(new JsonObject());
                default:
                    return Response.error(405, "Method not allowed");
            }
        });

        s.route("PUT", "/device/apiv1/dsns/([^/]+)/reset\\.json", req -> {
            CloudStore.Device d = owned(s, req, req.group(1));
            if (d == null) return notFound(s, req);
            boolean force = req.json().has("force") && req.json().get("force").getAsBoolean();
            String status = d.json.has("connection_status") ? d.json.get("connection_status").getAsString() : "Offline";
            if (!force && !"Online".equals(status)) {
                return Response.error(422, "Device is offline");
            }
            return Response.ok(new JsonObject());
        });

        s.route("GET", "/device/apiv1/dsns/([^/]+)/properties\\.json", req -> {
            CloudStore.Device d = owned(s, req, req.group(1));
            if (d == null) d = ShareRoutes.shared(s, req, req.group(1), false);
            if (d == null) return notFound(s, req);
            String names = req.query.get("names");
            Set<String> wanted = names == null || names.isEmpty() ? null : new HashSet<>(Arrays.asList(names.split(",")));
            JsonArray list = new JsonArray();
            synchronized (store) {
                for (JsonObject p : d.properties.values()) {
                    if (wanted == null || wanted.contains(p.get("name").getAsString())) {
                        list.add(wrap("property", p.deepCopy()));
                    }
                }
            }
            return Response.ok(list);
        });

        s.route("*", "/device/apiv1/dsns/([^/]+)/properties/([^/]+)/datapoints\\.json", req -> {
            CloudStore.Device d = owned(s, req, req.group(1));
            if (d == null) d = ShareRoutes.shared(s, req, req.group(1), !req.method.equals("GET"));
            if (d == null) return notFound(s, req);
            String name = req.group(2);
            if (req.method.equals("POST")) {
                JsonObject dp = UserRoutes.obj(req.json(), "datapoint");
                JsonObject stored = store.addDatapoint(d.dsn(), name, dp.get("value"), dp.get("metadata"));
                if (stored == null) return Response.error(404, "Property not found");
                return Response.json(201, wrap("datapoint", stored.deepCopy()));
            }
            if (!req.method.equals("GET")) return Response.error(405, "Method not allowed");
            if (!d.properties.containsKey(name)) return Response.error(404, "Property not found");
            String since = req.query.get("filter[created_at_since_date]");
            String end = req.query.get("filter[created_at_end_date]");
            int limit = req.query.containsKey("limit") ? Integer.parseInt(req.query.get("limit")) : 100;
            List<JsonObject> points;
            synchronized (store) {
                points = new ArrayList<>(d.datapoints.getOrDefault(name, new ArrayList<>()));
            }
            JsonArray list = new JsonArray();
            for (int i = points.size() - 1; i >= 0 && list.size() < limit; i--) {
                JsonObject dp = points.get(i);
                String created = dp.get("created_at").getAsString();
                if (since != null && created.compareTo(since) < 0) continue;
                if (end != null && created.compareTo(end) > 0) continue;
                list.add(wrap("datapoint", dp.deepCopy()));
            }
            return Response.ok(list);
        });

        s.route("POST", "/device/apiv1/batch_datapoints\\.json", req -> {
            String email = s.userOf(req);
            if (email == null) return UserRoutes.unauthorized();
            JsonArray result = new JsonArray();
            JsonElement batch = req.json().get("batch_datapoints");
            if (batch == null || !batch.isJsonArray()) return UserRoutes.errors("batch_datapoints", "can't be blank");
            for (JsonElement e : batch.getAsJsonArray()) {
                JsonObject entry = e.getAsJsonObject();
                String dsn = UserRoutes.str(entry, "dsn");
                String name = UserRoutes.str(entry, "name");
                JsonObject dp = UserRoutes.obj(entry, "datapoint");
                CloudStore.Device d = store.device(dsn);
                JsonObject stored = d == null || !store.devicesOf(email).contains(d) ? null
                        : store.addDatapoint(dsn, name, dp.get("value"), dp.get("metadata"));
                JsonObject r = new JsonObject();
                r.addProperty("dsn", dsn);
                r.addProperty("name", name);
                r.addProperty("status", stored == null ? 404 : 201);
                if (stored != null) r.add("datapoint", stored.deepCopy());
                result.add(r);
            }
            return Response.json(201, result);
        });

        s.route("*", "/device/apiv1/dsns/([^/]+)/data(?:/(.+))?\\.json", req -> {
            CloudStore.Device d = owned(s, req, req.group(1));
            if (d == null) return notFound(s, req);
            return UserRoutes.data(d.data, req, req.group(2));
        });

        s.route("*", "/device/apiv1/devices/([0-9]+)/time_zones\\.json", req -> {
            String email = s.userOf(req);
            if (email == null) return UserRoutes.unauthorized();
            CloudStore.Device d = store.deviceByKey(Long.parseLong(req.group(1)));
            if (d == null || !store.devicesOf(email).contains(d)) return Response.error(404, "Device not found");
            synchronized (store) {
                if (d.timeZone == null) {
                    d.timeZone = new JsonObject();
                    d.timeZone.addProperty("utc_offset", "+00:00");
                    d.timeZone.addProperty("dst", false);
                    d.timeZone.addProperty("dst_active", false);
                    d.timeZone.addProperty("tz_id", "UTC");
                }
                if (req.method.equals("PUT")) {
                    String tzId = UserRoutes.str(UserRoutes.obj(req.json(), "time_zone"), "tz_id");
                    if (tzId == null) return UserRoutes.errors("tz_id", "can't be blank");
                    java.util.TimeZone tz = java.util.TimeZone.getTimeZone(tzId);
                    int minutes = tz.getRawOffset() / 60000;
                    d.timeZone.addProperty("tz_id", tzId);
                    d.timeZone.addProperty("utc_offset", String.format("%s%02d:%02d",
                            minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60));
                    d.timeZone.addProperty("dst", tz.observesDaylightTime());
                    d.timeZone.addProperty("dst_active", tz.inDaylightTime(new java.util.Date()));
                } else if (!req.method.equals("GET")) {
                    return Response.error(405, "Method not allowed");
                }
                return Response.ok(wrap("time_zone", d.timeZone.deepCopy()));
            }
        });

        // The device's connection events, newest first, a page at a time.
        s.route("GET", "/device/apiv1/devices/([0-9]+)/connection_history\\.json", req -> {
            String email = s.userOf(req);
            if (email == null) return UserRoutes.unauthorized();
            CloudStore.Device d = store.deviceByKey(Long.parseLong(req.group(1)));
            if (d == null || !store.devicesOf(email).contains(d)) return Response.error(404, "Device not found");
            int page = Math.max(1, Integer.parseInt(req.query.getOrDefault("page", "1")));
            int perPage = Math.max(1, Integer.parseInt(req.query.getOrDefault("per_page", "25")));
            JsonArray list = new JsonArray();
            synchronized (store) {
                List<JsonObject> events = d.connectionHistory;
                for (int i = events.size() - 1 - (page - 1) * perPage; i >= 0 && list.size() < perPage; i--) {
                    list.add(events.get(i).deepCopy());
                }
            }
            return Response.ok(list);
        });

        s.route("POST", "/metrics/api/v1/metrics\\.json", req -> Response.ok(new JsonObject()));
    }

    /** The device if the request's account owns it, else null. */
    static CloudStore.Device owned(CloudStandIn s, Request req, String dsn) {
        String email = s.userOf(req);
        CloudStore.Device d = s.store().device(dsn);
        return email == null || d == null || !s.store().devicesOf(email).contains(d) ? null : d;
    }

    private static Response notFound(CloudStandIn s, Request req) {
        return s.userOf(req) == null ? UserRoutes.unauthorized() : Response.error(404, "Device not found");
    }

    static JsonObject wrap(String name, JsonElement e) {
        JsonObject o = new JsonObject();
        o.add(name, e);
        return o;
    }
}
