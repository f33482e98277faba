/*
 * Checks the hop from the splash screen to home, the version line home shows, and that the first
 * back press on home warns instead of leaving.
 */
package com.mm.supercamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.mm.supercamera.splash.SplashActivity;
import com.mm.supercamera2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void splashOpensHomeWithTheVersionLine() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Setup alone must make the splash start MainActivity and finish itself; home is then
        // built from that same intent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, next).setup();
        assertEquals("Version 2.0", home.get().binding.versionText.getText().toString());
        home.destroy();
    }

    @Test
    public void firstBackTellsHowToExit() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // A true return means the back key was consumed, so home stays open and shows the
        // exit_app_tip toast instead.
        assertTrue(home.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(home.get().getString(R.string.exit_app_tip), ShadowToast.getTextOfLatestToast());
        home.destroy();
    }
}
