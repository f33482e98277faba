/*
 * Adds JPEG pictures to the shared gallery. insertImage creates the MediaStore row, and saveImage
 * fills that row by copying a file's bytes through the resolver's output stream.
 */
package app.camera.common.utils;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageUtils {

    /**
     * Adds a new JPEG picture named displayName to the phone's gallery and returns its Uri,
     * ready for the picture's bytes.
     */
    public static Uri insertImage(Context context, String displayName) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Returns the new row's content Uri, or null when the resolver cannot make the row, so
        // callers must check the result before writing.
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Puts the picture at path into the phone's gallery.
     */
    public static void saveImage(Context context, String path) {
        File file = new File(path);
        // The gallery entry takes the file's own name, so a file at pics/IMG_1.jpg is listed as
        // IMG_1.jpg.
        Uri uri = insertImage(context, file.getName());
        try (InputStream in = new FileInputStream(file);
             OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            byte[] buffer = new byte[8192];
            int count;
            // read returns -1 at the end of the stream, which stops the copy; each pass writes
            // only the count actually read.
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
