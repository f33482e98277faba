/*
 * Owns the single hardware Camera in static fields shared by the whole process. openCurrentCamera
 * opens it and applies focus, preview size and picture size. setPreviewTexture attaches a
 * SurfaceTexture and starts the preview. switchCamera reopens on the other id and reuses the
 * remembered texture. Methods without a null check need the camera open first.
 */
package camera.hardware;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import camera.hardware.params.CameraParams;
import camera.hardware.params.SizeSelector;

import java.io.IOException;
import java.util.List;

public class CameraManager {

    private static Camera camera;

    /**
     * Starts as CAMERA_FACING_BACK (0); switchCamera toggles it between 0 and 1.
     */
    private static int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;

    /**
     * Kept from the last successful setPreviewTexture so a switched camera can attach to the same
     * surface.
     */
    private static SurfaceTexture surfaceTexture;

    public static Camera getCamera() {
        return camera;
    }

    public static CameraParams getCameraParams() {
        CameraParams cameraParams = new CameraParams();
        // Reads the open camera's parameters, so calling this with no camera open throws a
        // NullPointerException.
        Camera.Size ps = getPreviewSize();
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        cameraParams.previewWidth = ps.width;
        cameraParams.previewHeight = ps.height;
        cameraParams.orientation = info.orientation;
        cameraParams.frontCamera = cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT;

        ps = getPictureSize();
        cameraParams.pictureHeight = ps.height;
        return cameraParams;
    }

    public static Camera.Size getPictureSize() {
        return camera.getParameters().getPictureSize();
    }

    public static Camera.Size getPreviewSize() {
        return camera.getParameters().getPreviewSize();
    }

    /**
     * Returns false both when a camera is already open and when Camera.open throws, so false does
     * not tell the two apart.
     */
    public static boolean openCurrentCamera() {
        if (camera == null) {
            try {
                camera = Camera.open(cameraId);
                configureParameters();
            } catch (RuntimeException e) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    public static void releaseCamera() {
        if (camera != null) {
            // The preview callback is cleared before stopping so no frame reaches a camera being
            // released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private static void configureParameters() {
        Camera.Parameters para = camera.getParameters();
        List<String> supportedFocusModes = para.getSupportedFocusModes();
        // Continuous-picture focus is applied only when the camera lists it as supported;
        // otherwise the default stays.
        if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {//连续对焦模式
            para.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }

        Camera.Size previewSize = SizeSelector.selectPreviewSize(camera);
        para.setPreviewSize(previewSize.width, previewSize.height);
        Camera.Size pictureSize = SizeSelector.selectPictureSize(camera);
        para.setPictureSize(pictureSize.width, pictureSize.height);
        // Captured pictures get a rotation of 90 degrees whichever camera is open.
        para.setRotation(90);
        camera.setParameters(para);
    }

    public static void startPreview() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    public static void stopPreview() {
        camera.stopPreview();
    }

    public static void switchCamera() {
        releaseCamera();
        // Example: from back camera 0 this opens 1. If that open fails, camera stays null and
        // setPreviewTexture below does nothing.
        cameraId = cameraId == 0 ? 1 : 0;
        openCamera(cameraId);
        setPreviewTexture(surfaceTexture);
    }

    private static boolean openCamera(int id) {
        if (camera == null) {
            try {
                camera = Camera.open(id);
                cameraId = id;
                configureParameters();
            } catch (RuntimeException e) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * On IOException the texture is not remembered and no preview starts.
     */
    public static void setPreviewTexture(SurfaceTexture surfaceTexture) {
        if (camera != null) {
            try {
                camera.setPreviewTexture(surfaceTexture);
                CameraManager.surfaceTexture = surfaceTexture;
                camera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        camera.takePicture(shutter, raw, jpeg);
    }
}
