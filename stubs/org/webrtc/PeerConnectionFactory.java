// Stands in for the WebRTC library's peer connection factory (org.webrtc, from the
// io.github.webrtc-sdk:android AAR, whose engine is native code that a host JVM can't load): it
// must be initialized first, makes the sources, tracks and peer connections, and gives its
// connections one signaling thread on which all their observers are called, in order.
package org.webrtc;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PeerConnectionFactory {
    private static volatile boolean initialized;

    public static class InitializationOptions {
        final Context applicationContext;

        private InitializationOptions(Context applicationContext) {
            this.applicationContext = applicationContext;
        }

        public static Builder builder(Context applicationContext) {
            return new Builder(applicationContext);
        }

        public static class Builder {
            private final Context applicationContext;

            Builder(Context applicationContext) {
                this.applicationContext = applicationContext;
            }

            public InitializationOptions createInitializationOptions() {
                return new InitializationOptions(applicationContext);
            }
        }
    }

    /**
     * Only sets the flag and ignores options, unlike the library, which loads and sets up its
     * native code here.
     */
    public static void initialize(InitializationOptions options) {
        initialized = true;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private VideoEncoderFactory encoderFactory;
        private VideoDecoderFactory decoderFactory;

        Builder() {
        }

        public Builder setVideoEncoderFactory(VideoEncoderFactory encoderFactory) {
            this.encoderFactory = encoderFactory;
            return this;
        }

        public Builder setVideoDecoderFactory(VideoDecoderFactory decoderFactory) {
            this.decoderFactory = decoderFactory;
            return this;
        }

        public PeerConnectionFactory createPeerConnectionFactory() {
            if (!initialized) {
                throw new IllegalStateException("PeerConnectionFactory.initialize was not called before creating a PeerConnectionFactory");
            }
            return new PeerConnectionFactory(encoderFactory, decoderFactory);
        }
    }

    /** The video codecs that can be both sent and received, in the encoder's order. */
    final List<String> videoCodecs = new ArrayList<>();
    final SignalingThread signalingThread = new SignalingThread();

    private PeerConnectionFactory(VideoEncoderFactory encoderFactory, VideoDecoderFactory decoderFactory) {
        if (encoderFactory != null && decoderFactory != null) {
            List<String> decoders = Arrays.asList(decoderFactory.getSupportedCodecs());
            for (String codec : encoderFactory.getSupportedCodecs()) {
                if (decoders.contains(codec)) {
                    videoCodecs.add(codec);
                }
            }
        }
    }

    /**
     * isScreencast is ignored here.
     */
    public VideoSource createVideoSource(boolean isScreencast) {
        return new VideoSource();
    }

    public VideoTrack createVideoTrack(String id, VideoSource source) {
        VideoTrack track = new VideoTrack(id);
        source.tracks.add(track);
        return track;
    }

    /**
     * The constraints are ignored here.
     */
    public AudioSource createAudioSource(MediaConstraints constraints) {
        return new AudioSource();
    }

    /**
     * Unlike createVideoTrack, this does not tie the track to its source.
     */
    public AudioTrack createAudioTrack(String id, AudioSource source) {
        return new AudioTrack(id);
    }

    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration rtcConfig, PeerConnection.Observer observer) {
        return new PeerConnection(this, rtcConfig, observer);
    }

    /** Frees the factory; its signaling thread already ends when idle, so nothing else is held. */
    public void dispose() {
    }

    /**
     * One thread that runs tasks in the order they were posted; it ends when idle and starts again
     * with the next task.
     */
    static final class SignalingThread {
        private final ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 2, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), r -> {
                    Thread t = new Thread(r, "webrtc-signaling");
                    t.setDaemon(true);
                    return t;
                });
        private volatile Thread current;

        void post(Runnable task) {
            executor.execute(() -> {
                current = Thread.currentThread();
                task.run();
            });
        }

        /** Runs the task on this thread and waits for its result (at once when already on it). */
        <T> T call(Callable<T> task) {
            FutureTask<T> future = new FutureTask<>(task);
            if (Thread.currentThread() == current) {
                future.run();
            } else {
                post(future);
            }
            try {
                return future.get();
            } catch (ExecutionException e) {
                if (e.getCause() instanceof RuntimeException) {
                    throw (RuntimeException) e.getCause();
                }
                throw new IllegalStateException(e.getCause());
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException(e);
            }
        }
    }
}
