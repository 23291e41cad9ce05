/*
 * Call building is BodyCallFactory's, unchanged; T only names the result type for callers.
 */
package app.http.okhttp.call;

import app.http.HttpRequest;
import app.http.okhttp.body.BodyCallFactory;

/**
 * Call for a request whose result is parsed from the body (run on the calling thread).
 */
public class ExecuteCallFactory<T> extends BodyCallFactory {
    public ExecuteCallFactory(HttpRequest req) {
        super(req);
    }
}
