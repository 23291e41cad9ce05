package app.upgrade;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;

import app.upgrade.download.Downloader;
import app.upgrade.rule.UpdateRule;
import app.upgrade.view.UpdateView;

/**
 * Configuration for {@link AppUpdater}.
 */
public class UpdateConfig {

    /**
     * Download implementation.
     */
    public Downloader downloader;

    /**
     * Custom update view/wrapper.
     */
    public UpdateView notifier;

    /**
     * APK download cache directory.
     */
    public String cacheDir;

    /**
     * Update check rule.
     */
    public UpdateRule ruleChecker;

    /**
     * Custom UpdateActivity layout resource.
     */
    @LayoutRes
    public int layoutRes;

    /** Mode flag. */
    public int mode;

    /**
     * Icon of the download notification.
     */
    @DrawableRes
    public int iconRes;

}
