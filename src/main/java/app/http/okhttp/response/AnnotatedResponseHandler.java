/*
 * Turns a decoded response object into a ResponseResult by reading its annotated code and message
 * fields through reflection. handleResponse accepts 2xx and 304 and decodes with the inherited
 * decoder. It builds the result with parseAnnotatedResult and reports any thrown error to
 * handleFailure with a null result.
 */
package app.http.okhttp.response;

import android.util.Pair;

import com.seldatra.android.network.ResponseResult;

import app.http.annotation.FieldAlias;

import java.lang.reflect.Field;

import okhttp3.Response;

public class AnnotatedResponseHandler<T> extends ObjectResponseHandler<T> {
    public AnnotatedResponseHandler(app.http.ResponseHandler converter) {
        super(converter);
    }

    @Override
    public void handleResponse(Response response) {
        if (response.isSuccessful() || (response.code() == 304)) {
            try {
                T item = decoder.decode(response);
                ResponseResult<T> result = parseAnnotatedResult(item, response);
                handleSuccess(response, result);
            } catch (Throwable throwable) {
                handleFailure(response, null, throwable);
            }
        } else {
            handleFailure(response, null, null);
        }
    }

    /**
     * 判断该字段是否是给定的类型
     */
    public final boolean isFieldOfType(Field field, Class clazz) {
        // The match is exact, so a field declared as a supertype, for example Object holding a
        // String, is not treated as that type.
        return field.getType() == clazz;
    }

    /**
     * 解析注解
     */
    public final ResponseResult<T> parseAnnotatedResult(T data, Response response) {
        if (data != null) {
            ResponseResult<T> result;
            Integer code = null;
            String message = null;
            Class<?> clazz = data.getClass();
            // getDeclaredFields sees only fields declared on the runtime class itself, not
            // inherited ones.
            Field[] fields = clazz.getDeclaredFields();
            //取出注解信息
            for (Field field : fields) {
                if (field.isAnnotationPresent(FieldAlias.class)) {
                    try {
                        field.setAccessible(true);
                        FieldAlias alias = field.getAnnotation(FieldAlias.class);
                        if ("code".equals(alias.value())) {
                            if (isFieldOfType(field, int.class)) {
                                // Both int and Integer fields count; an Integer holding null
                                // leaves code null.
                                code = field.getInt(data);
                            } else if (isFieldOfType(field, Integer.class)) {
                                code = (Integer) field.get(data);
                            }
                        }
                        if ("message".equals(alias.value())) {
                            if (isFieldOfType(field, String.class)) {
                                message = (String) field.get(data);
                            }
                        }
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
                // Scanning stops once both values are non-null, so a later duplicate alias is
                // never read.
                if (code != null && message != null) {
                    break;
                }
            }
            Pair<Integer, String> parsedResult = new Pair<>(code, message);
            result = new ResponseResult<>();
            // A missing code becomes 0; for example, fields holding 200 and "ok" give code 200 and
            // message "ok", with the object attached as data.
            result.setCodeAndMessage(parsedResult.first != null ? parsedResult.first : 0, parsedResult.second);
            result.setData(data);
            return result;
        }
        // With no decoded object, the HTTP status and reason phrase fill the result and no data is
        // set.
        ResponseResult<T> result = new ResponseResult<>();
        result.setCodeAndMessage(response.code(), response.message());
        return result;
    }
}
