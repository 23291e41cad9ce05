/*
 * Subclasses implement handleResponse and finish through handleSuccess or handleFailure with the
 * decoded result. Both replace a null result with an empty one and fill in the status and headers.
 * They pass the result to callback when one is set, then to exactly one converter method.
 */
package app.http.okhttp.response;

import androidx.annotation.Nullable;

import com.google.gson.JsonParseException;
import com.seldatra.android.network.ResponseResult;

import app.http.ResultCallback;
import app.http.error.ApiException;
import app.http.error.NetworkException;
import app.http.error.ResponseParseException;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Response;

/**
 * Turns an okhttp Response into a ResponseResult and sends it to the optional callback before the
 * converter.
 */
public abstract class OkResponseHandler<T> {
    /**
     * Sees every outcome, success or failure, before the converter does; null means it is skipped.
     */
    public ResultCallback<T> callback = null;

    public final app.http.ResponseHandler<T> converter;

    public OkResponseHandler(app.http.ResponseHandler<T> converter) {
        this.converter = converter;
    }

    /**
     * Returns null, not an empty map, for missing or empty headers. Repeated header names keep
     * only the last value.
     */
    public final Map<String, String> headersToMap(Headers headers) {
        if (headers == null || headers.size() == 0) {
            return null;
        }
        int size = headers.size();
        // HashMap keeps no header order.
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < size; i++) {
            map.put(headers.name(i), headers.value(i));
        }
        return map;
    }

    /**
     * With a response, the status prefers the network response code, so a cache-served failure
     * still reports the server code. A JSON parse error wins over a network error, and a zero
     * result code is replaced by that status. Without a response, a zero code becomes -1 and the
     * throwable is stored.
     */
    public void handleFailure(Response response, @Nullable ResponseResult<T> result, Throwable e) {
        if (result == null) {
            result = new ResponseResult<>();
        }
        if (response != null) {
            Response raw = response.networkResponse();
            result.resultFlags = raw != null ? raw.code() : response.code();
            Map<String, String> headers = headersToMap(response.headers());
            if (headers != null && headers.size() > 0) {
                result.headers.putAll(headers);
            }
            // Only a Gson parse error becomes ResponseParseException, carrying the parse message
            // as its cause. With no network response and any other error, the result keeps
            // whatever error it already had.
            if (e instanceof JsonParseException) {
                ApiException error = new ResponseParseException();
                error.cause = e.getMessage();
                result.error = error;
            } else if (raw != null) {
                result.error = new NetworkException(response.message());
            }
            // e.g. an HTTP 502 whose body gave no code leaves code 0, so code becomes 502.
            if (result.getCode() == 0) {
                result.setCode(result.resultFlags);
            }
        } else {
            if (result.getCode() == 0) {
                result.setCode(-1);
            }
            // Here the throwable itself becomes the error, unlike the response branch, which wraps
            // or drops it.
            result.error = e;
        }
        // The callback runs before converter.onFailure and gets the same object.
        if (callback != null) {
            callback.onResult(result);
        }
        converter.onFailure(result);
    }

    public void handleSuccess(Response response, @Nullable ResponseResult<T> result) {
        if (result == null) {
            result = new ResponseResult<>();
        }
        // A response replayed from cache has no network response, so its own code is used.
        Response raw = response.networkResponse();
        result.resultFlags = raw != null ? raw.code() : response.code();
        Map<String, String> headers = headersToMap(response.headers());
        if (headers != null && headers.size() > 0) {
            result.headers.putAll(headers);
        }
        // Outcome order is failure, then 304, then full success; a 304 goes to onSuccess instead
        // of onComplete.
        if (!result.isSuccess()) {
            // The result's own isSuccess decides first, so a 200 whose result is not a success
            // still ends in onFailure.
            if (callback != null) {
                callback.onResult(result);
            }
            converter.onFailure(result);
        } else if (result.resultFlags == 304) {
            //NOT MODIFIED 对于JsonArray之类的数据需要另外处理
            if (callback != null) {
                callback.onResult(result);
            }
            converter.onSuccess(result);
        } else {
            if (callback != null) {
                callback.onResult(result);
            }
            // Any other successful status, e.g. 200, ends in onComplete.
            converter.onComplete(result);
        }
    }

    /**
     * Implementations decode the body and pick one of the two handlers; handleSuccess reads
     * response without a null check, so it needs a real one.
     */
    public abstract void handleResponse(Response response);
}
