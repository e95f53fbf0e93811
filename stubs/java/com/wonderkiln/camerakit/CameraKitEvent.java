package com.wonderkiln.camerakit;

/**
 * Stand-in for CameraKit's CameraKitEvent, the base type of what CameraView reports to its
 * listeners.
 */
public class CameraKitEvent {
}
