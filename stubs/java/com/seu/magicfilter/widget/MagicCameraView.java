// Stand-in for MagicFilter's filter camera view: runs the camera preview through CameraManager on the
// TextureView of MagicBaseView while the screen is resumed, and releases the camera when paused.
package com.seu.magicfilter.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import com.seu.magicfilter.widget.base.MagicBaseView;

import camera.hardware.CameraManager;

public class MagicCameraView extends MagicBaseView implements TextureView.SurfaceTextureListener {

    public MagicCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void onResume() {
        CameraManager.openCurrentCamera();
        // no texture yet: the preview starts without one and gets it in onSurfaceTextureAvailable
        CameraManager.setPreviewTexture(getSurfaceTexture());
    }

    public void onPause() {
        CameraManager.releaseCamera();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        CameraManager.setPreviewTexture(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
