/*
 * Handles the home screen's actions: opening the in-app camera or the system camera once camera
 * and storage permissions are granted, picking a gallery image, opening the crop screen, and
 * starting billing. Each camera or gallery action also logs a Firebase Analytics event. The
 * system-camera route stores the capture Uri and path in imageUri and imagePath so that the
 * activity can read them when the camera result returns.
 */
package app.home;

import androidx.lifecycle.ViewModel;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import app.util.ResourceUtils;
import app.util.ToastUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.mm.basic.CameraApplication;
import com.mm.corelogic.R;
import com.mm.croppicture.CropPictureActivity;
import com.mm.magiccamera.activity.CameraActivity;

import java.util.List;

public class HomeViewModel extends ViewModel {

    /**
     * Hold the last capture target; only openSystemCamera and the static setters write them, and
     * they survive configuration changes along with the ViewModel.
     */
    public Uri imageUri;
    public String imagePath;

    public HomeViewModel() {
    }

    /**
     * The permission check runs asynchronously, so the analytics event below is logged at once,
     * whether or not the camera is opened later.
     */
    public void openMagicCamera(final Activity activity) {
        // Dexter is used to handle the permissions.
        Dexter.withActivity(activity)
                .withPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) { // Checks permission status.
                            CameraActivity.start(activity);
                        } else {
                            ToastUtils.show(CameraApplication.getInstance(), ResourceUtils.getString(activity, R.string.permission_camera_storage_tip));
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions
                            , PermissionToken token) {
                        // Goes straight on to the system dialog without showing an explanation
                        // first.
                        token.continuePermissionRequest();
                    }
                }).check();

        // Sending analytics to Firebase.
        Bundle params = new Bundle();
        FirebaseAnalytics.getInstance(activity).logEvent("home_magic_camera", params);
    }

    public void pickPhoto(final Activity activity) {
        // The picked image comes back to the activity's onActivityResult under request code 1.
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(photoPickerIntent, 1);

        // Sending analytics to Firebase.
        Bundle params = new Bundle();
        FirebaseAnalytics.getInstance(activity).logEvent("home_photo_click", params);
    }

    public void openSystemCamera(final Activity activity) {
        // Dexter is used to handle the permissions.
        Dexter.withActivity(activity)

                .withPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) { // Checks permission status.
                            CameraCapture mCameraCapture = new CameraCapture();
                            mCameraCapture.launchCamera(activity);
                            // launchCamera has already chosen its output Uri and path before it
                            // returns, so both are read right away; the path is null on Android Q
                            // and later.
                            imageUri = mCameraCapture.getCaptureUri();
                            imagePath = mCameraCapture.getCapturePath();
                        } else {
                            // Denying either permission shows a tip and leaves the previous
                            // imageUri and imagePath unchanged.
                            ToastUtils.show(CameraApplication.getInstance(), ResourceUtils.getString(activity, R.string.permission_camera_storage_tip));
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                                   PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();

        // Sending analytics to Firebase.
        Bundle params = new Bundle();
        FirebaseAnalytics.getInstance(activity).logEvent("home_system_camera", params);
    }

    public void openCropPicture(Activity activity) {
        Intent intent = new Intent(activity, CropPictureActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Static setter that returns the value it stored, so a caller can assign it and use it in one
     * expression.
     */
    public static String setImagePath(HomeViewModel mHomeViewModel, String imagePath) {
        mHomeViewModel.imagePath = imagePath;
        return imagePath;
    }

    public static Uri setImageUri(HomeViewModel mHomeViewModel, Uri imageUri) {
        mHomeViewModel.imageUri = imageUri;
        return imageUri;
    }

    public String getImagePath() {
        return imagePath;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    /**
     * Only opens the billing connection; the product query and purchase flow follow from
     * BillingManager's own callbacks.
     */
    public void startBilling(Activity activity, BillingManager billingManager) {
        billingManager.startConnection(activity);
    }
}
