// Stands in for the WebRTC library's Camera1 enumerator (org.webrtc, from the
// io.github.webrtc-sdk:android AAR, whose engine is native code that a host JVM can't load): it
// lists the phone's cameras through the platform's android.hardware.Camera, and its capturer opens
// the camera and runs its preview while capturing. No frames reach the source: the camera is a
// device, not rebuilt here.
package org.webrtc;

import android.content.Context;
import android.hardware.Camera;

public class Camera1Enumerator implements CameraEnumerator {
    private static final String PREFIX = "Camera ";

    /**
     * Stored but never read. The library uses it to choose texture or byte-buffer frames, and here
     * no frames are delivered at all.
     */
    private final boolean captureToTexture;

    public Camera1Enumerator(boolean captureToTexture) {
        this.captureToTexture = captureToTexture;
    }

    @Override
    public String[] getDeviceNames() {
        String[] names = new String[Camera.getNumberOfCameras()];
        for (int i = 0; i < names.length; i++) {
            // Names lack the library's trailing ", Orientation N" part.
            names[i] = PREFIX + i + ", Facing " + (facing(i) == Camera.CameraInfo.CAMERA_FACING_FRONT ? "front" : "back");
        }
        return names;
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        int index = index(deviceName);
        return index >= 0 && facing(index) == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    @Override
    public boolean isBackFacing(String deviceName) {
        int index = index(deviceName);
        return index >= 0 && facing(index) == Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        int index = index(deviceName);
        return index < 0 ? null : new Capturer(index, eventsHandler);
    }

    /** The camera index that a device name of getDeviceNames() names, or -1. */
    private static int index(String deviceName) {
        if (deviceName == null || !deviceName.startsWith(PREFIX) || deviceName.indexOf(',') < 0) {
            return -1;
        }
        try {
            int index = Integer.parseInt(deviceName.substring(PREFIX.length(), deviceName.indexOf(',')));
            return index < Camera.getNumberOfCameras() ? index : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static int facing(int index) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(index, info);
        return info.facing;
    }

    private static final class Capturer implements CameraVideoCapturer {
        private final int cameraIndex;
        private final CameraEventsHandler eventsHandler;
        private CapturerObserver capturerObserver;
        private Camera camera;

        Capturer(int cameraIndex, CameraEventsHandler eventsHandler) {
            this.cameraIndex = cameraIndex;
            this.eventsHandler = eventsHandler;
        }

        @Override
        public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context context, CapturerObserver capturerObserver) {
            // The helper and context are ignored. The library's capturer draws its frames through
            // the SurfaceTextureHelper.
            this.capturerObserver = capturerObserver;
        }

        @Override
        public synchronized void startCapture(int width, int height, int framerate) {
            if (capturerObserver == null) {
                throw new IllegalStateException("The capturer is not initialized");
            }
            if (camera != null) {
                return;
            }
            try {
                camera = Camera.open(cameraIndex);
                Camera.Parameters parameters = camera.getParameters();
                // Size and rate go to the camera as asked, and a size the camera rejects lands in
                // the catch below. The library picks the closest supported format instead.
                parameters.setPreviewSize(width, height);
                parameters.setPreviewFrameRate(framerate);
                camera.setParameters(parameters);
                camera.startPreview();
                capturerObserver.onCapturerStarted(true);
            } catch (RuntimeException e) {
                if (camera != null) {
                    camera.release();
                    camera = null;
                }
                if (eventsHandler != null) {
                    eventsHandler.onCameraError(String.valueOf(e.getMessage()));
                }
                capturerObserver.onCapturerStarted(false);
            }
        }

        @Override
        public synchronized void stopCapture() {
            if (camera == null) {
                return;
            }
            camera.stopPreview();
            camera.release();
            camera = null;
            capturerObserver.onCapturerStopped();
            if (eventsHandler != null) {
                eventsHandler.onCameraClosed();
            }
        }
    }
}
