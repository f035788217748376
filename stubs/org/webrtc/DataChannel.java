// Stands in for the WebRTC library's data channel (org.webrtc, from the io.github.webrtc-sdk:android
// AAR, whose engine is native code that a host JVM can't load): a labelled, reliable and ordered
// channel whose messages travel over its peer connection's transport to the other end. It opens
// when the transport is up and closes when the connection ends or the transport is lost.
package org.webrtc;

import java.nio.ByteBuffer;

public class DataChannel {
    /** The channel's options: here every channel is reliable and ordered. */
    public static class Init {
    }

    public static class Buffer {
        public final ByteBuffer data;
        public final boolean binary;

        public Buffer(ByteBuffer data, boolean binary) {
            this.data = data;
            this.binary = binary;
        }
    }

    public interface Observer {
        /**
         * Never called by this stub, since send writes synchronously and nothing stays buffered.
         */
        void onBufferedAmountChange(long previousAmount);

        void onStateChange();

        void onMessage(Buffer buffer);
    }

    /**
     * There is no CLOSING state, unlike the library: a channel goes from OPEN straight to CLOSED.
     */
    public enum State { CONNECTING, OPEN, CLOSED }

    private final PeerConnection connection;
    private final String label;
    /** Opened by the other end (announced to this one through onDataChannel). */
    final boolean remote;
    private volatile State state;
    private volatile Observer observer;
    long messagesSent;
    long bytesSent;
    long messagesReceived;
    long bytesReceived;

    DataChannel(PeerConnection connection, String label, boolean remote, State state) {
        this.connection = connection;
        this.label = label;
        this.remote = remote;
        this.state = state;
    }

    public String label() {
        return label;
    }

    public State state() {
        return state;
    }

    public void registerObserver(Observer observer) {
        this.observer = observer;
    }

    /** Sends the buffer's remaining bytes to the other end; false unless the channel is open. */
    public boolean send(Buffer buffer) {
        if (state != State.OPEN) {
            return false;
        }
        ByteBuffer data = buffer.data.duplicate();
        byte[] bytes = new byte[data.remaining()];
        data.get(bytes);
        if (!connection.transmit(label, bytes, buffer.binary)) {
            return false;
        }
        synchronized (this) {
            messagesSent++;
            bytesSent += bytes.length;
        }
        return true;
    }

    void setState(State newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        Observer o = observer;
        if (o != null) {
            o.onStateChange();
        }
    }

    void received(byte[] bytes, boolean binary) {
        synchronized (this) {
            messagesReceived++;
            bytesReceived += bytes.length;
        }
        Observer o = observer;
        if (o != null) {
            o.onMessage(new Buffer(ByteBuffer.wrap(bytes), binary));
        }
    }
}
