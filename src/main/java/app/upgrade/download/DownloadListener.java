/*
 * onProgress takes the total first and the amount done second.
 */
package app.upgrade.download;

/**
 * Events of one APK download.
 */
public interface DownloadListener {
    void onProgress(long total, long done);

    void onError(int code, String message);

    void onSuccess(String filePath);
}
