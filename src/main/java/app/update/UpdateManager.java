/*
 * Decides whether to start, restart or finish an APK update download, based on the id saved in
 * DownloadStore. checkAndDownload first requires the system download component, then queries the
 * saved download through SystemDownloader. No id or no record queues a new download, a failed one
 * is queued again, a finished one is checked and installed, and any other status is left alone.
 * enqueueUpdate carries every new download and reports failure as a toast.
 */
package app.update;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import org.greenrobot.eventbus.EventBus;
import app.network.exception.ApiException;
import app.update.model.UpdateRequest;
import app.update.store.DownloadStore;
import app.util.Logger;
import app.util.ResourceUtils;
import app.util.ToastUtils;

import com.mm.update.ApkInstallReceiver;
import com.mm.update.R;

import java.io.File;

public class UpdateManager {

    private static UpdateManager instance;

    public synchronized static UpdateManager getInstance() {
        if (instance == null) instance = new UpdateManager();
        return instance;
    }

    public UpdateManager() {
    }

    public void checkAndDownload(Context context, UpdateRequest request) {

        // Without the system download component nothing can be queued, so the user is told and
        // DownloadStore handles it before returning.
        if (!DownloadStore.isDownloadComponentEnabled(request.getContext())) {//system download component is disable
            ToastUtils.show(context, ResourceUtils.getString(context, R.string.system_download_component_disable));
            DownloadStore.handleDownloadComponentDisabled(request.getContext());
            return;
        }

        long downloadId = DownloadStore.getDownloadId(request.getContext());
        if (downloadId == -1) {
            enqueueUpdate(request);
        } else {
            SystemDownloader downloader = SystemDownloader.getInstance();
            int status = downloader.queryStatus(request.getContext(), downloadId);
            Logger.debug("sssssssss status = " + status);
            // -1 means the saved id no longer has a row, so a fresh download is queued.
            if (status == -1) {
                enqueueUpdate(request);
            } else {
                // Pending, running and paused statuses match no case, so a download in progress is
                // left to finish without a second one being queued.
                switch (status) {
                    case DownloadManager.STATUS_SUCCESSFUL: {
                        Uri uri = downloader.getDownloadedUri(request.getContext(), downloadId);
                        Uri apkUri = null;
                        if (uri != null) {
                            //get apk file from "/external/Android/data/package_xxx/files/Download/update.apk"
                            if (uri.getScheme().contains("content")) {
                                // A content URI gives no usable file path, so the APK is looked up
                                // under the app's external Download directory and wrapped as a
                                // file URI for the check.
                                File apkFile = request.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS + "/update.apk");
                                if (apkFile != null) apkUri = Uri.parse("file://" + apkFile.getAbsolutePath());
                            } else {
                                apkUri = uri;
                            }

                            if (apkUri != null && DownloadStore.isApkFile(request.getContext(), apkUri.getPath())) {//is a apk file
                                EventBus.getDefault().post(new ApiException(1));
                                ApkInstallReceiver.installApk(request.getContext(), downloadId);
                            } else {//remove it, new enqueue
                                // The finished file is not a valid APK, so its entry is removed
                                // and the download starts over.
                                downloader.getDownloadManager(request.getContext()).remove(downloadId);
                                enqueueUpdate(request);
                            }
                        } else {//download but can't get uri.new enqueue
                            enqueueUpdate(request);
                        }
                    }
                    break;
                    case DownloadManager.STATUS_FAILED:
                        enqueueUpdate(request);
                        break;
                }
            }
        }
    }

    private void enqueueUpdate(UpdateRequest request) {
        // Stays -1 if enqueueDownload throws or rejects the URL, so both cases end in the same
        // toast.
        long downloadId = -1;
        try {
            downloadId = SystemDownloader.getInstance().enqueueDownload(request);
        } catch (Exception e) {
        }
        if (downloadId == -1) {//invalid link or refused request: tell the user
            ToastUtils.show(request.getContext(), ResourceUtils.getString(request.getContext(), R.string.update_url_error));
        }
    }

}
