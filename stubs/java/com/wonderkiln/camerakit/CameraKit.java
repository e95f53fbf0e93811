package com.wonderkiln.camerakit;

/**
 * Stand-in for CameraKit's constants: the camera facings and flash modes CameraView takes.
 */
public class CameraKit {

    public static class Constants {
        public static final int FACING_BACK = 0;
        public static final int FACING_FRONT = 1;

        public static final int FLASH_OFF = 0;
        public static final int FLASH_ON = 1;
        public static final int FLASH_AUTO = 2;
    }
}
