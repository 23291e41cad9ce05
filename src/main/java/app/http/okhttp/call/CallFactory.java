/*
 * create derives a client carrying this request's connect and read timeouts in milliseconds and
 * wraps the Request that build makes. Subclasses override build to change the method and body
 * while reusing the final headers and queryUrl.
 */
package app.http.okhttp.call;

import java.util.List;
import java.util.Map;

import app.http.HttpRequest;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Builds the OkHttp call for one request: its url, headers and timeouts; GET by default.
 */
public class CallFactory {
    public final HttpRequest req;

    public CallFactory(HttpRequest req) {
        this.req = req;
    }

    public Call create(OkHttpClient client) {
        // newBuilder shares the base client's connection pool and dispatcher, so per-request
        // timeouts do not cost a new pool.
        OkHttpClient.Builder builder = client.newBuilder();
        builder.connectTimeout(req.connectTimeout, java.util.concurrent.TimeUnit.MILLISECONDS);
        builder.readTimeout(req.readTimeout, java.util.concurrent.TimeUnit.MILLISECONDS);
        return builder.build().newCall(build(new Request.Builder()));
    }

    protected Request build(Request.Builder builder) {
        return headers(builder).url(queryUrl()).get().build();
    }

    protected final Request.Builder headers(Request.Builder builder) {
        for (Map.Entry<String, String> header : req.headers.entrySet()) {
            // Null values are skipped, and header replaces an earlier value of the same name, so
            // each name is sent once.
            if (header.getValue() != null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        return builder;
    }

    /** The url with the params as its query (params already in the url were moved into them). */
    protected final HttpUrl queryUrl() {
        // The url's own query is cleared first, so "a?x=1" with params y=[2,3] becomes
        // "a?y=2&y=3".
        HttpUrl.Builder url = HttpUrl.get(req.url).newBuilder().query(null);
        for (Map.Entry<String, List<String>> param : req.params.entrySet()) {
            for (String value : param.getValue()) {
                url.addQueryParameter(param.getKey(), value);
            }
        }
        return url.build();
    }
}
