package app.widget.banner.config;

/**
 * Holds a reference to a BannerConfig object, not a copy of it.
 */
public class BannerConfigHolder {

    public BannerConfig config;

    public BannerConfigHolder(BannerConfig config) {
        super();
        this.config = config;
    }
}
