/*
 * Checks that PictureSaveTask reports failure through its callback with a null path when it cannot
 * write the file, here because the missing directory under the files dir is never created.
 */
package camera.filter.task;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class PictureSaveTaskTest {

    @Test
    public void reportsAFileItCannotWrite() {
        // Replacing the executor with Runnable::run runs the background work at once on this
        // thread, and idling the main looper then delivers the callback. The callback writes into
        // a one-element array, a holder a lambda may change, and its starting value shows whether
        // it ran at all.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "missing/picture.jpg");
        String[] saved = {"not called"};
        new PictureSaveTask(file, path -> saved[0] = path).execute(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(saved[0]);
        assertFalse(file.exists());
    }
}
