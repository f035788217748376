// Stands in for the device cloud (user, device, datapoint, metrics services and whatever other
// helpers' route classes add): a plain HTTP server on loopback, in memory, seeded from seed.json.
package com.mitenia.cloudstandin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The cloud stand-in. {@code CloudStandIn.start(0)} starts it on a free loopback port;
 * {@code baseUrl()} is the value for AylaSystemSettings.serviceBaseUrl (the SDK puts each service
 * under its own first path segment: /user/..., /device/..., /metrics/..., /gss/..., /rules/...).
 *
 * REGISTRATION POINT for other route classes: a class of this package named in ROUTE_CLASSES
 * below, with {@code public static void install(CloudStandIn standIn)}, is installed at start (a
 * name whose class is absent is skipped). Inside install, add routes with
 * {@code standIn.route(method, pathRegex, handler)}; regex groups arrive as {@code req.group(n)}.
 * Shared state: {@code standIn.store()} (accounts, tokens, devices, properties, datapoints, data)
 * and {@code standIn.userOf(req)} / {@code req} helpers. Routes added later take precedence over
 * earlier ones for the same path, so a class may override a route of the core.
 */
public class CloudStandIn {

    /** Route classes installed at start, in order (core first). Add yours here. */
    public static final List<String> ROUTE_CLASSES = new ArrayList<>(Arrays.asList(
            "com.mitenia.cloudstandin.UserRoutes",
            "com.mitenia.cloudstandin.DeviceRoutes",
            "com.mitenia.cloudstandin.CollectionRoutes",
            "com.mitenia.cloudstandin.ScheduleRoutes",
            "com.mitenia.cloudstandin.ShareRoutes",
            "com.mitenia.cloudstandin.RuleRoutes",
            "com.mitenia.cloudstandin.NotificationRoutes",
            "com.mitenia.cloudstandin.FeatureRoutes",
            "com.mitenia.cloudstandin.CopilotRoutes",
            "com.mitenia.cloudstandin.OtaRoutes"));

    /** Answers one request. */
    public interface Handler {
        Response handle(Request req) throws Exception;
    }

