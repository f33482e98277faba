/*
 * Tests UpdateManager.checkAndDownload against the id kept in DownloadStore and the shadow system
 * DownloadManager. The cases are a finished valid apk, a finished file that is not an apk, a
 * failed download, an id the manager does not know, and a disabled downloads provider.
 * storedDownload and writeDownloadedFile set up the state that checkAndDownload reads, and
 * assertEnqueuedAgain checks the id it leaves behind. The class subscribes itself on the default
 * EventBus in setUp to collect every ApiException posted; tearDown must unregister it, or a stale
 * subscriber would stay on the shared bus.
 */
package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;

import app.network.exception.ApiException;
import app.update.model.UpdateRequest;
import app.update.store.DownloadStore;

import com.mm.supercamera2.R;
import com.mm.update.ApkInstallReceiver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

    private static final String DOWNLOADS = "com.android.providers.downloads";
    private static final String LINK = "http://127.0.0.1/super_camera.apk";

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ApiException> events = new ArrayList<>();
    private DownloadManager dm;
    private UpdateRequest request;

    /**
     * EventBus calls this for each ApiException posted while the test is registered; the list lets
     * a test check both the count and the code of the events.
     */
    @Subscribe
    public void onEvent(ApiException event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = DOWNLOADS;
        shadowOf(app.getPackageManager()).installPackage(downloads);
        dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // One request, for LINK, is shared by every checkAndDownload call in a test, so every new
        // enqueue must point at LINK.
        request = new UpdateRequest.Builder(app).withUrl(LINK).build();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    // a download the system download manager holds with the given status, stored as the update's
    private long storedDownload(int status) {
        // The id comes from the shadow's own enqueue so that getRequest can find it; setting the
        // status afterwards fakes how far the download got.
        long id = dm.enqueue(new DownloadManager.Request(Uri.parse(LINK)));
        shadowOf(shadowOf(dm).getRequest(id)).setStatus(status);
        DownloadStore.saveDownloadId(app, id);
        return id;
    }

    /**
     * Writes update.apk in the app's external Downloads directory, replacing earlier content; in
     * the first test that content alone decides between installing and downloading again.
     */
    private void writeDownloadedFile(byte[] bytes) throws IOException {
        try (FileOutputStream out = new FileOutputStream(new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk"))) {
            out.write(bytes);
        }
    }

    @Test
    public void storedDownloadStatusBranches() throws IOException {
        // finished with a valid apk: completion posted and installed, nothing enqueued
        long id = storedDownload(DownloadManager.STATUS_SUCCESSFUL);
        // The test app's own package file is a real apk, so it serves as valid downloaded content.
        writeDownloadedFile(Files.readAllBytes(new File(app.getPackageResourcePath()).toPath()));
        UpdateManager.getInstance().checkAndDownload(app, request);
        // This is the only event expected in the whole test (checked at the end), so the later
        // branches must post nothing.
        assertEquals(1, events.get(0).code);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(dm.getUriForDownloadedFile(id), install.getData());
        // A valid finished download keeps its stored id, and the installer opens the download
        // manager's URI for it.
        assertEquals(id, DownloadStore.getDownloadId(app));

        // finished but not an apk: removed and enqueued again
        writeDownloadedFile("not an apk".getBytes());
        UpdateManager.getInstance().checkAndDownload(app, request);
        assertNull(shadowOf(dm).getRequest(id));
        assertEnqueuedAgain(id);

        // failed, and unknown to the download manager: enqueued again
        id = storedDownload(DownloadManager.STATUS_FAILED);
        UpdateManager.getInstance().checkAndDownload(app, request);
        assertEnqueuedAgain(id);
        // 999 was never enqueued, so the download manager has no entry for it; this must be
        // handled like a failure and downloaded afresh.
        DownloadStore.saveDownloadId(app, 999);
        UpdateManager.getInstance().checkAndDownload(app, request);
        assertEnqueuedAgain(999);
        assertEquals(1, events.size());
    }

    /**
     * A new enqueue must have replaced the old entry: the stored id differs from oldId and names a
     * download-manager request for LINK.
     */
    private void assertEnqueuedAgain(long oldId) {
        long newId = DownloadStore.getDownloadId(app);
        assertNotEquals(oldId, newId);
        assertEquals(Uri.parse(LINK), shadowOf(shadowOf(dm).getRequest(newId)).getUri());
    }

    @Test
    public void receiverIgnoresAnotherDownload() {
        long id = storedDownload(DownloadManager.STATUS_SUCCESSFUL);
        // The broadcast names id + 1, an id the store does not hold, so the receiver must neither
        // post an event nor start an installer, even though the stored download has finished.
        new ApkInstallReceiver().onReceive(app, new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1));
        assertTrue(events.isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void disabledDownloadComponentOpensItsSettings() {
        // Switches off, as a user would, the provider installed in setUp. checkAndDownload must
        // then show the system_download_component_disable toast and open that package's
        // app-details screen through a package: URI, not enqueue anything, leaving DownloadStore
        // at -1.
        app.getPackageManager().setApplicationEnabledSetting(DOWNLOADS, PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, 0);
        UpdateManager.getInstance().checkAndDownload(app, request);
        assertEquals(app.getString(R.string.system_download_component_disable), ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:" + DOWNLOADS), settings.getData());
        assertEquals(-1, DownloadStore.getDownloadId(app));
    }
}
