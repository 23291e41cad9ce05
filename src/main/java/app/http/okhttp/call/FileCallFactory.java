/*
 * Adds nothing to CallFactory: a plain GET with the params as its query.
 */
package app.http.okhttp.call;

import app.http.HttpRequest;

/**
 * GET call for a binary body (saved to a file).
 */
public class FileCallFactory extends CallFactory {
    public FileCallFactory(HttpRequest req) {
        super(req);
    }
}