    /** An incoming request: method, path, query, headers, body and the route's regex groups. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers;
        public final String body;
        private Matcher matcher;

        Request(String method, String path, Map<String, String> query, Map<String, String> headers,
                String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String group(int n) {
            return matcher.group(n);
        }

        /** The body as a JSON object ({} when empty or not an object). */
        public JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(body == null || body.isEmpty() ? "{}" : body);
                return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }

        /** The access token of "Authorization: auth_token TOKEN", or null. */
        public String accessToken() {
            String value = headers.get("authorization");
            if (value == null) return null;
            return value.startsWith("auth_token ") ? value.substring("auth_token ".length()).trim() : value.trim();
        }
    }

    /** A reply: status and JSON (or plain) body. */
    public static class Response {
        public final int status;
        public final String body;

        public Response(int status, String body) {
            this.status = status;
            this.body = body;
        }

        public static Response json(int status, Object body) {
            return new Response(status, body == null ? "" : GSON.toJson(body));
        }

        public static Response ok(Object body) {
            return json(200, body);
        }

        /** An error in the cloud's form: {"error": message}. */
        public static Response error(int status, String message) {
            JsonObject o = new JsonObject();
            o.addProperty("error", message);
            return json(status, o);
        }
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, Pattern pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }
    }

    static final Gson GSON = new Gson();

    private final HttpServer _server;
    private final List<Route> _routes = new ArrayList<>();
    private final CloudStore _store;

    private CloudStandIn(HttpServer server, CloudStore store) {
        _server = server;
        _store = store;
    }

    /** Starts the stand-in on the loopback port (0 = any free port), seeded from seed.json. */
    public static CloudStandIn start(int port) {
        try {
            HttpServer server = HttpServer.create(
                    new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            CloudStandIn standIn = new CloudStandIn(server, CloudStore.seeded());
            for (String className : ROUTE_CLASSES) {
                Class<?> clazz;
                try {
                    clazz = Class.forName(className);
                } catch (ClassNotFoundException e) {
                    continue;
                }
                clazz.getMethod("install", CloudStandIn.class).invoke(null, standIn);
            }
            server.createContext("/", standIn::dispatch);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "cloud-stand-in");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            return standIn;
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Cloud stand-in failed to start", e);
        }
    }

    /** Base address, e.g. http://127.0.0.1:PORT (no trailing slash). */
    public String baseUrl() {
        InetSocketAddress address = _server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort();
    }

    private com.sun.net.httpserver.HttpsServer _https;
    private javax.net.ssl.SSLContext _ssl;

    /**
     * The same routes over TLS (https://127.0.0.1:PORT), for clients that speak only HTTPS (the AWS
     * SDK's service clients). Started on first use with a self-signed certificate for the loopback
     * address, made by the JDK's keytool; {@link #sslContext()} trusts it.
     */
    public synchronized String httpsBaseUrl() throws Exception {
        String ip = _server.getAddress().getAddress().getHostAddress();
        if (_https == null) {
            java.io.File store = java.io.File.createTempFile("standin", ".p12");
            store.delete();
            Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "standin", "-keyalg", "EC", "-groupname", "secp256r1", "-dname", "CN=" + ip,
                    "-ext", "san=ip:" + ip, "-validity", "2", "-storetype", "PKCS12", "-keystore",
                    store.getPath(), "-storepass", "standin", "-keypass", "standin").inheritIO().start();
            if (p.waitFor() != 0) throw new IOException("keytool failed");
            java.security.KeyStore keys = java.security.KeyStore.getInstance("PKCS12");
            try (InputStream in = new java.io.FileInputStream(store)) {
                keys.load(in, "standin".toCharArray());
            }
            javax.net.ssl.KeyManagerFactory kmf = javax.net.ssl.KeyManagerFactory.getInstance(javax.net.ssl.KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, "standin".toCharArray());
            javax.net.ssl.TrustManagerFactory tmf = javax.net.ssl.TrustManagerFactory.getInstance(javax.net.ssl.TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keys);
            _ssl = javax.net.ssl.SSLContext.getInstance("TLS");
            _ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
            _https = com.sun.net.httpserver.HttpsServer.create(new InetSocketAddress(_server.getAddress().getAddress(), 0), 0);
            _https.setHttpsConfigurator(new com.sun.net.httpserver.HttpsConfigurator(_ssl));
            _https.createContext("/", this::dispatch);
            _https.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "cloud-stand-in-tls");
                t.setDaemon(true);
                return t;
            }));
            _https.start();
        }
        return "https://" + ip + ":" + _https.getAddress().getPort();
    }

    /** A TLS context that trusts the certificate of {@link #httpsBaseUrl()} (null before it starts). */
    public synchronized javax.net.ssl.SSLContext sslContext() {
        return _ssl;
    }

    public void stop() {
        _server.stop(0);
        if (_https != null) _https.stop(0);
    }

    public CloudStore store() {
        return _store;
    }

    /** Adds a route for a method ("GET", "POST", ..., or "*") and a full-path regex. */
    public synchronized void route(String method, String pathRegex, Handler handler) {
        _routes.add(0, new Route(method, Pattern.compile(pathRegex), handler));
    }

    /** The email of the account whose access token the request carries, or null. */
    public String userOf(Request req) {
        return _store.userForToken(req.accessToken());
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Response response;
        try {
            String method = exchange.getRequestMethod().toUpperCase();
            String path = exchange.getRequestURI().getRawPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            Map<String, String> headers = new HashMap<>();
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
            String body;
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            Request req = new Request(method, URLDecoder.decode(path, "UTF-8"), query, headers, body);
            response = null;
            List<Route> routes;
            synchronized (this) {
                routes = new ArrayList<>(_routes);
            }
            boolean pathKnown = false;
            for (Route r : routes) {
                Matcher m = r.pattern.matcher(req.path);
                if (!m.matches()) continue;
                pathKnown = true;
                if (!r.method.equals("*") && !r.method.equals(method)) continue;
                req.matcher = m;
                response = r.handler.handle(req);
                break;
            }
            if (response == null) {
                response = Response.error(pathKnown ? 405 : 404, "No route for " + method + " " + path);
            }
        } catch (Exception e) {
            response = Response.error(500, "Stand-in failure: " + e);
        }
        byte[] bytes = response.body == null ? new byte[0] : response.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (response.status == 204 || bytes.length == 0) {
            exchange.sendResponseHeaders(response.status, -1);
        } else {
            exchange.sendResponseHeaders(response.status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw == null || raw.isEmpty()) return query;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
            query.put(k, v);
        }
        return query;
    }
}
