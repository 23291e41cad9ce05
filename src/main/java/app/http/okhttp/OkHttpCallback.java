/*
 * Passes OkHttp's asynchronous Callback on to an OkResponseHandler. Transport failures go to
 * handleFailure with no call or response. Every received response, whatever its status, goes to
 * handleResponse.
 */
package app.http.okhttp;

import java.io.IOException;

import app.http.okhttp.response.OkResponseHandler;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class OkHttpCallback implements Callback {
    public final OkResponseHandler handler;

    public OkHttpCallback(OkHttpRequestImpl request, OkResponseHandler handle) {
        this.handler = handle;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        this.handler.handleFailure(null, null, e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        this.handler.handleResponse(response);
    }
}
