/*
 * Chooses the supported preview or picture size with the largest pixel area.
 */
package camera.hardware.params;

import android.hardware.Camera;

import java.util.List;

public class SizeSelector {

    public static Camera.Size selectPreviewSize(Camera camera) {
        return largest(camera.getParameters().getSupportedPreviewSizes());
    }

    public static Camera.Size selectPictureSize(Camera camera) {
        return largest(camera.getParameters().getSupportedPictureSizes());
    }

    private static Camera.Size largest(List<Camera.Size> sizes) {
        // The list must not be empty, because get(0) seeds the search.
        Camera.Size best = sizes.get(0);
        for (Camera.Size size : sizes) {
            // The comparison is strict, so on equal areas the earlier size wins. For example,
            // 1920x1080 (2,073,600) beats 1280x720 (921,600).
            if (size.width * size.height > best.width * best.height) {
                best = size;
            }
        }
        return best;
    }
}
