/*
 * Sends every result to one MutableLiveData, whether it arrives as success, failure or completion,
 * so observers receive it on the main thread. The Type given to the constructor is what
 * OkHttpRequestImpl uses to choose the parser.
 */
package app.http;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.seldatra.android.network.ResponseResult;

import java.lang.reflect.Type;

public final class LiveDataHandler extends ResponseHandler {
    public final Type responseType;
    public final MutableLiveData liveData;

    public LiveDataHandler(Type clz, MutableLiveData liveData) {
        super();
        this.responseType = clz;
        this.liveData = liveData;
    }

    @Override
    public void onSuccess(@Nullable ResponseResult result) {
        // postValue can coalesce: if several results are posted before the main thread runs,
        // observers see only the last one.
        this.liveData.postValue(result);
    }

    @Override
    public void onFailure(@Nullable ResponseResult result) {
        this.liveData.postValue(result);
    }

    @Override
    public void onComplete(@Nullable ResponseResult result) {
        this.liveData.postValue(result);
    }

    @Override
    public Type getResponseType() {
        return responseType;
    }
}
