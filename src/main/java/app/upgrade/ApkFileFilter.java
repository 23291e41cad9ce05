/*
 * Selects cached APK files for deletion. A name is accepted only if it starts with "v-", ends in
 * ".apk" or ".apk.dl", and does not start with currentPrefix.
 */
package app.upgrade;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts cached APK files ("v-*.apk" or "v-*.apk.dl") whose names do not start with the given prefix.
 */
public final class ApkFileFilter implements FilenameFilter {

    public final String currentPrefix;

    public ApkFileFilter(String currentPrefix) {
        this.currentPrefix = currentPrefix;
    }

    @Override
    public boolean accept(File dir, String name) {
        String prefix = currentPrefix;
        // For example, with prefix "v-5.10" the name "v-5.9.apk.dl" is accepted (deleted) and
        // "v-5.10.4.12.apk" is kept.
        return name.startsWith("v-")
                && (name.endsWith(".apk") || name.endsWith(".apk.dl"))
                && !name.startsWith(prefix);
    }
}
