/*
 * Runs the camera feature in one order. The home magic camera tile opens CameraActivity, whose
 * setup opens and previews a camera held by CameraManager. The filter button changes
 * MagicCameraView's filter type, and the switch button releases the camera and opens another. The
 * shutter saves a JPEG and opens PictureShowActivity with its path, and pause releases the camera.
 * Each step relies on the state left by the one before, so they share one activity and must stay
 * in this order.
 */
package com.mm.magiccamera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Looper;

import app.databinding.MainActivityBinding;
import app.util.ClickThrottle;

import camera.filter.type.FilterType;
import camera.hardware.CameraManager;

import com.mm.supercamera.MainActivity;
import com.mm.supercamera.picture.PictureShowActivity;
import com.mm.supercamera2.R;
import com.seu.magicfilter.widget.MagicCameraView;

import java.io.FileInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    @Test
    public void magicCameraTileTakesAPictureAndShowsIt() throws Exception {
        // Camera and storage permissions are granted on the application before anything starts,
        // since the flow opens the camera and writes a picture file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The static throttle time is cleared so an earlier click cannot hold back this one.
        ClickThrottle.lastClickTime = 0;
        ((MainActivityBinding) main.binding).mboundView1.performClick();
        // Idling the main looper before reading the started intent lets any work the click posted
        // run first.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class, intent).setup();
        CameraActivity activity = controller.get();
        // After setup, CameraManager must hold an open camera that is previewing.
        Camera camera = CameraManager.getCamera();
        assertNotNull(camera);
        assertTrue(shadowOf(camera).isPreviewing());

        activity.findViewById(R.id.camera_filter_btn).performClick();
        // One click on the filter button must move the view's filterType to GRAY.
        assertEquals(FilterType.GRAY, ((MagicCameraView) activity.findViewById(R.id.camera_view)).filterType);

        // The last opened id is recorded before the switch. Afterwards the old Camera must be
        // released and a different id opened, and camera is fetched again because the old object
        // is finished.
        int cameraId = ShadowCamera.getLastOpenedCameraId();
        activity.findViewById(R.id.camera_switch_btn).performClick();
        assertTrue(shadowOf(camera).isReleased());
        assertNotEquals(cameraId, ShadowCamera.getLastOpenedCameraId());
        camera = CameraManager.getCamera();
        assertTrue(shadowOf(camera).isPreviewing());

        // Running the save task inline means that idling the looper afterwards delivers its result
        // and the start of PictureShowActivity.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity.findViewById(R.id.camera_shutter_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureShowActivity.class.getName(), shown.getComponent().getClassName());
        // The options record the decoded image's MIME type, which must be JPEG.
        BitmapFactory.Options options = new BitmapFactory.Options();
        try (FileInputStream in = new FileInputStream(shown.getStringArrayListExtra("imgUris").get(0))) {
            BitmapFactory.decodeStream(in, null, options);
        }
        assertEquals("image/jpeg", options.outMimeType);

        // Pausing must release the camera and clear CameraManager's reference; stop and destroy
        // then complete the lifecycle.
        controller.pause();
        assertNull(CameraManager.getCamera());
        assertTrue(shadowOf(camera).isReleased());
        controller.stop().destroy();
    }
}
