package com.wonderkiln.camerakit;

/**
 * Stand-in for CameraKit's CameraKitEventListener, which CameraView calls on the main thread.
 */
public interface CameraKitEventListener {

    void onEvent(CameraKitEvent event);

    void onError(CameraKitError error);

    void onImage(CameraKitImage image);

    void onVideo(CameraKitVideo video);
}
