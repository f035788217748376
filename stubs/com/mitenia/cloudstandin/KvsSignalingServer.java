// Stands in for the Kinesis Video signaling service's WebSocket endpoint (the "WSS" resource
// endpoint that getSignalingChannelEndpoint hands out; plain ws on loopback here, since the
// client's OkHttp trusts only the platform's certificates). A viewer connects with the presigned
// URL of a channel that FeatureRoutes handed out, while its camera is registered: X-Amz-ChannelARN,
// its X-Amz-ClientId and an X-Amz-Credential of the channel's access key (an unknown channel is
// refused with 404, another key with 403). The viewer's messages go to the channel's master, the
// camera (CameraMaster), with the viewer as sender; the camera's go to the viewer they name.
package com.mitenia.cloudstandin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class KvsSignalingServer {
    private static final String WEBSOCKET_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    private final CloudStore store;
    private final Map<String, JsonObject> channels;
    private final Map<String, CameraMaster> cameras = new ConcurrentHashMap<>();
    /** Connected viewers by channel ARN and client id ("ARN CLIENT"). */
    private final Map<String, Viewer> viewers = new ConcurrentHashMap<>();
    private ServerSocket server;

    private KvsSignalingServer(CloudStore store) {
        this.store = store;
        this.channels = store.extra("video.channels", LinkedHashMap::new);
    }

    /** The signaling endpoint of a cloud stand-in (one per stand-in). */
    public static KvsSignalingServer of(CloudStandIn standIn) {
        CloudStore store = standIn.store();
        return store.extra("video.signaling", () -> new KvsSignalingServer(store));
    }

    /** The endpoint's address, ws://127.0.0.1:PORT; it starts listening on first use. */
    public synchronized String url() throws IOException {
        if (server == null) {
            server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            start("kvs-signaling", () -> {
                while (!server.isClosed()) {
                    try {
                        Socket socket = server.accept();
                        start("kvs-signaling-connection", () -> serve(socket));
                    } catch (IOException e) {
                        return;
                    }
                }
            });
        }
        return "ws://" + server.getInetAddress().getHostAddress() + ":" + server.getLocalPort();
    }

    /** The camera end of a channel, once a viewer has connected to it (else null). */
    public CameraMaster camera(String channelArn) {
        return cameras.get(channelArn);
    }

    /** One viewer's connection: writes the server's (unmasked) frames. */
    private static final class Viewer {
        private final OutputStream out;

        Viewer(OutputStream out) {
            this.out = out;
        }

        synchronized void frame(int opcode, byte[] payload) throws IOException {
            out.write(0x80 | opcode);
            if (payload.length < 126) {
                out.write(payload.length);
            } else if (payload.length < 65536) {
                out.write(126);
                out.write(payload.length >> 8);
                out.write(payload.length);
            } else {
                out.write(127);
                for (int shift = 56; shift >= 0; shift -= 8) {
                    out.write((int) ((long) payload.length >> shift));
                }
            }
            out.write(payload);
            out.flush();
        }
    }

    private void serve(Socket socket) {
        String arn = null;
        String clientId = null;
        Viewer viewer = null;
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            String[] request = readLine(in).split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
                }
            }
            Map<String, String> query = query(request.length > 1 ? request[1] : "");
            arn = query.get("X-Amz-ChannelARN");
            clientId = query.get("X-Amz-ClientId");
            String credential = query.getOrDefault("X-Amz-Credential", "");
            String key = headers.get("sec-websocket-key");
            JsonObject channel;
            synchronized (channels) {
                channel = arn == null ? null : channels.get(arn);
            }
            // Only the prefix of X-Amz-Credential is compared with the channel's access key. The
            // signature, date and expiry of the presigned URL are never verified, so any URL that
            // has the right key prefix is accepted. The Kinesis Video signaling service would
            // instead reject a presigned URL whose SigV4 signature or expiry does not check out.
            int refusal = key == null || clientId == null || clientId.isEmpty() ? 400
                    : channel == null || store.device(channel.get("dsn").getAsString()) == null ? 404
                    : !credential.startsWith(channel.getAsJsonObject("credentials").get("access_key_id").getAsString() + "/") ? 403
                    : 0;
            if (refusal != 0) {
                out.write(("HTTP/1.1 " + refusal + " Refused\r\nContent-Length: 0\r\nConnection: close\r\n\r\n")
                        .getBytes(StandardCharsets.US_ASCII));
                out.flush();
                return;
            }
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept(key) + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.flush();
            String channelArn = arn;
            String channelName = channel.get("name").getAsString();
            CameraMaster camera = cameras.computeIfAbsent(arn, a -> new CameraMaster(channelName,
                    (to, messageType, payload) -> toViewer(channelArn, to, messageType, payload)));
            viewer = new Viewer(out);
            viewers.put(arn + " " + clientId, viewer);
            for (String text = readMessage(in, viewer); text != null; text = readMessage(in, viewer)) {
                try {
                    JsonObject message = JsonParser.parseString(text).getAsJsonObject();
                    camera.onMessage(clientId, message.get("action").getAsString(),
                            message.get("messagePayload").getAsString());
                } catch (RuntimeException e) {
                    // not a signaling message: dropped, as the service does
                }
            }
        } catch (IOException e) {
            // the viewer went away
        } finally {
            if (viewer != null) {
                viewers.remove(arn + " " + clientId, viewer);
                cameras.get(arn).onViewerLeft(clientId);
            }
        }
    }

    private void toViewer(String arn, String clientId, String messageType, String payload) {
        Viewer viewer = viewers.get(arn + " " + clientId);
        if (viewer == null) {
            return;
        }
        JsonObject event = new JsonObject();
        event.addProperty("messageType", messageType);
        event.addProperty("messagePayload", payload);
        try {
            viewer.frame(0x1, event.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // the viewer went away; its connection ends on its own
        }
    }

    /** The next text message, or null once the viewer closes; pings are answered. */
    private static String readMessage(InputStream input, Viewer viewer) throws IOException {
        DataInputStream in = new DataInputStream(input);
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        while (true) {
            int first = in.read();
            if (first < 0) {
                return null;
            }
            int second = in.readUnsignedByte();
            long length = second & 0x7f;
            if (length == 126) {
                length = in.readUnsignedShort();
            } else if (length == 127) {
                length = in.readLong();
            }
            byte[] mask = new byte[4];
            // A client frame without a mask is accepted here, with the all-zero mask left in
            // place. RFC 6455 instead requires a server to fail the connection when a client frame
            // arrives unmasked.
            if ((second & 0x80) != 0) {
                in.readFully(mask);
            }
            byte[] payload = new byte[(int) length];
            in.readFully(payload);
            for (int i = 0; i < payload.length; i++) {
                payload[i] ^= mask[i % 4];
            }
            int opcode = first & 0x0f;
            if (opcode == 0x8) {
                viewer.frame(0x8, payload);
                return null;
            } else if (opcode == 0x9) {
                viewer.frame(0xA, payload);
            } else if (opcode != 0xA) {
                message.write(payload);
                if ((first & 0x80) != 0) {
                    return message.toString("UTF-8");
                }
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                throw new IOException("connection closed in the request");
            }
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    private static Map<String, String> query(String target) throws IOException {
        Map<String, String> query = new HashMap<>();
        int start = target.indexOf('?');
        if (start < 0) {
            return query;
        }
        for (String pair : target.substring(start + 1).split("&")) {
            int eq = pair.indexOf('=');
            query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return query;
    }

    private static String accept(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1")
                    .digest((key + WEBSOCKET_GUID).getBytes(StandardCharsets.US_ASCII));
            return Base64.getEncoder().encodeToString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void start(String name, Runnable task) {
        Thread t = new Thread(task, name);
        t.setDaemon(true);
        t.start();
    }
}
