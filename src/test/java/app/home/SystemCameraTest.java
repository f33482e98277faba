/*
 * Checks the system camera path from MainActivity. With both permissions granted, the click must
 * launch ACTION_IMAGE_CAPTURE with request code 2 and a MediaStore output Uri, and after the
 * result the picture screen must open with that row's file path. Without the permissions, Dexter's
 * own screen asks, and a denial must show the permission tip toast and close that screen.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;

import app.camera.common.utils.FakeMediaProvider;
import app.databinding.MainActivityBinding;
import app.util.ClickThrottle;

import com.karumi.dexter.DexterActivity;
import com.mm.supercamera.MainActivity;
import com.mm.supercamera.picture.PictureShowActivity;
import com.mm.supercamera2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SystemCameraTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private FakeMediaProvider media;
    private MainActivity activity;

    @Before
    public void setUp() {
        media = FakeMediaProvider.install();
        // The phone has a camera app.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        // Registers a resolvable camera activity for ACTION_IMAGE_CAPTURE, so a lookup for a
        // handler finds one.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // The activity is built after the provider and resolver setup, so it sees both when it
        // starts.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void clickCamera() {
        ClickThrottle.lastClickTime = 0;
        ((MainActivityBinding) activity.binding).mboundView4.performClick();
    }

    @Test
    public void grantedTakesAPictureAndShowsIt() throws Exception {
        // Granting both permissions up front lets the click skip Dexter's request screen.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        clickCamera();

        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // Request code 2 sets the capture result apart from the gallery pick, which uses 1.
        assertEquals(2, capture.requestCode);
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera app writes its picture to the output Uri and returns.
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            // These bytes land in the FakeMediaProvider file behind the output Uri, which shows
            // that the Uri is one of its rows.
            out.write(new byte[]{1, 2, 3});
        }
        // The data Intent is null, as a camera app writing to EXTRA_OUTPUT may return. The app has
        // to rely on the output Uri it kept.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);

        Intent show = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureShowActivity.class.getName(), show.getComponent().getClassName());
        // media.file maps the output Uri back to its backing file, so the expected path is the one
        // the camera wrote.
        assertEquals(Collections.singletonList(media.file(output).getPath()), show.getStringArrayListExtra("imgUris"));
    }

    @Test
    public void deniedToastsTheTip() {
        // Not granted: Dexter asks through its own screen, and the user denies.
        clickCamera();
        // Without grants, the click starts DexterActivity instead of the camera. The test builds
        // that activity from the started Intent.
        Intent dexter = shadowOf(activity).getNextStartedActivity();
        DexterActivity asking = Robolectric.buildActivity(DexterActivity.class, dexter).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        // Both entries are denied, one for each permission Dexter asked for.
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        assertTrue(ShadowToast.showedToast(app.getString(R.string.permission_camera_storage_tip)));
        // After the denial, Dexter's screen must be finishing and the tip must have been toasted.
        assertTrue(asking.isFinishing());
    }
}
