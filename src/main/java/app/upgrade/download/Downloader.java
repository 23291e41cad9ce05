/*
 * DefaultDownloader implements it over the app's request queue.
 */
package app.upgrade.download;

/**
 * Fetches url into the file at path and reports to the listener.
 */
public interface Downloader {
    void download(String path, String url, DownloadListener listener);
}
