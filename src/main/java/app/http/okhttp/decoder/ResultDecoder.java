/*
 * Implementations exist for objects, bitmaps and files; exceptions from decode go to the caller.
 */
package app.http.okhttp.decoder;

import okhttp3.Response;

/**
 * Turns a response body into the handler's result type.
 */
public interface ResultDecoder<T> {
    T decode(Response response) throws Exception;
}
