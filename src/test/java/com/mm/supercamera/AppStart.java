/*
 * Runs the app as a launcher would, not as an assertion test. start loads the init server settings
 * from a properties file and starts InitServer. It then launches, saves a screenshot, prints the
 * final screen's class and any toast, and stops the server in a finally block. launch calls
 * givePhone before building any activity, so the signature and the network are in place from the
 * first setup. launch and givePhone are public static so other code can reuse them.
 */
package com.mm.supercamera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import initserver.InitServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (see README): the phone's launcher under Robolectric. It runs the init server
 * stand-in, gives the phone what a real one has (the installed app's signature, a network), starts
 * the app's launcher activity, follows the activity it opens, and saves a PNG of the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** The certificate the installed app is signed with on this phone. */
    public static final String APP_CERTIFICATE = "53757065722043616d657261207369676e696e67206365727469666963617465";

    @Test
    public void start() throws Exception {
        // Robolectric's log goes to standard output, so the app's logs appear on the run's
        // console.
        ShadowLog.stream = System.out;
        Properties settings = new Properties();
        // The settings path and the PNG path come from the init.settings and start.png system
        // properties, with defaults relative to the working directory.
        try (InputStream in = new FileInputStream(System.getProperty("init.settings", "stubs/server/init-server.properties"))) {
            settings.load(in);
        }
        // The server runs through launch and the screenshot and is stopped in finally, even if
        // either throws.
        InitServer server = InitServer.start(settings);
        try {
            Activity home = launch();
            File png = new File(System.getProperty("start.png", "target/start/home.png")).getAbsoluteFile();
            screenshot(home, png);
            System.out.println("Screen: " + home.getClass().getName() + ", saved to " + png);
            // Only the latest toast is printed, and only if there is one.
            Toast toast = ShadowToast.getLatestToast();
            if (toast != null) {
                System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            }
        } finally {
            server.stop();
        }
    }

    /** Starts the launcher activity, follows what it opens, and lets the init answer arrive. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        givePhone(app);
        // getLaunchIntentForPackage resolves the launcher activity declared in the manifest, so
        // the run starts where a real launcher would.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = start(intent);
        Intent next;
        // A finishing activity that started another is a hop, such as a splash opening home. The
        // loop builds each next activity until one stays open or a finishing one started nothing.
        while (activity.isFinishing() && (next = shadowOf(activity).getNextStartedActivity()) != null) {
            activity = start(next);
        }
        // Waits up to 5000 ms of real time for a dialog or toast, idling the main looper every 50
        // ms so callbacks posted from other threads get to run. If neither appears the loop simply
        // ends, and the final idle flushes anything posted during the last sleep.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end && ShadowDialog.getLatestDialog() == null
                && ShadowToast.getLatestToast() == null) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** What a real phone has and Robolectric's lacks: the app's signature and an active network. */
    public static void givePhone(Application app) throws Exception {
        // Gives the installed package's mutable info a single Signature built from the
        // APP_CERTIFICATE hex string, replacing whatever signatures it had.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(APP_CERTIFICATE)};
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is reported as connected Wi-Fi with subtype 0 and marked available.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws Exception {
        // The activity class is loaded by name from the intent's component, so each hop starts
        // whichever activity the previous one asked for.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Draws the activity's window, and a dialog over it when one shows, into a PNG. */
    private static void screenshot(Activity activity, File png) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which setup has already measured.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            // Centres the dialog over the window: a 1080-wide window and a 900-wide dialog give x
            // = (1080 - 900) / 2 = 90, and the same rule applies to height.
            canvas.translate((bitmap.getWidth() - dialogView.getWidth()) / 2f, (bitmap.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        // The parent directories, for example target/start, are created before the file is opened.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
