/*
 * ApiException with code "network.error", adding an HTTP status and a network time. The default
 * message is read from application resources.
 */
package app.http.error;

import com.seldatra.android.network.R;

import app.core.AppConfigHolder;

public class NetworkException extends ApiException {
    public int httpStatus;
    public long networkTimeMs;

    public NetworkException() {
        super("network.error", AppConfigHolder.getApplication().getString(R.string.idadyy_err_network_not_available));
    }

    public NetworkException(String text) {
        super("network.error", text);
    }
}
