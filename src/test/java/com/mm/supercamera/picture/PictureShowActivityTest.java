/*
 * Checks PictureShowActivity against the intent that startWithUris builds: one list child per path
 * in imgUris, a sliding tip toast, a save button that copies each picture into the media store and
 * finishes, and an isShowSave false extra that hides that button. picture() writes the small PNG
 * files the paths point to.
 */
package com.mm.supercamera.picture;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import app.camera.common.utils.FakeMediaProvider;
import app.util.ClickThrottle;

import com.mm.supercamera2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PictureShowActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Writes a blank 4x4 PNG to the cache dir and returns its path; the content is arbitrary but
     * is later compared byte for byte with the saved copy.
     */
    private String picture(String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** The picture screen's intent, as startWithUris builds it. */
    private Intent intentFor(String... paths) {
        return new Intent(app, PictureShowActivity.class).putExtra("imgUris", new ArrayList<>(Arrays.asList(paths)));
    }

    @Test
    public void showsEachPictureAndSavesThemIntoTheGallery() throws Exception {
        FakeMediaProvider media = FakeMediaProvider.install();
        String first = picture("first.png"), second = picture("second.png");
        PictureShowActivity activity = Robolectric.buildActivity(PictureShowActivity.class, intentFor(first, second))
                .setup().get();
        // Two paths must give exactly two children in the picture list.
        assertEquals(2, activity.binding.pictureList.getChildCount());
        assertTrue(ShadowToast.showedToast(app.getString(R.string.show_pictures_sliding_tip)));

        // The static throttle time is cleared so the save click is not held back by an earlier
        // one.
        ClickThrottle.lastClickTime = 0;
        activity.binding.saveText.performClick();
        // media.files keeps the order of imgUris, and each saved file must be byte-identical to
        // its source.
        assertEquals(2, media.files.size());
        assertArrayEquals(Files.readAllBytes(new File(first).toPath()), Files.readAllBytes(media.files.get(0).toPath()));
        assertArrayEquals(Files.readAllBytes(new File(second).toPath()), Files.readAllBytes(media.files.get(1).toPath()));
        assertTrue(ShadowToast.showedToast(app.getString(R.string.save_successful)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveCanBeHiddenAndBackCloses() throws Exception {
        // With isShowSave false the save text must be GONE, and the back image alone must finish
        // the screen.
        Intent intent = intentFor(picture("one.png")).putExtra("isShowSave", false);
        PictureShowActivity activity = Robolectric.buildActivity(PictureShowActivity.class, intent).setup().get();
        assertEquals(View.GONE, activity.binding.saveText.getVisibility());

        activity.binding.backImage.performClick();
        assertTrue(activity.isFinishing());
    }
}
