/*
 * Reacts to DownloadManager broadcasts for the app update. A completed download whose id matches
 * the one kept in DownloadStore posts an event with code 1, which MainActivity uses to close the
 * progress dialog. It then notifies the optional listener and hands the file to the package
 * installer through installApk. A click on the download notification opens the system downloads
 * list instead.
 */
package com.mm.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import app.util.Logger;
import app.network.exception.ApiException;
import app.update.store.DownloadStore;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * Installs the downloaded apk once its download has completed.
 */
public class ApkInstallReceiver extends BroadcastReceiver {

    /**
     * Optional hook, called after the EventBus post and before the install starts.
     */
    public DownloadCompleteListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            long completedDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // only handle the download started by the updater
            if (completedDownloadId == DownloadStore.getDownloadId(context)) {
                Logger.log("download complete. downloadId is " + completedDownloadId);
                EventBus.getDefault().post(new ApiException(1));
                if (listener != null) {
                    listener.onDownloadComplete();
                }
                installApk(context, completedDownloadId);
            }
        } else if (TextUtils.equals(intent.getAction(), DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
            Intent viewDownloadIntent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
            // NEW_TASK is needed because a receiver's context is not an activity.
            viewDownloadIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(viewDownloadIntent);
        }

    }

    public static void installApk(Context context, long downloadId) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri installApkUri = downloadManager.getUriForDownloadedFile(downloadId);
        if (installApkUri == null) return;
        Logger.log("installApk", "installApk: " + installApkUri.toString());

        Intent installApkIntent = new Intent(Intent.ACTION_VIEW);
        installApkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            installApkIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            installApkIntent.setDataAndType(installApkUri, "application/vnd.android.package-archive");
            context.startActivity(installApkIntent);
        } else if (!TextUtils.isEmpty(installApkUri.getScheme()) && installApkUri.getScheme().contains("content")) {
            // content:// uris cannot be installed before N, fall back to a file:// uri
            File apkFile = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS + "/update.apk");
            // getExternalFilesDir returns null when external storage is not available, and then
            // nothing is launched.
            if (apkFile != null) {
                installApkIntent.setDataAndType(Uri.parse("file://" + apkFile.getAbsolutePath()), "application/vnd.android.package-archive");
                context.startActivity(installApkIntent);
            }
        } else {
            installApkIntent.setDataAndType(installApkUri, "application/vnd.android.package-archive");
            context.startActivity(installApkIntent);
        }
    }

    public interface DownloadCompleteListener {
        void onDownloadComplete();
    }
}
