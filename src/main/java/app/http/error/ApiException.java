/*
 * Error carrying a string code and a user-facing message; toString returns only the message. The
 * no-argument form needs AppConfigHolder's application to be set, because it loads a generic error
 * text from resources.
 */
package app.http.error;

import android.content.Context;

import com.seldatra.android.network.R;

import app.core.AppConfigHolder;

public class ApiException extends Exception {
    public String code;
    public String msg;
    public String cause;

    public ApiException() {
        super();
        Context context = AppConfigHolder.getApplication();
        this.code = "biz.exception";
        this.msg = context.getString(R.string.idadyy_err_base);
    }

    public ApiException(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return this.msg;
    }
}
