/*
 * Opens MainActivity as soon as it is created and finishes itself, so back never returns here.
 */
package com.mm.supercamera.splash;

import android.os.Bundle;

import com.mm.basic.ui.BaseActivity;
import com.mm.supercamera.MainActivity;

public class SplashActivity extends BaseActivity {

    public final void goToMain() {
        MainActivity.startMainActivity(this);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        goToMain();
    }

}
