/*
 * Runs one round trip with no layout of its own. It asks the gallery picker for a picture, crops
 * the result on return, posts the crop's Uri on the default EventBus, and finishes in every case.
 */
package com.mm.croppicture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import app.camera.common.utils.ImageUtils;
import app.network.exception.ApiException;

import com.mm.basic.ui.BaseActivity;

import org.greenrobot.eventbus.EventBus;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user pick a picture from the gallery, saves the largest centred square of it into the
 * gallery and posts the crop's Uri (ApiException code 2) for the home screen to show.
 */
public class CropPictureActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity already has the picker request outstanding, so the picker is
        // launched only on the first creation.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result with no Uri posts nothing, but the activity still finishes
        // below.
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri cropUri = cropPicture(data.getData());
            if (cropUri != null) {
                EventBus.getDefault().post(new ApiException(2, cropUri));
            }
        }
        finish();
    }

    public final Uri cropPicture(Uri pictureUri) {
        try (InputStream in = getContentResolver().openInputStream(pictureUri)) {
            Bitmap picture = BitmapFactory.decodeStream(in);
            // The square's side is the shorter edge, and the offsets centre it. For a 4000x3000
            // picture, size is 3000, x is (4000-3000)/2=500 and y is 0.
            int size = Math.min(picture.getWidth(), picture.getHeight());
            Bitmap crop = Bitmap.createBitmap(picture, (picture.getWidth() - size) / 2,
                    (picture.getHeight() - size) / 2, size, size);
            // The timestamp in the display name keeps repeated crops from sharing a name.
            Uri cropUri = ImageUtils.insertImage(this, "crop_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = getContentResolver().openOutputStream(cropUri)) {
                crop.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            return cropUri;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
