/*
 * Home screen that starts the camera, gallery, crop and billing flows through HomeViewModel and
 * shows any picture that comes back in PictureShowActivity. onCreate binds the layout, registers
 * with EventBus and then calls initViews, which builds both view models and subscribes to init
 * data; that data decides whether the update dialog and the banner ad appear. Pictures come back
 * two ways: through onActivityResult with request codes 1 and 2, and through EventBus events with
 * code 2. Both paths end in handleGalleryResult or a direct file path. The EventBus registration
 * made in onCreate is dropped in onDestroy, together with any open billing connection.
 */
package com.mm.supercamera;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;

import app.util.ResourceUtils;
import app.util.ToastUtils;
import app.network.exception.ApiException;
import app.util.ClickThrottle;
import app.util.DialogUtils;
import app.home.BillingManager;
import app.home.HomeViewModel;
import app.databinding.MainActivityBindingBase;
import app.init.InitViewModel;
import app.update.UpdateDialog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mm.basic.CameraApplication;
import com.mm.basic.ui.BaseActivity;
import com.mm.supercamera.init.AdMobModel;
import com.mm.supercamera.init.InitBean;
import com.mm.supercamera.picture.PictureShowActivity;
import com.mm.supercamera2.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    public InitViewModel initViewModel;
    public HomeViewModel cameraViewModel;
    public MainActivityBindingBase binding;

    public UpdateDialog updateViewModel;
    public BillingManager billingManager;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
     * the first press always shows the toast.
     */
    public long lastBackPressTime;

    /**
     * Must run after binding is set, because it writes the version text.
     * AndroidViewModelFactory.create builds a new instance on every call instead of fetching one
     * kept by this activity.
     */
    public final void initViews() {
        initViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(CameraApplication.getInstance()).create(InitViewModel.class);
        cameraViewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(CameraApplication.getInstance()).create(HomeViewModel.class);
        // Safe to call before updateViewModel is assigned below, because LiveData only delivers to
        // an owner that is at least STARTED, and this runs during onCreate.
        observeInitData();
        binding.versionText.setText(ResourceUtils.formatString(this, R.string.home_version, "2.0"));
        updateViewModel = new UpdateDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (data != null) {
                Uri imageUri = data.getData();
                handleGalleryResult(imageUri);
            }
        } else if (requestCode == 2) {
            // From Q on, the capture is a MediaStore Uri resolved through handleGalleryResult.
            // Earlier it is a plain file path, which opens only if it is an existing, non-empty
            // file, so a missing or zero-length file shows nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                handleGalleryResult(cameraViewModel.getImageUri());
            } else {
                File originalFile = new File(cameraViewModel.getImagePath());
                if (originalFile.exists() && originalFile.isFile() && originalFile.length() > 0) {
                    ArrayList<String> imageUris = new ArrayList<>();
                    imageUris.add(cameraViewModel.getImagePath());
                    PictureShowActivity.startWithUris(this, imageUris);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor("#FFD300");
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        binding.setActivity(this);
        // Paired with the unregister in onDestroy; onEvent runs on the main thread because of its
        // annotation.
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (billingManager != null) {
            billingManager.endConnection();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ApiException event) {
        if (event == null) {
            return;
        }
        switch (event.code) {
            case 2: // picture result
                handleGalleryResult((Uri) event.body);
                break;
            case 1: // download completed
                DialogUtils.dismissDialog(this, updateViewModel.getProgressDialog());
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // press back twice within two seconds to exit
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtils.show(this, ResourceUtils.getString(this, R.string.exit_app_tip));
                lastBackPressTime = System.currentTimeMillis();
            } else {
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The click handlers are reached from the layout through binding.setActivity, and each ignores
     * clicks that ClickThrottle reports as too fast.
     */
    public void onMagicCameraClick(View v) {
        if (!ClickThrottle.isFastClick()) {
            cameraViewModel.openMagicCamera(this);
        }
    }

    public void onNormalCameraClick(View v) {
        if (!ClickThrottle.isFastClick()) {
            cameraViewModel.openSystemCamera(this);
        }
    }

    public void onPhotoClick(View v) {
        if (!ClickThrottle.isFastClick()) {
            cameraViewModel.pickPhoto(this);
        }
    }

    public void onRewardClick(View v) {
        if (!ClickThrottle.isFastClick()) {
            cameraViewModel.openCropPicture(this);
        }
    }

    public void onSponsorClick(View v) {
        if (!ClickThrottle.isFastClick()) {
            // Kept in the field so that onDestroy can end its connection.
            billingManager = new BillingManager();
            cameraViewModel.startBilling(this, billingManager);
        }
    }

    /**
     * Called by SplashActivity to open this screen.
     */
    public static void startMainActivity(Context mContext) {
        mContext.startActivity(new Intent(mContext, MainActivity.class));
    }

    public final void observeInitData() {
        // Observes with this activity as owner, so callbacks stop once it is destroyed. A null
        // bean changes nothing. Ad settings whose type equals ADMOB_SHOW load and show the banner,
        // any other type hides it, and missing ad settings leave the layout's own visibility.
        initViewModel.loadInitData(this).observe(this, new Observer<InitBean>() {
            @Override
            public void onChanged(InitBean bean) {
                if (bean != null) {
                    if (bean.update != null) {
                        updateViewModel.showUpdateDialog(MainActivity.this, bean.update);
                    }
                    if (bean.admob != null) {
                        if (bean.admob.type == AdMobModel.ADMOB_SHOW) {
                            loadAd();
                            binding.adView.setVisibility(View.VISIBLE);
                        } else {
                            binding.adView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    /**
     * The listener only logs ad lifecycle callbacks to Firebase Analytics under the callback's
     * name; a load failure also records the error code as a string.
     */
    public final void loadAd() {
        AdRequest adRequest =
                new AdRequest.Builder().build();
        // Start loading the ad in the background.
        binding.adView.loadAd(adRequest);
        binding.adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Bundle params = new Bundle();
                params.putString("errorCode", String.valueOf(errorCode));
                FirebaseAnalytics.getInstance(MainActivity.this).logEvent("onAdFailedToLoad", params);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Bundle params = new Bundle();
                FirebaseAnalytics.getInstance(MainActivity.this).logEvent("onAdOpened", params);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Bundle params = new Bundle();
                FirebaseAnalytics.getInstance(MainActivity.this).logEvent("onAdClicked", params);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Bundle params = new Bundle();
                FirebaseAnalytics.getInstance(MainActivity.this).logEvent("onAdClosed", params);
            }
        });
    }

    /**
     * Resolves a MediaStore Uri to a file path from the DATA column of the first row, then opens
     * that path in PictureShowActivity. A null cursor does nothing. An empty result makes
     * getString throw, which is caught and printed like any other exception, so the screen stays
     * as it is. try-with-resources closes the cursor on every path.
     */
    public final void handleGalleryResult(Uri imageUri) {
        try (Cursor cursor = getContentResolver().query(imageUri, new String[]{MediaStore.Images.Media.DATA},
                    null, null, null)) {
            if (cursor != null) {
                cursor.moveToFirst();
                String imageFilePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                ArrayList<String> imageUris = new ArrayList<>();
                imageUris.add(imageFilePath);
                PictureShowActivity.startWithUris(this, imageUris);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
