/*
 * Immutable snapshot of a load: a status, optional data, a numeric code and an optional message.
 * success and the loading factories always use code 0 and no message, while error carries the
 * given code and message.
 */
package app.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class Resource<T> {

    /**
     * LOADING may still carry data, such as the cached value shown while a remote fetch runs.
     */
    public enum Status { SUCCESS, FAILED, LOADING }

    @NonNull
    public final Status status;
    @Nullable
    public final T data;
    /**
     * Nonzero only when a caller passes one to error or its aliases; success and loading always
     * store 0.
     */
    public final int code;
    @Nullable
    public final String message;

    public Resource(@NonNull Status status, @Nullable T data, int code, @Nullable String message) {
        this.status = status;
        this.data = data;
        this.code = code;
        this.message = message;
    }

    /** the code, read by Kotlin callers as {@code error} */
    public int getError() {
        return code;
    }

    public static <T> Resource<T> success(@Nullable T data) {
        return new Resource<>(Status.SUCCESS, data, 0, null);
    }

    public static <T> Resource<T> error(int code, @Nullable String message, @Nullable T data) {
        return new Resource<>(Status.FAILED, data, code, message);
    }

    /**
     * Loading state with no data, unlike loadingWith, which keeps the cached value.
     */
    public static <T> Resource<T> loading() {
        return new Resource<>(Status.LOADING, null, 0, null);
    }

    public static <T> Resource<T> loadingWith(@Nullable T data) {
        return new Resource<>(Status.LOADING, data, 0, null);
    }

    /**
     * Alias of loadingWith; a call with null binds here rather than to the no-argument overload.
     */
    public static <T> Resource<T> loading(@Nullable T data) {
        return loadingWith(data);
    }

    /**
     * Alias of error with the same argument order: code, message, data.
     */
    public static <T> Resource<T> failed(int code, @Nullable String message, @Nullable T data) {
        return error(code, message, data);
    }

    /** same as {@link #success} */
    public static <T> Resource<T> wrap(@Nullable T data) {
        return success(data);
    }

    /** same as {@link #failed} */
    public static <T> Resource<T> create(int code, @Nullable String message, @Nullable T data) {
        return error(code, message, data);
    }
}
