/*
 * Probes camera access by opening and then releasing the default camera.
 */
package org.cocos2dx.javascript.permissions;

import android.hardware.Camera;

public class CameraUtils {

    /**
     * Below Android M the camera permission is probed by opening the camera; false when it can't
     * be opened.
     */
    public static boolean checkCameraPermission() {
        Camera camera = null;
        try {
            camera = Camera.open();
            // Camera.open gives null on a device with no back-facing camera, and that also counts
            // as false.
            return camera != null;
        } catch (RuntimeException e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }
}
