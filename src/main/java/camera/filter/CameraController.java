/*
 * Forwards filter, pause/resume, camera-switch and capture calls to the view and CameraManager
 * through the static CameraState. Builder.build must run first because it fills CameraState. Every
 * controller then acts on whichever view was built last.
 */
package camera.filter;

import com.seu.magicfilter.widget.MagicCameraView;
import com.seu.magicfilter.widget.base.MagicBaseView;

import camera.filter.state.CameraState;
import camera.filter.task.PictureSaveTask;
import camera.filter.type.FilterType;
import camera.hardware.CameraManager;

import java.io.File;

public class CameraController {

    private CameraController(Builder builder) {

    }

    public static class Builder {
        public CameraController build(MagicBaseView magicBaseView) {
            CameraState.context = magicBaseView.getContext();
            CameraState.magicBaseView = magicBaseView;
            return new CameraController(this);
        }
    }

    public void setFilter(FilterType filterType) {
        CameraState.magicBaseView.setFilter(filterType);
    }

    public void pauseCamera() {
        // Only a MagicCameraView has a camera to pause; any other view is left untouched.
        if (CameraState.magicBaseView instanceof MagicCameraView) {
            ((MagicCameraView) CameraState.magicBaseView).onPause();
        }
    }

    public void switchCamera() {
        // Acts on CameraManager's static camera directly, not through the view.
        CameraManager.switchCamera();
    }

    public void savePicture(File file, PictureSaveTask.SaveCallback callback) {
        PictureSaveTask task = new PictureSaveTask(file, callback);
        CameraState.magicBaseView.savePicture(task);
    }

    public void resumeCamera() {
        if (CameraState.magicBaseView instanceof MagicCameraView) {
            ((MagicCameraView) CameraState.magicBaseView).onResume();
        }
    }

}
