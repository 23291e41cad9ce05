/*
 * Plain settings object copied from its Builder, whose defaults are -1 for timeoutMs and
 * sizeLimit, a null key and retainData false.
 */
package app.image;

public class LoadConfig {
    public ImageLoader loader;

    public long timeoutMs;

    public String key;

    /**
     * Fixed at construction, while the other fields stay writable.
     */
    public final long sizeLimit;

    public boolean retainData;

    public LoadConfig(Builder builder) {
        loader = builder.loader;
        timeoutMs = builder.timeoutMs;
        key = builder.key;
        sizeLimit = builder.sizeLimit;
        retainData = builder.retainData;
    }

    /**
     * LoadConfig Builder
     */
    public static class Builder {
        public ImageLoader loader;
        public long timeoutMs = -1;
        public String key;
        public long sizeLimit = -1;
        public boolean retainData = false;

        public Builder(ImageLoader loader) {
            this.loader = loader;
        }
    }
}
