/*
 * Two callbacks without arguments, one reporting success and one reporting failure.
 */
package app.mine.listeners

interface BabyInfoDialogCallback {
    fun onSuccess()

    fun onFailure()
}
