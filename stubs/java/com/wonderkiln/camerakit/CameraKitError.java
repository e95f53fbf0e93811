package com.wonderkiln.camerakit;

/**
 * Stand-in for CameraKit's CameraKitError. The stand-in camera never fails, so none is reported.
 */
public class CameraKitError extends CameraKitEvent {
}
