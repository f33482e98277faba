/*
 * Starts the system camera app with an output location that it prepares first. On Android Q and
 * later that location is an empty MediaStore image entry; on older releases it is a
 * timestamp-named file in the app's external pictures folder, exposed through a FileProvider on N
 * and later. launchCamera records the chosen Uri and, for the file route, its path in public
 * fields that the caller reads back with the getters after the call.
 */
package app.home;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CameraCapture {

    /**
     * Set only on the file route below Q; it stays null on Q and later, where only mCaptureUri is
     * known.
     */
    public String mCapturePath;

    /**
     * Assigned on every launch where a camera app exists, and set to null when no location could
     * be made.
     */
    public Uri mCaptureUri;

    public String getCapturePath() {
        return mCapturePath;
    }

    public Uri getCaptureUri() {
        return mCaptureUri;
    }


    public void launchCamera(Activity activity) {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // When no activity can take pictures nothing happens, and both fields keep their previous
        // values.
        if (cameraIntent.resolveActivity(activity.getPackageManager()) != null) {
            Uri photoUri = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                photoUri = createMediaUri(activity);
            } else {
                File photoFile = null;
                try {
                    // A failure while creating the file, including a null storage folder, is
                    // caught below and leaves photoFile null, so no intent is sent.
                    photoFile = createImageFile(activity);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                if (photoFile != null) {
                    mCapturePath = photoFile.getAbsolutePath();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        photoUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photoFile);
                    } else {
                        photoUri = Uri.fromFile(photoFile);
                    }
                }
            }

            mCaptureUri = photoUri;
            if (photoUri != null) {
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // The result returns to the activity's onActivityResult with request code 2; the
                // photo is at the Uri saved above, not in the returned intent.
                activity.startActivityForResult(cameraIntent, 2);
            }
        }
    }

    public final File createImageFile(Activity activity) {
        // Create the image file name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());

        // getExternalFilesDir returns null when shared storage is unavailable; exists() then
        // throws, and launchCamera catches that.
        File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (!storageDir.exists()) {
            // mkdir creates only the last folder level.
            storageDir.mkdir();
        }

        // The name is the timestamp to the second with no extension, so two captures within the
        // same second get the same file.
        File image = new File(storageDir, timeStamp);
        String state = androidx.core.os.EnvironmentCompat.getStorageState(image);
        // Returns null when the storage holding the file isn't mounted, which makes launchCamera
        // skip the launch.
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            return null;
        }

        return image;
    }

    public final Uri createMediaUri(Activity activity) {
        Uri uri;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Empty ContentValues let MediaStore choose the name and defaults; insert may return
            // null, which also stops the launch.
            uri = activity.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        } else { // External bad storage.
            uri = activity.getContentResolver().insert(
                    MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                    new ContentValues()
            );
        }

        return uri;
    }
}
