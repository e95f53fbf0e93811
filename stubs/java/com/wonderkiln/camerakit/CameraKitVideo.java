package com.wonderkiln.camerakit;

/**
 * Stand-in for CameraKit's CameraKitVideo. The stand-in camera records no video, so none is
 * reported.
 */
public class CameraKitVideo extends CameraKitEvent {
}
