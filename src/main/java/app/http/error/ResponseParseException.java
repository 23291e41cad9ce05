/*
 * ApiException with code "parse.error" and a parse-failure message read from application
 * resources.
 */
package app.http.error;

import com.seldatra.android.network.R;

import app.core.AppConfigHolder;

public class ResponseParseException extends ApiException {
    public ResponseParseException() {
        super("parse.error", AppConfigHolder.getApplication().getString(R.string.idadyy_err_parse_failed));
    }
}
