/*
 * Checks the gallery path from MainActivity. Clicking the gallery view must start an ACTION_PICK
 * request with code 1. A picked Uri from FakeMediaProvider must open PictureShowActivity with the
 * picture's file path, and the cursor used to read that path must be closed.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import app.camera.common.utils.FakeMediaProvider;
import app.databinding.MainActivityBinding;
import app.util.ClickThrottle;

import com.mm.supercamera.MainActivity;
import com.mm.supercamera.picture.PictureShowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Test
    public void pickedPictureOpensThePictureScreen() {
        FakeMediaProvider media = FakeMediaProvider.install();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        // The file is never written, because the app only needs the row's DATA path, which
        // FakeMediaProvider.query returns.
        Uri picked = media.add(picture);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The static throttle time is reset so this click is not measured against a click from
        // another test.
        ClickThrottle.lastClickTime = 0;
        ((MainActivityBinding) activity.binding).mboundView3.performClick();

        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        assertEquals(1, pick.requestCode);
        // The result is fed back as if the picker returned the chosen row's Uri.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

        Intent show = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureShowActivity.class.getName(), show.getComponent().getClassName());
        // The extra holds the file path resolved through the provider, not the content Uri that
        // was picked.
        assertEquals(Collections.singletonList(picture.getPath()), show.getStringArrayListExtra("imgUris"));
        // A cursor the app leaves open fails this assertion.
        assertTrue(media.lastCursor.isClosed());
    }
}
