/*
 * Turns a failed ResponseResult into a FAILED Resource whenever the watched local source emits.
 * The emitted value is kept as data, so cached content can still be shown.
 */
package app.data;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.seldatra.android.network.ResponseResult;

/**
 * 加载错误
 */
public final class ErrorObserver implements Observer {
    public final NetworkBoundResource owner;
    public final ResponseResult result;

    public ErrorObserver(NetworkBoundResource owner, ResponseResult result) {
        this.owner = owner;
        this.result = result;
    }

    @SuppressWarnings("all")
    @Override
    public void onChanged(Object o) {
        // The display message is used unless it is empty and an error object exists; in that case
        // the error's toString() becomes the message.
        owner.setState(Resource.error(
                this.result.getCode(),
                (TextUtils.isEmpty(this.result.getDisplayMessage()) && this.result.error != null) ?
                        this.result.error.toString() : this.result.getDisplayMessage(),
                o
        ));
    }
}
