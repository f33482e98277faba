/*
 * Writes one Bitmap as a JPEG file off the main thread and reports the outcome. AsyncTask runs
 * doInBackground on a worker thread, then delivers its return value to onPostExecute on the main
 * thread. onPostExecute passes that value to the callback.
 */
package camera.filter.task;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PictureSaveTask extends AsyncTask<Bitmap, Void, String> {

    private final File file;

    private final SaveCallback callback;

    public PictureSaveTask(File file, SaveCallback callback) {
        this.file = file;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Bitmap... bitmaps) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Only the first bitmap is used, and it must be present. Quality 100 is the highest
            // JPEG setting, and a false from compress yields null just as an IOException does.
            return bitmaps[0].compress(Bitmap.CompressFormat.JPEG, 100, out) ? file.getPath() : null;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String path) {
        // This runs on the main thread, so the callback can touch views directly.
        callback.onSaved(path);
    }

    public interface SaveCallback {
        // path is null when the picture could not be saved
        void onSaved(String path);
    }
}
