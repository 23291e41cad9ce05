/*
 * Builds a POST carrying the given body, with a Content-Length header taken from the body's own
 * length.
 */
package app.http.okhttp.request;

import app.http.HttpLogger;
import app.http.HttpRequest;
import app.http.okhttp.base.BodyRequest;
import g.m.a.a.i2.n;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest<T> extends BodyRequest<T, PostRequest<T>> {

    public PostRequest(HttpRequest config) {
        super(config);
    }

    @Override
    public Request buildRequest(RequestBody body) {
        try {
            // The header is written into config.headers before n.l receives that map; if reading
            // the length fails, the error is only logged and the header is omitted.
            config.headers.put("Content-Length", String.valueOf(body.contentLength()));
        } catch (IOException e) {
            HttpLogger.log(e.getMessage());
        }
        Request.Builder builder = new Request.Builder();
        return n.l(builder, config.headers).post(body).url(url).tag(null).build();
    }
}
