/*
 * Holds client-wide HTTP settings copied from a Builder, whose defaults are 10_000 ms timeouts, no
 * disk cache and proxies allowed. OkHttpRequestImpl.init reads them when it builds its
 * OkHttpClient.
 */
package app.http;

import java.io.File;

public class HttpConfig {

    public int connectTimeout;
    public int writeTimeout;
    public int readTimeout;
    public File cacheDir;
    /**
     * Multiplied by 1024 * 1024 in int arithmetic when the cache is built, so the value must stay
     * below 2048 for the byte count to fit.
     */
    public int cacheSizeMb;

    /**
     * When true, the client bypasses any system proxy.
     */
    public boolean noProxy = false;
    public ResultCallback globalCallback;

    public boolean initialized;

    public HttpConfig(Builder builder) {
        this.connectTimeout = builder.connectTimeout;
        this.writeTimeout = builder.writeTimeout;
        this.readTimeout = builder.readTimeout;
        this.cacheDir = builder.cacheDir;
        this.cacheSizeMb = builder.cacheSizeMb;
        this.noProxy = builder.noProxy;
        this.globalCallback = builder.globalCallback;

        this.initialized = true;
    }

    public static final class Builder {
        public int connectTimeout = 10_000;
        public int writeTimeout = 10_000;
        public int readTimeout = 10_000;
        public File cacheDir;
        public int cacheSizeMb;

        public boolean noProxy;
        public ResultCallback globalCallback;

    }
}
