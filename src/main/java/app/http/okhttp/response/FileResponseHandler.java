/*
 * Saves a successful response through a FileDecoder built from the request and reports the File as
 * a ResponseResult; non-2xx responses, 304 included, go straight to handleFailure.
 */
package app.http.okhttp.response;

import com.seldatra.android.network.ResponseResult;

import app.http.binary.FileRequest;
import app.http.okhttp.decoder.FileDecoder;

import java.io.File;

import okhttp3.Response;

public class FileResponseHandler extends OkResponseHandler<File> {
    public FileDecoder fileDecoder;

    public FileResponseHandler(FileRequest config) {
        super(config);
        fileDecoder = new FileDecoder(config);
    }

    @Override
    public void handleResponse(Response response) {
        if (response.isSuccessful()) {
            File item;
            try {
                item = fileDecoder.decode(response);
            } catch (Throwable throwable) {
                handleFailure(response, null, throwable);
                // Only decoding is guarded, so an error thrown by handleSuccess propagates out of
                // handleResponse; the return keeps a failed decode from also reporting success.
                return;
            }
            ResponseResult<File> result = new ResponseResult<>();
            if (item != null) {
                result.setCodeAndMessage(0, "OK");
                result.setData(item);
            } else {
                result.setCodeAndMessage(-1, "OK");
            }
            handleSuccess(response, result);
        } else {
            handleFailure(response, null, null);
        }
    }
}
