/*
 * Two entry points for sending an HttpRequest whose outcome goes to a ResponseHandler.
 */
package app.http;

public interface RequestExecutor {
    <T> void enqueue(HttpRequest req, ResponseHandler<T> handler);

    <T> void execute(HttpRequest req, ResponseHandler<T> handler);
}
