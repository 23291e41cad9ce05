/*
 * Receives a request's outcome through optional success and failure callbacks. Subclasses must
 * implement onComplete and getResponseType. OkHttpRequestImpl uses the response type to pick a
 * parser.
 */
package app.http;

import androidx.annotation.Nullable;

import com.seldatra.android.network.ResponseResult;

import java.lang.reflect.Type;

public abstract class ResponseHandler<T> {
    public void onSuccess(@Nullable ResponseResult<T> result) {
    }

    public void onFailure(@Nullable ResponseResult<T> result) {
    }

    public void onStart() {
    }

    public abstract void onComplete(@Nullable ResponseResult<T> result);

    public abstract Type getResponseType();
}
