/*
 * Works out how a camera preview should be oriented, sized and transformed for a display surface.
 * calculatePreference turns the surface rotation and the camera mount angle into a display
 * rotation, picks the largest supported preview size that fits the desired area, and builds scale
 * matrices for aspect fill and front-camera mirroring, returning them in an immutable Preference.
 * chooseCameraByFacing finds a camera id by facing, and aspectFillToAspectFit rewrites a matrix to
 * fit instead of crop.
 */
package com.obtarel.showroom.flvplayback.impl.util;

import android.hardware.Camera;
import android.opengl.Matrix;
import android.view.Surface;

public final class CameraUtil {
    /**
     * The width and height fields hold the output size: they are swapped when the rotation is 90
     * or 270, and they are replaced by the desired size when fill is set. The size field is the
     * camera's own preview size.
     */
    public static class Preference {
        public final float[] transform;
        public final float[] previewTransform;
        public final float[] encoderTransform;
        public final int degrees;
        public final Camera.Size size;
        public final int width;
        public final int height;

        public Preference(float[] transform,
                          float[] previewTransform, float[] encoderTransform,
                          int degrees,
                          Camera.Size size, int width, int height) {
            this.transform = transform;
            this.previewTransform = previewTransform;
            this.encoderTransform = encoderTransform;
            this.degrees = degrees;
            this.size = size;
            this.width = width;
            this.height = height;
        }
    }

    public static int chooseCameraByFacing(int facing) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; ++i) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == facing) {
                return i;
            }
        }
        // Returns -1 when no camera faces that way.
        return -1;
    }

    public static int chooseFrontFacingCamera() {
        return chooseCameraByFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public static Preference calculatePreference(
            Camera.Parameters parameters,
            Camera.CameraInfo cameraInfo,
            float desiredWidth, float desiredHeight,
            int surfaceRotation,
            boolean fill) {
        int degrees = 0;
        switch (surfaceRotation) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        int result;
        // The front camera is mirrored, so its sum is negated: orientation 270 at rotation 90
        // gives 0, while a back camera at 90 with rotation 0 gives 90.
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (cameraInfo.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            result = (cameraInfo.orientation - degrees + 360) % 360;
        }

        // At 90 or 270 degrees the sensor is sideways, so its width is tested against the desired
        // height.
        boolean swapWH = result % 180 == 90;
        // If no size fits, the first listed size is kept.
        Camera.Size resolution = parameters.getSupportedPreviewSizes().get(0);
        boolean found = false;
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            // Pick the largest resolution that still fits within the desired size.
            if (!found || size.width * size.height > resolution.width * resolution.height) {
                if (swapWH) {
                    if (desiredWidth < size.height || desiredHeight < size.width) continue;
                } else {
                    if (desiredWidth < size.width || desiredHeight < size.height) continue;
                }
                resolution = size;
                found = true;
            }
        }

        float[] transform = id_4x4();
        int width = swapWH ? resolution.height : resolution.width;
        int height = swapWH ? resolution.width : resolution.height;
        // Fill first scales to the frame size relative to the target, then scales up by the larger
        // ratio so the target is covered and overflow cropped; a 640x480 frame into 800x480 takes
        // 1.25 on both axes.
        if (fill) {
            Matrix.scaleM(transform, 0, width / desiredWidth, height / desiredHeight, 1);

            float filledAspect = desiredWidth / desiredHeight;
            float correctAspect = width / (float) height;

            if (filledAspect >= correctAspect) {
                Matrix.scaleM(transform, 0, desiredWidth / width, desiredWidth / width, 1);
            } else {
                Matrix.scaleM(transform, 0, desiredHeight / height, desiredHeight / height, 1);
            }
            width = (int) desiredWidth;
            height = (int) desiredHeight;
        }

        float[] previewTransform = id_4x4();

        float[] encoderTransform = id_4x4();
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Only the encoder output is mirrored.
            Matrix.scaleM(encoderTransform, 0, -1, 1, 1);
        }

        return new Preference(transform, previewTransform, encoderTransform, result, resolution, width, height);
    }

    public static float[] id_4x4() {
        return new float[] {
                1, 0, 0, 0,
                0, 1, 0, 0,
                0, 0, 1, 0,
                0, 0, 0, 1,
        };
    }

    /**
     * Resets m, then shrinks one axis so content fill would crop fits whole; both widths come
     * before both heights. For src 640x480 and dst 800x480, y scales by 480/800*640/480 = 0.8.
     */
    public static void aspectFillToAspectFit(float[] m, float srcWidth, float dstWidth, float srcHeight, float dstHeight) {
        Matrix.setIdentityM(m, 0);

        if (dstHeight * srcWidth <= dstWidth * srcHeight) {
            Matrix.scaleM(m, 0, 1, dstHeight / dstWidth * (srcWidth / srcHeight), 1);
        } else {
            Matrix.scaleM(m, 0, srcHeight / srcWidth * (dstWidth / dstHeight), 1, 1);
        }
    }
}
