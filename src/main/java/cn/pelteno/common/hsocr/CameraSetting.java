package cn.pelteno.common.hsocr;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Opens, sets up and closes the camera for the scan screens.
 */
public class CameraSetting {
    private static CameraSetting sInstance;
    private int mCameraId;

    public static CameraSetting getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CameraSetting();
        }
        return sInstance;
    }

    /**
     * Opens cameraId unless a camera is already held, which is then returned as it is.
     */
    public Camera open(int cameraId, Camera camera) {
        if (camera != null) {
            return camera;
        }
        mCameraId = cameraId;
        return Camera.open(cameraId);
    }

    /**
     * The clockwise angle (0/90/180/270) the preview must turn to stand upright for the given
     * Surface rotation of the display.
     */
    public int setCameraDisplayOrientation(int uiRot) {
        int degrees = 0;
        switch (uiRot) {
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
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * Picks the preview size closest to the surface's height/width ratio, sets NV21, auto focus
     * (on focus when given), the flash, the display rotation, then starts the preview with
     * callback receiving every frame.
     */
    public void setCameraParameters(Activity activity, SurfaceHolder holder, Camera.PreviewCallback callback,
                                    Camera camera, float ratio, Rect focus, boolean flashOn, int rotation) {
        Camera.Parameters parameters = camera.getParameters();
        float target = ratio < 1 ? 1 / ratio : ratio;
        Camera.Size best = null;
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            if (best == null) {
                best = size;
                continue;
            }
            float diff = Math.abs((float) size.width / size.height - target);
            float bestDiff = Math.abs((float) best.width / best.height - target);
            if (diff < bestDiff - 0.01f || (Math.abs(diff - bestDiff) <= 0.01f && size.width > best.width && size.width <= 1920)) {
                best = size;
            }
        }
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
        }
        parameters.setPreviewFormat(ImageFormat.NV21);
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        List<String> flashModes = parameters.getSupportedFlashModes();
        String flashMode = flashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        if (flashModes != null && flashModes.contains(flashMode)) {
            parameters.setFlashMode(flashMode);
        }
        camera.setParameters(parameters);
        if (focus != null && parameters.getMaxNumFocusAreas() > 0) {
            try {
                Camera.Parameters focusParameters = camera.getParameters();
                focusParameters.setFocusAreas(Collections.singletonList(new Camera.Area(focus, 1000)));
                camera.setParameters(focusParameters);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        camera.setDisplayOrientation(rotation);
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.setPreviewCallback(callback);
        camera.startPreview();
    }

    /**
     * Stops and releases the camera; the result (null) replaces the caller's reference.
     */
    public Camera closeCamera(Camera camera) {
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        return null;
    }
}
