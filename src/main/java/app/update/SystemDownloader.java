/*
 * Wraps the platform DownloadManager to queue the update APK and look it up later. enqueueDownload
 * turns an UpdateRequest into a system request, queues it and records the id in DownloadStore, and
 * queryStatus and getDownloadedUri later look up that id. One DownloadManager is fetched lazily
 * and cached in the single instance.
 */
package app.update;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;

import app.update.model.UpdateRequest;
import app.update.store.DownloadStore;

public class SystemDownloader {

    private static SystemDownloader instance;
    /**
     * Fetched once from the application context and kept, so only the Context given on the first
     * call is used.
     */
    private DownloadManager downloadManager;

    private SystemDownloader() {
    }

    public static SystemDownloader getInstance() {
        if (instance == null) instance = new SystemDownloader();
        return instance;
    }

    public Uri getDownloadedUri(Context context, long downloadId) {
        return getDownloadManager(context).getUriForDownloadedFile(downloadId);
    }

    public DownloadManager getDownloadManager(Context context) {
        if (null == downloadManager) {
            downloadManager = (DownloadManager) context.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
        }
        return downloadManager;
    }

    public long enqueueDownload(UpdateRequest updateRequest) {

        // A malformed URL never reaches the system queue, and -1 is the failure value callers test
        // for.
        if (!URLUtil.isValidUrl(updateRequest.getUrl())) {
            return -1;
        }

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(updateRequest.getUrl()));
        request.setAllowedNetworkTypes(updateRequest.getAllowedNetworkTypes());
        request.setAllowedOverRoaming(updateRequest.isAllowedOverRoaming());

        if (updateRequest.isScanByMediaScanner())
            request.allowScanningByMediaScanner();

        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setVisibleInDownloadsUi(updateRequest.isVisibleInDownloadsUi());
        // Every download lands in the same file, Download/update.apk under the app's external
        // files directory, which UpdateManager looks for after completion.
        request.setDestinationInExternalFilesDir(updateRequest.getContext(), Environment.DIRECTORY_DOWNLOADS, "update.apk");
        request.setTitle(updateRequest.getTitle());
        request.setDescription(updateRequest.getDescription());
        request.setMimeType("application/vnd.android.package-archive");

        long downloadId = getDownloadManager(updateRequest.getContext()).enqueue(request);
        // Saving the id lets a later check pick up this download instead of queueing another one.
        DownloadStore.saveDownloadId(updateRequest.getContext(), downloadId);
        return downloadId;
    }


    /**
     * Returns -1 when the cursor is null or has no row, for example after the entry was removed.
     */
    public int queryStatus(Context context, long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = getDownloadManager(context).query(query);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    return c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                }
            } finally {
                c.close();
            }
        }

        return -1;
    }
}
