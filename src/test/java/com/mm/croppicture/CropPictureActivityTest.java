/*
 * Follows the crop flow from the home screen. The crop tile on MainActivity opens
 * CropPictureActivity, which at once asks for a gallery pick; the test answers that request
 * through ShadowActivity.receiveResult. FakeMediaProvider is installed before any activity and
 * records in its files list each file added to the media store, so the tests find both the picked
 * picture and the saved crop there. setUp must reach the pending pick before each test supplies a
 * result.
 */
package com.mm.croppicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.provider.MediaStore;

import app.camera.common.utils.FakeMediaProvider;
import app.databinding.MainActivityBinding;
import app.util.ClickThrottle;

import com.mm.supercamera.MainActivity;
import com.mm.supercamera.picture.PictureShowActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CropPictureActivityTest {

    private FakeMediaProvider media;
    private MainActivity home;
    private CropPictureActivity crop;
    private ShadowActivity.IntentForResult pick;

    @Before
    public void openCropFromHome() {
        media = FakeMediaProvider.install();
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The throttle's static last-click time is cleared so a click from an earlier test cannot
        // hold this one back.
        ClickThrottle.lastClickTime = 0;
        ((MainActivityBinding) home.binding).mboundView2.performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(CropPictureActivity.class.getName(), opened.getComponent().getClassName());
        // The crop screen is built from the exact intent home sent, so it sees the same extras.
        crop = Robolectric.buildActivity(CropPictureActivity.class, opened).setup().get();
        // Its first act is a pick from external images; the request is kept in pick so that each
        // test answers that exact request.
        pick = shadowOf(crop).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        // Clears the started-activity queue so the tests see only what happens after the pick
        // result.
        shadowOf(home).clearNextStartedActivities();
    }

    @Test
    public void pickedPictureIsCroppedSavedAndShown() throws Exception {
        // A 300x200 picture: red 50 px bands left and right of a green 200x200 middle.
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        int[] green = new int[200 * 200];
        Arrays.fill(green, Color.GREEN);
        // Writes the 200x200 green block at x = 50, y = 0, leaving columns 0 to 49 and 250 to 299
        // red.
        picture.setPixels(green, 0, 200, 50, 0, 200, 200);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picked file becomes entry 0 of media.files, so the saved crop is expected as entry
        // 1.
        shadowOf(crop).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(media.add(file)));

        assertTrue(crop.isFinishing());
        String cropPath = media.files.get(1).getPath();
        Bitmap saved;
        try (FileInputStream in = new FileInputStream(cropPath)) {
            saved = BitmapFactory.decodeStream(in);
        }
        // A centred square crop of 300x200 keeps the shorter side: 200x200 from x = (300 - 200) /
        // 2 = 50, exactly the green block.
        assertEquals(200, saved.getWidth());
        assertEquals(200, saved.getHeight());
        // Centred: neither red band is in it.
        assertTrue(Color.red(saved.getPixel(0, 0)) < 30 && Color.red(saved.getPixel(199, 199)) < 30);
        // The picture screen must open with the crop's path as the only imgUris entry.
        Intent show = shadowOf(home).getNextStartedActivity();
        assertEquals(PictureShowActivity.class.getName(), show.getComponent().getClassName());
        assertEquals(Collections.singletonList(cropPath), show.getStringArrayListExtra("imgUris"));
    }

    @Test
    public void cancelledPickFinishesWithNothingPosted() {
        // A cancelled pick with no data must finish the crop screen without adding a file or
        // opening another screen.
        shadowOf(crop).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);

        assertTrue(crop.isFinishing());
        assertTrue(media.files.isEmpty());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
