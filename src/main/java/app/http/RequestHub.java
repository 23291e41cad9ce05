package app.http;

/**
 * 请求中转站
 */
public class RequestHub {
    /**
     * Must be set before use; until then, requests are dropped silently without calling the
     * handler.
     */
    public static RequestExecutor executor;
    /**
     * Volatile so a flag set on one thread is seen by others; not read in this class.
     */
    public static volatile boolean ready = false;

    /**
     * send http request, handle response by callback
     *
     * @param req     http request
     * @param handler response handler
     * @param <T>     response type
     */
    public static <T> void execute(HttpRequest req, ResponseHandler<T> handler) {
        if (executor != null) {
            executor.execute(req, handler);
        }
    }

    /**
     * send http request, handle response by callback
     *
     * @param req     http request
     * @param handler response handler
     * @param <T>     response type
     */
    public static <T> void enqueue(HttpRequest req, ResponseHandler<T> handler) {
        if (executor != null) {
            executor.enqueue(req, handler);
        }
    }
}
