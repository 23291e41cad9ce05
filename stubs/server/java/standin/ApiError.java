// Stand-in for the app's backend (test support, not a product file): an error answer.
package standin;

/** Thrown by handlers: HTTP status, envelope code (never 0) and message. */
final class ApiError extends Exception {
    private static final long serialVersionUID = 1L;
    final int status;
    final int code;

    ApiError(int status, int code, String message) {
        super(message);
        this.status = status;
        this.code = code;
    }

    /** HTTP 200 with a non-zero envelope code: a business error the app shows as a message. */
    static ApiError fail(int code, String message) {
        return new ApiError(200, code, message);
    }

    static ApiError loginExpired() {
        return new ApiError(401, 401, "登录已过期");
    }
}
