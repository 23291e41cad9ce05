/*
 * One shared Gson instance serves every decoder. A malformed body throws Gson's JsonParseException
 * family, the case OkResponseHandler.handleFailure reports as a parse error; the body is closed
 * whether parsing succeeds or throws.
 */
package app.http.okhttp.decoder;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Parses the JSON body into the given type; an empty body gives null.
 */
public class ObjectDecoder<T> implements ResultDecoder<T> {
    private static final Gson GSON = new Gson();
    public final Type type;

    public ObjectDecoder(Type type) {
        this.type = type;
    }

    @Override
    public T decode(Response response) throws Exception {
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        try {
            return GSON.fromJson(body.charStream(), type);
        } finally {
            body.close();
        }
    }
}
