/*
 * Drives the update-now path inside MainActivity. The test shows the dialog through
 * activity.updateViewModel, clicks confirm, and checks that a system DownloadManager request is
 * enqueued, its id is kept in DownloadStore and a progress dialog is shown. It then sends the
 * completion and notification-click broadcasts the system would send, and checks the installer and
 * downloads-list intents. setUp installs the downloads provider package before building a fresh
 * activity for each test, and tearDown destroys that activity.
 */
package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import app.update.store.DownloadStore;

import com.mm.supercamera.MainActivity;
import com.mm.supercamera2.R;
import com.mm.update.bean.UpdateModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateDownloadTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // a real phone has the system downloads provider, enabled
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        shadowOf(app.getPackageManager()).installPackage(downloads);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // Destroying the activity ends the lifecycle that setUp started, so the next test begins
        // with a new one.
        controller.destroy();
    }

    /**
     * Shows the dialog for the given link, presses confirm, then idles the main looper so any work
     * the click posted has run before the test checks the result; only the link differs between
     * the tests.
     */
    private void clickUpdateNow(String link) {
        UpdateModel model = new UpdateModel();
        model.info = "new version";
        model.link = link;
        activity.updateViewModel.showUpdateDialog(activity, model);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Robolectric delivers the broadcast through the main looper, so idling it here means the
     * receivers have run when this returns.
     */
    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void updateNowDownloadsThenInstalls() {
        clickUpdateNow("http://127.0.0.1/super_camera.apk");
        ProgressDialog progress = activity.updateViewModel.getProgressDialog();
        assertTrue(progress.isShowing());
        // The stored id is the one the shadow DownloadManager handed out, so getRequest finds the
        // request: its URI must be the link and its destination file must be named update.apk.
        long id = DownloadStore.getDownloadId(app);
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(dm).getRequest(id));
        assertEquals(Uri.parse("http://127.0.0.1/super_camera.apk"), request.getUri());
        assertEquals("update.apk", request.getDestination().getLastPathSegment());

        // the system download manager finishes it and broadcasts its id
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The broadcast carries the stored id; only then must the progress dialog close and the
        // installer start (UpdateManagerTest shows that a different id is ignored).
        broadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        assertFalse(progress.isShowing());
        // The install intent is ACTION_VIEW with the package-archive MIME type, on the download
        // manager's own URI for the file rather than a file path.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(dm.getUriForDownloadedFile(id), install.getData());

        // A click on the download notification carries no id and must open the system downloads
        // list.
        broadcast(new Intent(DownloadManager.ACTION_NOTIFICATION_CLICKED));
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void emptyLinkToastsError() {
        // An empty link must stop before anything starts: the update_url_error toast, no progress
        // dialog, and DownloadStore still at -1, which is what it returns when no id has been
        // saved.
        clickUpdateNow("");
        assertTrue(ShadowToast.showedToast(app.getString(R.string.update_url_error)));
        assertNull(activity.updateViewModel.getProgressDialog());
        assertEquals(-1, DownloadStore.getDownloadId(app));
    }
}
