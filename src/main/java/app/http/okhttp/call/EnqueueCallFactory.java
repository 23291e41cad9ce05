/*
 * Builds its call exactly as BodyCallFactory does; T only names the result type for callers.
 */
package app.http.okhttp.call;

import app.http.HttpRequest;
import app.http.okhttp.body.BodyCallFactory;

/**
 * Call for a request whose result is parsed from the body (run in the background).
 */
public class EnqueueCallFactory<T> extends BodyCallFactory {
    public EnqueueCallFactory(HttpRequest req) {
        super(req);
    }
}
