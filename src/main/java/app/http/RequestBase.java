package app.http;

/**
 * 参数基类
 */

public abstract class RequestBase {
}
