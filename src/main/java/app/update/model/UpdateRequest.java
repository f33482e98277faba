/*
 * Holds the settings for one update download, which SystemDownloader copies into a DownloadManager
 * request. Instances come only from Builder, which sets the context, URL, title, description and
 * media-scan flag. Network types, roaming and Downloads UI visibility keep their field defaults.
 */
package app.update.model;

import android.content.Context;

public class UpdateRequest {

    /**
     * All bits set, so no network type is excluded.
     */
    private int allowedNetworkTypes = ~0; // all network types
    /**
     * Left false, so the download is not allowed over roaming, and no builder method changes it.
     */
    private boolean allowedOverRoaming;
    private boolean scanByMediaScanner;
    private boolean visibleInDownloadsUi = true;

    private Context context;
    private String title;
    private String description;

    private String url;

    private UpdateRequest(Context context) {
        this.context = context;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }


    public boolean isAllowedOverRoaming() {
        return allowedOverRoaming;
    }

    public int getAllowedNetworkTypes() {
        return allowedNetworkTypes;
    }

    public boolean isScanByMediaScanner() {
        return scanByMediaScanner;
    }

    public boolean isVisibleInDownloadsUi() {
        return visibleInDownloadsUi;
    }

    public Context getContext() {
        return context;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public static class Builder {

        UpdateRequest request;

        public Builder(Context context) {
            // Storing the application context keeps the request from holding the caller's Activity
            // or other short-lived context.
            request = new UpdateRequest(context.getApplicationContext());
        }

        public Builder withDescription(String description) {
            request.setDescription(description);
            return this;
        }

        public Builder withUrl(String url) {
            request.setUrl(url);
            return this;
        }

        public Builder withTitle(String title) {
            request.setTitle(title);
            return this;
        }

        public Builder withScanByMediaScanner(boolean scanByMediaScanner) {
            request.scanByMediaScanner = scanByMediaScanner;
            return this;
        }

        /**
         * Returns the same instance each time, so with... calls made after build still change a
         * request already handed out.
         */
        public UpdateRequest build() {
            return request;
        }

    }

}
