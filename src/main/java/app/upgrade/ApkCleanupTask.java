/*
 * Removes stale APK downloads from the updater's cache directory. run lists that directory through
 * ApkFileFilter, which accepts only cached APK names outside keepPrefix, and deletes every file it
 * returns.
 */
package app.upgrade;

import java.io.File;

/**
 * Deletes cached APK files that do not start with the prefix to keep.
 */
public final class ApkCleanupTask implements Runnable {

    public final AppUpdater updater;
    public final String keepPrefix;

    /**
     * Constructor for ApkCleanupTask
     *
     * @param updater    application updater
     * @param keepPrefix keep prefix
     */
    public ApkCleanupTask(AppUpdater updater, String keepPrefix) {
        this.updater = updater;
        this.keepPrefix = keepPrefix;
    }

    @Override
    public void run() {
        File cacheDir = new File(updater.config.cacheDir);
        File[] oldApks = cacheDir.listFiles(new ApkFileFilter(keepPrefix));
        // listFiles returns null when the directory is missing or cannot be read, so nothing is
        // deleted in that case.
        if (oldApks != null) {
            for (File f : oldApks) {
                f.delete();
            }
        }
    }
}
