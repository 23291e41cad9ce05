/*
 * Decodes a successful response into a Bitmap sized by the request's width and height and wraps it
 * in a ResponseResult. Only 2xx counts as success here, so a 304 goes to handleFailure.
 */
package app.http.okhttp.response;

import android.graphics.Bitmap;

import com.seldatra.android.network.ResponseResult;

import app.http.binary.BitmapRequest;
import app.http.okhttp.decoder.BitmapDecoder;

import okhttp3.Response;

public class BitmapResponseHandler extends OkResponseHandler<Bitmap> {
    public BitmapDecoder bitmapDecoder;

    public BitmapResponseHandler(BitmapRequest config) {
        super(config);
        bitmapDecoder = new BitmapDecoder(config.width, config.height);
    }

    @Override
    public void handleResponse(Response response) {
        if (response.isSuccessful()) {
            try {
                Bitmap item = bitmapDecoder.decode(response);
                ResponseResult<Bitmap> result = new ResponseResult<>();
                // A null bitmap still goes to handleSuccess, but with code -1 and no data.
                if (item != null) {
                    result.setCodeAndMessage(0, "OK");
                    result.setData(item);
                } else {
                    result.setCodeAndMessage(-1, "OK");
                }
                handleSuccess(response, result);
            } catch (Throwable throwable) {
                handleFailure(response, null, throwable);
            }
        } else {
            handleFailure(response, null, null);
        }
    }
}
