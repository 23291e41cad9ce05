/*
 * Builds a plain GET for the config's URL, with params applied through n.Y, that always bypasses
 * the HTTP cache via FORCE_NETWORK.
 */
package app.http.okhttp.request;

import app.http.HttpRequest;
import app.http.okhttp.base.BaseRequest;
import g.m.a.a.i2.n;

import java.io.File;

import okhttp3.CacheControl;
import okhttp3.Request;
import okhttp3.RequestBody;

public class ForceNetworkRequest extends BaseRequest<File, ForceNetworkRequest> {

    public ForceNetworkRequest(HttpRequest config) {
        super(config);
    }

    @Override
    public Request buildRequest(RequestBody requestBody) {
        url = n.Y(url, config.params);
        Request.Builder builder = new Request.Builder();
        builder.cacheControl(CacheControl.FORCE_NETWORK).tag(null);
        // Config headers are not applied here, and the request body is ignored.
        return builder.url(url).build();
    }
}
