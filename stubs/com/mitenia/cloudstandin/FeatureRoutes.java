// Stands in for the device cloud's setup, app-linking and video services: devices in setup check
// in (with the setup token the app gave them), the app confirms they connected and registers them
// to the account (they then appear in the device list); the voice-assistant account links; and
// the Kinesis Video streams and signaling channels of cameras with temporary credentials, and
// (over TLS) the Kinesis Video signaling endpoints and TURN servers of those channels (the WSS
// endpoint is KvsSignalingServer's).
package com.mitenia.cloudstandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mitenia.cloudstandin.CloudStandIn.Response;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/** Routes for device setup under /device/apiv1/devices/, for /applinking/ and for /avs/. */
public class FeatureRoutes {
    private static final AtomicLong NEXT_PROPERTY_KEY = new AtomicLong(700000);

    public static void install(CloudStandIn s) {
        CloudStore store = s.store();
        Map<String, JsonObject> candidates = store.extra("setup.candidates", LinkedHashMap::new);
        Map<String, JsonObject> channels = store.extra("video.channels", LinkedHashMap::new);

        // The device's own call when it has joined Wi-Fi: no user token, the device describes
        // itself and the setup token it was given.
        s.route("POST", "/device/apiv1/devices/connect\\.json", req -> {
            JsonObject device = UserRoutes.obj(req.json(), "device");
            String dsn = UserRoutes.str(device, "dsn");
            if (dsn == null) return UserRoutes.errors("dsn", "can't be blank");
            JsonObject c = device.deepCopy();
            c.addProperty("connected_at", CloudStore.now());
            synchronized (candidates) {
                candidates.put(dsn, c);
            }
            return Response.json(201, new JsonObject());
        });

        s.route("GET", "/device/apiv1/devices/connected\\.json", req -> {
            if (s.userOf(req) == null) return UserRoutes.unauthorized();
            String dsn = req.query.get("dsn");
            String token = req.query.get("setup_token");
            synchronized (candidates) {
                JsonObject c = dsn == null ? null : candidates.get(dsn);
                if (c == null || token == null || !token.equals(UserRoutes.str(c, "setup_token"))) {
                    return Response.error(404, "Device not connected");
                }
                JsonObject d = new JsonObject();
                d.addProperty("dsn", dsn);
                d.add("lan_ip", c.get("lan_ip"));
                d.addProperty("registration_type", "DSN");
                d.add("connected_at", c.get("connected_at"));
                return Response.ok(DeviceRoutes.wrap("device", d));
            }
        });

        s.route("POST", "/device/apiv1/devices/register\\.json", req -> {
            String email = s.userOf(req);
            if (email == null) return UserRoutes.unauthorized();
            JsonObject given = UserRoutes.obj(req.json(), "device");
            String dsn = UserRoutes.str(given, "dsn");
            String token = UserRoutes.str(given, "setup_token");
            JsonObject c = null;
            synchronized (candidates) {
                for (JsonObject candidate : candidates.values()) {
                    boolean dsnMatches = dsn == null || dsn.equals(UserRoutes.str(candidate, "dsn"));
                    boolean tokenMatches = token == null || token.equals(UserRoutes.str(candidate, "setup_token"));
                    if (dsnMatches && tokenMatches && (dsn != null || token != null)) {
                        c = candidate;
                        break;
                    }
                }
                if (c == null) return Response.error(404, "No device in setup matches");
                dsn = UserRoutes.str(c, "dsn");
                CloudStore.Device existing = store.device(dsn);
                if (existing != null && existing.owner != null && !existing.owner.equalsIgnoreCase(email)) {
                    return UserRoutes.errors("dsn", "is registered to another account");
                }
                candidates.remove(dsn);
            }
            if (store.device(dsn) != null) store.removeDevice(dsn);
            JsonObject json = c.deepCopy();
            JsonArray properties = json.has("properties") && json.get("properties").isJsonArray()
                    ? json.remove("properties").getAsJsonArray() : new JsonArray();
            json.remove("setup_token");
            json.remove("connected_at");
            json.addProperty("connection_status", "Online");
            if (given.has("lat")) json.add("lat", given.get("lat"));
            if (given.has("lng")) json.add("lng", given.get("lng"));
            CloudStore.Device d = store.addDevice(json, email);
            synchronized (store) {
                for (JsonElement pe : properties) {
                    JsonObject p = pe.getAsJsonObject().deepCopy();
                    p.addProperty("key", NEXT_PROPERTY_KEY.getAndIncrement());
                    if (!p.has("direction")) p.addProperty("direction", "input");
                    if (!p.has("read_only")) p.addProperty("read_only", false);
                    if (!p.has("display_name")) p.add("display_name", p.get("name"));
                    p.addProperty("data_updated_at", CloudStore.now());
                    d.properties.put(p.get("name").getAsString(), p);
                }
            }
            return Response.json(201, DeviceRoutes.wrap("device", d.json.deepCopy()));
        });

        Map<String, JsonObject> links = store.extra("applinking.links", LinkedHashMap::new);

        s.route("POST", "/applinking/api/v1/alexa/skill_enablement\\.json", req -> {
            String email = s.userOf(req);
            if (email == null) return UserRoutes.unauthorized();
            String code = UserRoutes.str(req.json(), "auth_code");
            if (code == null || code.isEmpty()) return UserRoutes.errors("auth_code", "can't be blank");
            JsonObject status = new JsonObject();
            status.addProperty("status", "ENABLED");
            JsonObject link = new JsonObject();
            link.addProperty("status", "LINKED");
            status.add("account_link", link);
            synchronized (links) {
                links.put(email + ":alexa", status);
            }
            return Response.ok(status);
        });

        s.route("POST", "/applinking/api/v1/google/app_flip\\.json", req -> {
            String email = s.userOf(req);
            if (email == null) return UserRoutes.unauthorized();
            String redirect = UserRoutes.str(req.json(), "redirect_uri");
            if (redirect == null || redirect.isEmpty()) return UserRoutes.errors("redirect_uri", "can't be blank");
            JsonObject result = new JsonObject();
            result.addProperty("auth_code", UUID.randomUUID().toString().replace("-", ""));
            result.addProperty("redirect_uri", redirect);
            synchronized (links) {
                links.put(email + ":google", result);
            }
            return Response.ok(result);
        });

        s.route("GET", "/avs/videoservice/apiv1/dsns/([^/]+)/(streams|signaling_channels)\\.json", req -> {
            CloudStore.Device d = DeviceRoutes.owned(s, req, req.group(1));
            if (d == null) return s.userOf(req) == null ? UserRoutes.unauthorized() : Response.error(404, "Device not found");
            boolean streams = req.group(2).equals("streams");
            String ids = req.query.get("camera_ids");
            JsonArray list = new JsonArray();
            for (String cameraId : (ids == null || ids.isEmpty() ? "1" : ids).split(",")) {
                String name = d.dsn() + "-" + cameraId;
                JsonObject v = new JsonObject();
                v.addProperty("camera_id", cameraId);
                v.addProperty("name", name);
                v.addProperty("region", "us-west-2");
                // The region and the ARN's last segment are fixed here, whereas AWS ends a Kinesis
                // Video stream or channel ARN with the time that stream or channel was created.
                v.addProperty("arn", "arn:aws:kinesisvideo:us-west-2:000000000000:"
                        + (streams ? "stream/" : "channel/") + name + "/1");
                if (streams) v.addProperty("retention_days", 7);
                JsonObject credentials = new JsonObject();
                credentials.addProperty("access_key_id", "ASIA" + UUID.randomUUID().toString().replace("-", "").substring(0, 16).toUpperCase());
                credentials.addProperty("secret_access_key", UUID.randomUUID().toString().replace("-", ""));
                credentials.addProperty("session_token", UUID.randomUUID().toString());
                credentials.addProperty("expiration", System.currentTimeMillis() / 1000 + 12 * 3600);
                v.add("credentials", credentials);
                list.add(v);
                if (!streams) synchronized (channels) {
                    JsonObject c = v.deepCopy();
                    c.addProperty("dsn", d.dsn());
                    channels.put(v.get("arn").getAsString(), c);
                }
            }
            JsonObject o = new JsonObject();
            o.add(streams ? "kvs_streams" : "signaling_channels", list);
            return Response.ok(o);
        });

        // Kinesis Video (over httpsBaseUrl): the signaling endpoints and the TURN servers of a
        // channel handed out above, for a caller signing with that channel's access key, while
        // the camera is still registered.
        s.route("POST", "/getSignalingChannelEndpoint", req -> {
            JsonObject channel = kvsChannel(store, channels, req);
            if (channel.has("__type")) return Response.json(channel.remove("status").getAsInt(), channel);
            String host = s.httpsBaseUrl().substring("https://".length());
            JsonArray endpoints = new JsonArray();
            for (JsonElement protocol : UserRoutes.obj(req.json(), "SingleMasterChannelEndpointConfiguration").getAsJsonArray("Protocols")) {
                JsonObject e = new JsonObject();
                e.addProperty("Protocol", protocol.getAsString());
                e.addProperty("ResourceEndpoint", protocol.getAsString().equals("WSS")
                        ? KvsSignalingServer.of(s).url() : protocol.getAsString().toLowerCase() + "://" + host);
                endpoints.add(e);
            }
            JsonObject o = new JsonObject();
            o.add("ResourceEndpointList", endpoints);
            return Response.ok(o);
        });
        s.route("POST", "/v1/get-ice-server-config", req -> {
            JsonObject channel = kvsChannel(store, channels, req);
            if (channel.has("__type")) return Response.json(channel.remove("status").getAsInt(), channel);
            String host = s.httpsBaseUrl().substring("https://".length());
            JsonObject server = new JsonObject();
            JsonArray uris = new JsonArray();
            uris.add("turn:" + host + "?transport=udp");
            uris.add("turns:" + host + "?transport=tcp");
            server.add("Uris", uris);
            server.addProperty("Username", (System.currentTimeMillis() / 1000 + 300) + ":" + req.json().get("ClientId").getAsString());
            server.addProperty("Password", UUID.randomUUID().toString());
            server.addProperty("Ttl", 300);
            JsonArray servers = new JsonArray();
            servers.add(server);
            JsonObject o = new JsonObject();
            o.add("IceServerList", servers);
            return Response.ok(o);
        });
    }

    /**
     * The channel a Kinesis Video request names (ChannelARN), or an AWS error body ({"__type",
     * "message", "status"}) when it is unknown, its camera is gone, or the request is not signed
     * with the channel's access key.
     */
    private static JsonObject kvsChannel(CloudStore store, Map<String, JsonObject> channels, CloudStandIn.Request req) {
        JsonElement arn = req.json().get("ChannelARN");
        JsonObject channel;
        synchronized (channels) {
            channel = arn == null ? null : channels.get(arn.getAsString());
        }
        String auth = req.headers.getOrDefault("authorization", "");
        JsonObject error = new JsonObject();
        if (channel == null || store.device(channel.get("dsn").getAsString()) == null) {
            error.addProperty("__type", "ResourceNotFoundException");
            error.addProperty("message", "The requested channel is not found");
            error.addProperty("status", 404);
        } else if (!auth.contains("Credential=" + channel.getAsJsonObject("credentials").get("access_key_id").getAsString() + "/")) {
            error.addProperty("__type", "AccessDeniedException");
            error.addProperty("message", "Not signed with the channel's credentials");
            error.addProperty("status", 403);
        } else {
            return channel;
        }
        return error;
    }
}
