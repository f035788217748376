/*
 * Opens an OkHttp WebSocket to the signed URI, and the constructor waits on a latch until the
 * socket opens, fails, or CONNECT_TIMEOUT_SECONDS pass. OkHttp's callbacks update the volatile
 * _open flag and hand frames and later failures to the given executor, where the SignalingListener
 * parses and dispatches them. Sends go straight out through the socket. disconnect closes the
 * socket and shuts down both the given executor and OkHttp's dispatcher, so an instance serves a
 * single connection.
 */
package com.mitenia.aylasdk.video;

import com.google.gson.Gson;
import com.mitenia.aylasdk.AylaLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * A WebSocket connection to a signaling channel at a signed URI. The constructor connects and
 * waits until the socket is open or the connection failed (isOpen() tells which). Received
 * frames are handed to the listener on the given executor; offers, answers and ICE candidates
 * are sent as JSON text frames.
 */
public class SignalingServiceWebSocketClient {
    private static final String TAG = "SignalingWebSocket";
    private static final long CONNECT_TIMEOUT_SECONDS = 10;

    private final SignalingListener _listener;
    /**
     * Owned by this client once passed in: disconnect shuts it down.
     */
    private final ExecutorService _executor;
    private final Gson _gson = new Gson();
    private final OkHttpClient _httpClient;
    private final WebSocket _webSocket;
    /**
     * Written on OkHttp's threads and read by callers; volatile makes each change visible without
     * locking.
     */
    private volatile boolean _open;

    public SignalingServiceWebSocketClient(String uri, SignalingListener signalingListener,
                                           ExecutorService executorService) {
        _listener = signalingListener;
        _executor = executorService;
        _httpClient = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(0, TimeUnit.SECONDS)
                .build();
        // Counted down on open or on failure, whichever comes first, so the constructor waits no
        // longer than the timeout.
        CountDownLatch connected = new CountDownLatch(1);
        _webSocket = _httpClient.newWebSocket(new Request.Builder().url(uri).build(),
                new WebSocketListener() {
                    @Override
                    public void onOpen(WebSocket webSocket, Response response) {
                        _open = true;
                        connected.countDown();
                    }

                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        // Parsing and callbacks run on the executor, which keeps OkHttp's reader
                        // thread free to receive the next frame.
                        _executor.submit(() -> _listener.onMessage(text));
                    }

                    @Override
                    public void onClosing(WebSocket webSocket, int code, String reason) {
                        _open = false;
                        // Answers the server's close with the same code and reason, completing the
                        // close handshake.
                        webSocket.close(code, reason);
                    }

                    @Override
                    public void onClosed(WebSocket webSocket, int code, String reason) {
                        _open = false;
                        AylaLog.d(TAG, "Signaling channel closed: " + code + " " + reason);
                    }

                    @Override
                    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                        // A failure before the socket opened only releases the constructor, which
                        // then reports isOpen() false; only the loss of an open connection reaches
                        // onException.
                        boolean wasOpen = _open;
                        _open = false;
                        connected.countDown();
                        if (wasOpen) {
                            // onException takes an Exception, so an Error from OkHttp is wrapped.
                            Exception e = t instanceof Exception ? (Exception) t : new Exception(t);
                            _executor.submit(() -> _listener.onException(e));
                        }
                    }
                });
        try {
            // The result of await is ignored. On timeout the constructor returns with _open false,
            // and a late onOpen can still set it true afterwards.
            connected.await(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller; the constructor then returns with
            // isOpen() telling whether the socket opened.
            Thread.currentThread().interrupt();
        }
    }

    public boolean isOpen() {
        return _open;
    }

    private void send(Message message) {
        // Messages sent while not open are logged and dropped, not queued.
        if (!_open) {
            AylaLog.e(TAG, "Not connected, dropped " + message);
            return;
        }
        AylaLog.d(TAG, "Sending " + message);
        _webSocket.send(_gson.toJson(message));
    }

    public void sendSdpOffer(Message offer) {
        send(offer);
    }

    public void sendSdpAnswer(Message answer) {
        send(answer);
    }

    public void sendIceCandidate(Message candidate) {
        send(candidate);
    }

    public void disconnect() {
        // Clears the flag first, so sends made during the close are dropped.
        _open = false;
        // 1000 is the WebSocket normal-closure code.
        _webSocket.close(1000, "disconnect");
        _executor.shutdown();
        // Stops OkHttp's dispatcher threads; this client cannot open another socket afterwards.
        _httpClient.dispatcher().executorService().shutdown();
    }
}
