/*
 * Drives the filtered camera screen. onCreate builds a CameraController on the layout's
 * MagicCameraView and wires three buttons. onResume and onPause start and stop the camera with the
 * activity. Clicks cycle the filter, switch cameras, or save a JPEG under the app's pictures
 * directory. A save that succeeds opens PictureShowActivity with the saved path.
 */
package com.mm.magiccamera.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

import app.util.ResourceUtils;
import app.util.ToastUtils;

import camera.filter.CameraController;
import camera.filter.task.PictureSaveTask;
import camera.filter.type.FilterType;

import com.mm.basic.ui.BaseActivity;
import com.mm.supercamera.picture.PictureShowActivity;
import com.mm.supercamera2.R;
import com.seu.magicfilter.widget.MagicCameraView;

import java.io.File;
import java.util.ArrayList;

public class CameraActivity extends BaseActivity implements View.OnClickListener {

    public CameraController cameraController;
    public FilterType filterType = FilterType.NONE;
    public Button filterButton;

    public static void start(Context context) {
        context.startActivity(new Intent(context, CameraActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        // The controller has to exist before setFilter below, which uses it.
        cameraController = new CameraController.Builder().build((MagicCameraView) findViewById(R.id.camera_view));
        filterButton = findViewById(R.id.camera_filter_btn);
        filterButton.setOnClickListener(this);
        findViewById(R.id.camera_shutter_btn).setOnClickListener(this);
        findViewById(R.id.camera_switch_btn).setOnClickListener(this);
        // This runs after filterButton is assigned, because setFilter writes the button's label.
        // It applies the starting NONE filter so the controller and the label agree.
        setFilter(filterType);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera follows the activity's visible lifetime: it resumes here and is paused in
        // onPause.
        cameraController.resumeCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        cameraController.pauseCamera();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.camera_filter_btn) {
            FilterType[] types = FilterType.values();
            // The next value wraps to the first. From SEPIA (ordinal 2), (2+1)%3=0 gives NONE.
            setFilter(types[(filterType.ordinal() + 1) % types.length]);
        } else if (id == R.id.camera_switch_btn) {
            cameraController.switchCamera();
        } else if (id == R.id.camera_shutter_btn) {
            takePicture();
        }
    }

    public final void setFilter(FilterType type) {
        filterType = type;
        cameraController.setFilter(type);
        // The label is the camera_filter format string filled with the enum's name, such as GRAY.
        filterButton.setText(ResourceUtils.formatString(this, R.string.camera_filter, type.name()));
    }

    public final void takePicture() {
        // The millisecond timestamp gives each shot its own file name in the app's external
        // pictures directory.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + System.currentTimeMillis() + ".jpg");
        cameraController.savePicture(file, new PictureSaveTask.SaveCallback() {
            @Override
            public void onSaved(String path) {
                // A null path means the save failed, so the user sees camera_save_failed and no
                // screen opens.
                if (path == null) {
                    ToastUtils.show(CameraActivity.this, ResourceUtils.getString(CameraActivity.this, R.string.camera_save_failed));
                    return;
                }
                ArrayList<String> paths = new ArrayList<>();
                paths.add(path);
                // PictureShowActivity takes a list even for a single picture, so the one path is
                // wrapped in a list.
                PictureShowActivity.startWithUris(CameraActivity.this, paths);
            }
        });
    }
}
