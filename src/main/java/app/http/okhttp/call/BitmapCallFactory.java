/*
 * Adds nothing to CallFactory: a plain GET with the params as its query.
 */
package app.http.okhttp.call;

import app.http.HttpRequest;

/**
 * GET call for a binary body (decoded to a bitmap).
 */
public class BitmapCallFactory extends CallFactory {
    public BitmapCallFactory(HttpRequest req) {
        super(req);
    }
}
