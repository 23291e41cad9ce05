/*
 * Base for the request types. It keeps the config and a working URL copied from config.url. toCall
 * builds the body first, then the request, stores the request in the request field, and hands it
 * to the client as a new Call.
 */
package app.http.okhttp.request;

import androidx.annotation.NonNull;

import app.http.HttpRequest;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class RequestBase<T, R> {

    /**
     * Used by CacheControlRequest mode 11; it forbids both serving from and writing to the cache.
     */
    public static final CacheControl noCacheControl =
            new CacheControl.Builder().noCache().noStore().build();

    public transient HttpRequest config;
    public transient Request request;
    public String url;

    public RequestBase(@NonNull HttpRequest config) {
        this.config = config;
        url = config.url;
    }

    public abstract Request buildRequest(RequestBody requestBody);

    public Call toCall(OkHttpClient client) {
        RequestBody requestBody = buildBody();
        if (requestBody != null) {
            request = buildRequest(requestBody);
        } else {
            request = buildRequest(null);
        }
        return client.newCall(request);
    }

    public abstract RequestBody buildBody();
}
