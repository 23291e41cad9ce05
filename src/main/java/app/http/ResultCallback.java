/*
 * Listener for a finished result; HttpConfig's globalCallback is attached to each response
 * handler.
 */
package app.http;

import androidx.annotation.NonNull;

import com.seldatra.android.network.ResponseResult;

public interface ResultCallback<T> {
    void onResult(@NonNull ResponseResult<T> result);
}
