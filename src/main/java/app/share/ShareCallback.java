/*
 * Result callback: onFailure receives a code and a message, and onSuccess receives the value.
 */
package app.share;

public abstract class ShareCallback<T> {

    public abstract void onFailure(int code, String msg);

    public abstract void onSuccess(T t);
}
