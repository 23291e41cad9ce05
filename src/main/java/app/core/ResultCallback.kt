/*
 * Receives an integer code together with a typed result value.
 */
package app.core

interface ResultCallback<Data> {
    fun onResult(code: Int, data: Data)
}
