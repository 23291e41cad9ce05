/*
 * Generic success-or-failure callback; failures carry a numeric flag and message.
 */
package app.upload.request

interface ResultCallback<T> {
    fun onSuccess(data: T)
    fun onFailure(resultFlag: Int, error: String?)
}
