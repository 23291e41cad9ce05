/*
 * Builds a GET request whose Cache-Control is picked per call from the config: config.maxRetries
 * selects the mode and config.priority gives the max age in seconds. Config headers are applied
 * through n.l, and the requestBody argument is not used.
 */
package app.http.okhttp.request;

import app.http.HttpRequest;
import app.http.NetworkStatus;
import app.http.okhttp.base.BaseRequest;
import g.m.a.a.i2.n;

import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Request;
import okhttp3.RequestBody;

public class CacheControlRequest<T> extends BaseRequest<T, CacheControlRequest<T>> {

    public CacheControlRequest(HttpRequest config) {
        super(config);
    }

    @Override
    public Request buildRequest(RequestBody requestBody) {
        url = n.Y(url, config.params);
        Request.Builder builder = new Request.Builder();
        int mode = config.maxRetries;
        CacheControl cacheControl;
        // 1: cache for maxAge, 2: like 1 but fall back to any cached copy when offline, 11: no cache
        switch (mode) {
            case 1:
                CacheControl.Builder cacheBuilder = new CacheControl.Builder();
                // With priority 60, a cached response up to 60 seconds old is reused.
                cacheBuilder.maxAge(config.priority, TimeUnit.SECONDS);
                cacheControl = cacheBuilder.build();
                break;
            case 2:
                CacheControl.Builder builder2 = new CacheControl.Builder();
                // refresh runs before isConnected so the branch uses the current state; offline,
                // OkHttp serves any cached copy however stale, or a 504 if none exists.
                NetworkStatus.refresh();
                if (NetworkStatus.isConnected()) {
                    builder2.maxAge(config.priority, TimeUnit.SECONDS);
                } else {
                    builder2.onlyIfCached().maxStale(Integer.MAX_VALUE, TimeUnit.SECONDS);
                }
                cacheControl = builder2.build();
                break;
            case 11:
                cacheControl = RequestBase.noCacheControl;
                break;
            // Other modes get an empty CacheControl, which adds no directives.
            default:
                cacheControl = new CacheControl.Builder().build();
                break;
        }
        builder.cacheControl(cacheControl);
        return n.l(builder, config.headers).get().url(url).tag(null).build();
    }
}
