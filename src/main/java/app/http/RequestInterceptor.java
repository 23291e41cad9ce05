/*
 * Hook that may edit a request before sending; OkHttpRequestImpl ignores its result.
 */
package app.http;

import androidx.annotation.NonNull;

public interface RequestInterceptor {
    boolean intercept(@NonNull HttpRequest req);
}
