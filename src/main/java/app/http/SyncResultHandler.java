/*
 * Stores the result of whichever callback fires last in slot 0 of an array the caller owns. Code
 * that sends a request with sync set can then read it after send returns. The array must have at
 * least one element. The stored result may be null.
 */
package app.http;

import androidx.annotation.Nullable;

import com.seldatra.android.network.ResponseResult;

import java.lang.reflect.Type;

public final class SyncResultHandler extends ResponseHandler {
    public final Type responseType;
    public final ResponseResult[] results;

    public SyncResultHandler(Type responseType, ResponseResult[] results) {
        super();
        this.responseType = responseType;
        this.results = results;
    }

    @Override
    public void onSuccess(@Nullable ResponseResult result) {
        results[0] = result;
    }

    @Override
    public void onFailure(@Nullable ResponseResult result) {
        results[0] = result;
    }

    @Override
    public void onComplete(@Nullable ResponseResult result) {
        results[0] = result;
    }

    @Override
    public Type getResponseType() {
        return this.responseType;
    }
}
