/*
 * Owns one BannerConfig and shares it with a BannerConfigHolder. getConfig recreates the config if
 * the field was set to null, but the holder keeps the old object.
 */
package app.widget.banner.config;

public class BannerConfigManager {
    public BannerConfig config;
    public BannerConfigHolder configHolder;

    public BannerConfigManager() {
        super();
        config = new BannerConfig();
        configHolder = new BannerConfigHolder(config);
    }

    public BannerConfig getConfig() {
        if (null == config) {
            config = new BannerConfig();
        }
        return config;
    }

    /**
     * Same result as getConfig.
     */
    public BannerConfig getBannerOptions() {
        return getConfig();
    }
}
