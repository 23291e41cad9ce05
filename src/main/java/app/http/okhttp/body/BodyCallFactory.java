/*
 * Builds a POST for every request that is not GET; GET falls back to CallFactory's query url. The
 * caller sets content and mediaType before create.
 */
package app.http.okhttp.body;

import java.util.List;
import java.util.Map;

import app.http.HttpRequest;
import app.http.okhttp.call.CallFactory;
import app.http.request.RequestMethod;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Posts the request: its content with mediaType when given, else its params as a form.
 * A request whose method is GET keeps its params in the url.
 */
public class BodyCallFactory extends CallFactory {
    public String content;
    public MediaType mediaType;

    public BodyCallFactory(HttpRequest req) {
        super(req);
    }

    @Override
    protected Request build(Request.Builder builder) {
        if (req.method == RequestMethod.GET) {
            return super.build(builder);
        }
        RequestBody body;
        // A content string becomes the raw body; otherwise every value of every param becomes a
        // form field, so a repeated key is sent repeatedly.
        if (content != null) {
            body = RequestBody.create(mediaType, content);
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> param : req.params.entrySet()) {
                for (String value : param.getValue()) {
                    form.add(param.getKey(), value);
                }
            }
            body = form.build();
        }
        // Raw content drops the url's query and sends no params at all; a form keeps the url as
        // given, so "a?x=1" with params y=[2] posts y=2 to "a?x=1".
        HttpUrl url = content != null ? HttpUrl.get(req.url).newBuilder().query(null).build() : HttpUrl.get(req.url);
        return headers(builder).url(url).post(body).build();
    }
}
