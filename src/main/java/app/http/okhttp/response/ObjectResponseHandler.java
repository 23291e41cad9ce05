/*
 * Decodes every response, error statuses included, for the handler's response type, then casts the
 * item to ResponseResult and routes it to success or failure.
 */
package app.http.okhttp.response;

import com.seldatra.android.network.ResponseResult;

import app.http.okhttp.decoder.ObjectDecoder;
import app.http.okhttp.decoder.ResultDecoder;

import okhttp3.Response;

public class ObjectResponseHandler<T> extends OkResponseHandler<T> {
    public ResultDecoder<T> decoder;

    public ObjectResponseHandler(app.http.ResponseHandler<T> converter) {
        super(converter);
        decoder = new ObjectDecoder<>(converter.getResponseType());
    }

    @Override
    public void handleResponse(Response response) {
        Object item = null;
        Throwable error = null;
        try {
            item = decoder.decode(response);
        } catch (Throwable throwable) {
            error = throwable;
        }
        // Failure means a non-2xx status other than 304, or a 2xx whose decode threw; a 304 whose
        // decode threw still reaches handleSuccess with a null item.
        if ((!response.isSuccessful() && (response.code() != 304)) || (response.isSuccessful() && error != null)) {
            handleFailure(response, (ResponseResult<T>) item, error);
        } else {
            handleSuccess(response, (ResponseResult<T>) item);
        }
    }
}
