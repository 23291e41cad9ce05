/*
 * Adds nothing to ForceNetworkRequest beyond passing the config to its constructor.
 */
package app.http.okhttp.request;

import app.http.HttpRequest;

public class LegacyForceNetworkRequest extends ForceNetworkRequest {
    public LegacyForceNetworkRequest(HttpRequest config) {
        super(config);
    }
}
