// Stands in for the device cloud's firmware-update (OTA) service: which firmware version the cloud
// offers a device, the update jobs that wait for the user's consent, and the update jobs that the
// app starts for a device without asking. Kept in memory. No update is offered to any device
// unless a test's own call to offerUpdate says so. A started job stands in for the device's work:
// each read of it is one step (initiated, queued, in_progress by 25 %, succeeded, when the device
// takes the new version), made only while the device is online, so a device that a test takes
// offline (CloudStore.setConnectionStatus) stalls its job; failJob(dsn) makes it fail.
package com.mitenia.cloudstandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mitenia.cloudstandin.CloudStandIn.Response;

import java.util.LinkedHashMap;
import java.util.Map;

/** Routes under /device/apiv1/dsns/{dsn}/ota_image.json, .../ota_job.json and /device/apiv1/ota/. */
public class OtaRoutes {
    /** An offered update: the target version and, when it asks for consent, its consent job's status. */
    private static final class Offer {
        final String version;
        final boolean consent;
        String status = "pending";

        Offer(String version, boolean consent) {
            this.version = version;
            this.consent = consent;
        }
    }

    /** An update job the app started: its step, the device's progress, where it failed. */
    private static final class Job {
        final String version;
        String status = "initiated";
        String failedAt;
        int progress;
        boolean failing;

        Job(String version) {
            this.version = version;
        }
    }

    private static final Map<String, Offer> OFFERS = new LinkedHashMap<>();
    private static final Map<String, Job> JOBS = new LinkedHashMap<>();

    /** Test hook: the cloud offers this firmware version to the device, as a job awaiting consent. */
    public static synchronized void offerUpdate(String dsn, String version) {
        offerUpdate(dsn, version, true);
    }

    /** Test hook: the cloud offers this firmware version to the device, asking for consent or not. */
    public static synchronized void offerUpdate(String dsn, String version, boolean askConsent) {
        OFFERS.put(dsn, new Offer(version, askConsent));
    }

    /** Test hook: the device's update job fails at the step it has reached, when it is next read. */
    public static synchronized void failJob(String dsn) {
        JOBS.get(dsn).failing = true;
    }

    /** Test hook: the device's update job as the cloud answers it (without a step), or null. */
    public static synchronized JsonObject updateJob(String dsn) {
        Job j = JOBS.get(dsn);
        return j == null ? null : job(dsn, j);
    }

    /** Test hook: the status of the device's update job ("pending", "processing"), or null. */
    public static synchronized String jobStatus(String dsn) {
        Offer o = OFFERS.get(dsn);
        return o == null ? null : o.status;
    }

    /** Test hook: no update is offered any more. */
    public static synchronized void reset() {
        OFFERS.clear();
        JOBS.clear();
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
                    if (o == null || !o.consent || !"pending".equals(o.status)) continue;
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
                if (o == null || !o.consent) return Response.error(404, "Job not found");
                o.status = "processing";
                return Response.ok(DeviceRoutes.wrap("job", job(dsn, o)));
            }
        });

        // POST starts the update to the offered image (or answers the job under way), GET reads the
        // job (one step of the device's work), PUT takes a failed job up again where it stopped.
        s.route("*", "/device/apiv1/dsns/([^/]+)/ota_job\\.json", req -> {
            CloudStore.Device d = DeviceRoutes.owned(s, req, req.group(1));
            if (d == null) return s.userOf(req) == null ? UserRoutes.unauthorized() : Response.error(404, "Device not found");
            synchronized (OtaRoutes.class) {
                Job j = JOBS.get(d.dsn());
                switch (req.method) {
                    case "POST":
                        Offer o = OFFERS.get(d.dsn());
                        if (o == null) return Response.error(404, "No OTA image");
                        if (o.consent && "pending".equals(o.status)) return Response.error(422, "The update waits for the user's consent");
                        if (j == null || "failed".equals(j.status) || "succeeded".equals(j.status)) {
                            j = new Job(o.version);
                            JOBS.put(d.dsn(), j);
                        }
                        return Response.json(201, DeviceRoutes.wrap("ota_job", job(d.dsn(), j)));
                    case "GET":
                        if (j == null) return Response.error(404, "No OTA job");
                        step(s.store(), d, j);
                        return Response.ok(DeviceRoutes.wrap("ota_job", job(d.dsn(), j)));
                    case "PUT":
                        if (j == null) return Response.error(404, "No OTA job");
                        if ("failed".equals(j.status)) {
                            j.status = j.failedAt;
                            j.failedAt = null;
                        }
                        return Response.ok(DeviceRoutes.wrap("ota_job", job(d.dsn(), j)));
                    default:
                        return Response.error(405, "Method not allowed");
                }
            }
        });
    }

    /** One step of the device's work on its job; none while it is offline or once the job ended. */
    private static void step(CloudStore store, CloudStore.Device d, Job j) {
        if ("failed".equals(j.status) || "succeeded".equals(j.status)) return;
        if (j.failing) {
            j.failing = false;
            j.failedAt = j.status;
            j.status = "failed";
            return;
        }
        synchronized (store) {
            if (!"Online".equals(d.json.get("connection_status").getAsString())) return;
            switch (j.status) {
                case "initiated":
                    j.status = "queued";
                    break;
                case "queued":
                    j.status = "in_progress";
                    j.progress = 25;
                    break;
                default:
                    j.progress += 25;
                    if (j.progress >= 100) {
                        j.status = "succeeded";
                        d.json.addProperty("sw_version", j.version);
                    }
            }
        }
    }

    private static JsonObject job(String dsn, Job j) {
        JsonObject job = new JsonObject();
        job.addProperty("dsn", dsn);
        job.addProperty("target_version", j.version);
        job.addProperty("status", j.status);
        job.addProperty("progress", j.progress);
        if (j.failedAt != null) job.addProperty("failed_at", j.failedAt);
        return job;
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
