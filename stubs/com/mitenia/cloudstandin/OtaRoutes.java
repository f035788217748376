// Stands in for the device cloud's firmware-update (OTA) service: which firmware version the cloud
// offers a device, and the update jobs that wait for the user's consent. Kept in memory. No update
// is offered to any device unless a test's own call to offerUpdate(dsn, version) says so.
package com.mitenia.cloudstandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mitenia.cloudstandin.CloudStandIn.Response;

import java.util.LinkedHashMap;
import java.util.Map;

/** Routes under /device/apiv1/dsns/{dsn}/ota_image.json and /device/apiv1/ota/. */
public class OtaRoutes {
    /** An offered update: the target version and its consent job's status. */
    private static final class Offer {
        final String version;
        String status = "pending";

        Offer(String version) {
            this.version = version;
        }
    }

    private static final Map<String, Offer> OFFERS = new LinkedHashMap<>();

    /** Test hook: the cloud offers this firmware version to the device, as a job awaiting consent. */
    public static synchronized void offerUpdate(String dsn, String version) {
        OFFERS.put(dsn, new Offer(version));
    }

    /** Test hook: the status of the device's update job ("pending", "processing"), or null. */
    public static synchronized String jobStatus(String dsn) {
        Offer o = OFFERS.get(dsn);
        return o == null ? null : o.status;
    }

    /** Test hook: no update is offered any more. */
    public static synchronized void reset() {
        OFFERS.clear();
    }

    public static void install(CloudStandIn s) {
        CloudStore store = s.store();

        s.route("GET", "/device/apiv1/dsns/([^/]+)/ota_image\\.json", req -> {
            String email = s.userOf(req);
            if (email == null) return UserRoutes.unauthorized();
            CloudStore.Device d = store.device(req.group(1));
            if (d == null || !store.devicesOf(email).contains(d)) return Response.error(404, "Device not found");
            synchronized (OtaRoutes.class) {
                Offer o = OFFERS.get(req.group(1));
                if (o == null) return Response.error(404, "No OTA image");
                JsonObject image = new JsonObject();
                image.addProperty("dsn", req.group(1));
                image.addProperty("version", o.version);
                return Response.ok(DeviceRoutes.wrap("ota_image", image));
            }
        });

        s.route("GET", "/device/apiv1/ota/user_consent_jobs\\.json", req -> {
            String email = s.userOf(req);
            if (email == null) return UserRoutes.unauthorized();
            JsonArray list = new JsonArray();
            synchronized (OtaRoutes.class) {
                for (CloudStore.Device d : store.devicesOf(email)) {
                    Offer o = OFFERS.get(d.dsn());
                    if (o == null || !"pending".equals(o.status)) continue;
                    list.add(DeviceRoutes.wrap("job", job(d.dsn(), o)));
                }
            }
            return Response.ok(list);
        });

        s.route("PUT", "/device/apiv1/ota/user_consent_jobs/([^/]+)/consent\\.json", req -> {
            String email = s.userOf(req);
            if (email == null) return UserRoutes.unauthorized();
            String dsn = req.group(1).startsWith("ota-") ? req.group(1).substring(4) : req.group(1);
            CloudStore.Device d = store.device(dsn);
            if (d == null || !store.devicesOf(email).contains(d)) return Response.error(404, "Job not found");
            synchronized (OtaRoutes.class) {
                Offer o = OFFERS.get(dsn);
                if (o == null) return Response.error(404, "Job not found");
                o.status = "processing";
                return Response.ok(DeviceRoutes.wrap("job", job(dsn, o)));
            }
        });
    }

    private static JsonObject job(String dsn, Offer o) {
        JsonObject job = new JsonObject();
        job.addProperty("job_id", "ota-" + dsn);
        job.addProperty("dsn", dsn);
        job.addProperty("target_version", o.version);
        job.addProperty("status", o.status);
        return job;
    }
}
