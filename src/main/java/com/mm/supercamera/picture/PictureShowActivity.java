/*
 * Shows the image paths passed in its intent as a vertical list and can save them all.
 * startWithUris puts the list under the key imgUris. onCreate binds the layout and attaches the
 * back and save listeners, then loadImages reads the extras into imageUris, which the save handler
 * later walks through.
 */
package com.mm.supercamera.picture;

import androidx.databinding.DataBindingUtil;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.util.ResourceUtils;
import app.base.utils.StatusBarUtils;
import app.util.ToastUtils;
import app.util.ClickThrottle;
import app.camera.common.utils.ImageUtils;
import app.databinding.ShowPictureBindingBase;
import app.picture.PictureShowAdapter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.basic.ui.BaseActivity;
import com.mm.supercamera2.R;

import java.util.ArrayList;

@Route(path = "/com/mm/supercamera/picture/PictureShowActivity")
public class PictureShowActivity extends BaseActivity {

    public ShowPictureBindingBase binding;
    public ArrayList<String> imageUris;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTranslucent(this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_picture);
        initListeners();
        loadImages();
    }

    public final void loadImages() {
        // Defaults to true, and startWithUris never sets it, so the save button shows unless
        // another caller passes false.
        boolean isShowSave = getIntent().getBooleanExtra("isShowSave", true);
        binding.saveText.setVisibility(isShowSave ? View.VISIBLE : View.GONE);
        imageUris = getIntent().getStringArrayListExtra("imgUris");
        // A null or empty list leaves the RecyclerView with no adapter. More than one path also
        // shows the swipe hint toast.
        if (imageUris != null && !imageUris.isEmpty()) {
            if (imageUris.size() > 1) {
                ToastUtils.show(this, ResourceUtils.getString(this, R.string.show_pictures_sliding_tip));
            }
            binding.pictureList.setLayoutManager(new LinearLayoutManager(this));
            binding.pictureList.setAdapter(new PictureShowAdapter(imageUris));
        }
    }

    public final void initListeners() {
        binding.backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves each path in list order, then shows the success toast and closes the
                // screen.
                if (!ClickThrottle.isFastClick()) {
                    for (String filePath : imageUris) {
                        ImageUtils.saveImage(PictureShowActivity.this, filePath);
                    }
                    ToastUtils.show(PictureShowActivity.this, ResourceUtils.getString(PictureShowActivity.this, R.string.save_successful));
                    finish();
                }
            }
        });
    }

    public static void startWithUris(Context context, ArrayList<String> imageUris) {
        // Returns for a null context or a null or empty list, so this entry point never opens the
        // screen with nothing to show.
        if (context == null || imageUris == null || imageUris.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, PictureShowActivity.class);
        intent.putExtra("imgUris", imageUris);
        context.startActivity(intent);
    }

}
